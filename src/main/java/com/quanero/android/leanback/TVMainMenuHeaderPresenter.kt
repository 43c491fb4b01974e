/*
 * Draws the row headers of a leanback browse menu as a label with a leading icon.
 * onCreateViewHolder inflates the header layout in its unfocused color. onBindViewHolder picks the
 * icon and label from the row header id, falling back to the start page for any id it does not
 * match. onSelectLevelChanged switches both the text color and the icon tint between the focused
 * and unfocused colors. The tint comes only from onSelectLevelChanged, because binding sets a
 * fresh drawable without one.
 */
package com.quanero.android.leanback

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.quanero.android.leanback.settings.BrowseFragment
import dk.quanero.android.R

class TVMainMenuHeaderPresenter : RowHeaderPresenter() {
    /**
     * Keeps the label view so bind and selection changes need no repeated lookup.
     */
    class TVMenuViewHolder(view: View): RowHeaderPresenter.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.header_label)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        // Inflated without a parent; when parent is null, the initial color is skipped.
        val headerView = LayoutInflater.from(parent?.context).inflate(R.layout.tv_header_item, null)
        val viewHolder = TVMenuViewHolder(headerView)

        val titleView = viewHolder.titleView
        val context = parent?.context
        if (context != null) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.tv_light_text_unfocused))
        }

        val view = viewHolder.view
        // Focusable so the header can receive remote focus; it starts unselected.
        view?.setFocusable(true)
        view?.setSelected(false)

        return viewHolder;
    }

    override fun onSelectLevelChanged(viewHolder: RowHeaderPresenter.ViewHolder?) {
        // Returns early on a null holder; a holder of another type would fail the cast.
        val viewHolder2 = viewHolder as TVMenuViewHolder? ?: return

        viewHolder2.view?.let { root ->
            root.context?.let { context ->
                val isSelected = viewHolder2.selectLevel != 0f
                val color = ContextCompat.getColor(context, if (isSelected) R.color.tv_light_text_focused else R.color.tv_light_text_unfocused)
                viewHolder2.titleView.let {
                    it.setTextColor(color)

                    val drawablesArray = it.compoundDrawables;
                    // Tints every compound drawable; null slots such as the top, right and bottom
                    // ones are skipped.
                    drawablesArray.forEach { drawable ->
                        drawable?.let {
                            // SRC_IN keeps the icon's shape (its alpha) and replaces its pixels
                            // with the text color.
                            it.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                    }
                }
            }
        }
    }
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Items are expected to be Rows and holders TVMenuViewHolder; the casts throw otherwise.
        val headerItem = (item as Row).headerItem;
        val ourHolder = viewHolder as TVMenuViewHolder

        // Matches the header id against BrowseFragment page ids; any unmatched id, for example a
        // content row, gets the explore icon and start page label.
        when (headerItem.id) {
            BrowseFragment.Page.SPORT_PAGE.id -> {
                ourHolder.titleView.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(viewHolder.view.context, R.drawable.ic_tv_sport) , null, null, null)
                    it.text = viewHolder.view.context.getString(R.string.navigation_sports)
                }
            }
            BrowseFragment.Page.SETTINGS.id -> {
                ourHolder.titleView.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(viewHolder.view.context, R.drawable.ic_tv_account) , null, null, null)
                    it.text = viewHolder.view.context.getString(R.string.navigation_settings)
                }
            }
            BrowseFragment.Page.ALL_PROGRAMS.id -> {
                ourHolder.titleView.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(viewHolder.view.context, R.drawable.ic_tv_all_programs) , null, null, null)
                    it.text = viewHolder.view.context.getString(R.string.navigation_programs)
                }
            }
            else -> {
                ourHolder.titleView.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(viewHolder.view.context, R.drawable.ic_tv_explore) , null, null, null)
                    it.text = viewHolder.view.context.getString(R.string.navigation_startpage)
                }
            }
        }
    }
}
