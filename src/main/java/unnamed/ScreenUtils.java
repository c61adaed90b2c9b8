package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screenshots of the app's own window.
 */
public class ScreenUtils {

    /** The activity's window as it is drawn now. */
    public static Bitmap capture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The current activity's window. */
    public static Bitmap captureScreen(Context context) {
        return capture(ApplicationHolder.getInstance().getCurrentActivity());
    }
}
