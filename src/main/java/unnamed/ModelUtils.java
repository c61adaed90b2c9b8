package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModelUtils {
    /** A value HTTP headers can carry: characters outside printable ASCII are URL-encoded; null is "". */
    public static String toHeaderValue(String value) {
        if (value == null) return "";
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        return value;
    }
}
