/*
 * Connects FeaturedSeriesViewHolder fields to child views of source, and clears them again in
 * unbind. The channel logo uses the optional lookup, so a layout without channel_logo leaves that
 * field null. The other four lookups are required and throw if their view is missing or has the
 * wrong type. unbind works once: it drops the target before nulling the fields, and a second call
 * throws.
 */
package com.quanero.android.contentpage.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import dk.quanero.android.R

class `FeaturedSeriesBlockAdapter$FeaturedSeriesViewHolder_ViewBinding`(
    target: FeaturedSeriesBlockAdapter.FeaturedSeriesViewHolder,
    source: View
) : Unbinder {
    /**
     * Becomes null after unbind; that null is what marks the bindings as cleared.
     */
    private var target: FeaturedSeriesBlockAdapter.FeaturedSeriesViewHolder? = target

    override fun unbind() {
        val target = target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.channelLogoImageView = null
        target.seriesImageView = null
        target.seriesTitleTextView = null
        target.seriesSubTitleTextView = null
        target.newSeasonTextView = null
    }

    init {
        // An optional lookup: if this id is absent, the field is null rather than an exception
        // being thrown, which the adapter's null check relies on.
        target.channelLogoImageView = Utils.findOptionalViewAsType(source,
            R.id.channel_logo, "field 'channelLogoImageView'", ImageView::class.java)
        target.seriesImageView = Utils.findRequiredViewAsType(
            source,
            R.id.featured_series_imageView,
            "field 'seriesImageView'",
            ImageView::class.java
        )
        target.seriesTitleTextView = Utils.findRequiredViewAsType(
            source,
            R.id.series_title_textView,
            "field 'seriesTitleTextView'",
            TextView::class.java
        )
        target.seriesSubTitleTextView = Utils.findRequiredViewAsType(
            source, R.id.series_subtitle_textView,
            "field 'seriesSubTitleTextView'", TextView::class.java
        )
        target.newSeasonTextView = Utils.findRequiredViewAsType(
            source, R.id.new_season_textView,
            "field 'newSeasonTextView'", TextView::class.java
        )
    }
}
