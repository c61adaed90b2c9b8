/*
 * A JSON tree node wrapping a single double, which it writes through the generator as a number and
 * reports as a float token.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.core.io.NumberOutput;

import java.io.IOException;

public class DoubleValue extends JsonNodeBase {
    public final double _value;

    public DoubleValue(double v) {
        _value = v;
    }

    public static DoubleValue of(double value) {
        return new DoubleValue(value);
    }

    @Override
    public final void writeTo(JsonGenerator g, SerializerProvider provider) throws IOException {
        g.writeNumber(_value);
    }

    @Override
    public String asText() {
        // NumberOutput produces the text form of the double for the textual view of this node.
        return NumberOutput.toString(_value);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof DoubleValue)) {
            return false;
        }
        // Uses Double.compare rather than ==, so NaN equals NaN and 0.0 differs from -0.0,
        // consistent with the bit-based hashCode below.
        if (Double.compare(_value, ((DoubleValue) o)._value) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit IEEE pattern into 32 bits by XOR-ing the low and high halves, which
        // gives the same value as Double.hashCode.
        long l = Double.doubleToLongBits(_value);
        return ((int) l) ^ ((int) (l >> 32));
    }

    @Override
    public JsonToken getToken() {
        return JsonToken.VALUE_NUMBER_FLOAT;
    }
}
