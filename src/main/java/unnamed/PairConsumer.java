package unnamed;

/**
 * A functional interface that accepts two distinct, related parameters.
 * <p>
 * The <code>accept()</code> method should be implemented to provide the specify behavior.
 *
 */
@FunctionalInterface
public interface PairConsumer {

  /**
   * This function is to be used to process the given parameters.
   *
   * @param parameter1 the first parameter
   * @param parameter2 the second parameter
   */
  void accept(String parameter1, String parameter2);
}
