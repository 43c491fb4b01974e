/*
 * Shows an upsell block: a list of program cards fed by a BaseContentAdapter, with a header, a
 * text and a create-account button. The adapter is attached and the tablet layout adjustments are
 * made once, at construction, while each bind only replaces the cards, reattaches the button's
 * tracking and scrolls the list. The companion's create builds the holder with a
 * ProgramCardAdapter.
 */
package com.quanero.android.contentpage.blocks

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.ViewIds
import com.quanero.android.common.custom_views.CustomFontTextView
import com.quanero.android.contentpage.ContentItemViewHolder
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener
import com.quanero.android.contentpage.adapters.BaseContentAdapter
import com.quanero.android.contentpage.adapters.ProgramCardAdapter
import com.quanero.android.util.DeviceUtils
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

internal class UpsellBlockListViewHolder(
    rootView: View,
    private val adapter: BaseContentAdapter<*, ProgramObject>,
    listener: ContentPageListener?
) : ContentItemViewHolder(rootView, listener) {

    private val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.block_list)
    private val continueWatchingUspHeader: CustomFontTextView = rootView.findViewById<CustomFontTextView>(ViewIds.startpage_item_collection_header)
    private val continueWatchingUspText: CustomFontTextView = rootView.findViewById<CustomFontTextView>(ViewIds.startpage_login_continue_watching_usp)
    private val createAccountButton: CustomFontTextView = rootView.findViewById<CustomFontTextView>(ViewIds.startpage_login_create_account_button)

    /**
     * The cast requires the list's layout manager to be a LinearLayoutManager; the value is the
     * index of the first visible card, or RecyclerView.NO_POSITION (-1) when no card is visible.
     */
    override val itemType: Int
        get() = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    override fun bind(block: BlockObject, position: Int) {
        // A block with no embedded programs passes an empty list instead of skipping the call.
        adapter.setItems(block.embedded?.getPrograms() ?: emptyList(), block.componentName)

        // Each bind replaces the previous click listener, and the click is ignored when there is
        // no navigator.
        createAccountButton.setOnClickListener {
            navigator?.trackPage("create account")
        }

        recyclerView.scrollToPosition(position)
    }

    companion object {
        fun create(parent: ViewGroup, listener: ContentPageListener): UpsellBlockListViewHolder {
            return createWithAdapter(parent, ProgramCardAdapter(listener, false, false), listener)
        }

        /**
         * Both arguments are passed straight to the constructor, and the layout is inflated
         * without being attached to the parent.
         */
        private fun createWithAdapter(
            parent: ViewGroup,
            adapter: BaseContentAdapter<*, ProgramObject>,
            listener: ContentPageListener?
        ): UpsellBlockListViewHolder {
            return UpsellBlockListViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.upsell_block_list, parent, false),
                adapter,
                listener
            )
        }
    }

    init {
        // On tablets the text is centred and the button is half the screen width, so a 1600 px
        // wide screen gives an 800 px button.
        if (DeviceUtils.isTablet(rootView.context.applicationContext)) {
            (continueWatchingUspText.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER
            (createAccountButton.layoutParams as LinearLayout.LayoutParams).width = itemView.context.resources.displayMetrics.widthPixels / 2
            continueWatchingUspHeader.typeface = CustomFontTextView.getOdudaSemiBoldTypeface(itemView.context)
        }

        // The adapter is attached here only once, so later binds change the adapter's items and
        // never the adapter itself.
        recyclerView.adapter = adapter
    }
}
