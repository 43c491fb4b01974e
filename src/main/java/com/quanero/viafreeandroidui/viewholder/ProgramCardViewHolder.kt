/*
 * Builds and binds a program card in one of two modes, chosen once at construction by favorites.
 * Favorites cards show a series, with a heart action and the whole card as one click target. Other
 * cards show an episode with duration, watch progress and a remove action, and have separate click
 * targets for the thumbnail and the metadata area. The init block computes the thumbnail size,
 * applies colors, fonts and visibility for the mode, and wires clicks to ScrollListener callbacks.
 * bind then loads the shared fields and hands off to bindSeries or bindEpisode.
 */
package com.quanero.viafreeandroidui.viewholder

import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.programs.info.RelativeTimeFormatter
import com.quanero.viafreeandroidui.ColorResources
import com.quanero.viafreeandroidui.DimenRes
import com.quanero.viafreeandroidui.DrawableRes
import com.quanero.viafreeandroidui.FontResources
import com.quanero.viafreeandroidui.IdResources
import com.quanero.viafreeandroidui.IntegerResources
import com.quanero.viafreeandroidui.LayoutResources
import com.quanero.viafreeandroidui.ScrollListener
import com.quanero.viafreeandroidui.VUITextLabel
import com.quanero.viafreeandroidui.loadImage
import com.quanero.viafreeandroidui.setChannelBug
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.StreamProgress

/**
 * horizontal only chooses which layout is inflated; whiteText defaults to false and only changes
 * the text colors set in init.
 */
