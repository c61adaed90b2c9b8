package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.brivitro.framework.photo.ui.TackPictureActivity;

import java.io.File;

/**
 * Takes a photo with the system camera: {@link #start} picks the file the camera writes and opens
 * TackPictureActivity, which hands the path to the callback.
 */
public class CaptureManager {
    private static final CaptureManager INSTANCE = new CaptureManager();

    private String imagePath;
    private CaptureCallback callback;

    public static CaptureManager getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, CaptureCallback callback) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        this.imagePath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
        this.callback = callback;
        activity.startActivity(new Intent(activity, TackPictureActivity.class));
    }

    public String getImagePath() {
        return imagePath;
    }

    public CaptureCallback getCallback() {
        return callback;
    }

    public void reset() {
        imagePath = null;
        callback = null;
    }

    public interface CaptureCallback {
        void onCaptured(String path);
    }
}
