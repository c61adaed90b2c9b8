/*
 * Shows a title and a text body taken from the launching intent's "name" and "content" extras.
 * When the body parses as a JSON object or array, it is pretty-printed with a four-space indent.
 */
package com.brivitro.framework.zmas.router.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LoggerBootstrap;
import unnamed.LogSetup;

/**
 * 资源说明
 */
public class ZMASResourceItemInfoActivity extends AppCompatActivity {

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Chooses the parser by the first character: "{" for an object, "[" for an array; anything
     * else is returned unchanged. Example: {"a":1} becomes a multi-line object indented by 4
     * spaces. Text that starts with a brace but fails to parse is returned as given. A null
     * content makes startsWith throw, which the catch absorbs, so null is returned.
     */
    public String formatContent(String content) {
        try {
            if (content.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(content);
                content = jsonObject.toString(4);
            } else if (content.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(content);
                content = jsonArray.toString(4);
            }
        } catch (Exception e) {
            // not valid JSON: show the content unformatted
        }
        return content;
    }

    @Override
    public void onCreate(
            @Nullable
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_resoure_item_info_layout);
        LogSetup.init(this);
        LogSetup.setup(this);
        LoggerBootstrap.start(this);

        findViewById(R.id.ivClose).setOnClickListener(view -> onCloseClicked(view));
        String title = getIntent().getStringExtra("name");
        TextView titleView = findViewById(R.id.tvTitle);
        titleView.setText(title);
        String content = getIntent().getStringExtra("content");
        TextView contentView = findViewById(R.id.tvInfo);
        contentView.setText(formatContent(content));
    }
}
