/*
 * Lists the entries of one resource group, selected by the "type" extra. For type "-1" it builds
 * rows from ZMASResourceActivity.cachedResources. For any other type it reads the disk-cache map
 * again and keeps the entries whose "type" equals the extra, taking the version, Chinese app name
 * and content from a nested "app_data" JSON string. Tapping a row opens
 * ZMASResourceItemInfoActivity with that row's app name and content.
 */
package com.brivitro.framework.zmas.router.resource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LoggerBootstrap;
import unnamed.LogSetup;
import unnamed.DiskCache;
import unnamed.GsonUtils;

/**
 * ZMAS资源详情
 */
public class ZMASResourceItemActivity extends AppCompatActivity {

    private void onCloseClicked(View view) {
        finish();
    }

    private void openItemInfo(String name, String content) {
        Intent intent = new Intent(this, ZMASResourceItemInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("content", content);
        startActivity(intent);
    }

    @Override
    public void onCreate(
            @Nullable
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_resoure_item_layout);
        LogSetup.init(this);
        LogSetup.setup(this);
        LoggerBootstrap.start(this);

        findViewById(R.id.ivClose).setOnClickListener(view -> onCloseClicked(view));
        String name = getIntent().getStringExtra("name");
        TextView title = findViewById(R.id.tvTitle);
        title.setText(name);
        String type = getIntent().getStringExtra("type");
        List<ZMASResourceItemAdapter.ResourceItem> dataList = new ArrayList<>();
        // The "-1" rows come from the network query in ZMASResourceActivity, not from the disk
        // cache.
        if (TextUtils.equals("-1", type)) {
            for (Map<String, Object> res : ZMASResourceActivity.cachedResources) {
                ZMASResourceItemAdapter.ResourceItem item = new ZMASResourceItemAdapter.ResourceItem();
                // Both name and key are taken from the row's "appKey". The whole row is written
                // back to JSON as content so the info screen can show every field.
                item.appName = (String) res.get("appKey");
                item.appKey = (String) res.get("appKey");
                item.versionCode = (String) res.get("versionCode");
                item.content = GsonUtils.toJson(res);
                dataList.add(item);
            }
        } else {
            Map<String, Object> resMap = GsonUtils.fromJson(DiskCache.getString("package_cache_key", ""), HashMap.class);
            if (resMap != null) {
                // The map key itself becomes the item's appKey.
                for (String key : resMap.keySet()) {
                    Map info = (Map) resMap.get(key);
                    String infoType = (String) info.get("type");
                    if (TextUtils.equals(type, infoType)) {
                        ZMASResourceItemAdapter.ResourceItem item = new ZMASResourceItemAdapter.ResourceItem();
                        item.appKey = key;
                        // "app_data" is a JSON string nested inside the cached entry and is parsed
                        // separately. When it is absent, the item is still listed with only its
                        // appKey set.
                        String appData = (String) info.get("app_data");
                        if (appData != null) {
                            Map appInfo = GsonUtils.fromJson(appData, HashMap.class);
                            Map versionInfo = appInfo == null ? null : (Map) appInfo.get("version");
                            if (versionInfo != null) {
                                // String.valueOf turns whatever type the parsed code has into
                                // text. A missing "code" key yields the text "null".
                                item.versionCode = String.valueOf(versionInfo.get("code"));
                            }
                            Map contentInfo = appInfo == null ? null : (Map) appInfo.get("content");
                            if (contentInfo != null) {
                                Map nameInfo = (Map) contentInfo.get("internationalAppName");
                                if (nameInfo != null) {
                                    item.appName = (String) nameInfo.get("ZH_CN");
                                }
                            }
                            // Types "5" and "6" take their detail text from "content"; every other
                            // type takes it from "ext". Neither is read when "app_data" is
                            // missing.
                            if (TextUtils.equals(infoType, "5") || TextUtils.equals(infoType, "6")) {
                                item.content = (String) info.get("content");
                            } else {
                                item.content = (String) info.get("ext");
                            }
                        }
                        dataList.add(item);
                    }
                }
            }
        }

        ZMASResourceItemAdapter adapter = new ZMASResourceItemAdapter(this, dataList);
        adapter.setItemOnClickListener((n, c) -> {
            openItemInfo(n, c);
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvResourceInfo);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
