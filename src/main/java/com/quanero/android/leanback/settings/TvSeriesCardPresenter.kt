/*
 * Renders ProgramObject items as focusable TV cards with a landscape image, a channel logo, a
 * title and a contextual episode label. onCreateViewHolder inflates the card and sets the starting
 * overlay and info-field sizing from the two constructor flags. onBindViewHolder fills the content
 * and installs a focus listener once per view, which toggles the overlay and the episode label as
 * focus changes. The holder permanently hides the card's progress, days-left and play views.
 */
package com.quanero.android.leanback.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.quanero.android.util.loadImage
import com.quanero.android.util.setChannelBug
import com.quanero.android.leanback.TVCardFocusListener
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class TvSeriesCardPresenter(context: Context, var showInfoField: Boolean? = false, val showOverlay: Boolean? = false) : Presenter() {

    /**
     * The card size is read once per presenter and passed to loadImage for every bound image.
     */
    private val cardWidth = context.resources.getDimension(R.dimen.tv_card_width).toInt()
    private val cardHeight = context.resources.getDimension(R.dimen.tv_card_height).toInt()
    /**
     * When showInfoField is true, this replaces the info field's height at view creation.
     */
    private val cardLessInfoHeight = context.resources.getDimension(R.dimen.tv_card_less_info_height).toInt()
    /**
     * A single value shared by all cards of this presenter. A focus result on any card sets it,
     * and it is read only when a new card view is created.
     */
    private var hideOverlay = false

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent?.context)
        val cardView = layoutInflater.inflate(R.layout.tv_video_item, parent, false)
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        cardView.isSelected = false

        // Only an explicit false shows the overlay, and only while hideOverlay is false. Both true
        // and null hide it.
        if (showOverlay == false){
            val nonFocusOverlay = cardView.findViewById<View>(R.id.non_focus_overlay)
            nonFocusOverlay?.visibility = if (hideOverlay) View.INVISIBLE else View.VISIBLE
        }else {
            val nonFocusOverlay = cardView.findViewById<View>(R.id.non_focus_overlay)
            nonFocusOverlay?.visibility = View.INVISIBLE
        }

        // A null value counts as false, so the info field keeps its inflated height.
        if (showInfoField == true){
            val sizeInfoField = cardView.findViewById<View>(R.id.info_field)
            val infoFieldParams = sizeInfoField.layoutParams
            infoFieldParams.height = cardLessInfoHeight
        }

        return TvSeriesViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        val cardView = viewHolder as TvSeriesViewHolder
        // An unchecked cast, so every item in the row must be a ProgramObject.
        val program = item as ProgramObject

        val imageUrl = program.images?.landscape?.href
        val title = program.title
        // A null series leaves the episode label empty.
        val episodeInfo = program.series?.contextualLabel

        cardView.logoImageView.setChannelBug(program)

        cardView.imageView.loadImage(imageUrl, cardWidth, cardHeight)
        cardView.titleView.text = title
        cardView.episodeNameView.text = episodeInfo

        // Set up focus handling only once per card view
        if (viewHolder.view.onFocusChangeListener !is TVCardFocusListener) {
            // A recycled view already has the listener, so it is not stacked again.
            viewHolder.view.onFocusChangeListener = object : TVCardFocusListener(viewHolder.view.context, viewHolder.view, cardView.titleView) {
                override fun updateFocusState(v: View, hasFocus: Boolean) {
                    // With showInfoField true, focus hides the overlay and the episode label is
                    // left alone. Otherwise the label shows only while focused.
                    if (showInfoField == true){
                        cardView.nonFocusOverlay.visibility = if (hasFocus) View.INVISIBLE else View.VISIBLE
                    } else {
                        cardView.episodeNameView.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                    }

                    // Runs after the branch above and overrides the overlay: it stays invisible.
                    // For example, with both flags true and focus gained, the overlay is invisible
                    // and the label is visible.
                    if (showOverlay == true){
                        cardView.nonFocusOverlay.visibility = View.INVISIBLE
                        cardView.episodeNameView.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                    }
                }

                override fun onResult(hasFocus: Boolean) {
                    super.onResult(hasFocus)
                    hideOverlay = hasFocus
                }
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    /**
     * Looks up every child view once at creation, so binding needs no further searches.
     */
    class TvSeriesViewHolder(itemView: View) : Presenter.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.tv_video_item_image)
        val titleView: TextView = itemView.findViewById(R.id.tv_video_item_title)
        val episodeNameView: TextView = itemView.findViewById(R.id.tv_video_item_episode_name)
        val nonFocusOverlay: View = itemView.findViewById(R.id.non_focus_overlay)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.tv_video_item_progress)
        private val broadcastDaysLeftLabel: TextView = itemView.findViewById(R.id.tv_video_broadcast_days_left_label)
        private val playButton: ImageView = itemView.findViewById(R.id.tv_video_item_play_button)
        val logoImageView: ImageView = itemView.findViewById(R.id.logo_imageView)

        init {
            // These views are hidden once per holder and never shown again by this presenter.
            progressBar.visibility = View.GONE
            broadcastDaysLeftLabel.visibility = View.GONE
            playButton.visibility = View.GONE
        }

    }

}
