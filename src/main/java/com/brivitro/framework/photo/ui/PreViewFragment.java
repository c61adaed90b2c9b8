/*
 * Shows a swipeable preview of media items with a horizontal strip of the selected items beneath
 * it. The pager shows either the whole media list or only the current selection, depending on the
 * previewAll argument. State is shared with other screens through viewModel's LiveData fields:
 * selectedList, artworkChecked, selectedItem, mediaList and editedItem. Each page change stores
 * the new index in position and calls updateState, which refreshes the counter, the edit and
 * original-image buttons, the select icon and the strip highlight, while an observer on
 * selectedList rebuilds the strip and the send label. initView depends on position and previewAll,
 * which initArguments reads from the bundle that newInstance builds.
 */
package com.brivitro.framework.photo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.adapter.PhotoPreViewAdapter;
import com.brivitro.framework.photo.adapter.PreViewSelectedAdapter;
import com.brivitro.framework.photo.adapter.manager.CenterLayoutManager;
import com.brivitro.framework.photo.ui.edit.IMGEditActivity;
import com.brivitro.framework.photo.ui.video.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoBaseFragment;
import unnamed.InterceptAction;
import unnamed.LogSetup;
import unnamed.MediaItemType;
import unnamed.PhotoConfigManager;
import unnamed.ActionInterceptor;
import unnamed.MediaItem;
import unnamed.ResultListener;

public class PreViewFragment extends PhotoBaseFragment {

    /**
     * View references are bound in initView, and updateState and the click handlers read them, so
     * they must not be used before initView has run.
     */
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public TextView positionText;
    public ViewPager viewPager;
    public LinearLayout artworkLayout;
    public ImageView artworkIcon;
    public AppCompatButton sendButton;
    public AppCompatButton editButton;
    public ImageView selectIcon;
    public RecyclerView selectedRecycler;

    /**
     * previewAdapter holds the pager's list, which is what position indexes; selectedAdapter holds
     * the strip's own list, so the same item usually sits at different indices in the two.
     */
    public PhotoPreViewAdapter previewAdapter;
    public PreViewSelectedAdapter selectedAdapter;
    public CenterLayoutManager layoutManager;

    /**
     * True pages through viewModel.mediaList; false, the default when the argument is absent,
     * pages only through selectedList.
     */
    public boolean previewAll;

    /**
     * Index into previewAdapter's data, not into selectedList, and kept in sync by
     * onPageSelected. It is 0-based, so the label shows position + 1, e.g. index 2 of 5 reads
     * "3/5".
     */
    public int position;

