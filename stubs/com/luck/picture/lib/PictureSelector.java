// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, served by no registry here):
// the entry that MainActivity's file pick calls. It hands the pick to the system's document
// picker (see PictureSelectionModel.forResult); no gallery UI of its own.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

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

  /** A forResult's picks as the library hands them back; here the system picker's Uri, as text. */
  public static List<LocalMedia> obtainMultipleResult(Intent data) {
    List<LocalMedia> picked = new ArrayList<>();
    if (data != null && data.getData() != null) {
      Uri uri = data.getData();
      picked.add(new LocalMedia(uri.toString(), null, uri.getLastPathSegment()));
    }
    return picked;
  }
}
