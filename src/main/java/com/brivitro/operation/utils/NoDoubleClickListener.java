/*
 * Forwards a click to onNoDoubleClick only when more than 600 ms have passed since the last
 * forwarded click.
 */
package com.brivitro.operation.utils;

import android.view.View;

import java.util.Calendar;

/***
 * 防连续点击  抽象类点击事件
 *
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: after a click accepted at 1000, one at 1600 is ignored and one at 1601
        // passes; ignored clicks do not move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
