package com.brivitro.framework.imageviewer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Paging is on while a single finger touches a page; a pinch turns it off until the finger lifts.
 */
public class ImageViewerViewModel extends ViewModel {
    public MutableLiveData<Boolean> userInputEnabled = new MutableLiveData<>();

    public void setSingleTouchEnabled(boolean enabled) {
        userInputEnabled.setValue(enabled);
    }
}
