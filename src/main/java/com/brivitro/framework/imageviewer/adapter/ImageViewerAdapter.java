/*
 * Binds viewer items to pages: the item's type picks a photo holder (0), a video holder (1) or an
 * empty placeholder view (any other value, including positions outside the list). Holders receive
 * internalListener, which forwards each event to whatever outer listener is set at that moment. As
 * a result, setListener still reaches holders bound earlier. The outer listener also gets onBound
 * once, for the first bound holder whose item matches the requested id.
 */
package com.brivitro.framework.imageviewer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.adapter.holder.PhotoViewHolder;
import com.brivitro.framework.imageviewer.adapter.holder.UnknownViewHolder;
import com.brivitro.framework.imageviewer.adapter.holder.VideoViewHolder;

import java.util.List;

import unnamed.ItemListener;
import unnamed.ViewerItem;

public class ImageViewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ViewerItem> items;
    private ItemListener listener;
    /**
     * Id still waiting to be reported: 0 means any item, and -1 means it has already been
     * reported.
     */
    private long pendingItemId;
    private ItemListener internalListener = new ItemListener() {

        @Override
        public void onRestore(RecyclerView.ViewHolder holder, View view, Float scale) {
            if (listener != null) listener.onRestore(holder, view, scale);
        }

        @Override
        public void onDismiss(RecyclerView.ViewHolder holder, View v) {
            if (listener != null) listener.onDismiss(holder, v);
        }

        @Override
        public void onDrag(RecyclerView.ViewHolder holder, View view, Float dragScale) {
            if (listener != null) listener.onDrag(holder, view, dragScale);
        }

        @Override
        public void onBound(RecyclerView.ViewHolder holder) {
            if (listener != null) listener.onBound(holder);
        }
    };

    public ImageViewerAdapter(List<ViewerItem> items, long pendingItemId) {
        this.items = items;
        this.pendingItemId = pendingItemId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Positions outside the list yield null instead of an exception.
     */
    private ViewerItem getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ViewerItem imageItem = getItem(position);
        if (imageItem == null) {
            // -1 matches neither the photo nor the video type in onCreateViewHolder, so the
            // position gets a placeholder.
            return -1;
        }
        return imageItem.type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewerItem imageItem = items.get(position);
        // A placeholder holder gets no binding, though it can still be reported below.
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            viewHolder.bind(imageItem, internalListener);
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            viewHolder.bind(imageItem, internalListener);
        }

        // Report the initially requested item (or the first one when no id was given) only once
        if (imageItem != null &&
                ((pendingItemId == imageItem.id) || pendingItemId == 0)) {
            if (listener != null) {
                listener.onBound(holder);
            }
            pendingItemId = -1;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new PhotoViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageviewer_photo, parent, false));
        } else if (viewType == 1) {
            return new VideoViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageviewer_video, parent, false));
        }
        return new UnknownViewHolder(new View(parent.getContext()));
    }
}
