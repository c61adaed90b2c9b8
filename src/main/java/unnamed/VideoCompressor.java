package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Compresses a video for upload: ffmpeg (RxFFmpeg) re-encodes src into dst, off the main thread.
 * The listener hears onStart at once and the progress and result on the main thread.
 */
public class VideoCompressor {

    public interface VideoCompressListener {
        void onStart();

        void onSuccess();

        void onError();

        void onProgress(float percent);
    }

    public static void compress(String src, String dst, VideoCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        final String[] commands = {"ffmpeg", "-i", src, dst};
        new Thread(() -> RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                main.post(listener::onSuccess);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                main.post(() -> listener.onProgress(progress));
            }

            @Override
            public void onCancel() {
                main.post(listener::onError);
            }

            @Override
            public void onError(String message) {
                main.post(listener::onError);
            }
        }), "video-compress").start();
    }
}
