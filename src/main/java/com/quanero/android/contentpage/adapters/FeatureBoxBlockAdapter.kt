/*
 * Shows ProgramObject items as feature boxes in a list that appears endless. getItemCount reports
 * Int.MAX_VALUE whenever there are items, and both binding and clicks map a position back into the
 * list with modulo items.size. onCreateViewHolder computes the shared imageWidth and imageHeight
 * before it constructs the holder. The holder's init reads imageWidth to size its item view, so
 * the dimensions must be set before any holder exists. Binding loads the landscape image at those
 * dimensions, and a click reports the program with a URL sized the same way.
 */
package com.quanero.android.contentpage.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.programs.info.RelativeTimeFormatter
import butterknife.BindView
import butterknife.ButterKnife

import com.quanero.android.QuaneRoApplication2
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.util.ImageLoader.buildSizedUrl
import com.quanero.android.util.getTemporalContextString
import com.quanero.android.util.loadImage
import com.quanero.android.util.setChannelBug
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.ProgramObject

import dk.quanero.android.R

import java.util.Locale

class FeatureBoxBlockAdapter(listener: ContentPageListener) :
    BaseContentAdapter<FeatureBoxBlockAdapter.FeatureBoxViewHolder, ProgramObject>(listener) {
    /**
     * Shared by all holders. Set in onCreateViewHolder, then read by holder init, onBindViewHolder
     * and onClick; it stays 0 until the first holder is created.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    inner class FeatureBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        @BindView(R.id.feature_box_image)
        var seriesImageView: ImageView? = null

        @BindView(R.id.feature_box_title)
        var featureBoxTitleTextView: TextView? = null

        @BindView(R.id.feature_box_subtitle)
        var featureBoxSubTitleTextView: TextView? = null

        @BindView(R.id.label_textView)
        var labelTextView: TextView? = null

        @BindView(R.id.feature_box_live)
        var liveTextView: LinearLayout? = null

        @BindView(R.id.feature_box_blob)
        var blobTextView: TextView? = null

        @BindView(R.id.channel_logo)
        var channelLogoView: ImageView? = null

        override fun onClick(v: View?) {
            var position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // Positions run far past the list size because of the endless count. For example, with
            // 4 items position 9 maps to index 1.
            position %= items.size
            val program = items[position] as ProgramObject
            val imageUrl = program.images?.landscape?.href
            val sizedUrl = buildSizedUrl(imageUrl, imageWidth, imageHeight)
            listener.trackProgramViewInComponent(program, sizedUrl, gaTrackingName)
        }

        init {
            ButterKnife.bind(this, itemView)
            itemView.setOnClickListener(this)

            // The item is as wide as the computed image width.
            val params = itemView.layoutParams
            // imageWidth is already set here, because onCreateViewHolder assigns it before calling
            // this constructor.
            params.width = imageWidth
            itemView.layoutParams = params
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureBoxViewHolder {
        val outValue = TypedValue()
        // Reads the dimension resource as a raw float fraction of the screen width.
        QuaneRoApplication2.getInstance().resources.getValue(R.dimen.featurebox_image_width_percentage, outValue, true)
        // Example: a 1080 px wide screen with a fraction of 0.8 gives an image 864 px wide.
        imageWidth = (QuaneRoApplication2.getInstance().resources.displayMetrics.widthPixels * outValue.float).toInt()
        // 0.5625 is 9/16, so the image is 16:9: a width of 864 px gives a height of 486 px.
        imageHeight = (imageWidth * 0.5625f).toInt()
        return FeatureBoxViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.featurebox_item, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: FeatureBoxViewHolder, position: Int) {
        val adjustedPosition = position % items.size
        val program = items[adjustedPosition] as ProgramObject
        viewHolder.seriesImageView!!.loadImage(program.images?.landscape?.href, imageWidth, imageHeight)
        viewHolder.featureBoxTitleTextView!!.setTextOrGone(program.title)
        viewHolder.featureBoxSubTitleTextView!!.setTextOrGone(program.series?.featureBoxPromo)
        // The live badge shows only when the program is flagged as live and its air time is not in
        // the future. Otherwise the badge is hidden and the label shows the temporal context text
        // in upper case.
        if (program.isCurrentlyLive &&
            !RelativeTimeFormatter.isInFuture(program.broadcast?.airAt)
        ) {
            viewHolder.liveTextView!!.visibility = View.VISIBLE
            viewHolder.labelTextView!!.visibility = View.GONE
        } else {
            viewHolder.liveTextView!!.visibility = View.GONE
            viewHolder.labelTextView!!.setTextOrGone(program.getTemporalContextString()?.uppercase(Locale.getDefault()))
        }
        viewHolder.blobTextView!!.setTextOrGone(program.series?.contextualLabel)
        viewHolder.channelLogoView!!.setChannelBug(program)
    }

    override fun getItemCount(): Int {
        // An empty list reports 0, so no position is ever bound, and the modulo in binding and
        // clicks never runs with a size of zero.
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }
}
