/*
 * Abstract base whose serializeWithType surrounds serialize with the type serializer's prefix and
 * suffix, using the token shape each subclass reports from getJsonToken.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public abstract class TypedSerializerBase extends SerializerBase {
    public abstract JsonToken getJsonToken();

    @Override
    public void serializeWithType(JsonGenerator jsonGenerator, SerializerProvider serializerProvider,
                                        TypeSerializer typeSerializer) throws IOException {
        // Prefix, body and suffix must run in this order, and the suffix must be given the id that
        // the prefix returned.
        WritableTypeId writeTypeId = typeSerializer.writeTypePrefix(jsonGenerator,
                typeSerializer.createTypeInfo(this, getJsonToken()));
        serialize(jsonGenerator, serializerProvider);
        typeSerializer.writeTypeSuffix(jsonGenerator, writeTypeId);
    }

    @Override
    public String toString() {
        return describe();
    }
}
