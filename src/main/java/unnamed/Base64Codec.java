/*
 * Converts between bytes and Base64 text in the standard alphabet with '=' padding. encode emits
 * four characters for every three bytes and breaks the text with CRLF every 76 characters. decode
 * first drops each character outside the alphabet, so those breaks are skipped, then rebuilds up
 * to three bytes per group of four characters.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * <p> Encode和Decode BASE64的工具类. </p>
 */
public class Base64Codec {

    public static byte[] decode(final String value) {
        // 去掉多余的字符
        StringBuilder sb = new StringBuilder(value.length());
        char c;
        for (int i = 0; i < value.length(); i++) {
            c = value.charAt(i);
            if (isBase64Char(c)) {
                sb.append(c);
            }
        }
        // Input with no alphabet characters at all yields null, not an empty array.
        if (0 == sb.length()) {
            return null;
        }

        // The buffer holds 3 bytes per 4 characters plus one spare byte; count records how many
        // bytes were really written so the result can be trimmed to fit.
        ByteBuffer bb = ByteBuffer.allocate(sb.length() * 3 / 4 + 1);
        char c1, c2, c3, c4;
        int count = 0;
        for (int i = 0; i < sb.length(); i += 4) {
            c1 = sb.charAt(i);
            // A short final group is filled with 'A', whose value is 0, so a cut-off tail still
            // decodes without reading past the end.
            c2 = (i + 1 < sb.length()) ? sb.charAt(i + 1) : 'A';
            c3 = (i + 2 < sb.length()) ? sb.charAt(i + 2) : 'A';
            c4 = (i + 3 < sb.length()) ? sb.charAt(i + 3) : 'A';

            int i1 = base64Value(c1) & 0xFF;
            int i2 = base64Value(c2) & 0xFF;
            int i3 = base64Value(c3) & 0xFF;
            int i4 = base64Value(c4) & 0xFF;

            bb.put((byte) ((i1 << 2) | (i2 >> 4)));
            count++;
            // An '=' in the third or fourth place marks one or two missing bytes. For example,
            // "TQ==" writes only the first byte: 'T'=19 and 'Q'=16 give (19<<2)|(16>>4)=77.
            if (c3 != '=') {
                bb.put((byte) (((i2 & 0x0F) << 4) | (i3 >> 2)));
                count++;
            }
            if (c4 != '=') {
                bb.put((byte) (((i3 & 3) << 6) | i4));
                count++;
            }
        }

        byte[] result = new byte[count];
        System.arraycopy(bb.array(), 0, result, 0, count);
        return result;
    }

    public static String encode(final byte[] raw) {
        if (null != raw && 0 != raw.length) {
            int rawLen = raw.length;
            // 用对应某个字符代替不足3的剩余字节
            char padding = '=';

            // 获取Base64编码的字符
            int b0, b1, b2, b3;
            int n = (rawLen * 4) / 3 + 1;
            int enterCharCount = (n * 2) / 76 + 1;
            StringBuilder sb = new StringBuilder(n + enterCharCount);
            int j = 0;
            for (int i = 0; i < rawLen; i += 3) {
                b0 = raw[i] & 0xFF;
                b1 = (i + 1 < rawLen) ? raw[i + 1] & 0xFF : 0;
                b2 = (i + 2 < rawLen) ? raw[i + 2] & 0xFF : 0;
                // The 24 bits of b0, b1 and b2 are split into four 6-bit indices: b0>>2; the low 2
                // bits of b0 with the high 4 of b1; the low 4 of b1 with the high 2 of b2; and the
                // low 6 bits of b2.
                b3 = ((b0 & 3) << 4) | (b1 >> 4);
                b3 = b3 & 0xFF;
                int b4 = ((b1 & 0x0F) << 2) | (b2 >> 6);
                b4 = b4 & 0xFF;
                int b5 = b2 & 0x3F;
                b0 = (b0 >> 2) & 0xFF;

                //每3个字节输出4个字符，共4*6=24位。
                sb.append(toBase64Char((byte) b0));
                sb.append(toBase64Char((byte) b3));
                // When the last group has only one or two bytes, the missing places become '='.
                // For example, the single byte 77 gives indices 19 and 16, which encode as "TQ==".
                sb.append((i + 1 < rawLen) ? toBase64Char((byte) b4) : padding);
                sb.append((i + 2 < rawLen) ? toBase64Char((byte) b5) : padding);
            }

            //给编码字符加入回车符，限制每行76个字符。
            StringBuilder sb2 = new StringBuilder(n + enterCharCount);
            // The strict > keeps a last chunk of exactly 76 characters on its own, with no
            // trailing CRLF.
            while (sb.length() - j > 76) {
                sb2.append(sb.substring(j, j + 76));
                sb2.append("\r\n");
                j += 76;
            }
            sb2.append(sb.substring(j));
            return sb2.toString();
        } else {
            return "";
        }
    }

    public static byte base64Value(char b) {
        if (b >= 'A' && b <= 'Z') {
            return (byte) (b - 'A');
        }
        if (b >= 'a' && b <= 'z') {
            return (byte) (b - 'a' + 26);
        }
        if (b >= '0' && b <= '9') {
            return (byte) (b - '0' + 52);
        }
        if (b == '+') {
            return (byte) (62);
        }
        return (byte) (63);
    }

    public static char toBase64Char(byte b) {
        if (b < 26) {
            return (char) (b + 'A');
        } else if (b < 52) {
            return (char) (b - 26 + 'a');
        }

        if (b < 62) {
            return (char) (b - 52 + '0');
        } else if (b == 62) {
            return '+';
        }
        return '/';
    }

    public static boolean isBase64Char(char c) {
        if (c >= 'A' && c <= 'Z') {
            return true;
        } else if (c >= 'a' && c <= 'z') {
            return true;
        } else if (c >= '0' && c <= '9') {
            return true;
        } else if (c == '+') {
            return true;
        } else if (c == '/') {
            return true;
        } else if (c == '=') {
            return true;
        }
        return false;
    }
}
