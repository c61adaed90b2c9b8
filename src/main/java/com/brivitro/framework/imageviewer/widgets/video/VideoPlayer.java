/*
 * Hosts one video in an inflated layout: a preview image, a TexturePlayer surface, a sector-shaped
 * loading indicator, and a bottom bar with a seek bar, time labels and a play/pause button.
 * Tapping start or the bar button does one of two things. If no local path is set yet, it
 * downloads videoUrl through ImageFileDownloader and plays the saved file. Otherwise it toggles
 * playback. TexturePlayer callbacks update the button icons, the preview's visibility and the seek
 * bar, while taps on the root show or hide the bottom bar through controlsHidden.
 */
package com.brivitro.framework.imageviewer.widgets.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.widgets.progress.SectorProgressView;
import com.brivitro.framework.zdialog.ZTPDialog;

import unnamed.DialogView;
import unnamed.ImageFileDownloader;
import unnamed.BitmapLoader;
import unnamed.ImageViewerConfig;

/**
 * 视频播放view
 */
public class VideoPlayer extends FrameLayout {
    /**
     * Called when the close button is tapped; the player itself neither hides nor releases
     * anything on close.
     */
    public interface CloseListener {
        void onClose();
    }

    public Context context;
    public View rootView;
    /**
     * Remote address to fetch; when it is null or empty, the play buttons show an error dialog
     * instead of downloading.
     */
    public String videoUrl;
    public ImageView previewImage;
    public TexturePlayer videoView;
    public SectorProgressView loadingView;
    public ImageView startButton;
    public ImageView closeButton;
    public LinearLayout bottomLayout;
    public SeekBar progressBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public ImageView pauseButton;
    /**
     * While true the bottom bar is gone; taps on rootView flip it, and it is forced to false 300
     * ms after inflation.
     */
    public boolean controlsHidden;
    public CloseListener closeListener;

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView inflates and wires every child here, so all view fields are set once any
        // constructor returns.
        initView();
    }

    /**
     * Returns to the idle look where only the preview image shows; it changes visibility only and
     * does not pause or release playback.
     */
    public void showPreview() {
        loadingView.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        previewImage.setVisibility(View.VISIBLE);
    }

    public void updateControlsVisibility() {
        if (controlsHidden) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void initView() {
        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView at the end gives it default FrameLayout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.frame_video_layout, null, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsHidden = !controlsHidden;
                updateControlsVisibility();
            }
        });

        // Consumes every long press by default; setOnLongClickListener below replaces this handler
        // on the same view.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Shows the bottom bar shortly after inflation, whatever the tap state was before.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlsHidden = false;
                updateControlsVisibility();
            }
        }, 300);


        previewImage = rootView.findViewById(R.id.imageView);
        // A value of -1 means no placeholder is configured, so the layout's own image stays.
        if (ImageViewerConfig.getInstance().getPlaceholderResId() != -1) {
            previewImage.setImageResource(ImageViewerConfig.getInstance().getPlaceholderResId());
        }
        videoView = rootView.findViewById(R.id.videoView);
        loadingView = rootView.findViewById(R.id.loading);
        closeButton = rootView.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        // These callbacks read startButton, pauseButton, bottom-bar views and progressBar, which
        // are assigned further down, so they must not fire before initView finishes.
        videoView.setVideoListener(new TexturePlayer.PlaybackListener() {
            @Override
            public void onStart() {
                startButton.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                pauseButton.setImageResource(R.drawable.jc_pause_pressed);
            }

            @Override
            public void onPause() {
                startButton.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.VISIBLE);
                pauseButton.setImageResource(R.drawable.jc_play_pressed);
            }

            @Override
            public void onProgress(int progress, int max, String currentText, String totalText) {
                progressBar.setProgress(progress);
                progressBar.setMax(max);
                currentTimeView.setText(currentText);
                totalTimeView.setText(totalText);
            }

            @Override
            public void onRelease() {
                progressBar.setProgress(0);
                currentTimeView.setText("00:00");
            }

            @Override
            public void onEnd() {
                previewImage.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        });


        bottomLayout = rootView.findViewById(R.id.bottomLayout);
        progressBar = rootView.findViewById(R.id.progress);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the finger lifts, not on every step of the drag. The value is in the
            // same units that onProgress delivered as progress and max.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.seekTo(seekBar.getProgress());
            }
        });
        currentTimeView = rootView.findViewById(R.id.current);
        totalTimeView = rootView.findViewById(R.id.total);
        startButton = rootView.findViewById(R.id.start);
        pauseButton = rootView.findViewById(R.id.ivPause);


        startButton.setOnClickListener(playClickListener);
        pauseButton.setOnClickListener(playClickListener);
        addView(rootView);
    }

    /**
     * Field initializers run right after the super constructor call and before initView, so this
     * listener already exists when initView attaches it to both buttons. autoPlay triggers it too.
     */
    public OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(videoUrl)) {
                // An empty path means nothing has been downloaded yet, so the first tap fetches
                // and plays; later taps pause or resume.
                if (TextUtils.isEmpty(videoView.getVideoPath())) {
                    downloadVideo();
                } else {
                    previewImage.setVisibility(View.GONE);
                    startButton.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    if (videoView.isPlaying2()) {
                        videoView.pause();
                    } else {
                        videoView.play();
                    }
                }
            } else {
                // The dialog is built on the context held by ImageViewerConfig, not on this view's
                // own context.
                ZTPDialog.Builder builder = new ZTPDialog.Builder(ImageViewerConfig.getInstance().context);
                builder.setMessage("无效链接，请检查重试！");
                builder.setPositiveButton("确定", new DialogView.DialogButtonListener() {
                    @Override
                    public void onClick(DialogView dialogView) {
                        dialogView.dismiss();
                    }
                });
                builder.show();
            }
        }
    };

    /**
     * Fetches videoUrl through the shared downloader and, on success, hands the local file path to
     * the player and starts it. On error it returns to the preview and start button so the user
     * can tap again.
     */
    public final void downloadVideo() {
        ImageFileDownloader.getInstance().loadImage(videoUrl, new ImageFileDownloader.DownloadCallback() {
            @Override
            public void onStart() {
                startButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress) {
                loadingView.setProgerss(progress);
            }

            @Override
            public void onSuccess(String path) {
                previewImage.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                videoView.setVideoPath(path);
                videoView.play();
            }

            @Override
            public void onError(String error) {
                previewImage.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only delegates to TexturePlayer; view visibility is left as it is.
     */
    public void releasePlayer() {
        videoView.release();
    }

    /**
     * Hides the start button at once, then after 300 ms clicks the bar's button. That runs
     * playClickListener, which downloads when no path is set and otherwise toggles playback.
     */
    public void autoPlay() {
        startButton.setVisibility(View.GONE);
        startButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseButton.performClick();
            }
        }, 300);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Long presses land on rootView, which covers this view, so the listener goes there and
     * replaces the default consume-all one. A null listener leaves long presses unhandled.
     */
    @Override
    public void setOnLongClickListener(@Nullable final OnLongClickListener listener) {
        rootView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.onLongClick(v);
            }
        });
    }

    /**
     * The URL is kept as the image view's tag, so a late bitmap for an earlier URL is dropped when
     * setPreImage is called again before it arrives. A null URL never displays a result.
     */
    public void setPreImage(final String preImageUrl) {
        previewImage.setTag(preImageUrl);
        BitmapLoader.getInstance().loadImage(preImageUrl, new BitmapLoader.LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (preImageUrl != null && preImageUrl.equals(previewImage.getTag())) {
                    previewImage.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Only stores the URL; it takes effect on the next play tap, and only while the player has no
     * local path yet.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