class ProgramCardViewHolder(
    parent: ViewGroup,
    private val favorites: Boolean,
    horizontal: Boolean,
    showActionButton: Boolean,
    whiteText: Boolean = false,
    private val clickListener: ScrollListener
) :
    RecyclerView.ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                if (horizontal) LayoutResources.vui_program_card_horizontal else LayoutResources.vui_program_card_vertical,
                parent, false,
            )
    ) {
    private val thumbnail: ImageView = itemView.findViewById(IdResources.card_thumbnail)
    private val channelLogo: ImageView = itemView.findViewById(IdResources.card_channel_logo)
    private val label: VUITextLabel = itemView.findViewById(IdResources.card_label)
    private val actionButton: ImageView = itemView.findViewById(IdResources.card_action_button)
    private val playButton: ImageView = itemView.findViewById(IdResources.card_play_button)
    private val durationText: TextView = itemView.findViewById(IdResources.card_duration)
    private val progressBar: ProgressBar = itemView.findViewById(IdResources.card_progress)

    private val titleText: TextView = itemView.findViewById(IdResources.card_title)
    private val subtitleText: TextView = itemView.findViewById(IdResources.card_subtitle)
    private val metadataText: TextView
    private val descriptionText: TextView = itemView.findViewById(IdResources.card_description)
    private val thumbWrapper: View = itemView.findViewById(IdResources.program_card_thumb_wrapper)
    private val metaDataWrapper: View = itemView.findViewById(IdResources.program_card_meta_data_wrapper)

    /**
     * Thumbnail size in pixels, computed once in init and reused for loadImage and for the
     * onRangeChanged and onItemsMoved callbacks.
     */
    private var thumbWidth: Int = 0
    private var thumbHeight: Int = 0

    init {
        val context = parent.context
        // A non-null parent tag switches to a grid width: the screen width minus page padding on
        // both sides and one default spacing, divided by column_count. For example, a 1080 px
        // screen with 48 px padding, 24 px spacing and 2 columns gives (1080 - 96 - 24) / 2 = 480.
        // Otherwise the fixed card_width dimension is used.
        if (parent.tag != null) {
            val screenWidth = context.resources.displayMetrics.widthPixels
            val parentWidth = screenWidth - context.resources
                .getDimension( DimenRes.content_page_padding ).toInt() * 2
            val dividerSpace = parentWidth - context.resources.getDimension(DimenRes.default_spacing).toInt()
            thumbWidth = dividerSpace / context.resources
                .getInteger( IntegerResources.column_count )
        } else {
            thumbWidth = context.resources.getDimension( DimenRes.card_width ).toInt()
        }

        // Height follows a 16:9 ratio and is truncated to an int, so a width of 480 gives 270.
        thumbHeight = (thumbWidth / (16.0 / 9)).toInt()

        // favorites takes precedence over whiteText, so a favorites card's subtitle is orange even
        // when whiteText is true.
        subtitleText.setTextColor(ContextCompat.getColor(parent.context, if (favorites) ColorResources.orange else if (whiteText) ColorResources.white90 else ColorResources.black90))
        if (whiteText) {
            titleText.setTextColor(ContextCompat.getColor(parent.context, ColorResources.white100))
            descriptionText.setTextColor(ContextCompat.getColor(parent.context, ColorResources.white75))
        }

        // Assigned here rather than at declaration; its typeface depends on the mode, regular for
        // favorites and bold otherwise.
        metadataText = itemView.findViewById(IdResources.card_metadata) as TextView
        metadataText.typeface = ResourcesCompat.getFont(
            parent.context,
            if (favorites) FontResources.mtg_sans_regular else FontResources.mtg_sans_bold
        )

        playButton.visibility = if (favorites) View.GONE else View.VISIBLE

        actionButton.visibility = if (showActionButton) View.VISIBLE else View.GONE
        if (showActionButton) {
            actionButton.setImageResource(if (favorites) DrawableRes.vui_ic_heart_solid else DrawableRes.vui_ic_remove)
            actionButton.setOnClickListener {
                // A click can arrive while the holder has no adapter position (NO_POSITION), for
                // example after its item was removed; such clicks are dropped here and in every
                // listener below.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (favorites)
                    clickListener.onPageSelected(adapterPosition)
                else
                    clickListener.onItemRemoved(adapterPosition)
            }
            // Only the width is changed; the heart and remove icons each get their own pixel width
            // from dimension resources.
            actionButton.layoutParams.width = parent.context.resources.getDimensionPixelOffset(
                if (favorites) DimenRes.card_action_heart_size
                else DimenRes.card_action_remove_size
            )
        }

        if (favorites) {
            // View.setForeground on a plain View exists only from API 23, so older devices get no
            // selectable overlay.
            if (Build.VERSION.SDK_INT >= 23) {
                itemView.foreground = ResourcesCompat.getDrawable(
                    parent.resources,
                    DrawableRes.vui_selectable_thumbnail_bg,
                    parent.context.theme
                )
            }
            durationText.visibility = View.GONE
            // In favorites mode the whole card is one click target that reports the position
            // together with the thumbnail size.
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener.onRangeChanged(adapterPosition, thumbWidth, thumbHeight)
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                thumbWrapper.foreground = ResourcesCompat.getDrawable(
                    parent.resources,
                    DrawableRes.vui_selectable_thumbnail_bg,
                    parent.context.theme
                )
                metaDataWrapper.foreground = ResourcesCompat.getDrawable(
                    parent.resources,
                    DrawableRes.vui_selectable_thumbnail_bg,
                    parent.context.theme
                )
            }
            durationText.visibility = View.VISIBLE
            // Non-favorites cards split clicks: the thumbnail reports only the position, while the
            // metadata area also passes the thumbnail size.
            thumbWrapper.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener.onItemInserted(adapterPosition)
            }
            metaDataWrapper.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener.onItemsMoved(adapterPosition, thumbWidth, thumbHeight)
            }
        }
    }

    private fun bindEpisode(program: ProgramObject, progress: StreamProgress?) {
        titleText.text = program.episode?.seriesTitle
        subtitleText.text = program.combinedTitle
        metadataText.text = RelativeTimeFormatter.formatRelativeTime(itemView.context, program.availability?.startDate)

        // Duration is shown only when the milliseconds value exists; any null in the chain hides
        // the view, which also resets a recycled card.
        program.video?.duration?.milliseconds?.toLong()?.let {
            durationText.visibility = View.VISIBLE
            durationText.text = RelativeTimeFormatter.formatDuration(it)
        } ?: run { durationText.visibility = View.GONE }

        progress?.let {
            progressBar.visibility = View.VISIBLE
            // elapsed is scaled by 100 and truncated, so 0.42 gives 42 and 0.999 gives 99; a null
            // elapsed shows an empty bar.
            progressBar.progress = ((it.elapsed ?: 0.0) * 100 ).toInt()
        } ?: run { progressBar.visibility = View.GONE}
    }

    fun bind(program: ProgramObject, progress: StreamProgress?) {
        // With no cover URL the bitmap is cleared, so a recycled view does not keep the previous
        // program's image.
        program.coverUrl?.let {
            thumbnail.loadImage(it, thumbWidth, thumbHeight)
        } ?: run { thumbnail.setImageBitmap(null) }

        label.bindProgram(program)
        channelLogo.setChannelBug(program)

        val synopsis = program.synopsis
        // The short synopsis text is preferred, with the long text as fallback; if both are null
        // the description is cleared.
        descriptionText.text = synopsis?.shortText ?: synopsis?.longText

        if (favorites) {
            bindSeries(program)
        } else {
            bindEpisode(program, progress)
        }
    }

    private fun bindSeries(program: ProgramObject) {
        titleText.text = program.title

        // TextUtils.isEmpty treats null and "" alike, so a missing series or a missing label hides
        // the subtitle.
        if (TextUtils.isEmpty(program.series?.contextualLabel)) {
            subtitleText.visibility = View.GONE
        } else {
            subtitleText.visibility = View.VISIBLE
            subtitleText.text = program.series?.contextualLabel
        }

        // The category line is assembled, but the metadata view stays hidden
        val metaBuilder = StringBuilder()
        val firstCategory = program.categories?.firstOrNull()?.title ?: ""
        val firstSubcategory = program.subcategories?.firstOrNull()?.title ?: ""

        metaBuilder.append(firstCategory)
        // The separator is added only when both titles are non-empty: "Drama" and "Crime" give
        // "Drama | Crime", while "Drama" alone gives "Drama".
        if (!TextUtils.isEmpty(firstCategory) && !TextUtils.isEmpty(firstSubcategory))
            metaBuilder.append(" | ")
        metaBuilder.append(firstSubcategory)

        metadataText.visibility = View.GONE
    }
}
