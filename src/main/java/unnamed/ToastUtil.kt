package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.app.framework.mvvm.utils.Util

/**
 * Short toasts over the application's context (Util.application), shown on the main thread.
 */
object ToastUtil {

    @JvmStatic
    fun show(msg: String?) {
        showText(msg)
    }

    @JvmStatic
    fun showText(msg: String?) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Util.application, msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { showText(msg) }
        }
    }

    /** showText under the name the feedback screens call it by. */
    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        showText(msg)
    }

    @JvmStatic
    fun showTextRes(@StringRes resId: Int) {
        showText(Util.application.getString(resId))
    }
}
