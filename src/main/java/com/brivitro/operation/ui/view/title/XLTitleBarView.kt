/*
 * Title bar that inflates a fixed layout into itself and exposes its side icons, side texts and
 * center title. The title text and text color from XML are applied once, during construction. The
 * back area finishes the hosting activity. The layout must contain tv_center and fl_subtitle,
 * because the title code dereferences them with !!.
 */
package com.brivitro.operation.ui.view.title

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.framework.mvvm.utils.Util
import com.brivitro.operation.utils.NoDoubleClickListener
import com.brivitro.operation.utils.StringUtil
import com.brivitro.starunion.starKnight.R

class XLTitleBarView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr:Int = 0) : FrameLayout(context, attr, defStyleAttr) {
    /**
     * Views found in the inflated layout, readable from outside but assigned only during
     * construction.
     */
    var leftImageView: ImageView? = null
        private set
    var rightImageView: ImageView? = null
        private set
    var centerTextView: TextView? = null
        private set
    var rightText: TextView?=null
        private set
    var leftText: TextView?=null
        private set
    private var subtitleLayout: FrameLayout? = null
    private var backLayout: FrameLayout?=null
    init {
        readAttributes(context, attr)
    }

    private fun readAttributes(context: Context, attributeSet:AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.titleBar)
        val textColor = typedArray.getColor(R.styleable.titleBar_titleBarTextColor, -1)
        val hasTextColor = typedArray.hasValue(R.styleable.titleBar_titleBarTextColor)
        val title: String? = typedArray.getString(R.styleable.titleBar_titleBarText)
        // Values are copied out before recycle, because a TypedArray must not be read after it is
        // recycled.
        typedArray.recycle()
        // With attachToRoot set to true, the layout becomes a child of this FrameLayout, and the
        // returned view is this bar itself.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true)
        val viewLookup = ViewLookup
        val baseBar = viewLookup.findView<RelativeLayout>(contentView, R.id.base_bar)
        val straightLayout = viewLookup.findView<FrameLayout>(contentView, R.id.fl_straight)
        subtitleLayout = viewLookup.findView(contentView, R.id.fl_subtitle)
        val centerLayout = viewLookup.findView<FrameLayout>(contentView, R.id.fl_center)
        centerTextView = viewLookup.findView(contentView, R.id.tv_center)
        leftText = viewLookup.findView(contentView, R.id.tv_left)
        rightText = viewLookup.findView(contentView, R.id.tv_right)
        backLayout = viewLookup.findView(contentView, R.id.fl_back)
        val leftLayout = viewLookup.findView<FrameLayout>(contentView, R.id.fl_left)
        val rightLayout = viewLookup.findView<FrameLayout>(contentView, R.id.fl_right)
        leftImageView = viewLookup.findView(contentView, R.id.iv_left)
        rightImageView = viewLookup.findView(contentView, R.id.iv_right)
        if (backLayout!=null) {
            // The listener keeps the construction context, so closing works only when the bar was
            // created with an activity context.
            backLayout!!.setOnClickListener(CloseClickListener(context))
        }
        if (!TextUtils.isEmpty(title)) {
            StringUtil.showTextViewContent(centerTextView!!, title)
        }
        // When no color is given, the layout's own color stays.
        if (hasTextColor) {
            centerTextView!!.setTextColor(textColor)
        }
    }

    fun setTitle(title:String?):XLTitleBarView {
        // Setting a title hides the subtitle area. The method returns this so calls can be
        // chained.
        subtitleLayout!!.visibility = View.GONE
        StringUtil.showTextViewContent(centerTextView!!, title)
        return this
    }

    private class CloseClickListener(private val context:Context) : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            // For an activity context, Util.hideKeySoftInput runs before the activity finishes.
            // Any other context makes the click do nothing.
            if (context is Activity) {
                Util.hideKeySoftInput(context)
                context.finish()
            }
        }
    }

    companion object ViewLookup {
        /**
         * T is inferred from the caller's target type, as in findView<FrameLayout>, so no cast is
         * needed at each call.
         */
        fun <T : View?> findView(view:View, id:Int):T {
            return view.findViewById(id)
        }
    }
}
