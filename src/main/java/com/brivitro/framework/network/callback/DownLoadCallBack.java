package com.brivitro.framework.network.callback;

import java.io.File;

/**
 * 下载回调：响应体写入 dir/name，onProgress 报告进度(0~1)和总字节数
 */
public abstract class DownLoadCallBack extends Callback<File> {
    public final String dir;
    public final String name;

    public DownLoadCallBack(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    public abstract void onProgress(float progress, long total);
}
