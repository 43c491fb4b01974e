package com.quanero.android.common.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import androidx.core.view.OneShotPreDrawListener
import dk.quanero.android.R

class CustomScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {

    interface ScrollChangedListener {
        fun onScroll(view: View, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    var scrollChangedListener: ScrollChangedListener? = null

    /**
     * A negative value means no attribute was given, and the superclass strength is used.
     */
    private var fadingEdgeStrength: Float = -1.0f

    init {
        //gets the custom attributes of this view
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomScrollViewAttributes, 0, 0)
        // reads value for top fading edge strength (index 1) from attrs, keeping the default if it is missing
        fadingEdgeStrength = attributes.getFloat(1, fadingEdgeStrength)
        // reads custom growing factor (index 0) now, or null if it is missing
        val customFactorAttr = if (attributes.hasValue(0)) attributes.getDimension(0, 0f) else null
        //attributes are no longer needed, so they are recycled
        attributes.recycle()

        // Child heights are only known once laid out, so padding is set just before the first
        // draw.
        OneShotPreDrawListener.add(this) {
            //gets first view down the view hierarchy
            val childView = getChildAt(0)
            //looks for a child with given ID
            val customContentView =  findViewById<View>(R.id.info_scroll_view_content)
            //height of custom content
            val customHeight = customContentView.height.toFloat()
            //height of this scroll view
            val scrollViewHeight = height.toFloat()
            //value of custom growing factor (index 0)
            val customFactor = customFactorAttr ?: (scrollViewHeight - childView.paddingTop)
            //smaller height will be used
            val shorterHeight = if (customHeight > customFactor) customFactor else customHeight
            //top padding leaves room for the shorter height at the bottom
            val top = (height - shorterHeight).toInt()
            // Example: height 1000, content 400, factor 600 gives shorter height 400 and top
            // padding 600. When the factor attribute is missing, it defaults to this view's height
            // minus the child's top padding.
            childView.setPadding(childView.paddingLeft, top, childView.paddingRight, childView.paddingBottom)
        }
    }

    override fun getTopFadingEdgeStrength() =
            if (fadingEdgeStrength < 0) {
                super.getTopFadingEdgeStrength()
            } else {
                fadingEdgeStrength
            }

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        // Listener is notified after the superclass has handled the scroll.
        scrollChangedListener?.onScroll(this, left, top, oldLeft, oldTop)
    }
}
