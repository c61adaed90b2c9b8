/*
 * Wraps a non-null String, caching its quoted characters on first use and comparing and hashing by
 * the string value. Java serialization writes only the string with writeUTF; readObject puts it
 * into the transient field, and readResolve returns a new instance built from it, because the
 * final _value cannot be assigned during deserialization.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializedString
        implements SerializableString, Serializable {
    private static final long serialVersionUID = 1;

    public final String _value;

    public transient String _jdkSerializeValue;

    /**
     * Filled lazily by asQuotedChars; concurrent callers can at worst compute it twice, since the
     * result depends only on _value.
     */
    public char[] _quotedChars;

    public SerializedString(String v) {
        if (v == null)
            throw new IllegalStateException("Null String illegal for SerializedString");
        _value = v;
    }

    private void readObject(ObjectInputStream in)
            throws IOException {
        _jdkSerializeValue = in.readUTF();
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
        out.writeUTF(_value);
    }

    @Override
    public final char[] asQuotedChars() {
        char[] result = _quotedChars;
        if (result == null) {
            result = TextQuoting.quoteAsChars(_value);
            _quotedChars = result;
        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // Requires the exact same class, so a subclass instance never equals a SerializedString.
        if (o == null || o.getClass() != getClass()) return false;
        SerializedString other = (SerializedString) o;
        return _value.equals(other._value);
    }

    @Override
    public final String getValue() {
        return _value;
    }

    @Override
    public final int hashCode() {
        return _value.hashCode();
    }

    public Object readResolve() {
        return new SerializedString(_jdkSerializeValue);
    }

    @Override
    public final String toString() {
        return _value;
    }
}
