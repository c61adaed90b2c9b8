/*
 * Binds one image item to a PhotoView2 page. Drag, restore and dismiss gestures are passed to the
 * given listener together with this holder, and the bitmap is loaded asynchronously with a
 * progress display. The view is tagged with the item id, the item and this holder, so the fragment
 * can find the page and its holder for the exit transition.
 */
package com.brivitro.framework.imageviewer.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.widgets.PhotoView2;

import unnamed.BitmapLoader;
import unnamed.ImageViewerConfig;
import unnamed.ItemListener;
import unnamed.ViewerItem;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public PhotoViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
    }

    public void bind(final ViewerItem item, final ItemListener listener) {
        itemView.setTag(item);
        final PhotoView2 photoView = itemView.findViewById(R.id.photoView);
        photoView.setListener(new PhotoView2.DragListener() {
            @Override
            public void onRestore(PhotoView2 v, float scale) {
                // The float scale is boxed into the listener's Float parameter.
                listener.onRestore(PhotoViewHolder.this, v, scale);
            }

            @Override
            public void onDrag(PhotoView2 v, float scale) {
                listener.onDrag(PhotoViewHolder.this, v, scale);
            }

            @Override
            public void onDismiss(PhotoView2 v) {
                listener.onDismiss(PhotoViewHolder.this, v);
            }
        });
        // The long-click handler is installed only if the config has a listener at bind time; the
        // config is read again when the long click fires.
        if (ImageViewerConfig.getInstance().getOnItemLongClickListener() != null) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ImageViewerConfig.getInstance().getOnItemLongClickListener().onLongClick(item);
                    return true;
                }
            });
        }
        photoView.setTag(R.id.viewer_adapter_item_key, item.id);
        photoView.setTag(R.id.viewer_adapter_item_data, item);
        photoView.setTag(R.id.viewer_adapter_item_holder, this);
        BitmapLoader.getInstance().loadImage(item.url, new BitmapLoader.LoadCallback() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                // A recycled holder can be rebound to another item before the load finishes; the
                // bitmap is shown only if the view still carries this item, but the progress
                // display is hidden either way.
                if (photoView.getTag(R.id.viewer_adapter_item_data) == item) {
                    photoView.setImageBitmap(bitmap);
                }
                photoView.hideProgress();
            }

            @Override
            public void onError(String error) {
                photoView.hideProgress();
            }

            @Override
            public void onStart() {
                photoView.showProgress();
            }

            @Override
            public void onProgress(float percent) {
                photoView.setProgerss(percent);
            }
        });
    }

}
