/*
 * Backs a media picker grid in which each MediaItem becomes a photo cell, a video cell with its
 * duration, or a take-photo cell, chosen through getItemViewType. Selection is kept in
 * selectedItems in the order items were picked, and each selected cell shows a mask and its
 * 1-based place in that list. toggleSelect asks the check listener first, and the select
 * listener's canSelect before adding. It then refreshes cells with the SELECT_STATUS_CHANGE
 * payload, which the payload overload of onBindViewHolder handles without reloading images.
 */
package com.brivitro.framework.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unnamed.ItemClickAction;
import unnamed.MediaItem;
import unnamed.MediaItemType;
import unnamed.PhotoConfigManager;
import unnamed.ImageLoader;

public class PhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<MediaItem> items;
    /**
     * Order matters: a cell's badge number is its index here plus one.
     */
    public List<MediaItem> selectedItems;
    /**
     * Hides the badge and the select area in SELECT mode; the change takes effect on the next
     * bind.
     */
    public boolean selectHidden;
    public OnItemSelectListener selectListener;
    public OnItemSelectCheckListener selectCheckListener;
    public OnItemClickListener itemClickListener;

    public PhotoSelectAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    /**
     * Used for view type 1, meaning items that are neither PHOTO nor VIDEO; it binds nothing but
     * the item click.
     */
    public class TakePhotoViewHolder extends RecyclerView.ViewHolder {

        public TakePhotoViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The base constructor leaves the view fields null; PhotoViewHolder2 and VideoViewHolder2 fill
     * them from their own layouts.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView image;
        public AppCompatTextView selectPosition;
        public View selectView;
        public View mask;

        public MediaViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class VideoViewHolder2 extends MediaViewHolder {

        public TextView duration;

        public VideoViewHolder2(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.ivVideo);
            this.mask = itemView.findViewById(R.id.maskView);
            this.duration = itemView.findViewById(R.id.tvDuration);
            this.selectPosition = itemView.findViewById(R.id.tvSelectPosition);
            this.selectView = itemView.findViewById(R.id.selectView);
        }

    }

    public class PhotoViewHolder2 extends MediaViewHolder {

        public PhotoViewHolder2(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.ivPhoto);
            this.mask = itemView.findViewById(R.id.maskView);
            this.selectPosition = itemView.findViewById(R.id.tvSelectPosition);
            this.selectView = itemView.findViewById(R.id.selectView);
        }

    }

    /**
     * Matches by path with TextUtils.equals, so a different MediaItem object with the same path
     * counts as selected. containsItem and toggleSelect instead rely on MediaItem's equals.
     */
    public boolean isSelected(MediaItem item) {
        boolean selected = false;
        for (MediaItem temp : selectedItems) {
            if (TextUtils.equals(temp.path, item.path)) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Duration is in milliseconds. Under one hour it uses mm:ss, so 75000 gives 01:15; from one
     * hour on it uses HH:mm:ss, so 3723000 gives 01:02:03.
     */
    public final String formatDuration(long duration) {
        SimpleDateFormat formatter = new SimpleDateFormat(duration < 60 * 60 * 1000 ? "mm:ss" : "HH:mm:ss");
        // 时长按UTC格式化，避免时区偏移
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(duration));
    }

    public boolean containsItem(MediaItem item) {
        return selectedItems.contains(item);
    }

    public void toggleSelect(MediaItem item) {
        // selectCheckListener must be set, as it is called without a null check. When onCheck
        // returns false, nothing changes.
        if (selectCheckListener.onCheck(item)) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
                if (selectListener != null) {
                    selectListener.onSelectChanged(selectedItems);
                }
                // Removing an item can shift the numbers of items picked after it, so every row is
                // refreshed. For example, with A, B and C selected, removing A makes B and C show
                // 1 and 2.
                notifyItemRangeChanged(0, items.size(), "SELECT_STATUS_CHANGE");
            } else {
                // Adding needs a select listener whose canSelect accepts the count before the
                // addition. Other badges keep their numbers, so only the new item's row is
                // refreshed.
                if (selectListener != null && selectListener.canSelect(selectedItems.size())) {
                    selectedItems.add(item);
                    selectListener.onSelectChanged(selectedItems);
                    notifyItemChanged(items.indexOf(item), "SELECT_STATUS_CHANGE");
                }
            }
        }
    }

    public List<MediaItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers must match the ones checked in onCreateViewHolder: 2 for PHOTO, 3 for
        // VIDEO, 1 for anything else.
        MediaItemType type = items.get(position).mediaType;
        if (type == MediaItemType.PHOTO) {
            return 2;
        } else if (type == MediaItemType.VIDEO) {
            return 3;
        }
        return 1;
    }

    public void setSelectHidden(boolean selectHidden) {
        this.selectHidden = selectHidden;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaItem item = items.get(position);
        // Reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            ImageLoader.with(context).load(item.path).into(mediaHolder.image);
            // Selection views are only configured when the configured item click action is SELECT.
            // Otherwise they are left as the layout or an earlier bind set them.
            if (PhotoConfigManager.getInstance().getConfig().getItemClickAction() == ItemClickAction.SELECT) {
                mediaHolder.selectPosition.setVisibility(selectHidden ? View.GONE : View.VISIBLE);
                mediaHolder.selectView.setVisibility(selectHidden ? View.GONE : View.VISIBLE);
                boolean selected = isSelected(item);
                mediaHolder.selectPosition.setBackground(ContextCompat.getDrawable(context, selected ? R.drawable.bg_zmas_sdk_photo_checked : R.drawable.bg_zmas_sdk_photo_uncheck));
                // The number is the 1-based index in selectedItems, so the first item picked shows
                // 1, while unselected cells get an empty badge.
                mediaHolder.selectPosition.setText(selected ? (selectedItems.indexOf(item) + 1) + "" : "");
                mediaHolder.mask.setVisibility(selected ? View.VISIBLE : View.GONE);
                mediaHolder.selectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelect(item);
                    }
                });
            }
            // Video cells additionally show the formatted duration, whatever the click action is.
            if (holder instanceof VideoViewHolder2) {
                VideoViewHolder2 videoHolder = (VideoViewHolder2) holder;
                videoHolder.duration.setText(formatDuration(item.duration));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new PhotoViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zmas_sdk_photo_layout, parent, false));
        } else if (viewType == 3) {
            return new VideoViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zmas_sdk_photo_video_layout, parent, false));
        } else {
            return new TakePhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zmas_sdk_photo_take_layout, parent, false));
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemSelectCheckListener(OnItemSelectCheckListener listener) {
        this.selectCheckListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A SELECT_STATUS_CHANGE payload refreshes only the badge background, number and mask of
        // media cells, leaving the loaded image alone. Other payload values are ignored, and an
        // empty payload list falls back to a full bind.
        if (!payloads.isEmpty()) {
            for (Object data : payloads) {
                if (data instanceof String) {
                    if (TextUtils.equals((String) data, "SELECT_STATUS_CHANGE") && holder instanceof MediaViewHolder) {
                        MediaViewHolder mediaHolder = (MediaViewHolder) holder;
                        MediaItem item = items.get(position);
                        boolean selected = isSelected(item);
                        mediaHolder.selectPosition.setBackground(ContextCompat.getDrawable(context, selected ? R.drawable.bg_zmas_sdk_photo_checked : R.drawable.bg_zmas_sdk_photo_uncheck));
                        mediaHolder.selectPosition.setText(selected ? (selectedItems.indexOf(item) + 1) + "" : "");
                        mediaHolder.mask.setVisibility(selected ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } else {
            this.onBindViewHolder(holder, position);
        }
    }


    /**
     * Gate consulted first on every toggle, for selecting and deselecting alike.
     */
    public interface OnItemSelectCheckListener {

        boolean onCheck(MediaItem item);

    }

    public interface OnItemSelectListener {

        /**
         * Receives the number of items selected before the new one is added.
         */
        boolean canSelect(int currentSelectSize);

        void onSelectChanged(List<MediaItem> items);

    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

}
