/*
 * Compound bar chart that inflates its layout into itself and draws upload and download values as
 * two horizontal bars. Every constructor ends in initViews, so the marks and bars exist before
 * setBarValues is called. setBarValues rounds the larger value up to the next multiple of 10 and
 * uses that as the axis maximum. It labels 0, half and the maximum, then sizes each bar from a
 * pixels-per-unit scale. That scale comes from the left margin of the solidLineEnd view.
 */
package com.brivitro.framework.zmas.debug.property.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.R;

public class NetBarChart extends LinearLayout {

    public NetBarChart(Context context) {
        super(context, null);
        initViews();
    }

    public NetBarChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TextView firstMark;
    public TextView secondMark;
    public TextView thirdMark;
    public View postValueBar;
    public View getValueBar;
    public View solidLineEnd;

    public NetBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflating with attachToRoot true makes the returned view this layout itself, so both
        // view.findViewById and findViewById search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_zmas_sdk_bar_chart, this, true);
        firstMark = view.findViewById(R.id.mark_first);
        secondMark = view.findViewById(R.id.mark_second);
        thirdMark = view.findViewById(R.id.mark_third);
        postValueBar = findViewById(R.id.post_value);
        getValueBar = findViewById(R.id.get_value);
        solidLineEnd = findViewById(R.id.solid_line_end);
    }

    // 获取实线与虚线之间的长度，用于测算比例
    public final float getScale(float bigValue) {
        // solidLineEnd's parent in the layout must be a RelativeLayout, or this cast throws; its
        // left margin in pixels divided by the axis maximum gives pixels per unit.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) solidLineEnd.getLayoutParams();
        return (float) params.leftMargin / bigValue;
    }

    public void setBarValues(int uploadValue, @ColorInt int barUploadMode, int downloadValue, @ColorInt int barDownloadMode) {
        int bigBarVal = downloadValue > uploadValue ? downloadValue : uploadValue;
        // Example: a maximum of 37 becomes 37 + 10 - 7 = 40, while an exact multiple moves up a
        // step, so 40 becomes 50. A value of 0 becomes 10, so getScale never divides by zero.
        bigBarVal = bigBarVal + 10 - bigBarVal % 10;// 取大于该值的下一个10的倍数

        // Example: a left margin of 300 px with an axis maximum of 40 gives a scale of 7.5, so an
        // upload of 37 draws a bar 277 px wide after truncation.
        float scale = getScale(bigBarVal);
        firstMark.setText("0");
        thirdMark.setText(String.valueOf(bigBarVal));
        // Integer division, so a maximum of 50 labels the middle mark 25 and a maximum of 10
        // labels it 5.
        secondMark.setText(String.valueOf(bigBarVal / 2));

        postValueBar.setBackgroundColor(barUploadMode);
        ViewGroup.LayoutParams postLayoutParams = postValueBar.getLayoutParams();
        // The float width is truncated toward zero by the int cast.
        postLayoutParams.width = (int) (uploadValue * scale);
        postValueBar.setLayoutParams(postLayoutParams);

        ViewGroup.LayoutParams getLayoutParams = getValueBar.getLayoutParams();
        getLayoutParams.width = (int) (downloadValue * scale);
        getValueBar.setLayoutParams(getLayoutParams);
        getValueBar.setBackgroundColor(barDownloadMode);
    }
}
