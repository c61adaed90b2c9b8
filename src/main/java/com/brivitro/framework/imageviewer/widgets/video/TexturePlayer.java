/*
 * Plays a video from a path into this TextureView with MediaPlayer, fits the picture inside the
 * view, and reports playback events and progress to a PlaybackListener. Playback starts by itself
 * once the surface texture is available and a path is set, because onSurfaceTextureAvailable calls
 * prepare; play resumes it or retries later. While the video plays, a Timer task broadcasts
 * position and duration every 300 ms. A receiver on this view's context keeps only this player's
 * broadcasts and formats them as mm:ss on the main thread. Detaching tears everything down and
 * clears the path, so a new path must be set before playing again.
 */
package com.brivitro.framework.imageviewer.widgets.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ImageViewerConfig;

public class TexturePlayer extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {


    public MediaPlayer mediaPlayer;
    public String videoPath;
    public Surface surface;
    public PlaybackListener videoListener;
    public Timer timer;
    public ProgressTask progressTask;
    public boolean prepared;
    private ProgressBroadCast progressReceiver;
    /**
     * Incremented on each construction, so each instance gets its own playerId; all instances
     * share the "play" action, and the id lets each receiver skip the other players' broadcasts.
     */
    private static int playerCount;
    private final int playerId = ++playerCount;

    public Context context;

    /**
     * Nulling the field turns pause, seekTo, startPlayback and isPlaying2 into no-ops until
     * prepare creates a new player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void registerProgressReceiver() {
        // Also installs this view as the surface listener, so prepare runs when the surface
        // appears.
        setSurfaceTextureListener(this);
        IntentFilter intentFilter = new IntentFilter("play");
        progressReceiver = new ProgressBroadCast();
        // From API 33, receivers registered at runtime need an export flag; NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(progressReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(progressReceiver, intentFilter);
        }
    }

    public class ProgressBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("player", 0) != playerId) {
                return;
            }
            int position = intent.getIntExtra("position", 0);
            int max = intent.getIntExtra("max", 0);

            // Converts milliseconds to two-digit minutes and seconds by truncation: 125,400 ms
            // becomes 125 s, then 2 min 5 s, shown as "02:05"; 100 or more minutes print all their
            // digits.
            int positions = position / 1000;

            int minute = positions / 60;
            int second = positions % 60;

            int maxs = max / 1000;

            int minute2 = maxs / 60;
            int second2 = maxs % 60;

            String str = "" + (minute / 10) + (minute % 10) + ":" + (second / 10) + (second % 10);
            String str2 = "" + (minute2 / 10) + (minute2 % 10) + ":" + (second2 / 10) + (second2 % 10);
            if (videoListener != null) {
                videoListener.onProgress(position, max, str, str2);
            }
        }
    }


    public class ProgressTask extends TimerTask {
        @Override
        public void run() {
            try {

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        int position = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        Intent intent = new Intent("play");
                        intent.putExtra("position", position);
                        intent.putExtra("max", duration);
                        intent.putExtra("player", playerId);
                        context.sendBroadcast(intent);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface wraps this view's texture and is handed to each MediaPlayer that prepare
        // creates.
        surface = new Surface(surfaceTexture);
        prepare();
    }

    public final void prepare() {
        if (!TextUtils.isEmpty(videoPath)) {

            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(videoPath);
                // Synchronous, so the calling thread blocks until the source is ready.
                mediaPlayer.prepare();
                mediaPlayer.setLooping(ImageViewerConfig.getInstance().isLooping());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (videoListener != null) {


                            videoListener.onEnd();
                            videoListener.onPause();
                            videoListener.onRelease();
                        }
                    }
                });
                mediaPlayer.setOnVideoSizeChangedListener(this);
                startPlayback();
                // prepared is set only after playback starts without throwing, so a failed prepare
                // leaves it false and the next play call tries again.
                prepared = true;
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the timer, the player and the listener are wound down as if
                // playback had ended, and the exception is only printed.
                if (timer != null) {
                    timer.cancel();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (videoListener != null) {
                    videoListener.onPause();
                    videoListener.onRelease();
                }
            }

        }
    }


    /**
     * Before a successful prepare, this creates a new player; after one, it resumes the existing
     * player and restarts the progress timer.
     */
    public void play() {
        if (!prepared) {
            prepare();
        } else {
            startPlayback();
        }
    }

    public boolean isPlaying2() {
        // False before preparation, after release and after a failed prepare.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (videoListener != null) {
                videoListener.onPause();
            }
        }
    }


    public final void startPlayback() {
        if (mediaPlayer != null) {
            // A cancelled Timer cannot be scheduled again, so each start replaces it with a new
            // one that fires at once and then every 300 ms.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            progressTask = new ProgressTask();
            timer.schedule(progressTask, 0, 300);
            mediaPlayer.start();
            if (videoListener != null) {
                videoListener.onStart();
            }
        }
    }


    //进度调节
    public void seekTo(int progerss) {
        if (mediaPlayer != null) {
            // From API 26, SEEK_CLOSEST lands on the frame nearest the position instead of a
            // nearby sync frame; older versions use the default seek.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //调用 SEEK_CLOSEST 模式播放
                mediaPlayer.seekTo(progerss, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(progerss);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    //视频大小改变时，会调用该方法
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videoWidth, int videoHeight) {
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();

        float scaleX = getWidth() * 1f / videoWidth;
        float scaleY = getHeight() * 1f / videoHeight;

        Matrix matrix = new Matrix();
        // TextureView stretches the video to fill the view; these pre-operations undo the stretch,
        // so the frame keeps its native size and sits centered.
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth * 1f / getWidth(), videoHeight * 1f / getHeight());

        // Always uses the smaller ratio, so the whole video fits: a 1920x1080 video in a 1080x1920
        // view gets 0.5625 and shows as 1080x607.5 in the middle.
        if (scaleX >= scaleY) {
            matrix.postScale(scaleY, scaleY, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(scaleX, scaleX, getWidth() / 2, getHeight() / 2);
        }
        setTransform(matrix);
        postInvalidate();

    }


    public void setVideoListener(PlaybackListener videoListener) {
        this.videoListener = videoListener;
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reports end and pause but not release, unlike the listener installed in prepare.
        if (videoListener != null) {
            videoListener.onEnd();
            videoListener.onPause();
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registers once; this registers again only after a detach has
        // cleared the receiver.
        if (progressReceiver == null) {
            registerProgressReceiver();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressReceiver != null) {
            // Pairs with the registration made at construction or attach; nulling the field lets a
            // later attach register again.
            context.unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        release();
        prepared = false;

        // With the path cleared, a re-attached view does not start playing when its surface
        // returns until setVideoPath is called again.
        videoPath = null;
        if (videoListener != null) {
            videoListener.onPause();
            videoListener.onRelease();
        }
    }

    public interface PlaybackListener {
        void onProgress(int positon, int max, String str1, String str2);

        void onStart();

        void onPause();

        void onRelease();

        void onEnd();

    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }


    public TexturePlayer(Context context) {
        this(context, null);
    }

    public TexturePlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TexturePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        registerProgressReceiver();

    }

}
