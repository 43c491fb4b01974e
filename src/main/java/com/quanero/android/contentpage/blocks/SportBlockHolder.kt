/*
 * Binds a sport block to a row of big clip cards plus a horizontal list of small clips. Only
 * blocks whose componentName is "clips-highlighted" show the big row, and that row takes the first
 * bigItemCount programs. bigItemCount depends on device type and orientation and is fixed when the
 * holder is built; it also sets the image size and how many programs are taken from the front.
 * createSportBlock must be used to build the holder, since it is where the small list gets its
 * adapter and snap helper.
 */
package com.quanero.android.contentpage.blocks

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.programs.info.RelativeTimeFormatter
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.contentpage.ContentItemViewHolder
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.contentpage.adapters.SmallVideoAdapter
import com.quanero.android.base.PageSnapHelper
import com.quanero.android.util.DeviceUtils
import com.quanero.viafreeandroidui.loadImage
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class SportBlockHolder(rootView: View, listener: ContentPageListener) :
    ContentItemViewHolder(rootView, listener) {

    private val titleView: TextView = rootView.findViewById(R.id.block_title)
    private val smallItemsList: RecyclerView = rootView.findViewById(R.id.block_list)
    private val bigItemWrapper: LinearLayout = rootView.findViewById(R.id.big_items_wrapper)
    private val smallItemsAdapter = SmallVideoAdapter(listener)

    /**
     * Tablet in landscape gives 3 big items, tablet in portrait gives 2 and a phone gives 1; the
     * value is not recomputed on rebind.
     */
    private val bigItemCount = when {
        itemView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && DeviceUtils.isTablet(itemView.context) -> 3
        DeviceUtils.isTablet(itemView.context) -> 2
        else -> 1
    }

    /**
     * Each big image takes an equal share of the screen width, for example 2400 px / 3 = 800 px.
     */
    private val smallItemWidth = itemView.context.resources.displayMetrics.widthPixels / bigItemCount

    /**
     * The height follows a fixed 2.29 width-to-height ratio, so 800 px wide gives 349.3, which is
     * truncated to 349 px when loading.
     */
    private val imageAspectHeight = smallItemWidth / 2.29

    override fun bind(block: BlockObject, position: Int) {
        titleView.text = block.sportBlock?.title
        val isBigImage = block.componentName == "clips-highlighted"
        if (isBigImage) {
            bigItemWrapper.visibility = View.VISIBLE
            bindBigItems(block)
        } else {
            bigItemWrapper.visibility = View.GONE
        }
        // The small list is filled only when the block has at least one program. Otherwise it is
        // cleared.
        if ((block.embedded?.getPrograms()?.size ?: 0) > 0) {
            // With 5 programs and 2 big items the small list gets indices 2 to 4. With 1 program
            // and 3 big items the start is coerced to 1, so the small list is empty instead of
            // subList throwing.
            val programs = if (isBigImage) {
                // the first items are shown as big items, the rest go to the small list
                block.embedded?.getPrograms()?.subList(
                    bigItemCount.coerceAtMost(block.embedded?.getPrograms()?.size ?: 0),
                    block.embedded?.getPrograms()?.size ?: 0
                )
            } else {
                block.embedded?.getPrograms()
            }
            smallItemsAdapter.setItems(programs ?: emptyList(), block.componentName)
        } else {
            smallItemsAdapter.setItems(emptyList(), block.componentName)
        }
        // As in other holders, the caller's position is used as the small list's scroll position.
        smallItemsList.scrollToPosition(position)
    }

    override val itemType: Int
        get() = (smallItemsList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    private fun bindBigItems(block: BlockObject) {
        if (block.embedded?.getPrograms().isNullOrEmpty()) {
            bigItemWrapper.visibility = View.GONE
            return
        }

        // Child i of bigItemWrapper shows program i; children with no matching program are hidden.
        for (i in 0 until bigItemCount) {
            val itemView = bigItemWrapper.getChildAt(i)

            if (block.embedded?.getPrograms()?.size ?: 0 > i) {
                bindBigItem(block.embedded?.getPrograms()?.get(i)!!, block.componentName ?: "", itemView)
            } else {
                itemView.visibility = View.GONE
            }
        }
    }

    private fun bindBigItem(program: ProgramObject, componentName: String, view: View) {


        val imageView: ImageView = view.findViewById(R.id.block_big_item_image)
        imageView.loadImage(program.images?.sportClipPoster?.href, smallItemWidth, imageAspectHeight.toInt())

        val competitionNameView: TextView = view.findViewById(R.id.block_big_competition)
        competitionNameView.text = program.sportClip?.sportTags?.competition?.name

        val titleView: TextView = view.findViewById(R.id.block_big_title)
        titleView.text = program.title

        // A single big item uses maxLines so short titles stay compact. Several items use
        // setLines, which gives every title in the row the same height.
        val linesNumber = view.resources.getInteger(R.integer.sport_block_title_row_numbers)

        if (bigItemCount == 1) {
            titleView.maxLines = linesNumber
        } else {
            titleView.setLines(linesNumber)
        }

        // A missing or zero duration hides the duration view; otherwise setTextOrGone handles the
        // readable text.
        val durationMilliseconds = program.video?.duration?.milliseconds ?: 0L

        if (durationMilliseconds == 0L) {
            view.findViewById<TextView>(R.id.block_big_item_duration).visibility = View.GONE
        } else {
            val durationView: TextView = view.findViewById(R.id.block_big_item_duration)
            durationView.setTextOrGone(program.video?.duration?.readable)
        }

        val timeView: TextView = view.findViewById(R.id.block_big_publish_time)
        // Publish time is formatted relative to the availability start date, using the application
        // instance as context.
        timeView.text =
            RelativeTimeFormatter.formatRelativeTime(QuaneRoApplication2.getInstance(), program.availability?.startDate)

        view.setOnClickListener {
            navigator?.trackProgramView(program, componentName)
        }
    }

    companion object SportBlockFactory {
        /**
         * The adapter and PageSnapHelper are attached here rather than in the constructor, so a
         * holder built directly has no adapter on its small list.
         */
        fun createSportBlock(group: ViewGroup?, listener: ContentPageListener): SportBlockHolder {
            val view = LayoutInflater.from(group?.context).inflate(
                R.layout.content_block_sport, group, false
            )
            val holder = SportBlockHolder(view, listener)
            holder.smallItemsList.adapter = holder.smallItemsAdapter
            PageSnapHelper().attachToRecyclerView(holder.smallItemsList)

            return holder
        }
    }
}
