package com.brivitro.framework.fastscan;

import android.content.Context;

/** No frame: the whole preview is read. */
public class NoneFinderView extends BaseViewFinder {
    public NoneFinderView(Context context) {
        super(context);
    }
}
