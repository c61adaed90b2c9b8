/*
 * A horizontal or vertical strip of already-picked media that shows a thumbnail for each item and
 * masks whichever item is marked as current. Callers fill it through replaceData or getData, mark
 * the current item with setSelected, and then ask RecyclerView to refresh, because none of these
 * methods notify it. The item type picks a photo or video layout, and both layouts share the image
 * and mask slots held in SelectedItemHolder. Taps report the adapter position to one listener.
 */
package com.brivitro.framework.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.MediaItem;
import unnamed.MediaItemType;

/**
 * 已选择List的适配器
 */
public class PreViewSelectedAdapter extends RecyclerView.Adapter<PreViewSelectedAdapter.SelectedItemHolder> {
    private List<MediaItem> data;
    private Context context;
    /**
     * The item to mask. It is matched by position through indexOf at bind time, so it only shows
     * when it is present in data.
     */
    private MediaItem selected;

    public PreViewSelectedAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * 设置选中的item
     */
    public void setSelected(MediaItem mediaItem) {
        selected = mediaItem;
    }

    public List<MediaItem> getData() {
        return data;
    }

    /**
     * Copies items into the existing list, so the list returned by getData stays the same object.
     * It does not notify RecyclerView, so callers must do that.
     */
    public void replaceData(List<MediaItem> items) {
        data.clear();
        data.addAll(items);
    }

    @Override
    @NonNull
    public SelectedItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType for photos; every other value, including 2 for
        // any non-photo item, inflates the video layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zmas_sdk_photo_preview_selected_layout, parent, false);
            return new PhotoHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zmas_sdk_photo_video_preview_selected_layout, parent, false);
            return new VideoHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedItemHolder holder, final int position) {
        final MediaItem item = data.get(position);
        // The listener captures the position given at bind time, so a click reports where the item
        // sat when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // indexOf returns the first equal item, or -1 when selected is absent, so no mask shows
        // then; if two entries are equal, only the first one is masked.
        holder.mask.setVisibility(data.indexOf(selected) == position ? View.VISIBLE : View.GONE);
        ImageLoader.with(context).load(item.path).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only MediaItemType.PHOTO maps to 1; any other type, including ones added later, is shown
        // with the video layout.
        MediaItem item = data.get(position);
        if (item.mediaType == MediaItemType.PHOTO) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Base holder whose image and mask fields are set by the subclasses, so onBindViewHolder can
     * fill either layout the same way.
     */
    public class SelectedItemHolder extends RecyclerView.ViewHolder {
        protected AppCompatImageView image;
        protected View mask;

        public SelectedItemHolder(View itemView) {
            super(itemView);
        }
    }

    public class PhotoHolder extends SelectedItemHolder {
        public PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivPhoto);
            mask = itemView.findViewById(R.id.maskView);
        }
    }

    public class VideoHolder extends SelectedItemHolder {
        public VideoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivVideo);
            mask = itemView.findViewById(R.id.maskView);
        }
    }

    /**
     * Holds at most one listener; setting a new one replaces the old one, and while it is null,
     * taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
