/*
 * Plays the video named by the "VIDEO_PATH" intent extra full screen in a VideoView with a
 * MediaController, and finishes the activity when playback completes or the close button is
 * tapped. A handler task polls the controller every checkDelay ms and shows the close button only
 * while the controller is visible. The poll starts at the end of onCreate and is removed in
 * onDestroy before the video view is suspended.
 */
package com.brivitro.framework.photo.ui.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.brivitro.framework.photo.R;

public class VideoPlayActivity extends AppCompatActivity {

    public VideoView videoView;
    public MediaController mediaController;
    public AppCompatImageView closeButton;
    public int checkDelay=100;
    public Handler handler = new Handler();
    // 周期性检查控制器是否显示，关闭按钮随之显示或隐藏
    public Runnable visibilityTask = new Runnable() {
        @Override
        public void run() {
            // The task re-posts itself before doing its work, so polling repeats every checkDelay
            // ms (100) until removeCallbacks stops it.
            handler.postDelayed(this,checkDelay);
            if (mediaController.isShowing()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zmas_sdk_photo_video_play_layout);
        videoView = findViewById(R.id.videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
               finish();
            }
        });
        // The launching intent must carry a "VIDEO_PATH" string, which is parsed as a URI.
        Uri videoUri = Uri.parse(getIntent().getStringExtra("VIDEO_PATH"));
        // 创建 MediaController 对象
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);
        videoView.start();
        closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first poll is scheduled only after mediaController and closeButton are assigned,
        // because run() uses both.
        handler.postDelayed(visibilityTask,checkDelay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so it no longer runs against the views of a destroyed activity.
        handler.removeCallbacks(visibilityTask);
        videoView.suspend();
    }
}
