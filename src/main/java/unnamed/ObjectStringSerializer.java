package unnamed;

import java.io.IOException;

/**
 * 对象字符串序列化
 */
public class ObjectStringSerializer extends nd0<Object> {
    public final String text;

    /**
     * text is fixed at construction and passed to the provider on every call to f, whatever value
     * is written.
     */
    public ObjectStringSerializer(String text) {
        super(Object.class);
        this.text = text;
    }

    @Override
    public void f(Object value, c00 jgen, z20 provider) throws IOException {
        provider.l0(text);
        // l0 is expected to throw; returning normally is not supported
        throw null;
    }
}
