package unnamed;

/**
 * Implemented by values that write themselves through the given provider.
 */
public interface Writable {
    void writeTo(SerializerProvider ctxt) throws DeserializationException;
}
