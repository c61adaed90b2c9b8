// Stand-in for PictureSelector's PictureMimeType: the media kinds a gallery opens on.
package com.luck.picture.lib.config;

public final class PictureMimeType {
  public static int ofImage() { return 1; }
}
