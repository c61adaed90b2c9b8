package unnamed;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

/**
 * Stands for jackson-databind's JsonSerializable under the name EmbeddedObjectValue gives it: a
 * value that writes itself through the generator.
 */
public interface SerializableValue {

    void serialize(JsonGenerator gen, SerializerProvider provider) throws IOException;
}
