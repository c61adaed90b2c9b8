/*
 * Shows media folders in a RecyclerView, one row per folder with a cover image, the folder name
 * and its item count. A click reports the row position to the listener set through
 * setOnItemClickListener.
 */
package com.brivitro.framework.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.MediaFolder;

public class MediaFolderAdapter extends RecyclerView.Adapter<MediaFolderAdapter.FolderViewHolder> {

    public Context context;

    public OnItemClickListener listener;
    /**
     * Starts empty and only grows through setData; getItemCount reports its size.
     */
    public List<MediaFolder> folders;

    public MediaFolderAdapter(Context context) {
        this.context = context;
        this.folders = new ArrayList<>();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView name;
        public TextView count;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.ivMedia);
            this.name = itemView.findViewById(R.id.tvName);
            this.count = itemView.findViewById(R.id.tvCount);
        }

    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zmas_sdk_photo_media_folder_select_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        // The listener receives the position captured at bind time, not the current adapter
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        MediaFolder folder = folders.get(position);
        String path = null;
        int count = 0;
        // A folder with null or empty items gets a null cover path and a count of 0. Otherwise the
        // first item supplies the cover, so 12 items give that item's path and the text 共12张.
        if (folder.items != null && !folder.items.isEmpty()) {
            path = folder.items.get(0).path;
            count = folder.items.size();
        }
        ImageLoader.with(context).load(path).into(holder.cover);
        holder.name.setText(folder.name);
        holder.count.setText("共" + count + "张");
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Appends rather than replaces, ignores null or empty input and does not notify the
     * RecyclerView, so new rows appear only after a notify call.
     */
    public void setData(List<MediaFolder> data) {
        if (data != null && !data.isEmpty()) {
            folders.addAll(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
