/*
 * Copies text to the system clipboard as plain text with an empty label, then reports through an
 * optional callback whether the copy happened.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {

  public static interface ClipboardCallback {
    void onResult(boolean success);
  }

  public static void copyToClipboard(Context context, String content,
      ClipboardCallback callback) {
    // Stays false, so the callback receives false, when content is null or empty or no clipboard
    // service is returned.
    boolean success = false;
    if (!TextUtils.isEmpty(content)) {
      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("", content);
      if (clipboard != null) {
        clipboard.setPrimaryClip(clip);
        success = true;
      }
    }
    if (null != callback) {
      callback.onResult(success);
    }
  }

}
