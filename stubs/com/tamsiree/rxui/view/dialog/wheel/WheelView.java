package com.tamsiree.rxui.view.dialog.wheel;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for RxTool's (RxUI) wheel picker view (JitPack only; not served here). Only the type
 * is used: unnamed.WheelViewListener takes it. A plain view.
 */
public class WheelView extends View {
    public WheelView(Context context) {
        super(context);
    }
}
