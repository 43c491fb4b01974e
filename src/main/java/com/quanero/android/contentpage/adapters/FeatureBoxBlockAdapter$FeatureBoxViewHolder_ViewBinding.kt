/*
 * Connects a FeatureBoxViewHolder's view fields to child views of source, and later clears them.
 * The init block looks up each id with the required lookup, so construction throws if a view is
 * missing or has the wrong type. unbind nulls every field that init assigned. It works only once:
 * the target reference is dropped on the first call, and any later call throws.
 */
package com.quanero.android.contentpage.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import dk.quanero.android.R

class `FeatureBoxBlockAdapter$FeatureBoxViewHolder_ViewBinding`(
    target: FeatureBoxBlockAdapter.FeatureBoxViewHolder,
    source: View
) : Unbinder {
    /**
     * Nullable so that unbind can drop the holder; a null value marks the bindings as already
     * cleared.
     */
    private var target: FeatureBoxBlockAdapter.FeatureBoxViewHolder? = target

    override fun unbind() {
        val target = target ?: throw IllegalStateException("Bindings already cleared.")
        // The target is cleared before the fields are nulled, so a second unbind call reaches the
        // exception above rather than touching the holder again.
        this.target = null
        target.seriesImageView = null
        target.featureBoxTitleTextView = null
        target.featureBoxSubTitleTextView = null
        target.labelTextView = null
        target.liveTextView = null
        target.blobTextView = null
        target.channelLogoView = null
    }

    /**
     * Each lookup carries a description naming its field, so a failure reports which view could
     * not be bound.
     */
    init {
        target.seriesImageView = Utils.findRequiredViewAsType(
            source,
            R.id.feature_box_image,
            "field 'seriesImageView'",
            ImageView::class.java
        )
        target.featureBoxTitleTextView = Utils.findRequiredViewAsType(
            source,
            R.id.feature_box_title,
            "field 'featureBoxTitleTextView'",
            TextView::class.java
        )
        target.featureBoxSubTitleTextView = Utils.findRequiredViewAsType(
            source,
            R.id.feature_box_subtitle,
            "field 'featureBoxSubTitleTextView'",
            TextView::class.java
        )
        target.labelTextView = Utils.findRequiredViewAsType(
            source,
            R.id.label_textView,
            "field 'labelTextView'",
            TextView::class.java
        )
        // This field is looked up as a LinearLayout, matching its declared type in the holder,
        // even though its name ends in TextView.
        target.liveTextView = Utils.findRequiredViewAsType(
            source,
            R.id.feature_box_live,
            "field 'liveTextView'",
            LinearLayout::class.java
        )
        target.blobTextView = Utils.findRequiredViewAsType(
            source,
            R.id.feature_box_blob,
            "field 'blobTextView'",
            TextView::class.java
        )
        target.channelLogoView = Utils.findRequiredViewAsType(
            source,
            R.id.channel_logo,
            "field 'channelLogoView'",
            ImageView::class.java
        )
    }
}
