/*
 * Builds both UUID forms by hand. writeHexInt and writeHexShort fill a fixed 36-character array at
 * set offsets in 8-4-4-4-12 layout. toBytes and writeIntBytes fill a 16-byte array.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;
import com.fasterxml.jackson.databind.util.TokenBuffer;

import java.io.IOException;
import java.util.UUID;

/**
 * Serializer for {@link UUID}: writes the canonical hex form, or the
 * 16 raw bytes where the generator writes binary natively.
 */
public class UUIDSerializer
    extends StdScalarSerializer<UUID>
{
    public UUIDSerializer() { super(UUID.class); }

    @Override
    public boolean isEmpty(SerializerProvider provider, UUID value) {
        // Only the all-zero UUID counts as empty for Jackson's empty-value checks.
        return (value.getLeastSignificantBits() == 0L) && (value.getMostSignificantBits() == 0L);
    }
    
    @Override
    public void serialize(UUID value, JsonGenerator g, SerializerProvider p)
            throws IOException
    {
        // TokenBuffer is excluded so buffered content keeps the string form, even though
        // TokenBuffer accepts binary.
        if (g.canWriteBinaryNatively() && !(g instanceof TokenBuffer)) {
            byte[] data = toBytes(value);
            g.writeBinary(data);
        } else {
            char[] ch = new char[36];
            long l1 = value.getMostSignificantBits();
            long l2 = value.getLeastSignificantBits();
            // Dashes sit at 8, 13, 18 and 23. The groups start at 0, 9, 14, 19 and 24, and the
            // last 12 digits are written as 4 from offset 24 plus 8 from offset 28.
            writeHexInt((int) (l1 >> 32), ch, 0);
            ch[8] = '-';
            // The cast applies before the shift, so this takes bits 16-31 of l1's low half;
            // writeHexShort reads only the low 16 bits, so any higher bits never matter.
            writeHexShort((int)l1 >>> 16, ch, 9);
            ch[13] = '-';
            writeHexShort((int)l1, ch, 14);
            ch[18] = '-';
            writeHexShort((int) (l2 >>> 48), ch, 19);
            ch[23] = '-';
            writeHexShort((int) (l2 >>> 32), ch, 24);
            writeHexInt((int) l2, ch, 28);
            g.writeString(ch, 0, 36);
        }
    }

    public final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static void writeHexInt(int value, char[] buffer, int ptr) {
        writeHexShort(value >> 16, buffer, ptr);
        writeHexShort(value, buffer, ptr+4);
    }
    
    /**
     * Writes the low 16 bits of value as four hex digits, most significant first. For example,
     * 0x1234ABCD gives "abcd".
     */
    public static void writeHexShort(int value, char[] buffer, int ptr) {
        int num = value;
        int digit;
        digit = ((num >> 12) & 0xF);
        buffer[ptr++] = HEX_DIGITS[digit];
        digit = ((num >> 8) & 0xF);
        buffer[ptr++] = HEX_DIGITS[digit];
        digit = ((num >> 4) & 0xF);
        buffer[ptr++] = HEX_DIGITS[digit];
        digit = (num  & 0xF);
        buffer[ptr++] = HEX_DIGITS[digit];
    }
    
    /**
     * Converts the identifier to its 16 bytes, most significant first.
     * 
     * @param uuid Identifier to convert to bytes
     */
    public static final byte[] toBytes(UUID uuid)
    {
        byte[] buffer = new byte[16];
        long hi = uuid.getMostSignificantBits();
        long lo = uuid.getLeastSignificantBits();
        writeIntBytes((int) (hi >> 32), buffer, 0);
        writeIntBytes((int) hi, buffer, 4);
        writeIntBytes((int) (lo >> 32), buffer, 8);
        writeIntBytes((int) lo, buffer, 12);
        return buffer;
    }

    public static final void writeIntBytes(int value, byte[] buffer, int ptr) {
        // Stores the int big-endian: 0x01020304 becomes the bytes 1, 2, 3, 4. Each byte cast drops
        // the higher bits.
        buffer[ptr++] = (byte) (value >> 24);
        buffer[ptr++] = (byte) (value >> 16);
        buffer[ptr++] = (byte) (value >> 8);
        buffer[ptr++] = (byte) value;
    }
}
