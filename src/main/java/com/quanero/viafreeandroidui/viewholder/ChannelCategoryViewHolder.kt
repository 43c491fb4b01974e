/*
 * Binds one channel category card in a RecyclerView. The constructor inflates the card layout and
 * looks up its views once. The init block sends clicks on the whole card to the IndexListener.
 * bind fills the title, the circular thumbnail and the optional logo from a CategoryChannel each
 * time the adapter reuses the holder.
 */
package com.quanero.viafreeandroidui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.quanero.viafreeandroidui.DrawableRes
import com.quanero.viafreeandroidui.IdResources
import com.quanero.viafreeandroidui.IndexListener
import com.quanero.viafreeandroidui.LayoutResources
import com.quanero.viafreeandroidui.loadImageWithCircleTransformation
import com.quanero.viafreeandroidui.loadImage
import com.quanero.viafreeandroidutility.dto.CategoryChannel

class ChannelCategoryViewHolder (
    parent: ViewGroup,
    private val cardClickListener: IndexListener,
)	:
    RecyclerView.ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(LayoutResources.vui_channel_category_layout, parent, false,)
    )
{
    private val thumbnailImage: ImageView = itemView.findViewById(IdResources.channel_category_item_image)
    private val hoverView: View = itemView.findViewById(IdResources.channel_category_item_hover)
    private val logoImage: ImageView = itemView.findViewById(IdResources.channel_category_item_logo)
    private val titleText: TextView = itemView.findViewById(IdResources.channel_category_item_text)

    init {
        itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not when the holder is built, so the
            // index matches the item currently bound to this recycled view.
            cardClickListener.onIndexChanged(adapterPosition)
        }
    }

    fun bind(item: CategoryChannel) {
        // Every space becomes a line break, so "Sport Live" shows on two lines; a null name clears
        // the text.
        titleText.text = item.name?.replace(" ", "\n")
        val url = item.images?.image?.href
        val width = thumbnailImage.width
        val height = thumbnailImage.height
        thumbnailImage.loadImageWithCircleTransformation(
            url,
            width, height,
            ResourcesCompat.getDrawable(itemView.context.resources, DrawableRes.vui_circle_overlay, itemView.context.theme)
        )

        // The hover view is shown only when a logo URL exists, and the else branch sets it back to
        // GONE so a recycled holder does not keep the previous item's state.
        item.images?.logo?.href?.let {
            logoImage.loadImage(it, logoImage.width, logoImage.height)
            hoverView.visibility = View.VISIBLE
        } ?: run { hoverView.visibility = View.GONE }
    }
}
