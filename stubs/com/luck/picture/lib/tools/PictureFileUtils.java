// Stand-in for the createFilePath of a PictureSelector fork (not served): the path of a new file
// named <name><suffix of the mime type> in the folder (the folder is made; dir2 is an optional
// sub-folder).
package com.luck.picture.lib.tools;

import java.io.File;

public final class PictureFileUtils {
  public static String createFilePath(String folder, String name, String mimeType, String dir2) {
    File dir = dir2 == null ? new File(folder) : new File(folder, dir2);
    dir.mkdirs();
    String suffix = mimeType.startsWith("video") ? ".mp4" : mimeType.endsWith("png") ? ".png" : ".jpg";
    return new File(dir, name + suffix).getPath();
  }
}
