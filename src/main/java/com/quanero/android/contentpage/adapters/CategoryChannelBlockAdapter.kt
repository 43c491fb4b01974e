/*
 * Binds CategoryChannel items into ChannelCategoryViewHolder rows and reports taps through the
 * page listener. Each holder gets a callback that takes the tapped index and looks up that item in
 * items. The callback then passes the item's name, a link and two tracking labels to
 * trackCategoryPage. Both labels are chosen by whether this adapter's viewType equals
 * ALL_CATEGORIES.
 */
package com.quanero.android.contentpage.adapters

import android.view.ViewGroup

import com.quanero.android.contentpage.ContentPageAdapter
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.viafreeandroidui.viewholder.ChannelCategoryViewHolder
import com.quanero.viafreeandroidutility.dto.CategoryChannel

class CategoryChannelBlockAdapter(val viewType: Int, listener: ContentPageListener) :
    BaseContentAdapter<ChannelCategoryViewHolder, CategoryChannel>(listener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelCategoryViewHolder = ChannelCategoryViewHolder(parent) { index ->
        val item = items[index]
        // View type ALL_CATEGORIES lists categories, any other lists channels.
        val isViewTypeCategory = this@CategoryChannelBlockAdapter.viewType == ContentPageAdapter.ALL_CATEGORIES
        // A missing name is sent as an empty string.
        val name = item.name ?: ""
        val link = item.links.primaryPage
        // The link falls back in order: the primary page href, then the secondary page href, then
        // an empty string if both are null.
        var href: String? = link?.href

        if (href == null) {
            href = item.links.secondaryPage?.href
        }
        listener.trackCategoryPage(
            name,
            href ?: "",
            if (isViewTypeCategory) "all-categories" else "all-channels",
            if (isViewTypeCategory) "category" else "channel"
        )
    }

    override fun onBindViewHolder(viewHolder: ChannelCategoryViewHolder, position: Int) {
        viewHolder.bind(items[position] as CategoryChannel)
    }
}
