/*
 * Jackson serializer that never writes a value: serialize reports a mapping problem with the
 * constructor's text, which aborts serialization with a JsonMappingException.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

/**
 * 对象字符串序列化
 */
public class ObjectStringSerializer extends StdSerializer<Object> {
    /**
     * Message used for every report.
     */
    public final String text;

    public ObjectStringSerializer(String text) {
        super(Object.class);
        this.text = text;
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        provider.reportMappingProblem(text);
        // l0 is expected to throw; returning normally is not supported
        throw null;
    }
}
