/*
 * Applies a shared RecyclerView setup in one call: a grid or linear layout manager, fixed size,
 * and no change animations. The grid version also adds dp-based spacing between items.
 */
package com.brivitro.operation.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.app.framework.refresh.recycleritemdecoration.GridSpacingItemDecoration
import com.app.framework.refresh.recyclerlayoutmanager.WrapContentLinearLayoutManager

object RecyclerUtil {

    @JvmStatic
    fun configGridRecycler(recyclerView: RecyclerView, spanCount: Int = 4, spacing: Int = 10, includeEdge: Boolean = false) {
        val context = recyclerView.context
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.setHasFixedSize(true)
        // Turning off change animations stops the crossfade when an item is rebound through a
        // change notification.
        if (recyclerView.itemAnimator is SimpleItemAnimator) {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        val spacingPX = ScreenUtil.dpToPixel(recyclerView.context, spacing.toFloat()).toInt()
        // addItemDecoration appends rather than replaces, so configuring the same RecyclerView
        // twice doubles the spacing.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount, spacingPX, includeEdge))
    }

    @JvmStatic
    fun configLinearRecycler(recyclerView: RecyclerView, orientation: Int = RecyclerView.VERTICAL) {
        recyclerView.layoutManager = WrapContentLinearLayoutManager(recyclerView.context, orientation, false)
        recyclerView.setHasFixedSize(true)
        if (recyclerView.itemAnimator is SimpleItemAnimator) {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

}