    /**
     * 刷新界面状态
     */
    @SuppressLint("SetTextI18n")
    public final void updateState() {
        //当前页面
        positionText.setText((position + 1) + "/" + previewAdapter.getCount());

        //获取当前页面数据
        final MediaItem item = previewAdapter.getData().get(position);

        //编辑按钮：只有图片可以编辑
        boolean isPhoto = (item.mediaType == MediaItemType.PHOTO);
        // INVISIBLE rather than GONE keeps the button's space, so the bottom bar does not reflow
        // when paging between photos and videos.
        editButton.setVisibility(isPhoto ? View.VISIBLE : View.INVISIBLE);

        //原图按钮：视频不允许原图，隐藏
        if (PhotoConfigManager.getInstance().getConfig().isArtworkEnabled()) {
            // The original-image toggle is shown only when the config enables it and the current
            // item is a photo; every other combination hides it.
            if (isPhoto) {
                artworkLayout.setVisibility(View.VISIBLE);
            } else {
                artworkLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            artworkLayout.setVisibility(View.INVISIBLE);
        }

        //选择按钮状态
        if (viewModel.selectedList.getValue() != null) {
            // A selectedList that has never been set counts as an empty selection, so the icon
            // shows unchecked.
            if (viewModel.selectedList.getValue().contains(item)) {
                selectIcon.setBackgroundResource(R.mipmap.icon_zmas_sdk_photo_artwork_check);
            } else {
                selectIcon.setBackgroundResource(R.mipmap.icon_zmas_sdk_photo_artwork_no_check);
            }
        } else {
            selectIcon.setBackgroundResource(R.mipmap.icon_zmas_sdk_photo_artwork_no_check);
        }

        //选中列表刷新
        selectedAdapter.setSelected(item);
        // The whole strip is rebound so the old highlight clears as well as the new one appearing.
        selectedAdapter.notifyDataSetChanged();
        //选中列表定位
        selectedRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 100 ms later, after the rebind above has been queued. The item is
                // checked again here because in preview-all mode the current page may not be
                // selected at all, and indexOf would then return -1.
                if (selectedAdapter.getData().contains(item)) {
                    layoutManager.smoothScrollToPosition(selectedRecycler, new RecyclerView.State(),
                            selectedAdapter.getData().indexOf(item));
                }
            }
        }, 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zmas_sdk_photo_preview_layout;
    }

    @Override
    public void observeData() {
        // Both observers are bound to this fragment's lifecycle, so they fire only while it is
        // started and are removed when it is destroyed.
        super.observeData();
        //原图按钮状态监听
        viewModel.artworkChecked.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean originalChecked) {
                artworkIcon.setBackgroundResource(originalChecked ?
                        R.mipmap.icon_zmas_sdk_photo_artwork_check : R.mipmap.icon_zmas_sdk_photo_artwork_no_check);
            }
        });

        //选中图片列表监听
        viewModel.selectedList.observe(this, new Observer<List<MediaItem>>() {
            // Unlike updateState, this replaces the strip's data with the new list, so additions
            // and removals show up. The current pager item is looked up again to set the select
            // icon and pick the scroll target, and the scroll here happens at once rather than
            // being posted.
            @Override
            public void onChanged(@Nullable List<MediaItem> mediaItems) {
                //当前图片
                MediaItem item = previewAdapter.getData().get(position);
                //选择按钮状态
                selectIcon.setBackgroundResource(mediaItems.contains(item) ? R.mipmap.icon_zmas_sdk_photo_artwork_check : R.mipmap.icon_zmas_sdk_photo_artwork_no_check);
                //列表刷新
                selectedAdapter.replaceData(mediaItems);
                selectedAdapter.notifyDataSetChanged();
                //位置定位
                if (selectedAdapter.getData().contains(item)) {
                    layoutManager.smoothScrollToPosition(selectedRecycler, new RecyclerView.State(),
                            selectedAdapter.getData().indexOf(item));
                }
                //发送按钮更新
                if (mediaItems.size() > 0) {
                    // For example, 3 selected with a configured maximum of 9 formats
                    // photo_select_send with 3 and 9; an empty list falls back to the plain
                    // photo_send label.
                    sendButton.setText(getString(R.string.photo_select_send,
                            mediaItems.size(), PhotoConfigManager.getInstance().getConfig().getMaxCount()));
                } else {
                    sendButton.setText(getString(R.string.photo_send));
                }
            }
        });
    }

    @Override
    public void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // position defaults to 0 when the key is missing, which opens the first page.
            position = bundle.getInt("PREVIEW_POSITION", 0);
            previewAll = bundle.getBoolean("PREVIEW_ALL");
        }
    }

    @Override
    public void initView() {
        //关闭按钮
        AppCompatImageButton closeImage = rootView.findViewById(R.id.ivClose);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the activity's back handling, so the close button behaves the
                // same as the system back key.
                activity.onBackPressed();
            }
        });

        //当前页面
        positionText = rootView.findViewById(R.id.tvPosition);
        
        //发送按钮
        sendButton = rootView.findViewById(R.id.btSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查数据是否存在
                List<MediaItem> allItems = previewAdapter.getData();
                // If position is past the end of the pager list, no callback is made, but the
                // config is still released and the activity closed below.
                if (allItems != null && allItems.size() > position) {
                    //获取回调
                    ResultListener listener = PhotoConfigManager.getInstance().getConfig().getResultListener();
                    // The listener is fetched before the release() call further down, which runs
                    // after the callback whether or not a listener was set.
                    if (listener != null) {
                        //返回路径列表
                        List<String> paths = new ArrayList<>();
                        List<MediaItem> selectedItem = viewModel.selectedList.getValue();
                        // With nothing selected, the single item on screen is sent instead, but
                        // only if its file length is within getMaxFileSize.
                        if (selectedItem == null || selectedItem.isEmpty()) {
                            //未选择图片，检查当前图片大小，并回调图片
                            File file = new File(allItems.get(position).path);
                            // When the file is oversize, the interceptor decides: if it returns
                            // true the activity closes. In every oversize case the return skips
                            // the release and finish below, so without an interceptor the user
                            // stays on this screen.
                            if (file.length() > PhotoConfigManager.getInstance().getConfig().getMaxFileSize()) {
                                ActionInterceptor interceptor = PhotoConfigManager.getInstance().getConfig().getInterceptor();
                                if (interceptor != null && interceptor.intercept(InterceptAction.FILE_MAX_SIZE)) {
                                    activity.finish();
                                }
                                return;
                            } else {
                                paths.add(allItems.get(position).path);
                            }
                        } else {
                            //获取可用图片
                            for (MediaItem item : selectedItem) {
                                paths.add(item.path);
                            }
                        }
                        // Paths follow the order of selectedList and are passed with the current
                        // original-image flag.
                        listener.onResult(paths, viewModel.artworkChecked.getValue());
                    }
                }
                //重置配置
                PhotoConfigManager.getInstance().release();
                //关闭页面
                activity.finish();
            }
        });

        //选中图片列表
        selectedRecycler = rootView.findViewById(R.id.rvSelected);

        //编辑按钮
        editButton = rootView.findViewById(R.id.btEdit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 is matched in onActivityResult. The editor gets the item's
                // file URI and the configured save path under "IMAGE_SAVE_PATH".
                Intent intent = new Intent(activity, IMGEditActivity.class);
                MediaItem item = previewAdapter.getData().get(position);
                intent.putExtra("IMAGE_URI", Uri.fromFile(new File(item.path)));
                intent.putExtra("IMAGE_SAVE_PATH", PhotoConfigManager.getInstance().getConfig().getSavePath());
                startActivityForResult(intent, 1001);
            }
        });

        //原图按钮
        artworkLayout = rootView.findViewById(R.id.llArtwork);
        artworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the value is toggled here. The icon follows through the artworkChecked
                // observer.
                viewModel.artworkChecked.postValue(!viewModel.artworkChecked.getValue());
            }
        });

        artworkIcon = rootView.findViewById(R.id.ivArtwork);
        // Sets the icon from the current value during setup; from then on the artworkChecked
        // observer keeps it in step.
        artworkIcon.setBackgroundResource(viewModel.artworkChecked.getValue() ?
                R.mipmap.icon_zmas_sdk_photo_artwork_check : R.mipmap.icon_zmas_sdk_photo_artwork_no_check);

        //选中按钮
        LinearLayout selectLayout = rootView.findViewById(R.id.llSelect);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling is left to whoever handles selectedItem. The icon and strip update when
                // selectedList changes.
                viewModel.selectedItem.postValue(previewAdapter.getData().get(position));
            }
        });
        selectIcon = rootView.findViewById(R.id.ivSelect);
        
        //滚动页
        viewPager = rootView.findViewById(R.id.viewPager);
        
        //顶部与底部栏
        topLayout = rootView.findViewById(R.id.llTop);
        bottomLayout = rootView.findViewById(R.id.llBottom);

        //适配器
        previewAdapter = new PhotoPreViewAdapter(activity);

        //数据
        List<MediaItem> items = previewAll ? viewModel.mediaList.getValue() : viewModel.selectedList.getValue();
        // In selection-only mode, the pager starts with the same items that the strip is filled
        // with below.
        previewAdapter.addData(items);

        //点击
        previewAdapter.setOnItemChildClickListener(new PhotoPreViewAdapter.OnChildClickListener() {
            // The position parameter shadows the field, so the clicked page's own index is used
            // here, not this.position.
            @Override
            public void onChildClick(int viewId, int position) {
                if (viewId == R.id.ivPlayer) {
                    //视频播放
                    MediaItem item = previewAdapter.getData().get(position);
                    // An item with an empty path is not played. Instead the interceptor receives
                    // VIDEO_PLAY and closes the activity if it returns true.
                    if (!TextUtils.isEmpty(item.path)) {
                        Intent intent = new Intent(activity, VideoPlayActivity.class);
                        intent.putExtra("VIDEO_PATH", item.path);
                        startActivity(intent);
                    } else {
                        ActionInterceptor interceptor = PhotoConfigManager.getInstance().getConfig().getInterceptor();
                        if (interceptor != null && interceptor.intercept(InterceptAction.VIDEO_PLAY)) {
                            activity.finish();
                        }
                    }
                }
            }
        });

        //阅读模式
        previewAdapter.setOnPageClickListener(new PhotoPreViewAdapter.OnPageClickListener() {
            @Override
            public void onPageClick() {
                // Tapping a page toggles reading mode. The bars are hidden only when both are
                // visible; any other mix makes both visible again and leaves full screen.
                if (topLayout.getVisibility() == View.VISIBLE && bottomLayout.getVisibility() == View.VISIBLE) {
                    topLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
        
        //适配器
        viewPager.setAdapter(previewAdapter);
        // The jump to the start page happens before the listener is added, so it does not trigger
        // onPageSelected; the updateState call at the end of initView handles the first page
        // instead.
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                updateState();
            }
        });

        //选中图片列表
        selectedAdapter = new PreViewSelectedAdapter(activity);
        // The strip starts from a copy of selectedList, or an empty list when there is none.
        List<MediaItem> selectedData = new ArrayList<>();
        if (viewModel.selectedList.getValue() != null) {
            selectedData.addAll(viewModel.selectedList.getValue());
        }
        selectedAdapter.replaceData(selectedData);
        //选中图片列表列表点击定位
        selectedAdapter.setOnItemClickListener(new PreViewSelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps a strip index to a pager index. In preview-all mode, strip item 0 might be
                // page 7; -1 means the item is not in the pager, and the tap is ignored. A jump to
                // a different page fires onPageSelected, which updates position and the highlight.
                int fullPosition = previewAdapter.getData().indexOf(selectedAdapter.getData().get(position));
                if (fullPosition >= 0) {
                    viewPager.setCurrentItem(fullPosition, false);
                }
            }
        });
        //布局方式，提供滑动位移方法
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        selectedRecycler.setLayoutManager(layoutManager);
        selectedRecycler.setAdapter(selectedAdapter);

        //底部发送按钮状态
        List<MediaItem> selected = viewModel.selectedList.getValue();
        // Applies the same labelling rule as the selectedList observer so the send button is
        // labelled correctly during view setup.
        if (selected != null && !selected.isEmpty()) {
            sendButton.setText(getString(R.string.photo_select_send,
                    selected.size(), PhotoConfigManager.getInstance().getConfig().getMaxCount()));
        } else {
            sendButton.setText(getString(R.string.photo_send));
        }
        //刷新布局
        updateState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor launch from the edit button uses 1001; any other code or a cancelled
        // edit changes nothing.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                //编辑后的文件路径
                MediaItem item = previewAdapter.getData().get(position);
                item.path = data.getStringExtra("IMAGE_SAVE_PATH");
                previewAdapter.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
                viewModel.editedItem.postValue(item);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves reading mode's full screen and restores the status bar, which onResume made
        // transparent, to white.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LogSetup.resetStatusBar(activity);
        LogSetup.setStatusBarColor(activity, R.color.white);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume. The top bar is padded by the status bar height so its content
        // sits below the transparent status bar.
        LogSetup.setStatusBarTransparent(activity);
        LogSetup.setStatusBarDarkText(activity);
        rootView.findViewById(R.id.llTop)
                .setPadding(0, LogSetup.getStatusBarHeight(activity), 0, 0);
    }

    /**
     * The bundle keys must match the ones initArguments reads.
     */
    public static PreViewFragment newInstance(int position, boolean previewAll) {
        Bundle bundle = new Bundle();
        bundle.putInt("PREVIEW_POSITION", position);
        bundle.putBoolean("PREVIEW_ALL", previewAll);
        PreViewFragment fragment = new PreViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
