/*
 * Shows a list of programs as contestant cards with a title, synopsis, readable duration and
 * landscape image, limited to four rows unless showAll is set. The owner pushes data in through
 * setItems, which replaces the list and redraws every row. Each bound row loads its image at a
 * size fixed at construction and forwards taps to the shared EpisodeClickListener. isShowingAll
 * tells the owner whether rows are being held back.
 */
package com.quanero.android.seriespage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanero.android.QuaneRoApplication2
import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.ImageLoader
import com.quanero.viafreeandroidutility.dto.ProgramObject

import dk.quanero.android.R

class ContestantAdapter(
    context: Context,
    width: Int,
    private val showAll: Boolean,
    private val listener: EpisodeAdapter.EpisodeClickListener
) : RecyclerView.Adapter<ContestantAdapter.ContestantViewHolder>() {
    /**
     * On tablets each image gets half the given width, so 1080 becomes 540; on other devices the
     * full width is used.
     */
    private val imageWidth =
        if (DeviceUtils.isTablet(QuaneRoApplication2.getInstance())) width / 2 else width
    /**
     * Keeps a 16:9 ratio and truncates: 540 wide gives 540 / 1.777… = 303.75, so 303, and 1080
     * wide gives 607.
     */
    private val imageHeight = (imageWidth / (16 / 9f)).toInt()
    private var items: List<ProgramObject> = ArrayList()

    override fun getItemCount(): Int {
        // With showAll false, seven items give 4 rows and three items give 3.
        return if (showAll || items.size <= 4) items.size else 4
    }

    fun setItems(value: List<ProgramObject>) {
        items = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContestantViewHolder {
        return ContestantViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.contestant_item,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ContestantViewHolder, position: Int) {
        val program = items[position]
        holder.titleView.text = program.title
        // A null synopsis or video leaves that text view empty.
        holder.descriptionView.text = program.synopsis?.longText
        holder.durationView.text = program.video?.duration?.readable


        val contestantImageUrl = program.images?.landscape?.href
        ImageLoader.buildAndLoad(
            contestantImageUrl,
            imageWidth,
            imageHeight,
            holder.imageView
        )

        // The position captured at bind time is passed as-is to the listener, together with the
        // program.
        holder.itemView.setOnClickListener { view: View? ->
            listener.onEpisodeClicked(position, program)
        }
    }

    /**
     * True when no rows are cut off, that is when showAll is set or there are at most four items.
     */
    val isShowingAll: Boolean
        get() = showAll || items.size <= 4

    class ContestantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val durationView: TextView
        val imageView: ImageView
        val descriptionView: TextView

        init {
            titleView = view.findViewById(R.id.contestant_title)
            durationView = view.findViewById(R.id.contestant_clip_duration)
            descriptionView = view.findViewById(R.id.contestant_description)
            imageView = view.findViewById(R.id.contestant_image)
        }
    }
}
