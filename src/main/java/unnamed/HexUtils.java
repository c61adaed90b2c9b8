package unnamed;

/**
 * 바이트와 이를 나타내는 16진수 문자열 사이의 변환에 사용되는 정적 유틸리티 클래스입니다.
 */
public class HexUtils {

    /**
     * A list of characters that represent hex digits. The index of the character that represents a
     * particular digit is the decimal value of the hex-coded digit.
     */
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Returns a hexadecimal string representing of the bytes in {@code bytes}.
     *
     * <p>A byte becomes two characters in the range {@code [0-9A-F]}. The first character
     * represents the most significant nibble (four bits) of the byte and the second represents
     * the least significant nibble.
     *
     * <p>The caller must guarantee that {@code bytes} is not to be modified during the execution of
     * this method.</p>
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);

        for (byte curByte : bytes) {
            // The & 0xF is needed because >> sign-extends negative bytes. For example, -89 (0xA7)
            // gives 'A' then '7'. An empty array gives "".
            builder.append(HEX_CHARS[(curByte >> 4) & 0xF]).append(HEX_CHARS[curByte & 0xF]);
        }

        return builder.toString();
    }

    /**
     * Returns a byte array built from the given string {@code s} representing a sequence of bytes
     * in hexadecimal form.
     *
     * @param s A string with an even number of characters in the range {@code [0-9A-F]}.
     * @return a new byte array filled with the binary representation from the string.
     */
    public static byte[] fromHex(String s) {
        // A null s throws NullPointerException. Character.digit also accepts lowercase digits, so
        // "a7" is read like "A7".
        return fromHexChars(s.toCharArray());
    }

    /**
     * Converts an array of characters encoding hex digits into the binary form.
     *
     * @param chars an array with an even number of characters in the range {@code [0-9A-F]}.
     * @return a new byte array filled with the binary representation from the string.
     */
    public static byte[] fromHexChars(char[] chars) {
        // A hex string encodes one byte with two characters, so the length of a valid hex string
        // must be even.
        if ((chars.length & 0x01) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }

        // An empty input gives an empty array.
        byte[] data = new byte[chars.length >> 1];

        for (int i = 0, j = 0; j < chars.length; i++) {
            int high = Character.digit(chars[j], 16);
            if (high == -1) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            }

            // The earlier even-length check ensures chars[j] stays in bounds after this step.
            j++;

            int low = Character.digit(chars[j], 16);
            if (low == -1) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            }

            j++;
            // For example, "A7" gives (10 << 4) | 7 = 167, which is stored as byte -89.
            data[i] = (byte) ((high << 4) | low);
        }

        return data;
    }
}
