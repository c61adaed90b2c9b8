/*
 * Launches the system camera to write a photo to a file path supplied by CaptureManager, then adds
 * the result to the media store and passes the path to CaptureManager's callback. The path is
 * saved in onSaveInstanceState and reused in onCreate, so a recreated activity keeps the same
 * target and does not launch the camera a second time. Every result, successful or not, ends in
 * finish, which plays the exit animation.
 */
package com.brivitro.framework.photo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brivitro.framework.photo.R;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.CaptureManager;

public class TackPictureActivity extends AppCompatActivity {
    public File imageFile;
    public Uri imageUri;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_photo_tack_picture_layout);

        String savedPath = savedInstanceState != null ? savedInstanceState.getString("imagePath") : null;
        // A path restored from saved state takes priority over asking CaptureManager for a new
        // one.
        imageFile = new File(savedPath != null ? savedPath : CaptureManager.getInstance().getImagePath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动系统相机

        // From API 24, a file URI cannot be handed to another app, so a content URI is built
        // through the FileProvider authority packageName + ".fileProvider" and read access is
        // granted.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", imageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 指定图片输出地址
        // On recreation only imageFile and imageUri are rebuilt; the request started by the first
        // launch still returns to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.anim_zmas_sdk_photo_tran_out, R.anim.anim_zmas_sdk_photo_fake);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imagePath", imageFile.getPath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String filePath;
            // On API 24 and above, imageUri is a content URI whose path is not a file path, so the
            // path is taken from imageFile instead.
            if (Build.VERSION.SDK_INT >= 24) {
                filePath = String.valueOf(imageFile);
            } else {
                filePath = imageUri.getPath();
            }
            File file = new File(filePath);
            try {
                // Adds the image to the media store. A missing file is only logged, and the
                // callback below still receives the path.
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));

            CaptureManager.CaptureCallback callback = CaptureManager.getInstance().getCallback();
            if (callback != null) {
                callback.onCaptured(filePath);
                // CaptureManager is reset only when a callback exists and has been invoked.
                CaptureManager.getInstance().reset();
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_zmas_sdk_photo_tran_in);
    }
}
