/*
 * Builds a resource overview screen with five groups, each shown with a count. Four of the counts
 * come from a JSON map stored in DiskCache under "package_cache_key", counted by each entry's
 * "type" field. The fifth count comes from a POST query whose response is kept in the static
 * cachedResources list. Tapping a group opens ZMASResourceItemActivity with that group's name and
 * type. The detail screen either reads cachedResources back (type "-1") or reads the same disk
 * cache again.
 */
package com.brivitro.framework.zmas.router.resource;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.Callback;
import com.brivitro.framework.zmas.R;
import com.brivitro.router.ZRouter;
import com.brivitro.router.annotation.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import unnamed.LoggerBootstrap;
import unnamed.LogSetup;
import unnamed.AppInfoUtils;
import unnamed.ZmasConfig;
import unnamed.DiskCache;
import unnamed.GsonUtils;

/**
 * 资源列表
 */
@Router(path = "http://com.brivitro.framework/zmas/resource/info")
public class ZMASResourceActivity extends AppCompatActivity {

    /**
     * Shared with ZMASResourceItemActivity, which reads it for the "-1" group. Each successful
     * query replaces its contents with the "rnVersions" rows. It stays empty in a process until a
     * response arrives, so opening that group earlier shows no rows.
     */
    public static List<Map<String, Object>> cachedResources = new ArrayList<>();

    private void onCloseClicked(View view) {
        finish();
    }

    private void openResourceItem(String name, String type) {
        Intent intent = new Intent(this, ZMASResourceItemActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Every way of closing this screen, including the close button, goes through
     * ZRouter.encoreAnim after the activity is finished.
     */
    @Override
    public void finish() {
        super.finish();
        ZRouter.encoreAnim(this);
    }

    @Override
    public void onCreate(
            @Nullable
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_resoure_layout);
        LogSetup.init(this);
        LogSetup.setup(this);
        LoggerBootstrap.start(this);

        findViewById(R.id.ivClose).setOnClickListener(view -> onCloseClicked(view));
        // resMap can be null, for example when nothing usable is cached; the loop below checks for
        // that before counting.
        Map<String, Object> resMap = GsonUtils.fromJson(DiskCache.getString("package_cache_key", ""), HashMap.class);
        List<ZMASResourceAdapter.ResourceGroup> dataList = new ArrayList<>();
        // The order of these five groups is fixed: the counting loop and the network callback
        // reach them by index (0 to 4). Reordering them would credit counts to the wrong rows.
        // Groups other than index 1 keep a null type until a matching entry is found, so a group
        // with count 0 passes a null type when tapped.
        ZMASResourceAdapter.ResourceGroup group = new ZMASResourceAdapter.ResourceGroup();
        group.name = "ZMAS RN应用信息";
        dataList.add(group);

        group = new ZMASResourceAdapter.ResourceGroup();
        group.name = "ZGP RN应用信息";
        // Index 1 is the only group with a preset type. "-1" tells the detail screen to list
        // cachedResources instead of filtering the disk cache, and its count stays 0 until the
        // query succeeds.
        group.type = "-1";
        group.count = 0;
        dataList.add(group);

        group = new ZMASResourceAdapter.ResourceGroup();
        group.name = "H5小程序信息";
        dataList.add(group);

        group = new ZMASResourceAdapter.ResourceGroup();
        group.name = "配置信息";
        dataList.add(group);

        group = new ZMASResourceAdapter.ResourceGroup();
        group.name = "资源信息";
        dataList.add(group);
        if (resMap != null) {
            // Each cached entry adds to at most one group, chosen by its "type"; other types are
            // skipped. Example: entries of types "4", "4" and "6" give group 0 a count of 2 and
            // group 4 a count of 1.
            for (String key : resMap.keySet()) {
                // Assumes every value in the cached map is itself a map whose "type" is a String.
                Map info = (Map) resMap.get(key);
                String type = (String) info.get("type");
                if (TextUtils.equals("4", type)) {
                    dataList.get(0).count++;
                    dataList.get(0).type = "4";
                } else if (TextUtils.equals("8", type)) {
                    dataList.get(2).count++;
                    dataList.get(2).type = "8";
                } else if (TextUtils.equals("5", type)) {
                    dataList.get(3).count++;
                    dataList.get(3).type = "5";
                } else if (TextUtils.equals("6", type)) {
                    dataList.get(4).count++;
                    dataList.get(4).type = "6";
                }
            }
        }
        ZMASResourceAdapter adapter = new ZMASResourceAdapter(this, dataList);
        adapter.setOnClickListener((name, type) -> {
            openResourceItem(name, type);
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvResource);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The request body is a JSON object with these five fields, built from the app
        // configuration and the installed package info.
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", ZmasConfig.getInstance().getAppKey());
        params.put("userCode", ZmasConfig.getInstance().getUserCode());
        params.put("plateForm", "Android");
        params.put("bundleId", AppInfoUtils.getBundleId());
        params.put("version", AppInfoUtils.getVersionName());
        // The base address comes from apiUrl, which is given the production or test host depending
        // on isProduction; the query path is appended to it.
        ZNet.postString()
                .url(ZmasConfig.getInstance().apiUrl(ZmasConfig.getInstance().isProduction() ? "https://api.example" : "https://api-test.example") + "/version/rn/query/app")
                .content(GsonUtils.toJson(params))
                .mediaType(MediaType.parse("application/json"))
                .execute(new Callback<Map<String, Object>>() {
                    @Override
                    @SuppressLint("NotifyDataSetChanged")
                    public void onResponse(Map<String, Object> body) {
                        // The body's "status" must be a Boolean; only a true value leads to
                        // reading "result".
                        if ((Boolean) body.get("status")) {
                            Map result = (Map) body.get("result");
                            Object data = result.get("rnVersions");
                            // The "rnVersions" value is written back to JSON and parsed again as a
                            // List, so each row ends up as a map whatever form the first parse
                            // produced.
                            data = GsonUtils.toJson(data);
                            List<Map<String, Object>> list = GsonUtils.fromJson((String) data, List.class);
                            if (list != null) {
                                // Clearing before adding makes each response replace the previous
                                // rows instead of appending to them.
                                cachedResources.clear();
                                cachedResources.addAll(list);
                                // Only the count of group 1 changes. notifyDataSetChanged rebinds
                                // every row so the new count is shown.
                                dataList.get(1).count = cachedResources.size();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Failures are ignored: group 1 keeps its current count and cachedResources
                    // keeps any rows from an earlier response.
                    @Override
                    public void onError(Exception e) {

                    }
                });
    }
}
