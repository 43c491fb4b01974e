/*
 * Binds short sport clips into small rows with a poster, competition, title, duration and a
 * relative publish time. A click reports the program view with the tracking name. The holder's
 * view lookups carry no !!, so binding writes to them through safe calls.
 */
package com.quanero.android.contentpage.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.programs.info.RelativeTimeFormatter
import com.quanero.android.contentpage.ContentPageAdapter
import com.quanero.android.util.ImageLoader
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class SmallVideoAdapter(
    listener: ContentPageAdapter.ContentPageListener
) : BaseContentAdapter<SmallVideoAdapter.SmallVideoViewHolder, ProgramObject>(listener) {

    override fun onBindViewHolder(holder: SmallVideoViewHolder, position: Int) {
        val program = items[position]
        // Width comes from the small item dimension, or 160 without a context; the height keeps a
        // 1.6 ratio, so 160 gives 100.
        val imageSize = holder.itemView?.context?.resources?.getDimension(R.dimen.block_small_item_width)?.toInt() ?: 160
        val imageHeight = (imageSize / 1.6).toInt()
        ImageLoader.loadUrl(
            ImageLoader.buildSizedUrl(program.images?.sportClipPoster?.href, imageSize, imageHeight),
            holder.image
        )
        holder.competition?.text = program.sportClip?.sportTags?.competition?.name
        holder.title?.text = program.title
        val duration = program.video?.duration?.milliseconds ?: 0L
        // A missing or zero duration hides the duration view; otherwise the readable duration is
        // passed to setTextOrGone.
        when (duration == 0L) {
            true -> holder.duration?.visibility = View.GONE
            else -> holder.duration?.let { it.setTextOrGone(program.video?.duration?.readable) }
        }
        // The publish time is formatted from the availability start date using the application
        // context.
        holder.publishTime?.text = RelativeTimeFormatter.formatRelativeTime(
            holder.itemView?.context?.applicationContext,
            program.availability?.startDate
        )

        holder.itemView?.setOnClickListener {
            listener.trackProgramView(program, gaTrackingName)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SmallVideoViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.video_content_item_small, parent, false)
    )

    class SmallVideoViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        // Plain findViewById lookups, so a missing id leaves the field null instead of throwing.
        val image = rootView.findViewById<ImageView>(R.id.block_small_item_image)
        val competition = rootView.findViewById<TextView>(R.id.block_small_competition)
        val title = rootView.findViewById<TextView>(R.id.block_small_title)
        val publishTime = rootView.findViewById<TextView>(R.id.block_small_publish_time)
        val duration = rootView.findViewById<TextView>(R.id.block_small_item_duration)
    }
}
