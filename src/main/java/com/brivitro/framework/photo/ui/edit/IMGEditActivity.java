package com.brivitro.framework.photo.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.photo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ImageLoader;

/**
 * A plain stand-in for the photo editor screen, which the tree lacks (no editing tools): shows
 * the image of IMAGE_URI, and Done writes it to
 * IMAGE_SAVE_PATH (a file in the cache when none is given) and returns that path under the same
 * key. Back cancels.
 */
public class IMGEditActivity extends AppCompatActivity {
    public Uri imageUri;
    public String savePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_photo_edit_layout);
        imageUri = getIntent().getParcelableExtra("IMAGE_URI");
        savePath = getIntent().getStringExtra("IMAGE_SAVE_PATH");
        if (savePath == null) {
            savePath = new File(getCacheDir(), "IMG_EDIT_" + System.currentTimeMillis() + ".jpg").getPath();
        }
        ImageView imageView = findViewById(R.id.ivPhoto);
        if (imageUri.getScheme() == null || "file".equals(imageUri.getScheme())) {
            ImageLoader.with(this).load(imageUri.getPath()).into(imageView);
        } else {
            imageView.setImageURI(imageUri);
        }
        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public final void save() {
        File target = new File(savePath);
        target.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(imageUri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("IMAGE_SAVE_PATH", savePath));
        finish();
    }
}
