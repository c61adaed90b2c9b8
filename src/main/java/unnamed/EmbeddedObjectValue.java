/*
 * Wraps an arbitrary object as a JSON embedded-object value. It serializes through the object
 * itself when the object implements SerializableValue, and otherwise through the provider's
 * default serializer. Equality and hash code depend only on the wrapped object, and null is
 * allowed.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class EmbeddedObjectValue extends TypedSerializerBase
{
    public final Object value;

    public EmbeddedObjectValue(Object value) {
        this.value = value;
    }

    @Override
    public final void serialize(JsonGenerator jgen, SerializerProvider ctxt) throws IOException
    {
        // Null goes through the provider, so the provider's null serializer is used rather than a
        // literal null.
        if (value == null) {
            ctxt.defaultSerializeNull(jgen);
        } else {
            if (value instanceof SerializableValue) {
                ((SerializableValue) value).serialize(jgen, ctxt);
            } else {
                ctxt.defaultSerializeValue(value, jgen);
            }
        }
    }

    @Override
     public String describe() {
        return (value == null) ?
            "null" : value.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o instanceof EmbeddedObjectValue) {
            return valueEquals((EmbeddedObjectValue) o);
        }
        return false;
    }

    @Override
    public JsonToken getJsonToken() 
    {
        return JsonToken.VALUE_EMBEDDED_OBJECT;
    }

    @Override
    public int hashCode() {
        return (value == null) ? 0 : value.hashCode();
    }

    public boolean valueEquals(EmbeddedObjectValue other)
    {
        // Two null-valued wrappers are equal, and a null value never equals a non-null one.
        if (value == null) {
            return other.value == null;
        }
        return value.equals(other.value);
    }

    @Override
    public String toString() {
        // Binary data is shown only by its length, so a 16-byte array prints as (binary value of
        // 16 bytes).
        if (value instanceof byte[]) {
            return String.format("(binary value of %d bytes)", ((byte[]) value).length);
        }
        if (value instanceof RawValue) {
            return String.format("(raw value '%s')", ((RawValue) value).toString());
        }
        return String.valueOf(value);
    }

}
