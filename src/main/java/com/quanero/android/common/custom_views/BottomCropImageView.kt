/*
 * Scales the drawable uniformly to cover the padded view area, then crops it. A relatively wider
 * image is centred horizontally; otherwise the top stays aligned and the overflow at the bottom is
 * cut off. The matrix is rebuilt after each layout, once the size is known.
 */
package com.quanero.android.common.custom_views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class BottomCropImageView : AppCompatImageView {

    constructor(context: Context) : super(context) {
        // MATRIX is needed so that the matrix built in applyBottomCrop is what positions the
        // drawable.
        scaleType = ImageView.ScaleType.MATRIX
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        scaleType = ImageView.ScaleType.MATRIX
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        scaleType = ImageView.ScaleType.MATRIX
    }

    private fun applyBottomCrop() {
        val d = drawable ?: return

        val matrix = imageMatrix
        val scale: Float
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        val drawableWidth = d.intrinsicWidth
        val drawableHeight = d.intrinsicHeight

        // The aspect ratios are compared by cross-multiplying: a 200x100 drawable in a 100x100
        // view gives 20000 > 10000, so a scale of 1 fits the height and 50 px is shifted off the
        // left.
        scale = if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            viewHeight / drawableHeight.toFloat()
        } else {
            viewWidth / drawableWidth.toFloat()
        }
        matrix.setScale(scale, scale)

        val width = drawableWidth * scale
        if (width > viewWidth.toFloat()) {
            matrix.postTranslate(-((width - viewWidth) / 2), 0f)
        }

        imageMatrix = matrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyBottomCrop()
    }
}
