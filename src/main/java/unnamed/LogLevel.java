/*
 * Maps a numeric level to its name: 1 Warn, 2 Error, anything else Info.
 */
package unnamed;

public class LogLevel {
    public static String levelName(int level) {
        return level == 1 ? "Warn" : level == 2 ? "Error" : "Info";
    }
}
