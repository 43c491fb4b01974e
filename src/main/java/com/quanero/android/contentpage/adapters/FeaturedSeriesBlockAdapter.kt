/*
 * Shows ProgramObject items as featured series cards and reports taps to the page listener.
 * onCreateViewHolder inflates a card and then sets the shared imageWidth and imageHeight. The
 * width is a third of the screen width on tablets and the full width otherwise, with a 16:9
 * height. onBindViewHolder loads the landscape image at that size and fills the title, promo and
 * temporal texts. A click sends the program with an image URL sized by the same dimensions, and
 * positions index items directly, without wrapping.
 */
package com.quanero.android.contentpage.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.quanero.android.QuaneRoApplication2
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.util.DeviceUtils.isTablet
import com.quanero.android.util.ImageLoader.buildSizedUrl
import com.quanero.android.util.getTemporalContextString
import com.quanero.android.util.loadImage
import com.quanero.android.util.setChannelBug
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.ProgramObject

import dk.quanero.android.R

class FeaturedSeriesBlockAdapter
/**
 * This adapter is used to display featured series.
 */
constructor(listener: ContentPageListener) :
    BaseContentAdapter<FeaturedSeriesBlockAdapter.FeaturedSeriesViewHolder, ProgramObject>(listener) {
    // Shared by all holders and recomputed each time a holder is created; stays 0 until the first
    // holder is made.
    private var imageWidth = 0
    private var imageHeight = 0

    inner class FeaturedSeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        @BindView(R.id.channel_logo)
        var channelLogoImageView: ImageView? = null

        @BindView(R.id.featured_series_imageView)
        var seriesImageView: ImageView? = null

        @BindView(R.id.series_title_textView)
        var seriesTitleTextView: TextView? = null

        @BindView(R.id.series_subtitle_textView)
        var seriesSubTitleTextView: TextView? = null

        @BindView(R.id.new_season_textView)
        var newSeasonTextView: TextView? = null

        override fun onClick(v: View?) {
            val adapterPosition = adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // The adapter position is used as the list index as is; there is no modulo here,
            // unlike the feature box adapter.
            val program = items[adapterPosition] as ProgramObject
            val imageUrl = program.images?.landscape?.href
            val sizedUrl = buildSizedUrl(imageUrl, imageWidth, imageHeight)
            listener.trackProgramViewInComponent(program, sizedUrl, gaTrackingName)
        }

        init {
            ButterKnife.bind(this, itemView)
            itemView.setOnClickListener(this)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedSeriesViewHolder {
        val holder = FeaturedSeriesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.featured_series_item, parent, false))
        // Example: a tablet 1920 px wide gives 640 px, so the image is 640 × 360. A phone 1080 px
        // wide gives 1080 × 607.
        if (isTablet(holder.itemView.context)) {
            imageWidth = parent.context.resources.displayMetrics.widthPixels / 3
        } else {
            imageWidth = QuaneRoApplication2.getInstance().resources.displayMetrics.widthPixels
        }

        // 0.5625 is 9/16. toInt truncates, so 1080 × 0.5625 = 607.5 becomes 607.
        imageHeight = (imageWidth * 0.5625f).toInt()
        return holder
    }

    override fun onBindViewHolder(viewHolder: FeaturedSeriesViewHolder, position: Int) {
        val program = items[position] as ProgramObject
        val channelLogoImageView = viewHolder.channelLogoImageView
        // The logo view comes from an optional binding and may be missing from the layout, so it
        // is only set when present.
        if (channelLogoImageView != null) {
            channelLogoImageView.setChannelBug(program)
        }

        // The image is requested at the same size used for the clicked URL, so both match the
        // current width and height.
        viewHolder.seriesImageView!!.loadImage(program.images?.landscape?.href, imageWidth, imageHeight)
        viewHolder.seriesTitleTextView!!.setTextOrGone(program.title)
        viewHolder.seriesSubTitleTextView!!.setTextOrGone(program.series?.featureBoxPromo)
        viewHolder.newSeasonTextView!!.setTextOrGone(program.getTemporalContextString())
    }
}
