package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileOps {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /**
     * Returns false when the copy fails; the target may then be partly written.
     */
    public static boolean copy(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
