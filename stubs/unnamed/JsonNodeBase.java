package unnamed;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.SerializerProvider;

/**
 * Stands for jackson-databind's NumericNode (a JsonNode) in the shape DoubleValue extends: a node
 * that writes itself, gives its text and its token.
 */
public abstract class JsonNodeBase {

    public abstract void writeTo(JsonGenerator g, SerializerProvider provider) throws IOException;

    public abstract String asText();

    public abstract JsonToken getToken();
}
