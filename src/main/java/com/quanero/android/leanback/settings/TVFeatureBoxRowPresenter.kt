/*
 * Lays out a feature-box row as a horizontal grid of cards plus a detail area. The detail area
 * shows the selected program's channel logo, title, season count, description and large image. The
 * row view holder listens for grid selection and fills the detail views. Expanding fades those
 * views and toggles card overlays, and row selection forwards the state to each card's listener
 * and gives focus back to the selected card. Headers and the select dimming effect are switched
 * off at construction.
 */
package com.quanero.android.leanback.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.RowHeaderPresenter
import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.leanback.OnRowSelectedListener
import com.quanero.android.util.Logger2
import com.quanero.android.util.loadImage
import com.quanero.android.util.setChannelBug
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class TVFeatureBoxRowPresenter : ListRowPresenter() {
    init {
        selectEffectEnabled = false
        headerPresenter = null as RowHeaderPresenter?
    }
    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val rowView = LayoutInflater.from(parent?.context).inflate(R.layout.tv_feature_box_row, parent, false)
        val gridView = rowView.findViewById<HorizontalGridView>(R.id.feature_box_items)
        // Both percents are zero, so only the pixel offset applies: the selected card's left edge
        // sits at the browse start padding instead of being centered.
        gridView.windowAlignment = HorizontalGridView.WINDOW_ALIGN_LOW_EDGE
        gridView.windowAlignmentOffsetPercent = 0.0f
        // A null parent makes this !! throw, because the padding has no default.
        gridView.windowAlignmentOffset = parent?.resources?.getDimensionPixelSize(R.dimen.lb_browse_padding_start)!!
        gridView.itemAlignmentOffsetPercent = 0.0f

        return TVFeatureBoxRowViewHolder(rowView, gridView, this)
    }

    /**
     * Only cards currently attached to the grid are visited, and a card without the overlay view
     * is skipped.
     */
    private fun setNonFocusOverlaysHidden(vh: ListRowPresenter.ViewHolder, hidden: Boolean){
        for(i in 0 until vh.gridView.childCount) {
            val child = vh.gridView.getChildAt(i)
            child.findViewById<View?>(R.id.non_focus_overlay)?.let {
                it.visibility = if(hidden) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun onRowViewExpanded(holder: RowPresenter.ViewHolder?, expanded: Boolean) {
        super.onRowViewExpanded(holder, expanded)
        // The cast holds because createRowViewHolder always returns this type.
        val vh = holder as TVFeatureBoxRowViewHolder
        val alpha = 
            if(expanded) 1.0f else 0.0f
        Logger2.debugFormatted(
            "TVFeatureBoxRowPresenter",
            "onRowViewExpanded: %s, setting alpha %s",
            expanded,
            alpha)
        // The detail views fade to 1 when expanded and to 0 when collapsed, and they stay in the
        // layout either way.
        vh.selectedTitleView.animate().alpha(alpha)
        vh.descriptionView.animate().alpha(alpha)
        vh.seasonsView.animate().alpha(alpha)
        // Overlays are hidden only when expanded is true and vh.selectLevel is exactly 1.0f. In every
        // other case they are shown.
        setNonFocusOverlaysHidden(vh, expanded && vh.selectLevel == 1.0f)
    }

    /**
     * Each visible card whose listener implements OnRowSelectedListener learns the new row
     * selection through onResult. The card at the grid's selected position is asked for focus, so
     * focus returns to the remembered card.
     */
    override fun onRowViewSelected(holder: RowPresenter.ViewHolder?, selected: Boolean) {
        super.onRowViewSelected(holder, selected)
        val vh = holder as TVFeatureBoxRowViewHolder
        val count: Int = vh.gridView.childCount
        for (i in 0 until count) {
            val child = vh.gridView.getChildAt(i)
            if (child.onFocusChangeListener is OnRowSelectedListener) {
                (child.onFocusChangeListener as OnRowSelectedListener).onResult(selected)
                if (vh.gridView.getChildAdapterPosition(child) == vh.gridView.selectedPosition) {
                    // The focus request is skipped while the grid is in a layout pass.
                    if (!vh.gridView.isComputingLayout)
                        child.requestFocus()
                }
            }
        }
    }

    /**
     * Holds the detail views beside the grid, and its single selection listener keeps them in step
     * with the selected card.
     */
    class TVFeatureBoxRowViewHolder(rootView: View, gridView: HorizontalGridView, presenter: ListRowPresenter)
        : ListRowPresenter.ViewHolder(rootView, gridView, presenter) {
        val selectedTitleView: TextView
        val seasonsView: TextView
        val descriptionView: TextView
        val selectedImageView: ImageView
        val logoView: ImageView

        init {
            selectedTitleView = rootView.findViewById(R.id.selected_series_title)
            seasonsView = rootView.findViewById(R.id.selected_series_seasons)
            descriptionView = rootView.findViewById(R.id.selected_series_description)
            selectedImageView = rootView.findViewById(R.id.selected_series_image)
            logoView = rootView.findViewById(R.id.logo_imageView)

            gridView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(
                    parent: RecyclerView?, child: RecyclerView.ViewHolder?,
                    position: Int, subposition: Int
                ) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)
                    // A cleared selection (null child) or an item that is no program changes nothing.
                    val program = (child as ItemBridgeAdapter.ViewHolder?)?.item as? ProgramObject ?: return
                    val context = child?.itemView?.context
                    val numberOfSeasons = program.series?.numberOfSeasons
                    logoView.setChannelBug(program)
                    selectedTitleView.text = program.title
                    // For example, 3 seasons gives the plural string with 3 filled in, while null,
                    // 0 or 1 gives the singular string with no count.
                    seasonsView.text = (
                        if((numberOfSeasons ?: 0) > 1) context?.getString(R.string.startpage_number_of_seasons, numberOfSeasons) else
                            context?.getString(R.string.startpage_number_of_seasons_singular))
                    // Uses the long synopsis first, then the series promo text, and null text if
                    // both are absent.
                    descriptionView.text = (
                            program.synopsis?.longText?:program.series?.featureBoxPromo)
                    // A width of zero means the image view has not been laid out yet.
                    if (selectedImageView.width > 0) {
                        selectedImageView.loadImage(program.images?.landscape?.href, selectedImageView.width, selectedImageView.height)
                    } else {
                        // Wait for the first layout so the image can be loaded at the view's real size.
                        selectedImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                selectedImageView.loadImage(program.images?.landscape?.href, selectedImageView.width, selectedImageView.height)
                                // Removing the listener after the first layout means each
                                // registration loads the image once, not on every layout pass.
                                selectedImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })
                    }
                }
            })
        }
    }
}
