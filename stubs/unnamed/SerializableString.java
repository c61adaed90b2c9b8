package unnamed;

/**
 * Stands for jackson-core's SerializableString in the shape SerializedString implements: a string
 * with its JSON-quoted characters.
 */
public interface SerializableString {

    String getValue();

    char[] asQuotedChars();
}
