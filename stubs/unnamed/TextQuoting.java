package unnamed;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

/**
 * Stands for jackson-core's JsonStringEncoder under the name SerializedString calls: quotes a
 * string's characters for JSON (the real encoder does the work).
 */
public final class TextQuoting {

    private TextQuoting() {
    }

    public static char[] quoteAsChars(String text) {
        return JsonStringEncoder.getInstance().quoteAsString(text);
    }
}
