/*
 * Bridges WebView file-chooser requests to an Activity. attach stores weak references to the
 * Activity and a handler. Each start method keeps the pending WebView callback in a static field
 * and asks the handler to launch a chooser with REQUEST_CHOOSE_FILE. checkHandlerActivityResult
 * then delivers the chosen Uris to the stored callbacks. Without a prior attach, no chooser is
 * launched and the callback stays stored until the next request or result.
 */
package io.flutter.plugins.webviewflutter;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.lang.ref.WeakReference;

public class SkWebViewHelper {
  public final static int REQUEST_CHOOSE_FILE = 10100;
  private static WeakReference<Activity> sRef;
  private static ValueCallback<Uri> sChooseFileBefore21;
  private static ValueCallback<Uri[]> sChooseFileAfter21;
  private static WeakReference<SkWebViewHandlers> sHandlers;

  public interface SkWebViewHandlers {
    void proceedChooseFile(int req);
  }

  public static void attach(Activity w, SkWebViewHandlers h) {
    sRef = new WeakReference<>(w);
    sHandlers = new WeakReference<>(h);
  }

  /**
   * Each callback is cleared once it has been answered, so it fires only once. On RESULT_OK the
   * older-API callback gets only the first Uri: two picked files give it uris[0]. Result codes
   * other than OK and CANCELED leave both callbacks pending.
   */
  public static void checkHandlerActivityResult(int resultCode, Uri[] uris) {
    switch (resultCode) {
      case Activity.RESULT_OK:
        if (uris != null && uris.length > 0) {
          if (sChooseFileAfter21 != null) {
            sChooseFileAfter21.onReceiveValue(uris);
            sChooseFileAfter21 = null;
          }
          if (sChooseFileBefore21 != null) {
            sChooseFileBefore21.onReceiveValue(uris[0]);
            sChooseFileBefore21 = null;
          }
          break;
        }
        // No selection: fall through and deliver null like a cancel.
      case Activity.RESULT_CANCELED:
        if (sChooseFileAfter21 != null) {
          sChooseFileAfter21.onReceiveValue(null);
          sChooseFileAfter21 = null;
        }
        if (sChooseFileBefore21 != null) {
          sChooseFileBefore21.onReceiveValue(null);
          sChooseFileBefore21 = null;
        }
        break;
    }
  }

  public static void startChooseActivityAPIAfter21(ValueCallback<Uri[]> cb, WebChromeClient.FileChooserParams p) {
    synchronized (SkWebViewHelper.class) {
      // A callback still pending from an earlier request is answered with null before it is
      // replaced, so that WebView request is not left waiting.
      if (sChooseFileAfter21 != null) {
        sChooseFileAfter21.onReceiveValue(null);
      }
      sChooseFileAfter21 = cb;
    }
    // Just discard acceptable mime types for simple.

    startChooseFileInternal();
  }

  public static void startChooseActivityAPIBefore21(ValueCallback<Uri> cb, String acceptType, String capture) {
    synchronized (SkWebViewHelper.class) {
      if (sChooseFileBefore21 != null) {
        sChooseFileBefore21.onReceiveValue(null);
      }
      sChooseFileBefore21 = cb;
    }

    startChooseFileInternal();
  }

  private static void startChooseFileInternal() {
    if (sHandlers != null) {
      SkWebViewHelper.SkWebViewHandlers h = sHandlers.get();
      if (h != null) {
        h.proceedChooseFile(SkWebViewHelper.REQUEST_CHOOSE_FILE);
      }
    }
  }


}
