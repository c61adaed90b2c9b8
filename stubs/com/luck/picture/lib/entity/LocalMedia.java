// Stand-in for PictureSelector's LocalMedia (io.github.lucksiege:pictureselector, served by no
// registry here): one picked file, with the members BdsFileLoader reads and writes.
package com.luck.picture.lib.entity;

public class LocalMedia {
  private String path;
  private String androidQToPath;
  private String mimeType;
  private String fileName;
  private String thumbPath;

  public LocalMedia(String path, String mimeType, String fileName) {
    this.path = path;
    this.mimeType = mimeType;
    this.fileName = fileName;
  }

  public String getPath() { return path; }
  public void setPath(String path) { this.path = path; }
  public String getAndroidQToPath() { return androidQToPath; }
  public void setAndroidQToPath(String androidQToPath) { this.androidQToPath = androidQToPath; }
  public String getMimeType() { return mimeType; }
  public void setMimeType(String mimeType) { this.mimeType = mimeType; }
  public String getFileName() { return fileName; }
  public void setFileName(String fileName) { this.fileName = fileName; }
  public String getThumbPath() { return thumbPath; }
  public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
}
