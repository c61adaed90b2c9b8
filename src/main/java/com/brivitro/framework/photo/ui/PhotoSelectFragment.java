/*
 * The picker's grid screen: it loads media folders in the background, shows one folder at a time,
 * and tracks the selection, the original-image flag and the reply to the caller. loadMedia submits
 * a loader to TaskExecutor. MediaLoadCallback filters out missing and empty files, fills folders
 * and posts the first folder to currentFolder. That folder's items flow through mediaList into the
 * adapter, and adapter selection changes flow back through selectedList to update the send and
 * preview buttons. What buttons show, what a tap does and the scroll position are all read from
 * PhotoConfigManager's config, and its observers rely on views that initView creates.
 */
package com.brivitro.framework.photo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.adapter.PhotoSelectAdapter;
import com.brivitro.framework.photo.adapter.manager.RtlGridLayoutManager;
import com.brivitro.framework.photo.ui.edit.IMGEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionInterceptor;
import unnamed.AllMediaLoader;
import unnamed.PhotoBaseFragment;
import unnamed.CloseButtonType;
import unnamed.FolderPopupWindow;
import unnamed.InterceptAction;
import unnamed.ItemClickAction;
import unnamed.LoadCallback;
import unnamed.MediaFilter;
import unnamed.MediaFolder;
import unnamed.MediaItem;
import unnamed.PhotoConfigManager;
import unnamed.PhotoLoader;
import unnamed.ResultListener;
import unnamed.ScrollPosition;
import unnamed.SelectMode;
import unnamed.TaskExecutor;
import unnamed.VideoLoader;

