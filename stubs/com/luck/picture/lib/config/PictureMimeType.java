// Stand-in for PictureSelector's PictureMimeType: the media kinds a gallery opens on, and the mime
// types BdsFileLoader writes and checks.
package com.luck.picture.lib.config;

public final class PictureMimeType {
  public static int ofImage() { return 1; }
  public static String ofMP4() { return "video/mp4"; }
  public static String ofJPEG() { return "image/jpeg"; }
  public static boolean isHasVideo(String mimeType) { return mimeType != null && mimeType.startsWith("video"); }
}
