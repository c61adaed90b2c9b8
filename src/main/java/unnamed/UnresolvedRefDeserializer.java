package unnamed;

import java.io.IOException;

public class UnresolvedRefDeserializer extends BaseDeserializer<Object> {
    private static final long serialVersionUID = 1L;

    public final String refName;

    public UnresolvedRefDeserializer(String refName) {
        super(Object.class);
        this.refName = refName;
    }

    @Override
    public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        ctxt.reportInputMismatch(this, refName);
        // reportInputMismatch is expected to throw. If execution reaches this line, throw null
        // raises a NullPointerException.
        throw null;
    }
}
