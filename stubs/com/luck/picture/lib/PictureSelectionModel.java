// Stand-in for PictureSelector's PictureSelectionModel: the builder MainActivity configures. The
// options that the system picker can honour (media type, how many, orientation) are kept; the
// gallery's own options (engine, preview, compression) have nothing to act on here.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;

public final class PictureSelectionModel {
  private final Activity activity;
  private final int mimeType;
  private int maxSelectNum = 9;
  private int selectionMode = PictureConfig.MULTIPLE;

  PictureSelectionModel(Activity activity, int mimeType) {
    this.activity = activity;
    this.mimeType = mimeType;
  }

  public PictureSelectionModel setRequestedOrientation(int orientation) {
    activity.setRequestedOrientation(orientation);
    return this;
  }

  public PictureSelectionModel maxSelectNum(int num) {
    maxSelectNum = num;
    return this;
  }

  public PictureSelectionModel selectionMode(int mode) {
    selectionMode = mode;
    return this;
  }

  public PictureSelectionModel maxVideoSelectNum(int num) { return this; }
  public PictureSelectionModel videoMaxSize(int size) { return this; }
  public PictureSelectionModel isWithVideoImage(boolean with) { return this; }
  public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
  public PictureSelectionModel isCamera(boolean camera) { return this; }
  public PictureSelectionModel isPreviewImage(boolean preview) { return this; }
  public PictureSelectionModel isPreviewVideo(boolean preview) { return this; }
  public PictureSelectionModel isCompress(boolean compress) { return this; }
  public PictureSelectionModel synOrAsy(boolean sync) { return this; }
  public PictureSelectionModel minimumCompressSize(int kb) { return this; }

  /** Opens the system picker; the result is read with PictureSelector.obtainMultipleResult. */
  public void forResult(int requestCode) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
        .addCategory(Intent.CATEGORY_OPENABLE)
        .setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*")
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
    activity.startActivityForResult(intent, requestCode);
  }
}
