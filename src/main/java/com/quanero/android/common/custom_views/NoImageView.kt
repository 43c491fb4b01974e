/*
 * An ImageView whose drawable and bitmap setters do nothing, so images passed through these two
 * calls are never shown.
 */
package com.quanero.android.common.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

class NoImageView(context: Context, attrs: AttributeSet) : ImageView(context, attrs) {
    override fun setImageDrawable(drawable: Drawable?) {}
    override fun setImageBitmap(bm: Bitmap?) {}
}
