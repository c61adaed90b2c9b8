/*
 * Hosts the media picker: it places PhotoSelectFragment in the frame on first creation and reacts
 * to taps that the fragment reports through the shared PhotoSelectVM. A tapped position is
 * resolved against mediaList. In single-select mode the item's path goes straight to the
 * configured ResultListener and the screen closes. Otherwise a PreViewFragment is pushed onto the
 * back stack. finish always releases PhotoConfigManager and plays the exit animation.
 */
package com.brivitro.framework.photo.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brivitro.framework.photo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogSetup;
import unnamed.MediaItem;
import unnamed.PhotoConfigManager;
import unnamed.ResultListener;
import unnamed.SelectMode;

public class PhotoSelectActivity extends AppCompatActivity {
    private PhotoSelectVM viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_photo_select_layout);

        LogSetup.init(this);
        LogSetup.apply(this);
        LogSetup.setColor(this, R.color.white);

        // Scoped to this activity, so the same PhotoSelectVM survives configuration changes.
        viewModel = new ViewModelProvider(this).get(PhotoSelectVM.class);
        // Resets the original-image flag only on a fresh start; after recreation the retained
        // value is kept.
        if (savedInstanceState == null) {
            viewModel.artworkChecked.postValue(false);
        }

        //将PhotoSelectFragment添加到容器frameLayout中
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.frameLayout, new PhotoSelectFragment());
            transaction.commit();
        }

        observeSelectedIndex();
    }

    private void observeSelectedIndex() {
        // 监听当前点击的索引
        viewModel.clickedPosition.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer index) {
                List<MediaItem> itemList = viewModel.mediaList.getValue();
                // Guards against a stale position, such as one posted before the folder's list
                // changed, so get cannot go out of range.
                if (itemList != null && itemList.size() > index) {
                    MediaItem item = viewModel.mediaList.getValue().get(index);
                    if (PhotoConfigManager.getInstance().getConfig().getSelectMode() == SelectMode.SINGLE) {
                        // 单选直接回调返回
                        ResultListener resultListener = PhotoConfigManager.getInstance().getConfig().getResultListener();
                        if (resultListener != null) {
                            List<String> uris = new ArrayList<>();
                            uris.add(item.path);

                            Boolean artworkChecked = viewModel.artworkChecked.getValue();
                            // A never-set flag counts as false, so the listener always gets a
                            // definite boolean.
                            resultListener.onResult(uris, artworkChecked == null ? false : artworkChecked);
                        }
                        // Finishes even when no listener is set, so a tap in single mode always
                        // closes the picker.
                        PhotoSelectActivity.this.finish();
                    } else {
                        // 添加PreviewFragment
                        showFragment(PhotoSelectActivity.this, PreViewFragment.newInstance(index, true));
                    }
                }
            }
        });
    }

    /**
     * 添加Fragment
     */
    public static void showFragment(PhotoSelectActivity activity, Fragment fragment) {
        activity.addFragment(fragment);
    }

    private void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.frameLayout, fragment);
        // On the back stack, so Back removes the preview and shows the grid again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();

        // Runs on every close path, including the send and close buttons, which also call release
        // before finishing.
        PhotoConfigManager.getInstance().release();

        // No enter animation; the exit uses the anim_zmas_sdk_photo_tran_in resource.
        overridePendingTransition(0, R.anim.anim_zmas_sdk_photo_tran_in);
    }
}
