/*
 * Concrete scanner that picks its viewfinder from the frame_position layout attribute: centered,
 * top, or frameless for "none", any other value or no attribute. Only the centered frame also
 * enables QR codes, on top of the default linear codes.
 */
package com.brivitro.framework.fastscan;

import android.content.Context;
import android.util.AttributeSet;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Symbol;

public class ScannerView extends LaserScannerView {
    public static final String TYPE_CENTER = "center";
    public static final String TYPE_TOP = "top";
    public static final String TYPE_NO_FRAME = "none";
    public ScannerView(Context context) {
        super(context);
        init(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // QR codes are read only with the centered frame, which only a layout's frame_position sets.
        if (TYPE_CENTER.equals(frameType)) {
            scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
        }
    }

    @Override
    public BaseViewFinder createViewFinderView(Context context) {
        //未设置frame_position时使用无框样式
        if (frameType == null) {
            return new NoneFinderView(context);
        }
        // This works during the base constructor because init sets frameType before it calls this
        // method; a switch on a null String would throw, hence the check above.
        switch (frameType) {
            case TYPE_CENTER:
                return new CenterFinderView(context);
            case TYPE_TOP:
                return new TopFinderView(context);
        }
        return new NoneFinderView(context);
    }
}
