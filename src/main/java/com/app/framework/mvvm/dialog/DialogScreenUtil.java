package com.app.framework.mvvm.dialog;

import android.content.Context;

public class DialogScreenUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
