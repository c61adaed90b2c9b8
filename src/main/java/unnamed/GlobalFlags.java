package unnamed;

/** Switches shared by the readers: serial data is read only while enabled. */
public class GlobalFlags {
    public static volatile boolean enabled = true;
}