public class PhotoSelectFragment extends PhotoBaseFragment {
    private TextView folderView;
    private AppCompatButton previewButton;
    private AppCompatButton sendButton;
    private ImageView artworkView;
    private PhotoSelectAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressDialog loadingDialog;
    /**
     * Main-thread handler that the load callback uses to dismiss the dialog from whichever thread
     * the loader reports on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //关闭页面
    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PhotoConfigManager.getInstance().release();

            activity.finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zmas_sdk_photo_select_layout;
    }

    @Override
    public void initData() {
        super.initData();

        // Starts loading only after initData; the callback posts its results to LiveData, so
        // observers added in observeData receive them later.
        loadMedia();
    }

    @Override
    public void observeData() {
        super.observeData();

        //监听当前文件夹
        viewModel.currentFolder.observe(this, new Observer<MediaFolder>() {
            @Override
            public void onChanged(@Nullable MediaFolder mediaFolder) {
                folderView.setText(mediaFolder.name);
                viewModel.mediaList.postValue(mediaFolder.items);
            }
        });

        // 监听媒体文件列表
        viewModel.mediaList.observe(this, new Observer<List<MediaItem>>() {
            @Override
            public void onChanged(@Nullable List<MediaItem> mediaItems) {
                // The adapter's own list is refilled in place and fully redrawn, so any earlier
                // position is no longer valid.
                adapter.getData().clear();
                adapter.getData().addAll(mediaItems);
                adapter.notifyDataSetChanged();

                // With bottom scrolling, a 40-item folder jumps to index 39.
                if (PhotoConfigManager.getInstance().getConfig().getScrollPosition() == ScrollPosition.BOTTOM) {
                    // 滑动到列表底部
                    recyclerView.scrollToPosition(adapter.getData().size() - 1);
                }
            }
        });

        // 监听已选中的URI List变化
        viewModel.selectedList.observe(this, new Observer<List<MediaItem>>() {
            @Override
            public void onChanged(@Nullable List<MediaItem> mediaItems) {
                // Both buttons are enabled only while at least one item is picked. With 3 of 9
                // picked, send shows 3 and 9 and preview shows 3.
                boolean isSelected = mediaItems.size() > 0;
                if (isSelected) {
                    sendButton.setText(getString(R.string.photo_select_send, mediaItems.size(), PhotoConfigManager.getInstance().getConfig().getMaxCount()));
                    previewButton.setText(getString(R.string.photo_select_preview, mediaItems.size()));
                } else {
                    sendButton.setText(getString(R.string.photo_send));
                    previewButton.setText(getString(R.string.photo_preview));
                }
                sendButton.setEnabled(isSelected);
                previewButton.setEnabled(isSelected);
            }
        });

        // 监听需要切换选中状态的媒体文件
        viewModel.selectedItem.observe(this, new Observer<MediaItem>() {
            @Override
            public void onChanged(@Nullable MediaItem mediaItem) {
                // selectedItem flips the item's state either way, while toggledItem below only
                // ever adds it.
                adapter.toggleSelect(mediaItem);
            }
        });

        // 监听需要选中的媒体文件，未选中时才切换
        viewModel.toggledItem.observe(this, new Observer<MediaItem>() {
            @Override
            public void onChanged(@Nullable MediaItem mediaItem) {
                boolean selected = adapter.containsItem(mediaItem);
                if (!selected) {
                    adapter.toggleSelect(mediaItem);
                }
            }
        });

        // 监听编辑后的媒体文件，刷新它的格子
        viewModel.editedItem.observe(this, new Observer<MediaItem>() {
            @Override
            public void onChanged(@Nullable MediaItem mediaItem) {
                // Finds the grid cell by equality. If the item is no longer in the current list,
                // indexOf gives -1.
                adapter.notifyItemChanged(adapter.getData().indexOf(mediaItem));
            }
        });

        // 监听原图选择
        viewModel.artworkChecked.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean checked) {
                artworkView.setBackgroundResource(checked ? R.mipmap.icon_zmas_sdk_photo_artwork_check : R.mipmap.icon_zmas_sdk_photo_artwork_no_check);
            }
        });
    }

    @Override
    public void initView() {
        AppCompatImageButton ivClose = rootView.findViewById(R.id.ivClose);
        TextView tvClose = rootView.findViewById(R.id.tvClose);
        // Exactly one close control is shown, either the configured icon or text that falls back
        // to a built-in string when no back text is set; both use closeListener.
        if (PhotoConfigManager.getInstance().getConfig().getCloseButtonType() == CloseButtonType.ICON) {
            // 使用Icon，显示icon，默认关闭按钮
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setImageResource(PhotoConfigManager.getInstance().getConfig().getCloseIcon());
            ivClose.setOnClickListener(closeListener);
            tvClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.GONE);
            tvClose.setVisibility(View.VISIBLE);
            String back = PhotoConfigManager.getInstance().getConfig().getBackText();
            tvClose.setText(back == null ? getString(R.string.str_zmas_sdk_photo_title_back_txt) : back);
            tvClose.setOnClickListener(closeListener);
        }

        previewButton = rootView.findViewById(R.id.btPreView);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the preview at index 0 with false, whereas a grid tap in the activity
                // passes the tapped index and true.
                showFragment(R.id.frameLayout, PreViewFragment.newInstance(0, false));
            }
        });
        // Stays in its layout default unless multi-select with preview is on; HEAD mode hides it
        // again below.
        if (PhotoConfigManager.getInstance().getConfig().getSelectMode() == SelectMode.MULTI && PhotoConfigManager.getInstance().getConfig().isPreviewEnabled()) {
            previewButton.setVisibility(View.VISIBLE);
        }

        sendButton = rootView.findViewById(R.id.btSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取ResultListener
                ResultListener resultListener = PhotoConfigManager.getInstance().getConfig().getResultListener();
                if (resultListener != null) {
                    // Send is enabled only while selectedList holds items, so a click always
                    // follows at least one posted selection.
                    List<MediaItem> items = viewModel.selectedList.getValue();
                    List<String> uris = new ArrayList<>();
                    for (MediaItem item : items) {
                        uris.add(item.path);
                    }

                    Boolean artworkChecked = viewModel.artworkChecked.getValue();
                    resultListener.onResult(uris, artworkChecked);
                }

                PhotoConfigManager.getInstance().release();

                activity.finish();
            }
        });
        if (PhotoConfigManager.getInstance().getConfig().getSelectMode() == SelectMode.MULTI) {
            sendButton.setVisibility(View.VISIBLE);
        }

        //原图选择
        LinearLayout artworkView2 = rootView.findViewById(R.id.llArtwork);
        artworkView = rootView.findViewById(R.id.ivArtwork);
        if (PhotoConfigManager.getInstance().getConfig().getSelectMode() == SelectMode.MULTI && PhotoConfigManager.getInstance().getConfig().isArtworkEnabled()) {
            artworkView2.setVisibility(View.VISIBLE);
            artworkView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the current flag. The activity sets it to false on first creation, so
                    // it has a value before the first click.
                    viewModel.artworkChecked.postValue(!viewModel.artworkChecked.getValue());
                }
            });
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager(activity, PhotoConfigManager.getInstance().getConfig().getSpanCount(), RecyclerView.VERTICAL, PhotoConfigManager.getInstance().getConfig().isReverseLayout());
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PhotoSelectAdapter(activity);
        adapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In SELECT mode, multi-select without preview toggles the cell in place; every
                // other combination posts the position to the activity, which returns the single
                // pick or opens the preview.
                if (PhotoConfigManager.getInstance().getConfig().getItemClickAction() == ItemClickAction.SELECT) {
                    // 单击当前item选中，并回调
                    if (PhotoConfigManager.getInstance().getConfig().getSelectMode() == SelectMode.MULTI && !PhotoConfigManager.getInstance().getConfig().isPreviewEnabled()) {
                        List<MediaItem> itemList = viewModel.mediaList.getValue();
                        if (itemList != null && itemList.size() > position) {
                            adapter.toggleSelect(itemList.get(position));
                        }
                    } else {
                        viewModel.clickedPosition.postValue(position);
                    }
                } else {
                    // 单击当前item跳转到编辑页面
                    Intent imgEditIntent = new Intent(activity, IMGEditActivity.class);
                    MediaItem item = adapter.getData().get(position);
                    imgEditIntent.putExtra("IMAGE_URI", Uri.fromFile(new File(item.path)));
                    imgEditIntent.putExtra("IMAGE_SAVE_PATH", PhotoConfigManager.getInstance().getConfig().getSavePath());
                    startActivity(imgEditIntent);
                    activity.finish();
                }
            }
        });
        adapter.setOnItemSelectCheckListener(new PhotoSelectAdapter.OnItemSelectCheckListener() {
            @Override
            public boolean onCheck(MediaItem item) {
                File file = new File(item.path);
                // Files larger than the configured maximum are refused. If an interceptor returns
                // true for FILE_MAX_SIZE, the whole picker closes as well.
                if (file.length() > PhotoConfigManager.getInstance().getConfig().getMaxFileSize()) {
                    ActionInterceptor interceptor = PhotoConfigManager.getInstance().getConfig().getInterceptor();
                    if (interceptor != null && interceptor.intercept(InterceptAction.FILE_MAX_SIZE)) {
                        activity.finish();
                    }
                    return false;
                }
                return true;
            }
        });
        adapter.setOnItemSelectListener(new PhotoSelectAdapter.OnItemSelectListener() {
            @Override
            public boolean canSelect(int mediaItemCount) {
                // Strictly less than the maximum: with a max of 9, a count of 8 passes and a count
                // of 9 is refused, and MAX_COUNT goes to the interceptor.
                boolean canSelect = mediaItemCount < PhotoConfigManager.getInstance().getConfig().getMaxCount();
                if (!canSelect) {
                    ActionInterceptor interceptor = PhotoConfigManager.getInstance().getConfig().getInterceptor();
                    if (interceptor != null && interceptor.intercept(InterceptAction.MAX_COUNT)) {
                        activity.finish();
                    }
                }
                return canSelect;
            }

            @Override
            public void onSelectChanged(List<MediaItem> items) {
                // The only place the selection reaches selectedList, which drives the button
                // labels above.
                viewModel.selectedList.postValue(items);
            }
        });
        // Single mode hides the per-cell select control, so a tap is the only way to pick.
        adapter.setSelectHidden(PhotoConfigManager.getInstance().getConfig().getSelectMode() == SelectMode.SINGLE);
        recyclerView.setAdapter(adapter);

        folderView = rootView.findViewById(R.id.tvFolder);
        LinearLayout folderLinear = rootView.findViewById(R.id.llFolder);
        folderLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup on each click, fed from the folders list that the load callback
                // fills.
                final FolderPopupWindow popupWindow = new FolderPopupWindow(activity);

                popupWindow.setOnFolderSelectListener(new FolderPopupWindow.FolderSelectListener() {
                    @Override
                    public void onFolderSelect(int position) {
                        popupWindow.dismiss();

                        // Only changes currentFolder; the observer above does the title and list
                        // update.
                        viewModel.currentFolder.postValue(folders.get(position));
                    }
                });
                popupWindow.setData(folders);
                popupWindow.show(folderView);
            }
        });

        // HEAD mode hides preview, original-image and send, even if the multi-select checks above
        // showed them.
        if (PhotoConfigManager.getInstance().getConfig().getItemClickAction() == ItemClickAction.HEAD) {
            // 只显示预览
            previewButton.setVisibility(View.GONE);
            artworkView2.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }

        // 创建加载对话框
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(getString(R.string.media_loading_message));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Placeholder title until the first folder arrives. It follows the filter setting,
        // although loadMedia loads photos only for non-SELECT click actions.
        MediaFilter mediaFilter = PhotoConfigManager.getInstance().getConfig().getMediaFilter();
        String mediaFolderStr = getString(R.string.all_media);
        if (mediaFilter == MediaFilter.PHOTO) {
            mediaFolderStr = getString(R.string.all_photo);
        } else if (mediaFilter == MediaFilter.VIDEO) {
            mediaFolderStr = getString(R.string.all_video);
        }
        folderView.setText(mediaFolderStr);
    }

    /**
     * Filled once by MediaLoadCallback and shared with the folder popup; position 0 is the folder
     * shown first.
     */
    private final List<MediaFolder> folders = new ArrayList<>();
    /**
     * Works off the main thread only through postValue and mainHandler, so it never touches views
     * directly.
     */
    public class MediaLoadCallback implements LoadCallback {
        @Override
        public void onSuccess(List<MediaFolder> result) {
            // With nothing found, only the dialog closes; currentFolder stays unset and the grid
            // stays empty.
            if (result == null || result.isEmpty()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                return;
            }

            // 过滤掉不存在或为空的文件
            for (MediaFolder folder : result) {
                List<MediaItem> list = new ArrayList<>();
                for (MediaItem media : folder.items) {
                    File file = new File(media.path);
                    // Keeps only regular files that exist and have a length above zero.
                    if (file.isFile() && file.exists() && file.length() != 0) {
                        list.add(media);
                    }
                }
                // Rewrites a folder's list in place, and only when at least one entry was dropped.
                if (list.size() < folder.items.size()) {
                    folder.items.clear();
                    folder.items.addAll(list);
                }
            }

            // The first folder in the loader's order is shown first.
            folders.addAll(result);
            MediaFolder firstMediaFolder = folders.get(0);
            viewModel.currentFolder.postValue(firstMediaFolder);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    public void loadMedia() {
        // Only the SELECT click action honours the configured filter; any other action, such as
        // editing, always loads photos.
        MediaFilter mediaFilter = MediaFilter.PHOTO;
        if (PhotoConfigManager.getInstance().getConfig().getItemClickAction() == ItemClickAction.SELECT) {
            mediaFilter = PhotoConfigManager.getInstance().getConfig().getMediaFilter();
        }
        Runnable run;
        if (mediaFilter == MediaFilter.PHOTO) {
            // 加载图片
            run = new PhotoLoader(activity, new MediaLoadCallback());
        } else if (mediaFilter == MediaFilter.VIDEO) {
            // 加载视频
            run = new VideoLoader(activity, new MediaLoadCallback());
        } else {
            run = new AllMediaLoader(activity, new MediaLoadCallback());
        }
        // Loading runs on TaskExecutor, and results return through MediaLoadCallback.
        TaskExecutor.getInstance().submit(run);
    }
}
