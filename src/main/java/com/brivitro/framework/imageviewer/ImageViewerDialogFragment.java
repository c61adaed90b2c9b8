/*
 * Shows a list of viewer items as full-screen pages in a ViewPager2. It animates from a source
 * ImageView into the first bound page and animates back out on dismiss. showWithItems must run
 * before the fragment's view is created, because onViewCreated builds the adapter and indicator
 * from the items and index it stores. Page holders report drag, restore, dismiss and bind events
 * through itemListener, which drives the background colour, the indicator visibility and the start
 * and end transitions. Two view models feed it: one toggles paging input, and the activity-scoped
 * one carries named actions from elsewhere in the activity.
 */
package com.brivitro.framework.imageviewer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brivitro.framework.imageviewer.adapter.ImageViewerAdapter;
import com.brivitro.framework.imageviewer.adapter.holder.VideoViewHolder;
import com.brivitro.framework.imageviewer.utils.TransitionEndHelper;
import com.brivitro.framework.imageviewer.utils.TransitionStartHelper;
import com.brivitro.framework.imageviewer.widgets.BackgroundView;
import com.brivitro.framework.imageviewer.widgets.PagerIndicator;
import com.brivitro.framework.imageviewer.widgets.video.VideoPlayer2;

import java.util.List;

import unnamed.ImageViewerConfig;
import unnamed.ImageViewerSource.ImageProvider;
import unnamed.ItemListener;
import unnamed.ViewerItem;

public class ImageViewerDialogFragment extends BaseDialogFragment {

