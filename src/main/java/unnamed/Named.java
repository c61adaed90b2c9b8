package unnamed;

/**
 * An interface providing a name.
 */
public interface Named {
  /**
   * @return The name as {@code String}.
   */
  String getName();

  /**
   * Its getName always returns null, not an empty string.
   */
  Named EMPTY = new Named() {
    @Override
    public String getName() {
      return null;
    }
  };
}
