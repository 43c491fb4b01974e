/*
 * Binds live and scheduled broadcasts into rows with a thumbnail, air time, titles and a status
 * tag. For a broadcast on air, the row shows a progress bar of elapsed air time and a red live
 * tag. Otherwise the bar is hidden and the tag shows a day label, colored by whether the start
 * still lies ahead. A click reports the program view to the listener with the tracking name given
 * through setItems.
 */
package com.quanero.android.contentpage.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.programs.info.RelativeTimeFormatter
import com.quanero.android.contentpage.ContentPageAdapter
import com.quanero.android.util.ImageLoader
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R
import java.util.Calendar

class LiveContentAdapter(listener: ContentPageAdapter.ContentPageListener) : BaseContentAdapter<LiveContentAdapter.LiveViewHolder, ProgramObject>(listener) {

    override fun onBindViewHolder(holder: LiveContentAdapter.LiveViewHolder, position: Int) {
        val program = items[position]
        // Width comes from the row's layout params, or 160 if there are none; the height keeps a
        // 1.6 ratio, so 160 gives 100.
        val imageSize = (holder.itemView?.layoutParams?.width ?: 160)
        val imageHeight = (imageSize / 1.6).toInt()
        ImageLoader.loadUrl(
            ImageLoader.buildSizedUrl(program.images?.landscape?.href, imageSize, imageHeight),
            holder.thumbnail
        )
        // Air time is set when the broadcast has a start time, and cleared otherwise.
        holder.airTime.text = program.broadcast?.airAt?.let { RelativeTimeFormatter.formatHourMinute(program.broadcast?.airAt) } ?: ""
        holder.competition.text = program.title
        holder.title.text = program.episode?.seriesTitle

        val isLive = program.isCurrentlyLive
        val now = Calendar.getInstance().time
        if (isLive) {
            // Total broadcast length and the time elapsed since it aired, both in milliseconds.
            // For example, if it aired at 10:00, ends at 12:00 and it is now 11:00, these are
            // 7,200,000 and 3,600,000, so progress is 50 of a max of 100.
            val startTimeRemoved = ((program.broadcast?.endAt?.time ?: 0) - (program.broadcast?.airAt?.time ?: 0))
            val endTimeRemoved = now.time - (program.broadcast?.airAt?.time ?: 0)
            holder.progressBar.visibility = View.VISIBLE
            holder.progressBar.max = 100
            holder.progressBar.progress = ((endTimeRemoved.toDouble() / startTimeRemoved.toDouble()) * 100).toInt()

            holder.tag.visibility = View.VISIBLE
            // Live rows get the live label text on a red background.
            holder.tag.text = holder.itemView?.context?.getString(R.string.videoplayer_live)
            holder.tag.setBackgroundColor(ContextCompat.getColor(holder.itemView?.context?.applicationContext!!, R.color.red))
        } else {
            holder.progressBar.visibility = View.GONE
            // The day label is computed against the same now used for the color below, so both use
            // one reference time.
            holder.tag.setTextOrGone(RelativeTimeFormatter.formatDayLabel(holder.itemView?.context?.applicationContext, program.broadcast?.airAt, now))
            holder.tag.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView?.context?.applicationContext!!,
                    if (RelativeTimeFormatter.isAfter(program.broadcast?.airAt, now)) R.color.teal_blue else R.color.battleship_grey
                )
            )
        }

        holder.itemView.setOnClickListener {
            listener.trackProgramView(program, gaTrackingName)
        }
    }

    /**
     * Get the index of the program which is the current live broadcast
     */
    fun indexOfLive(): Int {
        // Returns -1 when no item is currently live, as indexOfFirst does.
        return items.indexOfFirst { it.isCurrentlyLive }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LiveViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.live_content_item, parent, false)
    )

    /**
     * Each lookup uses !!, so inflating a layout that lacks any of these ids throws when the
     * holder is created.
     */
    class LiveViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val thumbnail = rootView.findViewById<ImageView>(R.id.block_live_item_image)!!
        val competition = rootView.findViewById<TextView>(R.id.block_live_competition)!!
        val title = rootView.findViewById<TextView>(R.id.block_live_title)!!
        val airTime = rootView.findViewById<TextView>(R.id.block_live_air_time)!!
        val tag = rootView.findViewById<TextView>(R.id.block_live_tag)!!
        val progressBar = rootView.findViewById<ProgressBar>(R.id.block_live_progress)!!
    }
}