    private ViewPager2 viewPager;
    private List<ViewerItem> items;
    /**
     * Id of the item opened first; it is also the key used to look up the source ImageView for the
     * enter transition.
     */
    private long initialItemId;
    /**
     * Position of that item in items; it stays 0 when no item has the requested id.
     */
    private int initialIndex;
    private BackgroundView backgroundView;
    private PagerIndicator pagerIndicator;
    private ImageViewerViewModel viewModel;
    private ImageViewerActionViewModel actionViewModel;
    private ImageProvider imageProvider;
    /**
     * One listener is shared by every page holder through the adapter; the holder argument
     * identifies which page sent the event.
     */
    private ItemListener itemListener = new ItemListener() {

        @Override
        public void onRestore(RecyclerView.ViewHolder holder, View view, Float scale) {
            // A drag that snaps back restores the opaque background and, when enabled, the
            // indicator that onDrag hid.
            backgroundView.changeColor(Color.BLACK);
            if (ImageViewerConfig.getInstance().isShowIndicator()) {
                pagerIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDismiss(RecyclerView.ViewHolder holder, View v) {
            // Holders store the item id under this key; any other tag value leaves targetImage
            // null, and that null is passed to the end transition as is.
            Object wid = v.getTag(R.id.viewer_adapter_item_key);
            ImageView targetImage = null;
            if (wid instanceof Long) {
                targetImage = imageProvider.getView((Long) wid);
            }
            TransitionEndHelper.end(ImageViewerDialogFragment.this, targetImage, holder);
            backgroundView.changeColor(Color.TRANSPARENT);
        }

        @Override
        public void onDrag(RecyclerView.ViewHolder holder, View view, Float dragScale) {
            // While a page is dragged, the background fades between black and transparent by
            // dragScale, and the indicator stays hidden until a restore.
            backgroundView.updateColor(dragScale, Color.BLACK, Color.TRANSPARENT);
            pagerIndicator.setVisibility(View.GONE);
        }

        @Override
        public void onBound(RecyclerView.ViewHolder holder) {
            backgroundView.changeColor(Color.BLACK);
            // The adapter fires this once, for the initially requested item, so the enter
            // transition starts from the source view for initialItemId.
            ImageView v = imageProvider.getView(initialItemId);
            TransitionStartHelper.start(ImageViewerDialogFragment.this, v, holder);
            // Video pages start playback as soon as the opening transition begins.
            if (holder instanceof VideoViewHolder) {
                VideoPlayer2 videoPlayer = ((VideoViewHolder) holder).itemView.findViewById(R.id.videoPlayer);
                videoPlayer.autoPlay();
            }
        }
    };

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_viewer_dialog,
                container,
                false);
        backgroundView = rootView.findViewById(R.id.backgroundView);
        viewPager = rootView.findViewById(R.id.viewPage);
        pagerIndicator = rootView.findViewById(R.id.pagerIndicator);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared config is released when this fragment is destroyed (not on a configuration
        // change, as it is retained), so each new viewer needs it filled again.
        ImageViewerConfig.getInstance().release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPager();
        initIndicator();
        initViewModel();
        imageProvider = new ImageProvider();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back presses during either transition are ignored, so a second exit animation cannot
        // start over a running one.
        if (TransitionStartHelper.animating || TransitionEndHelper.animating) return;
        ViewerItem currentItem = items.get(viewPager.getCurrentItem());
        final long currentId = currentItem.id;
        // The page view is found by the item id tag the holders set; if it is not in the
        // hierarchy, nothing beyond the super call happens.
        View view = findViewByTag(viewPager, R.id.viewer_adapter_item_key, currentId);
        if (view != null) {
            backgroundView.changeColor(Color.TRANSPARENT);
            // Holders store themselves under this key, which gives the end transition the holder
            // of the page being closed.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag(R.id.viewer_adapter_item_holder);
            if (holder != null) {
                TransitionEndHelper.end(ImageViewerDialogFragment.this, imageProvider.getView(currentId), holder);
            }
        }
    }

    // Depth-first search for the view whose tag under the given key equals the item id
    private View findViewByTag(ViewGroup view, int id, long wid) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            Object obj = v.getTag(id);
            // A matching tag must be a Long, as the unboxing cast requires; the first match in
            // child order wins, and null comes back when no descendant matches.
            if (obj != null && (long) obj == wid) {
                return v;
            }
            if (v instanceof ViewGroup) {
                v = findViewByTag((ViewGroup) v, id, wid);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private void initIndicator() {
        if (ImageViewerConfig.getInstance().isShowIndicator()) {
            pagerIndicator.setVisibility(View.VISIBLE);
            // The indicator is sized to the item count; when the config disables it, it is left as
            // the layout defines it.
            pagerIndicator.setCount(items.size(), 20);
        }
    }

    private void initViewPager() {
        ImageViewerAdapter adapter = new ImageViewerAdapter(items, initialItemId);
        adapter.setListener(itemListener);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; turning off
        // clipChildren lets a dragged or scaled page draw outside its bounds, and removing the
        // item animator drops change animations on rebind.
        final RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        if (recyclerView != null) {
            recyclerView.setClipChildren(false);
            recyclerView.setItemAnimator(null);
        }
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (ImageViewerConfig.getInstance().isShowIndicator()) {
                    // Keeps the indicator in step with the selected page.
                    pagerIndicator.setPosition(position, 0);
                }
            }
        });
        // Jumps to the initial item without a smooth scroll; with item ids [5, 9, 12] and id 9,
        // this is page 1.
        viewPager.setCurrentItem(initialIndex, false);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ImageViewerViewModel.class);
        // Observed with the view lifecycle, so paging input follows the view model only while the
        // view exists.
        viewModel.userInputEnabled.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                viewPager.setUserInputEnabled(value);
            }
        });
        // Scoped to the activity, so other components of the same activity can post actions that
        // this fragment handles.
        actionViewModel = new ViewModelProvider(requireActivity()).get(ImageViewerActionViewModel.class);
        actionViewModel.actionEvent.observe(getViewLifecycleOwner(), new Observer<Pair<String, Object>>() {
            @Override
            public void onChanged(Pair<String, Object> value) {
                if (TextUtils.equals(value.first, "setCurrentItem")) {
                    // The payload must be an Integer; negative positions are clamped to 0, so -3
                    // selects the first page.
                    viewPager.setCurrentItem(Math.max((int) value.second, 0));
                } else if (TextUtils.equals(value.first, "dismiss")) {
                    // A dismiss action runs the same exit path as the back button.
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Stores the items and the opening id, then shows the dialog; it must be called before the
     * view is created, since the pager is built from these fields.
     */
    public void showWithItems(FragmentManager manager, List<ViewerItem> items, long id) {
        this.items = items;
        // The whole list is scanned; when several items share the id, the last match decides,
        // through indexOf on that element.
        for (ViewerItem im : items) {
            if (im.id == id) {
                initialIndex = items.indexOf(im);
            }
        }
        this.initialItemId = id;
        // Kept across a configuration change, with its items, and the shared config not released.
        setRetainInstance(true);
        super.showDialog(manager);
    }
}
