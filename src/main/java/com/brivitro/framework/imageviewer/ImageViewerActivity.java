package com.brivitro.framework.imageviewer;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.ImageViewerConfig;

public class ImageViewerActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items and the starting id are read from the shared config, so it must be filled before
        // this activity starts. A recreated activity keeps the viewer it had (it is retained).
        if (savedInstanceState == null) new ImageViewerDialogFragment().showWithItems(getSupportFragmentManager(),
                ImageViewerConfig.getInstance().getItems(),
                ImageViewerConfig.getInstance().getCurrentId());
    }
}
