/*
 * Deserializer that always fails: deserialize reports an input mismatch through the context, using
 * refName as the message.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class UnresolvedRefDeserializer extends StdDeserializer<Object> {
    private static final long serialVersionUID = 1L;

    public final String refName;

    public UnresolvedRefDeserializer(String refName) {
        super(Object.class);
        this.refName = refName;
    }

    @Override
    public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        ctxt.reportInputMismatch(this, refName);
        // reportInputMismatch throws Jackson's MismatchedInputException, so this line only
        // satisfies the compiler's need for a return or throw.
        throw null;
    }
}
