package unnamed;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

/**
 * Stands for jackson-databind's BaseJsonNode (a JsonSerializable node) in the shape
 * TypedSerializerBase extends: a value that writes itself, with or without a type id.
 */
public abstract class SerializerBase implements SerializableValue {

    public abstract void serializeWithType(JsonGenerator gen, SerializerProvider provider,
            TypeSerializer typeSer) throws IOException;

    public abstract String describe();
}
