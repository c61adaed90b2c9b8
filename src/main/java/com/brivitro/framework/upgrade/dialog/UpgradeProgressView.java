/*
 * Vertical layout showing a download progress bar and a text label, inflated from its own layout
 * file.
 */
package com.brivitro.framework.upgrade.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivitro.framework.upgrade.R;

/**
 * 显示下载进度的视图
 */
public class UpgradeProgressView extends LinearLayout {

	public ProgressBar progressBar;
	public TextView progressText;

	/**
	 * Each of the three constructors calls initView, so the child views exist no matter how the
	 * view is created.
	 */
	public UpgradeProgressView(Context context) {
		super(context);
		initView(context);
	}

	public UpgradeProgressView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UpgradeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public final void initView(Context context) {
		// Inflates with this view as the parent, so the layout's children are attached directly to
		// it.
		inflate(context, R.layout.ztp_upgrade_progress_view, this);

		progressBar = findViewById(R.id.progressbar);
		progressText = findViewById(R.id.tv_progress);
		setOrientation(VERTICAL);
	}

	/**
	 * 更新进度
	 *
	 * @param percent 实际百分比
	 * @param text    文本内容
	 */
	public void setProgress(int percent, String text) {
		// Clamps the percent to 0 to 100, so -5 becomes 0 and 150 becomes 100; the text is shown
		// unchanged, even when it disagrees with the bar.
		int value = percent < 0 ? 0 : Math.min(percent, 100);
		if (progressBar != null) {
			progressBar.setProgress(value);
		}
		if (progressText != null) {
			progressText.setText(text);
		}
	}
}
