/*
 * Holds the picker's shared state as LiveData that the activity, the grid fragment and the preview
 * exchange through. Each field is a channel: lists of media and the selection, one-off item events
 * such as a toggle or an edit, the tapped position, the current folder and the original-image
 * flag. The constructor creates all eight empty.
 */
package com.brivitro.framework.photo.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import unnamed.MediaFolder;
import unnamed.MediaItem;

/**
 * 选择页面ViewModel
 */
public class PhotoSelectVM extends ViewModel {
    // 媒体文件
    public MutableLiveData<List<MediaItem>> mediaList;

    // 已选中的媒体文件
    public MutableLiveData<List<MediaItem>> selectedList;
    /**
     * Item whose selection the grid flips each time a value is posted, selecting or unselecting
     * it.
     */
    public MutableLiveData<MediaItem> selectedItem;

    //监听切换的媒体文件
    public MutableLiveData<MediaItem> toggledItem;

    //原图
    public MutableLiveData<Boolean> artworkChecked;

    // 当前点击的MediaItem position
    public MutableLiveData<Integer> clickedPosition;

    // 当前文件夹
    public MutableLiveData<MediaFolder> currentFolder;

    // 编辑后的媒体文件，其path已换成编辑结果
    public MutableLiveData<MediaItem> editedItem;

    /**
     * Every channel starts with no value, so observers are not called until something is first
     * posted, and getValue returns null until then.
     */
    public PhotoSelectVM() {
        mediaList = new MutableLiveData<>();
        selectedList = new MutableLiveData<>();
        selectedItem = new MutableLiveData<>();
        toggledItem = new MutableLiveData<>();
        artworkChecked = new MutableLiveData<>();
        clickedPosition = new MutableLiveData<>();
        currentFolder = new MutableLiveData<>();
        editedItem = new MutableLiveData<>();
    }
}
