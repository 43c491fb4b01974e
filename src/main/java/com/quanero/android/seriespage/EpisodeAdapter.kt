/*
 * Feeds program cards to a RecyclerView through ProgramCardViewHolder, capped at five rows unless
 * showAll is set. setEpisodes replaces the episode list and setStreamProgress replaces a
 * guid-keyed progress map; both redraw every row. Each bind pairs an episode with its progress
 * entry. Callbacks from the card holder are routed back to the EpisodeClickListener, either as a
 * click or as an image URL sized to the card.
 */
package com.quanero.android.seriespage

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.ImageLoader
import com.quanero.viafreeandroidui.ScrollListener
import com.quanero.viafreeandroidui.viewholder.ProgramCardViewHolder
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.StreamProgress

class EpisodeAdapter(
    private val showAll: Boolean,
    private val listener: EpisodeClickListener
) : RecyclerView.Adapter<ProgramCardViewHolder>() {

    /**
     * Implemented by the page that owns the adapter; ContestantAdapter reports its taps through
     * the same interface.
     */
    interface EpisodeClickListener {
        fun onEpisodeClicked(position: Int, episode: ProgramObject)
        fun onImageUrlResolved(episode: ProgramObject, imageUrl: String)
    }

    private val episodes = mutableListOf<ProgramObject>()
    private var streamProgress: Map<String, StreamProgress> = HashMap()

    init {
        // Stable ids let RecyclerView keep each row's identity across the full redraws that the
        // setters trigger.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return when {
            showAll || episodes.size <= 5 -> episodes.size
            else -> 5
        }
    }

    override fun getItemId(position: Int): Long {
        // The guid string is parsed as a number; an episode without a guid falls back to its
        // position.
        return episodes[position].guid?.toLong() ?: position.toLong()
    }

    fun setStreamProgress(value: Map<String, StreamProgress>) {
        streamProgress = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramCardViewHolder {
        return ProgramCardViewHolder(
            parent, favorites = false,
            horizontal = DeviceUtils.isTablet(parent.context), showActionButton = false,
            clickListener = object : ScrollListener {
                override fun onItemsMoved(pos: Int, w: Int, h: Int) {
                    // Looks up the episode at the position the card reports and builds a URL for
                    // its landscape image at the reported width and height before passing it to
                    // the listener.
                    val obj = episodes[pos]
                    val imageUrl = obj.images?.landscape?.href
                    val sizedUrl = ImageLoader.buildSizedUrl(imageUrl, w, h)
                    listener.onImageUrlResolved(obj, sizedUrl)
                }

                // This callback is treated as a click on the card at that position.
                override fun onItemInserted(position: Int) {
                    val episode = episodes[position]
                    listener.onEpisodeClicked(position, episode)
                }

                override fun onRangeChanged(pos: Int, itemCount: Int, payload: Int) {}
                override fun onPageSelected(pos: Int) {}
                override fun onItemRemoved(position: Int) {}
            }
        )
    }

    fun setEpisodes(newEpisodes: List<ProgramObject>?, title: String?) {
        episodes.clear()
        // A null list empties the adapter rather than leaving the old episodes in place.
        episodes.addAll(newEpisodes ?: emptyList())
        notifyDataSetChanged()
    }

    val isShowingAll: Boolean
        get() = showAll || episodes.size <= 5

    override fun onBindViewHolder(holder: ProgramCardViewHolder, position: Int) {
        val ep = episodes[position]
        // An episode with no guid, or with no entry in the map, is bound with null progress.
        holder.bind(ep, streamProgress[ep.guid])
    }
}
