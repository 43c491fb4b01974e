/*
 * Shows a feature block built from the first program embedded in it: a full-width landscape image
 * sized by the layout's dimension ratio, a title, a promo or live-time subtitle and a competition
 * label. Every value comes from that one program, so a block without programs leaves the title and
 * subtitle empty and makes the click do nothing.
 */
package com.quanero.android.contentpage.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.programs.info.RelativeTimeFormatter
import com.quanero.android.contentpage.ContentItemViewHolder
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.ImageLoader
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.BlockObject
import dk.quanero.android.R

internal class FeatureItemViewHolder(
    rootView: View,
    listener: ContentPageListener
) : ContentItemViewHolder(rootView, listener) {

    private val imageView: ImageView = rootView.findViewById<ImageView>(R.id.feature_item_image)
    private val title: TextView = rootView.findViewById<TextView>(R.id.feature_item_title)
    private val promoHeader: TextView = rootView.findViewById<TextView>(R.id.feature_item_subtitle)
    private val competition: TextView = rootView.findViewById<TextView>(R.id.feature_item_competition)

    override val itemType: Int
        get() = 0

    override fun bind(block: BlockObject, position: Int) {
        val program = block.embedded?.getPrograms()?.firstOrNull()
        val imageWidth = imageView.context.resources.displayMetrics.widthPixels
        var imageHeight = 0
        // The cast requires the image view to sit directly inside a ConstraintLayout.
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        // The image height follows the "width:height" dimension ratio of the layout
        val aspectRatio = layoutParams.dimensionRatio.split(":")

        // For 16:9 on a 1080 px wide screen the height is 9 * 1080 / 16 = 607 after integer
        // division; a ratio not split into exactly two parts leaves the height at 0.
        if (aspectRatio.size == 2) {
            imageHeight = aspectRatio[1].toInt() * imageWidth / aspectRatio[0].toInt()
        }

        val imageUrl = ImageLoader.buildAndLoad(program?.images?.landscape?.href, imageWidth, imageHeight, imageView)
        val isLive = program?.isCurrentlyLive ?: false
        // A program airing now shows its series' latest video title instead of its own title.
        title.text = if (isLive) program?.series?.latestVideo?.title else program?.title

        val featureTitle = program?.series?.featureBoxPromo
        promoHeader.text = featureTitle

        val liveDate = if (isLive) program?.broadcast?.airAt else null
        // The live-time text is used only when the program is live and has an air time; otherwise
        // the series' feature box promo is shown.
        val subtitle = if (liveDate != null) {
            itemView.context.getString(R.string.videoplayer_live_date, RelativeTimeFormatter.formatTimeCased(itemView.context, liveDate, false))
        } else {
            program?.series?.featureBoxPromo
        }
        promoHeader.text = subtitle

        val competitionName = program?.subcategories?.firstOrNull()?.title

        // On tablets the text is assigned even when null, which leaves the label's visibility
        // unchanged.
        if (DeviceUtils.isTablet(itemView.context)) {
            competition.text = competitionName
        } else {
            competition.setTextOrGone(competitionName)
        }

        // The listener is replaced on each bind and captures this program and the URL the loader
        // returned; a null program or navigator makes the click do nothing.
        itemView.setOnClickListener { program?.let { navigator?.trackProgramViewInComponent(it, imageUrl, block.componentName) } }
    }

    companion object {
        fun create(parent: ViewGroup?, listener: ContentPageListener): FeatureItemViewHolder {
            return FeatureItemViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.content_feature_item, parent, false), listener)
        }
    }
}
