package com.app.framework.refresh.recyclerlayoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The list screens' default layout manager.
 */
open class WrapContentLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
