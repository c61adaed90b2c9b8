package com.brivitro.framework.imageviewer;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Actions for the viewer from elsewhere in its activity: ("setCurrentItem", index) or ("dismiss", null).
 */
public class ImageViewerActionViewModel extends ViewModel {
    public MutableLiveData<Pair<String, Object>> actionEvent = new MutableLiveData<>();
}
