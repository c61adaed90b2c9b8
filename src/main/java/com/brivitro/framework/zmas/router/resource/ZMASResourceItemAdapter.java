/*
 * A RecyclerView adapter that renders each ResourceItem as labelled text for app name, app key and
 * version. A tap on the row's root layout reports the item's app name and content to a listener.
 * It holds the caller's list by reference.
 */
package com.brivitro.framework.zmas.router.resource;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;

import java.util.List;

/**
 * ZMAS资源列表适配器
 */
public class ZMASResourceItemAdapter extends RecyclerView.Adapter<ZMASResourceItemAdapter.ViewHolder> {

    /**
     * One detail row. Any field can be null, depending on what the cache or query entry contained.
     */
    public static class ResourceItem {
        public String appName;
        public String appKey;
        public String versionCode;
        public String content;
    }

    public final Context context;
    public final List<ResourceItem> items;

    public ZMASResourceItemAdapter(Context context, List<ResourceItem> items) {
        this.context = context;
        this.items = items;
    }

    public OnItemClickListener itemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView appView;
        public final TextView infoView;
        public final TextView versionView;
        public final LinearLayout rootLayout;

        public ViewHolder(View mView) {
            super(mView);
            infoView = mView.findViewById(R.id.tvInfo);
            versionView = mView.findViewById(R.id.tvVersion);
            rootLayout = mView.findViewById(R.id.root);
            appView = mView.findViewById(R.id.tvApp);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_resoure_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ResourceItem item = items.get(position);
        // The name line is hidden when appName is null or empty, but its text is still set. A null
        // appName therefore only matters if the view is made visible elsewhere.
        holder.appView.setVisibility(TextUtils.isEmpty(item.appName) ? View.GONE : View.VISIBLE);
        holder.appView.setText("AppName：" + item.appName);
        holder.infoView.setText("AppKey：" + item.appKey);
        // String concatenation prints a null versionCode as "Version：null".
        holder.versionView.setText("Version：" + item.versionCode);
        holder.rootLayout.setOnClickListener((view) -> onItemClicked(item, view));
    }

    private void onItemClicked(ResourceItem item, View view) {
        // Passes appName rather than appKey. The info screen uses it as its title, so a row
        // without a name opens with an empty title.
        itemClickListener.onItemClick(item.appName, item.content);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(
                String name,
                String content
        );
    }
}
