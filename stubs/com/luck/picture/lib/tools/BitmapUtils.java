// Stand-in for PictureSelector's BitmapUtils (not served): writes a bitmap as JPEG.
package com.luck.picture.lib.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
  public static void saveBitmapFile(Bitmap bitmap, File file) {
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
