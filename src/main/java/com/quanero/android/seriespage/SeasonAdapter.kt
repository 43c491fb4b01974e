/*
 * Lists a series' seasons as selectable rows and tracks one selected season by guid, not by
 * position. setSeasons fills the list and picks the last season when none was preselected. A tap
 * on another row moves the selection, redraws every row and notifies SeasonSelectListener.
 * selectedPosition maps the guid back to an index for callers that need to scroll to it, and
 * hideSelection can blank the selected row's title.
 */
package com.quanero.android.seriespage

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanero.viafreeandroidutility.dto.Season

import dk.quanero.android.R

class SeasonAdapter(
    private val context: Context?, private var selectedSeasonId: Long,
    private val listener: SeasonSelectListener
) : RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder>() {
    private val seasons: ArrayList<Season> = ArrayList()
    var hideSelection: Boolean = false
        set(hideSelection) {
            field = hideSelection
            // Only the selected row reflects hideSelection, so only that row is redrawn.
            notifyItemChanged(this.selectedPosition)
        }

    fun getSeasonTitle(position: Int): String {
        val season = seasons[position]
        // A null or zero number both end up as 0, which the check below treats as having no usable
        // number.
        val seasonNumber =
            season.number?.takeIf { it != 0 } ?: 0
        // A season with no title and number 3 is labelled with the season format string followed
        // by " 3". Otherwise the title is appended, or nothing when the title is null.
        return if (TextUtils.isEmpty(season.title) && seasonNumber >= 1) {
            context?.getString(R.string.format_season_title) + " " + seasonNumber.toString()
        } else context?.getString(R.string.format_season_title) + " " + season.title.orEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
        return SeasonViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.formatpage_season_variant_b_item, parent, false
            )
        )
    }

    fun setSeasons(seasons: List<Season>?) {
        this.seasons.clear()
        seasons?.let { this.seasons.addAll(it) }
        // Without a preselected season, default to the last one
        if (selectedSeasonId == -1L && this.seasons.size > 0) {
            selectedSeasonId = this.seasons.get(this.seasons.size - 1).guid
        }
        notifyDataSetChanged()
    }

    val selectedPosition: Int
        get() {
            if (selectedSeasonId > 0) {
                val seasonCount = seasons.size
                // Linear scan that returns the first index whose guid matches.
                for (i in 0..<seasonCount) {
                    if (seasons.get(i).guid == selectedSeasonId) {
                        return i
                    }
                }
            }
            // Also returned when the stored id is 0 or negative, so an unset selection always maps
            // to -1.
            return -1
        }

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
        val season = seasons[position]
        holder.titleView.text = getSeasonTitle(position)
        holder.itemView.isSelected = season.guid == selectedSeasonId
        holder.selectedView.visibility =
            if (holder.itemView.isSelected) View.VISIBLE else View.INVISIBLE
        if (selectedSeasonId == season.guid) {
            holder.titleView.visibility = if (hideSelection) View.INVISIBLE else View.VISIBLE
        } else {
            holder.titleView.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            // Tapping the season that is already selected does nothing, so the listener only hears
            // real changes.
            if (selectedSeasonId != season.guid) {
                setSelectedSeasonId(season.guid)
                listener.onSeasonSelected(season.guid)
            }
        }
    }

    override fun getItemCount(): Int {
        return seasons.size
    }

    private fun setSelectedSeasonId(selectedId: Long) {
        selectedSeasonId = selectedId
        // A full redraw is used because both the old and the new selected rows need rebinding.
        notifyDataSetChanged()
    }

    interface SeasonSelectListener {
        fun onSeasonSelected(guid: Long)
    }

    inner class SeasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.season_item_title)
        val selectedView: View = itemView.findViewById(R.id.view_selected)
    }
}
