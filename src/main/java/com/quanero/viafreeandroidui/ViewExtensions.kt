package com.quanero.viafreeandroidui

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.programs.info.ProgramInfoHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * This file contains view extension functions.
 */

fun ImageView.loadImage(
    url: String?,
    width: Int = 0,
    height: Int = 0,
    transformation: RequestOptions? = null,
    placeholder: Drawable? = null
): String? {
    // A null url clears the image and returns null; otherwise returns the url as passed, not the
    // built one.
    return url?.let {
        val imgUrl = buildImageUrl(url, width, height)
        val builder = Glide
            .with(context)
            .load(imgUrl.toEncodedUrl())
            .override(Int.MIN_VALUE)
            .placeholder(placeholder)

        builder.thumbnail(Glide.with(context).load(imgUrl))
        transformation?.let {
            builder.apply(transformation)
        }
        builder.into(this)

        url
    } ?: run {
        setImageDrawable(null)

        null
    }
}

fun ImageView.loadImageWithCircleTransformation(url: String?, width: Int, height: Int, placeholder: Drawable?) =
    loadImage(url, width, height, RequestOptions.circleCropTransform(), placeholder)

private fun String?.toEncodedUrl(): String? = if (this.isNullOrEmpty()) {
    null
} else {
    this.encodeLastSegment()
}

/**
 * Only the part after the last slash and before any query is encoded, e.g. "img/a b.jpg?f_crop=0"
 * becomes "img/a+b.jpg?f_crop=0"; with no slash the whole string is encoded.
 */
private fun String.encodeLastSegment(): String? {
    return try {
        val lastSlashIndex = this.lastIndexOf("/") + 1
        val queryIndex = this.indexOf('?', lastSlashIndex).let { if (it < 0) this.length else it }
        this.substring(0, lastSlashIndex) + URLEncoder.encode(this.substring(lastSlashIndex, queryIndex), "UTF-8") + this.substring(queryIndex)
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        null
    }
}
// Fills in the {size} or {width}/{height} placeholders and turns off cropping
fun buildImageUrl(url: String?, width: Int, height: Int): String? {
    url ?: return null
    val cropFixedUrl = if (url.contains("f_crop=1")) url.replace("f_crop=1", "f_crop=" + 0.toString()) else url
    // {size} takes precedence and leaves {width}/{height} untouched; non-positive sizes become 0,
    // e.g. 320 and -1 give "320x0".
    return when {
        cropFixedUrl.contains("{size}") -> cropFixedUrl.replace("{size}", "${if (width > 0) width else 0}x${if (height > 0) height else 0}")
        else -> cropFixedUrl.replace("{width}", "${if (width > 0) width else 0}").replace("{height}", "${if (height > 0) height else 0}")
    }
}

/**
 * Applies vertical spacing between item views programmatically
 *
 * @param spacing Number of pixels (not dp) to use for the spacing
 */
fun RecyclerView.applyVerticalItemSpacingDecoration(spacing: Int = context.resources.getDimensionPixelOffset(R.dimen.vertical_item_spacing)) {
    this.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Skip top spacing when the view is the first one
            if (parent.getChildLayoutPosition(view) > 0) {
                outRect.top = spacing
            }
        }
    })
}

/**
 * Updates the channel bug from the supplied program object: loads the channel's bug image when the
 * program shows a channel bug, otherwise shows the exclusive icon for exclusive programs
 */
fun ImageView.setChannelBug(forProgram: ProgramObject?) {
    // A null program leaves visibility and image unchanged.
    forProgram ?: return
    // Check if this program shows a channel bug
    if (forProgram.showsChannelBug) {
        // Look up the program's channel
        val category =
            ProgramInfoHolder.instance.findCategoryChannel(forProgram.channels?.firstOrNull()?.guid)

        // Show the channel bug and load its image if the channel has one
        category?.images?.bug?.href?.let { channelBugUrl ->
            this.visibility = View.VISIBLE
            // loadImage returns its non-null url here, so this always returns; GONE below is
            // reached only without a bug url.
            if (loadImage(channelBugUrl, height = layoutParams.height) != null) return
        }
        // Hide when there is no bug image
        this.visibility = View.GONE
    }
    // Show the exclusive icon if not showing a channel bug (only for exclusive content)
    else if (forProgram.isQuaneroExclusive) {
        this.visibility = View.VISIBLE
        // Shown only when the program has no channel bug.
        this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vui_ic_quanero_exclusive))
    } else {
        this.visibility = View.GONE
    }
}

/**
 * Applies horizontal spacing between item views programmatically
 *
 * @param spacing Number of pixels (not dp) to use for the spacing
 */
fun RecyclerView.applyHorizontalItemSpacingDecoration(spacing: Int = context.resources.getDimensionPixelOffset(R.dimen.horizontal_item_spacing)) {
    this.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Skip left spacing when the view is the first one
            if (parent.getChildLayoutPosition(view) > 0) {
                outRect.left = spacing
            }
        }
    })
}

/**
 * Sets the bounds of all compound drawables to a square of the given size
 */
fun TextView.setCompoundDrawableSize(
    size: Int
) {
    // Array order is left, top, right, bottom; null entries are skipped.
    val drawables = this.compoundDrawables

    for (drawable in drawables) {
        drawable?.setBounds(0, 0, size, size)
    }

    // Set again so the view picks up the new bounds; setCompoundDrawables keeps bounds as given.
    this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
}
