/*
 * Binds one video item to a VideoPlayer2 page and maps its swipe callbacks onto the shared
 * listener: swipe progress is reported as a drag and a swipe restore as a restore. It sets the
 * same three tags as the photo page, then a preview image from the item's url and the video
 * source.
 */
package com.brivitro.framework.imageviewer.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.widgets.video.VideoPlayer2;

import unnamed.ImageViewerConfig;
import unnamed.ItemListener;
import unnamed.ViewerItem;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public VideoViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
    }

    public void bind(final ViewerItem item, final ItemListener listener) {
        itemView.setTag(item);
        final VideoPlayer2 videoPlayer = itemView.findViewById(R.id.videoPlayer);
        if (ImageViewerConfig.getInstance().getOnItemLongClickListener() != null) {
            videoPlayer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false while dragging leaves the long press unconsumed, so a swipe
                    // does not trigger the long-click action.
                    if (videoPlayer.dragging) return false;
                    ImageViewerConfig.getInstance().getOnItemLongClickListener().onLongClick(item);
                    return true;
                }
            });
        }
        videoPlayer.setListener(
                new VideoPlayer2.SwipeListener() {
                    @Override
                    public void onDismiss(VideoPlayer2 v) {
                        listener.onDismiss(VideoViewHolder.this, v);
                    }

                    @Override
                    public void onSwipeProgress(VideoPlayer2 view, float scale) {
                        listener.onDrag(VideoViewHolder.this, view, scale);
                    }

                    @Override
                    public void onSwipeRestore(VideoPlayer2 v, float xVelocity) {
                        // The horizontal velocity is passed where the listener takes a scale; the
                        // fragment's onRestore does not read that value.
                        listener.onRestore(VideoViewHolder.this, v, xVelocity);
                    }
                }
        );
        videoPlayer.setTag(R.id.viewer_adapter_item_key, item.id);
        videoPlayer.setTag(R.id.viewer_adapter_item_data, item);
        videoPlayer.setTag(R.id.viewer_adapter_item_holder, this);
        // url supplies the still preview and videoUrl the playable source.
        videoPlayer.setPreImage(item.url);
        videoPlayer.setVideoUrl(item.videoUrl);
    }
}
