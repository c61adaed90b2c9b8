/*
 * Feedback form: the user types an opinion, picks one type from a list, and attaches images before
 * submitting. An optional screenshot path from the launching intent becomes the first attachment.
 * The images list is shared with SubmitConfirmListener, which reads it at submit time. Compressed
 * copies land in the files list, which finish deletes.
 */
package com.brivitro.framework.zmas.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionInterceptor;
import unnamed.EmptyImplementation;
import unnamed.FeedbackTypeManager;
import unnamed.FileUtils;
import unnamed.ImageViewerConfig;
import unnamed.InterceptAction;
import unnamed.LogSetup;
import unnamed.LoggerBootstrap;
import unnamed.MediaFilter;
import unnamed.PhotoConfigManager;
import unnamed.PhotoItem;
import unnamed.ResultListener;
import unnamed.SelectMode;
import unnamed.ToastUtil;
import unnamed.ViewerItem;

public class FeedBackActivity extends AppCompatActivity {

    /**
     * Intent extra key whose string value, when present, is added as the first attachment.
     */
    public static String SCREEN_SHOT_PATH_EXTRA = "ScreenShotImagePath";

    /**
     * Filled by AttachmentPickCallback with compressed copies and cleared after deletion in
     * finish.
     */
    public List<File> files = new ArrayList<>();
    public List<PhotoItem> images;
    public ImageAdapter imageAdapter;
    /**
     * Starts at 0, so a screenshot gets id 0 and each picked image gets the next number, 1, 2 and
     * so on, keeping ids distinct for the viewer's start image.
     */
    public int imageCounter = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_feedback_layout);
        // Logging and crash handling are set up before any view work, so later steps on this
        // screen run with them in place.
        LogSetup.setupLogger(this);
        LogSetup.setupCrashHandler(this);
        LoggerBootstrap.init(this);

        findViewById(R.id.ivClose).setOnClickListener( (v) -> finish() );

        EditText editText = (EditText) findViewById(R.id.etOpinion);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ((TextView)findViewById(R.id.tvOpinionCount)).setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        RecyclerView rvOpinionType = (RecyclerView) findViewById(R.id.rvOpinionType);
        List<String> types = FeedbackTypeManager.getInstance().getTypes();
        FeedbackAdapter opinionTypeAdapter = new FeedbackAdapter(this, types);
        rvOpinionType.setAdapter(opinionTypeAdapter);

        images = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle;
            if ((bundle = intent.getExtras()) != null) {
                String imagePath;
                // Each step checks for null, so a missing intent, bundle or extra leaves the list
                // empty.
                if ((imagePath = bundle.getString(SCREEN_SHOT_PATH_EXTRA)) != null) {
                    images.add(new PhotoItem(imageCounter, imagePath));
                }
            }
        }

        imageAdapter = new ImageAdapter(this, images, new ImageAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                List<ViewerItem> viewerImages = new ArrayList<>();
                for (PhotoItem image : images) {
                    // Non-image paths are passed with 1 and image paths with 0 as the last viewer
                    // argument.
                    viewerImages.add(new ViewerItem(image.id, image.path, image.path, !ImageAdapter.isImageFile(image.path) ? 1 : 0));
                }
                ImageViewerConfig config = ImageViewerConfig.getInstance();
                config.setContext(FeedBackActivity.this);
                config.setImages(viewerImages);
                // The viewer opens at the tapped item by its id, not by its position.
                config.setStartImage(images.get(position).id);
                config.show();
            }

            @Override
            public void onRemoveClick(int position) {
                // Removing by position shifts later items down; the adapter is then fully
                // refreshed.
                images.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                PhotoConfigManager config = PhotoConfigManager.getInstance();
                // Caps the total at six attachments; with the screenshot already present, at most
                // five more can be picked.
                config.setMaxCount(6 - images.size());
                config.setSelectMode(SelectMode.MULTI);
                config.setMediaFilter(MediaFilter.ALL);
                config.setEngine(new EmptyImplementation());
                config.setCameraEnabled(false);
                // 100 * 1024 * 1024 is 104857600 bytes, the picker's per-file limit.
                config.setMaxFileSize(100 * 1024 * 1024);
                config.setResultListener(new ResultListener() {
                    @Override
                    public void onResult(List<String> paths, boolean completed) {
                        // The counter is bumped before each add, so new ids continue after the
                        // highest ever given.
                        for (String path : paths) {
                            imageCounter++;
                            images.add(new PhotoItem(imageCounter, path));
                        }
                        imageAdapter.notifyDataSetChanged();
                    }
                });
                config.setInterceptor(new ActionInterceptor() {
                    @Override
                    public boolean intercept(InterceptAction action) {
                        if (action == InterceptAction.FILE_MAX_SIZE) {
                            ToastUtil.showToast(FeedBackActivity.this, "文件过大，请重新选择！");
                        }
                        // A toast appears only for FILE_MAX_SIZE, but every action returns false.
                        return false;
                    }
                });
                config.start(FeedBackActivity.this);
            }
        });
        RecyclerView rvScreenShot = (RecyclerView) findViewById(R.id.rvScreenShot);
        rvScreenShot.setAdapter(imageAdapter);

        // The listener keeps the activity, the text field and the type adapter so the submit chain
        // can reach them later.
        findViewById(R.id.tvSubmit).setOnClickListener(new SubmitClickListener(this, editText, opinionTypeAdapter));
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish runs first, then the compressed copies are deleted and the list emptied.
        FileUtils.deleteFiles(files);
        files.clear();
    }
}
