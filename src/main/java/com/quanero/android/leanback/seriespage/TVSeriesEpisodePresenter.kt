/*
 * Binds one episode card from either a ProgramObject or a Pair of ProgramObject and nullable
 * StreamProgress. The card shows a cover image, title, duration and, for pairs, a progress bar.
 * Each bind installs a FocusChangeListener on the card view. Row presenters find that listener
 * through the view's onFocusChangeListener and call onResult when their row is selected or
 * deselected. onResult updates the dimming overlay and a presenter-wide focused flag. Plain view
 * focus, on its own, toggles the play button and the title's selected state and colour.
 */
package com.quanero.android.leanback.seriespage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter

import com.quanero.android.util.loadImage
import com.quanero.android.util.selectByCondition
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.StreamProgress

import dk.quanero.android.R

class TVSeriesEpisodePresenter(context: Context) : Presenter() {
    /**
     * Card size in pixels, passed to loadImage so covers are requested at the card's dimensions.
     */
    private val cardWidth = context.resources.getDimension(R.dimen.tv_series_page_episode_width).toInt()
    private val cardHeight = context.resources.getDimension(R.dimen.tv_series_page_episode_height).toInt()

    /**
     * One flag shared by every card this presenter makes. onResult writes it, and newly created or
     * rebound cards read it so their overlay matches the last row-selection state.
     */
    private var focused: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.tv_series_episode_item, parent, false)
        itemView.isFocusable = true
        itemView.isFocusableInTouchMode = true
        itemView.isSelected = false
        // Uses the flag's value at creation time; onBindViewHolder sets the overlay again on every
        // bind.
        itemView.findViewById<View>(R.id.non_focus_overlay)?.let { it.visibility = selectByCondition(focused, View.INVISIBLE, View.VISIBLE) }
        return TVSeriesEpisodeViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        viewHolder as TVSeriesEpisodeViewHolder

        // Anything other than the two accepted shapes returns early and leaves the recycled views
        // as they were. In a Pair, the second element may be null, meaning no progress is known.
        val (program: ProgramObject, progress) = when (item) {
            is ProgramObject -> item to null
            is Pair<*, *> -> item.first as ProgramObject to item.second as StreamProgress?
            else -> return
        }
        // Falls back to the sport clip poster when there is no cover URL.
        viewHolder.image.loadImage(program.coverUrl ?: program.images?.sportClipPoster?.href, cardWidth, cardHeight)
        viewHolder.title.text = program.title
        viewHolder.duration.setTextOrGone(program.video?.duration?.readable)

        val nonFocusOverlay = viewHolder.overlay
        nonFocusOverlay.visibility = selectByCondition(focused, View.GONE, View.VISIBLE)

        if (item is Pair<*, *>) {
            if (progress != null) {
                viewHolder.progress.visibility = View.VISIBLE
                viewHolder.progress.max = 100
                // Percentage watched, truncated: position 1800 of duration 3600 gives 0.5 × 100 =
                // 50.
                viewHolder.progress.progress = (
                    ((progress.position?.toDouble() ?: 0.0) /
                        (progress.duration?.toDouble() ?: 1.0) * 100.0)
                    ).toInt()
            } else {
                viewHolder.progress.visibility = View.GONE
            }
        }

        // Replaced on every bind, so the listener always closes over the current holder and its
        // overlay.
        viewHolder.view.onFocusChangeListener = object : FocusChangeListener() {
            override fun onResult(focused: Boolean) {
                // Writing the shared flag makes cards bound later, for example on scroll, start in
                // the same overlay state.
                this@TVSeriesEpisodePresenter.focused = focused
                nonFocusOverlay.visibility = selectByCondition(focused, View.GONE, View.VISIBLE)
            }

            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                viewHolder.playButton.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                viewHolder.title.isSelected = hasFocus
                v?.context?.let {
                    viewHolder.title.setTextColor(ContextCompat.getColor(it, if (hasFocus) R.color.tv_light_text_focused else R.color.tv_light_text_unfocused))
                }
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    /**
     * Looks each child view up once when the holder is created, so binding does not search the
     * view tree again.
     */
    class TVSeriesEpisodeViewHolder(itemView: View) : Presenter.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.tv_series_episode_image)
        val title: TextView = itemView.findViewById(R.id.tv_series_episode_title)
        val progress: ProgressBar = itemView.findViewById(R.id.tv_series_episode_item_progress)
        val duration: TextView = itemView.findViewById(R.id.tv_series_episode_duration)
        val playButton: ImageView = itemView.findViewById(R.id.tv_series_episode_play_button)
        val overlay: View = itemView.findViewById(R.id.non_focus_overlay)
    }
}
