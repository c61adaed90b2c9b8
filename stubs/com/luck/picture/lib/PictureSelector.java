// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, served by no registry here):
// the entry that MainActivity's file pick calls. It hands the pick to the system's document
// picker (see PictureSelectionModel.forResult); no gallery UI of its own.
package com.luck.picture.lib;

import android.app.Activity;

public final class PictureSelector {
  private final Activity activity;

  private PictureSelector(Activity activity) {
    this.activity = activity;
  }

  public static PictureSelector create(Activity activity) {
    return new PictureSelector(activity);
  }

  /** mimeType: a PictureMimeType.ofXxx() value. */
  public PictureSelectionModel openGallery(int mimeType) {
    return new PictureSelectionModel(activity, mimeType);
  }
}
