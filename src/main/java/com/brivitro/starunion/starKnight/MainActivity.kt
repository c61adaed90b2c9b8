/*
 * Hosts the Flutter UI and acts as the view and web view handler for native helpers. onCreate
 * builds the ViewHelper that every dialog, progress and toast call forwards to, so those calls
 * must come after it, and it attaches the activity to SkWebViewHelper. A web page's file pick
 * starts in proceedChooseFile, which opens PictureSelector, and its result comes back through
 * onActivityResult. Deep links with the starknight scheme are passed to CallStateController.
 */
package com.brivitro.starunion.starKnight

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.annotation.StringRes

import com.app.framework.mvvm.base.IBaseView
import com.app.framework.mvvm.base.ViewHelper
import com.app.framework.mvvm.dialog.IDialog
import com.app.framework.mvvm.dialog.ProgressDialog
import com.brivitro.operation.utils.UpgradeHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.webviewflutter.SkWebViewHelper

import unnamed.CallStateController
import unnamed.ExtraPlugin
import unnamed.ImageEngineFactory

import java.io.File

class MainActivity : FlutterFragmentActivity(), IBaseView,
  IDialog.OnCreateListener,
  SkWebViewHelper.SkWebViewHandlers {
  /**
   * Set in onCreate. Any IBaseView or dialog call made before that throws, because the lateinit
   * property is still unset.
   */
  lateinit var viewHelper: ViewHelper

  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    flutterEngine.plugins.add(CallStateController())
    flutterEngine.plugins.add(ExtraPlugin())
    super.configureFlutterEngine(flutterEngine)
  }

  override fun dismiss() {
    viewHelper.dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewHelper = ViewHelper(this)
    SkWebViewHelper.attach(this, this)
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so the upgrade check repeats each time the activity returns to the
    // foreground.
    UpgradeHelper.checkUpgradeResumed(this)
  }

  @CallSuper
  override fun onDialogCreate(dialog: ProgressDialog) {
    viewHelper.onDialogCreate(dialog)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Only intents delivered to an instance that is already running arrive here. Links with any
    // scheme other than starknight are ignored, and a starknight link is dropped when
    // CallStateController.instance is null.
    intent.data?.let {
      when (it.scheme) {
        "starknight" -> CallStateController.instance?.onDeepLink(it.toString())
      }
    }
  }

  /**
   * Opens the gallery for a single image, with the camera offered and compression on. The
   * requestCode given here is the one onActivityResult later compares with
   * SkWebViewHelper.REQUEST_CHOOSE_FILE.
   */
  override fun proceedChooseFile(requestCode: Int) {
    PictureSelector.create(this)
      .openGallery(PictureMimeType.ofImage())
      .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      .maxSelectNum(1)
      .maxVideoSelectNum(1)
      .videoMaxSize(10)
      .isWithVideoImage(true)
      .imageEngine(ImageEngineFactory.create())
      .isCamera(true)
      .selectionMode(PictureConfig.SINGLE)
      .isPreviewImage(true)
      .isPreviewVideo(true)
      .isCompress(true)
      .synOrAsy(true)
      .minimumCompressSize(500)
      .forResult(requestCode)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The web page's file pick: PictureSelector's picks (a content Uri's text, or a file path
    // before Android Q) go to its file chooser callback as Uris.
    if (requestCode == SkWebViewHelper.REQUEST_CHOOSE_FILE) {
      val picks = PictureSelector.obtainMultipleResult(data)
        .map { Uri.parse(it.path).takeIf { u -> u.scheme != null } ?: Uri.fromFile(File(it.path)) }
      SkWebViewHelper.checkHandlerActivityResult(resultCode, picks.toTypedArray())
    }
  }

  override fun showProgress(@StringRes msgId: Int) {
    viewHelper.showProgress(msgId, false)
  }

  override fun showWaiting(disableDelay: Long?) {
    viewHelper.showWaiting(disableDelay)
  }

  override fun toast(msgId: Int) {
    viewHelper.showToast(msgId)
  }

  override fun showProgress(msg: String) {
    viewHelper.showProgress(msg!!, false)
  }

  override fun toast(msg: String) {
    viewHelper.showToast(msg)
  }
}
