/*
 * Wraps a value that is written into JSON output as-is. A wrapped JsonSerializable is delegated
 * to, so it writes itself, with or without type information. Any other value goes through
 * writeRawValue, which writes a SerializableString directly and anything else as its
 * String.valueOf text, with no quoting or escaping. Equality and hash code follow the wrapped
 * value, and two null values count as equal.
 */
package unnamed;

import com.fasterxml.jackson.databind.util.ClassUtil;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.JsonSerializable;
import com.fasterxml.jackson.core.SerializableString;

import java.io.IOException;

public class RawValue implements JsonSerializable
{
    public Object value;

    public RawValue(String rawJson) {
        value = rawJson;
    }

    @Override
    public void serialize(JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value instanceof JsonSerializable) {
            ((JsonSerializable) value).serialize(jgen, provider);
        } else {
            writeRawValue(jgen);
        }
    }

    @Override
    public void serializeWithType(JsonGenerator g, SerializerProvider provider, TypeSerializer p) throws IOException
    {
        if (value instanceof JsonSerializable) {
            ((JsonSerializable) value).serializeWithType(g, provider, p);
        } else {
            // Values that are not JsonSerializable get no type information: the TypeSerializer is
            // ignored and the raw text is written as in serialize.
            serialize(g, provider);
        }
    }

    public void writeRawValue(JsonGenerator jgen) throws IOException {
        if (value instanceof SerializableString) {
            jgen.writeRawValue((SerializableString) value);
        } else {
            // A null value is written as the raw text null, because String.valueOf on a null
            // object gives "null".
            jgen.writeRawValue(String.valueOf(value));
        }
    }

    public void writeEmbeddedObject(JsonGenerator jgen) throws IOException {
        if (value instanceof JsonSerializable) {
            // Here a JsonSerializable value goes through the generator's writeObject, not through
            // its own serialize call as in serialize.
            jgen.writeObject(value);
        } else {
            writeRawValue(jgen);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RawValue)) return false;
        RawValue other = (RawValue) o;
        return (value == other.value)
                || ((value != null) && value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return (value == null) ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.format("[RawValue of type %s]", ClassUtil.classNameOf(value));
    }
}
