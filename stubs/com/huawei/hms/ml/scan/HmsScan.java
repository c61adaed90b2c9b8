package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;

/**
 * Stand-in for HMS Scan Kit's HmsScan (not served): one decoded code, its format as a
 * HmsScanBase type, and the image it was read from.
 */
public class HmsScan extends HmsScanBase {
    private final String originalValue;
    private final int scanType;
    private final Bitmap originalBitmap;

    public HmsScan(String originalValue, int scanType, Bitmap originalBitmap) {
        this.originalValue = originalValue;
        this.scanType = scanType;
        this.originalBitmap = originalBitmap;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }
}
