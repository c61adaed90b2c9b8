package unnamed;

/**
 * Stands for commons-cli's Util (org.apache.commons.cli), which is package-private there: strips
 * the leading hyphens of an option token.
 */
public final class OptionUtils {

    private OptionUtils() {
    }

    public static String stripHyphens(String str) {
        if (str == null) {
            return null;
        }
        if (str.startsWith("--")) {
            return str.substring(2);
        }
        if (str.startsWith("-")) {
            return str.substring(1);
        }
        return str;
    }
}
