/*
 * Pages through media items in a ViewPager, inflating either a zoomable photo page or a video
 * thumbnail page for each item. A tap on a page goes to the page listener, while on video pages
 * the player button goes separately to the child listener with its view id and the page position.
 * Each page's view doubles as the key object that ViewPager hands back to isViewFromObject and
 * destroyItem.
 */
package com.brivitro.framework.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.brivitro.framework.photo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.MediaItem;
import unnamed.MediaItemType;

public class PhotoPreViewAdapter extends PagerAdapter {

    public Context context;
    public OnPageClickListener pageClickListener;
    public OnChildClickListener childClickListener;
    public List<MediaItem> items;

    public PhotoPreViewAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }


    /**
     * Appends non-empty input only and does not call notifyDataSetChanged itself.
     */
    public void addData(List<MediaItem> data) {
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view returned by instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the live list, so changes made through it affect the pages.
     */
    public List<MediaItem> getData() {
        return items;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as changed, so after notifyDataSetChanged the ViewPager
        // destroys and rebuilds all pages instead of keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MediaItem item = items.get(position);
        View view;
        // Only PHOTO items get the PhotoView layout; every other media type is shown with the
        // video layout.
        if (item.mediaType == MediaItemType.PHOTO) {
            view = LayoutInflater.from(context).inflate(R.layout.item_zams_sdk_photo_preview_layout, container, false);
            PhotoView ivPhoto = view.findViewById(R.id.ivPhoto);
            ImageLoader.with(context).load(item.path).into(ivPhoto);
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick();
                    }
                }
            });
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_photo_video_preview_layout, container, false);
            // On video pages the whole page reacts to a tap, whereas on photo pages only the
            // PhotoView does.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick();
                    }
                }
            });
            AppCompatImageView ivVideo = view.findViewById(R.id.ivVideo);
            ImageLoader.with(context).load(item.path).into(ivVideo);
            AppCompatImageView ivPlayer = view.findViewById(R.id.ivPlayer);
            ivPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener != null) {
                        // The position captured here is the one this page was instantiated for.
                        childClickListener.onChildClick(R.id.ivPlayer, position);
                    }
                }
            });
        }
        // The view has to be attached before being returned, since destroyItem later removes the
        // same view from the container.
        container.addView(view);
        return view;
    }


    public void setOnItemChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public interface OnPageClickListener {

        void onPageClick();

    }

    public interface OnChildClickListener {

        void onChildClick(int childId, int position);

    }

}
