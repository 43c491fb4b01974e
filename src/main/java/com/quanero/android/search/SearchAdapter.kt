/*
 * Binds search results to rows of the search list: each row shows a sized landscape image, the
 * title, a season count and the channel logo. Taps are forwarded to the listener as a series id
 * and image URL. The list is held as a nullable reference swapped by setItems, which redraws every
 * row, and null behaves as an empty list.
 */
package com.quanero.android.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.util.ImageLoader
import com.quanero.android.util.isOneOff
import com.quanero.android.util.setChannelBug
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class SearchAdapter(private val mContext: Context, private val mListener: OnSearchItemClickListener) : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    private var items: List<ProgramObject>? = null
    /**
     * Image size in pixels, read once from dimensions and used to request a sized image URL for
     * every row.
     */
    private val imageWidth: Int
    private val imageHeight: Int

    init {
        imageWidth = mContext.resources.getDimension(R.dimen.search_item_image_width).toInt()
        imageHeight = mContext.resources.getDimension(R.dimen.search_item_image_height).toInt()
    }

    override fun getItemCount(): Int {
        return if (items != null) {
            items!!.size
        } else {
            0
        }
    }

    /**
     * Replaces the list and redraws all rows; passing null empties the list.
     */
    fun setItems(items: List<ProgramObject>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false)
        return SearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {

        val item = items!![position]

        // The shadows mark the list's ends: with three items, row 0 shows the top shadow and row 2
        // the bottom one, and a single item shows both.
        holder.topShadow .visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.bottomShadow.visibility = 	if (position == itemCount - 1) View.VISIBLE else View.GONE

        val thumbnail = item.images?.landscape?.href
        val imageUrl = ImageLoader.buildSizedUrl(thumbnail, imageWidth, imageHeight)

        ImageLoader.loadWithPlaceholderRes(imageUrl, holder.image, R.drawable.placeholder_16_9)

        // The plural text is used only above one season. One, zero or a missing count use the
        // singular text, which is then formatted with the count.
        val seasonString = if (item.numberOfSeasons?:0 > 1)
            mContext.getString(R.string.startpage_number_of_seasons)
        else
            mContext.getString(R.string.startpage_number_of_seasons_singular)
        val series = String.format(seasonString, item.numberOfSeasons)

        holder.footer.text = series
        holder.footer.visibility = if (!item.isOneOff()) View.VISIBLE else View.GONE

        // The guid is parsed as a decimal Long for the series id, and the sized image URL is
        // passed on as the thumbnail.
        holder.itemView.setOnClickListener { v ->
            mListener.openSeries(java.lang.Long.parseLong(item.guid!!), imageUrl, false)
        }

        holder.title.text = item.title

        holder.channelLogo.setChannelBug(item)
    }

    class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView

        val title: TextView
        val footer: TextView
        val topShadow: View
        val bottomShadow: View
        val channelLogo: ImageView

        /**
         * Views are looked up once when the holder is created, so binding only sets their
         * contents.
         */
        init {
            this.image = itemView.findViewById(R.id.search_item_image)
            this.title = itemView.findViewById(R.id.search_item_title)
            this.footer = itemView.findViewById(R.id.search_item_footer)
            this.topShadow = itemView.findViewById(R.id.search_top_shadow)
            this.bottomShadow = itemView.findViewById(R.id.search_bottom_shadow)
            this.channelLogo = itemView.findViewById(R.id.channel_logo)
        }
    }

    interface OnSearchItemClickListener {
        fun openSeries(guid: Long, thumbnailUrl: String, fromProgramPage: Boolean)
    }

}
