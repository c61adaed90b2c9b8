package unnamed;

import java.io.File;

/** Checks and deletes downloaded packages by path. */
public class ApkFiles {

    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    public static void deleteFile(String path) {
        if (path != null) new File(path).delete();
    }
}
