/*
 * Chooses which viewfinder the scanner draws from the inherited frameType: "center", "top" or the
 * base default. It keeps a handle to the top-style finder so its frame offset can be changed
 * later, so setTopFrameOffset takes effect only after createViewFinderView has built an
 * XLTopFinderView.
 */
package com.brivitro.operation.ui.scan.view

import android.content.Context
import android.util.AttributeSet
import com.brivitro.framework.fastscan.BaseViewFinder
import com.brivitro.framework.fastscan.CenterFinderView
import com.brivitro.framework.fastscan.ScannerView

class XLScannerView : ScannerView {
    private var topFinderView: XLTopFinderView? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun createViewFinderView(context: Context?): BaseViewFinder {
        if(context == null){
            return super.createViewFinderView(context);
        }
        var finderView:BaseViewFinder
        if (frameType == "center") {
            finderView = CenterFinderView(context);
        }else if (
            frameType == "top") {
            finderView = XLTopFinderView(context);
            // Kept so setTopFrameOffset can reach this finder; other frame types leave it null and
            // make that call do nothing.
            topFinderView = finderView
        } else {
            finderView = super.createViewFinderView(context);
        }
        return finderView
    }

     fun setTopFrameOffset(frameOffset:Int) {
        topFinderView?.setFrameOffset(frameOffset);
    }
}
