/*
 * A RecyclerView adapter that shows each ResourceGroup as one text row, "name(count)", and reports
 * the tapped group's name and type to a listener. It keeps the caller's list by reference. The
 * activity can therefore change a group's count later and call notifyDataSetChanged to refresh it.
 */
package com.brivitro.framework.zmas.router.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;

import java.util.List;

/**
 * ZMAS资源列表适配器
 */
public class ZMASResourceAdapter extends RecyclerView.Adapter<ZMASResourceAdapter.ViewHolder> {

    /**
     * A group row: count starts at 0 and type may be null when nothing set it.
     */
    public static class ResourceGroup {
        public String name;
        public int count;
        public String type;
    }

    public final Context context;
    /**
     * The same list instance the activity built; changes the activity makes to it appear after a
     * notify call.
     */
    public final List<ResourceGroup> items;

    public ZMASResourceAdapter(Context context, List<ResourceGroup> items) {
        this.context = context;
        this.items = items;
    }

    public OnItemClickListener itemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView infoView;

        public ViewHolder(View mView) {
            super(mView);
            infoView = mView.findViewById(R.id.tvInfo);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_resoure_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ResourceGroup item = items.get(position);
        holder.infoView.setText(item.name + "(" + item.count + ")");
        // The click handler is rebound on every bind and captures the item, so a recycled row
        // always reports the group it currently shows.
        holder.infoView.setOnClickListener((view) -> onItemClicked(item, view));
    }

    private void onItemClicked(ResourceGroup item, View view) {
        // Taps that happen before setOnClickListener is called do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item.name, item.type);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置item点击监听器
     *
     * @param listener 监听器
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(
                String name,
                String type
        );

    }
}
