/*
 * Inflates focusable Leanback category cards and binds each CategoryChannel's name, circular image
 * and logo into them. On the first bind of a card view it attaches one focus listener. Focus
 * changes show the selected image and select the label text. Row results from
 * OnRowSelectedListener hide or show the card's non-focus overlay. The last result is also stored
 * in hideOverlay, so cards inflated afterwards start with the matching overlay state.
 */
package com.quanero.android.leanback.settings

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter

import com.quanero.android.leanback.OnRowSelectedListener
import com.quanero.android.util.loadImage
import com.quanero.android.util.loadImageWithCircleTransformation
import com.quanero.viafreeandroidutility.dto.CategoryChannel

import dk.quanero.android.R

class CategoryCardPresenter(private val componentName: String) : Presenter() {
    /**
     * Shared by every card of this presenter. It is only read in onCreateViewHolder, so views that
     * already exist keep their overlay until their own onResult runs.
     */
    private var hideOverlay: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.tv_startpage_item_category, parent, false)

        view.isFocusable = true
        view.isFocusableInTouchMode = true

        view.isSelected = false
        // The safe call leaves layouts without a non_focus_overlay view untouched.
        view.findViewById<View>(R.id.non_focus_overlay)?.visibility = if (hideOverlay) View.INVISIBLE else View.VISIBLE

        return CategoryViewHolder(view, componentName)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Any item that is not a CategoryChannel throws ClassCastException here.
        val category = item as CategoryChannel

        val categoryViewHolder = viewHolder as CategoryViewHolder
        categoryViewHolder.categoryText.text = category.name

        // Without any artwork the hover image is hidden and a placeholder is shown instead
        if (category.images?.image?.href == null && category.images?.logo?.href == null) {
            categoryViewHolder.hoverImage.visibility = View.GONE
            // Reached only when both hrefs are null, so the load gets a null URL and relies on the
            // placeholder drawable.
            categoryViewHolder.categoryImage.loadImageWithCircleTransformation(
                category.images?.image?.href,
                categoryViewHolder.categoryImage.width, categoryViewHolder.categoryImage.height,
                ContextCompat.getDrawable(viewHolder.view.context, R.drawable.category_placeholder)
            )
        } else {
            categoryViewHolder.hoverImage.visibility = View.VISIBLE
            // Here the image or the logo href is present, and the image href may still be null. No
            // placeholder is passed.
            categoryViewHolder.categoryImage.loadImageWithCircleTransformation(
                category.images?.image?.href,
                categoryViewHolder.categoryImage.width, categoryViewHolder.categoryImage.height,
                null
            )
        }

        categoryViewHolder.logoImage.loadImage(category.images?.logo?.href, 0, categoryViewHolder.logoImage.height)

        val root = viewHolder.view
        // Recycled views keep the listener from their first bind instead of getting a new one each
        // time.
        if (root.onFocusChangeListener !is FocusOverlayListener) {
            root.onFocusChangeListener = object : FocusOverlayListener(root) {
                override fun onFocusChanged(listener: FocusOverlayListener, hasFocus: Boolean) {
                    categoryViewHolder.selectedImage.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                    categoryViewHolder.categoryText.isSelected = hasFocus
                }

                override fun onResult(hasFocus: Boolean) {
                    super.onResult(hasFocus)
                    // Remembers the latest row result for cards created later.
                    hideOverlay = hasFocus
                }
            }
        }
    }

    /**
     * Nothing is cleared on unbind, so the images and listener stay until the next bind replaces
     * them.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) { }

    class CategoryViewHolder(itemView: View, componentName: String) : ViewHolder(itemView) {
        val categoryImage: ImageView = itemView.findViewById(R.id.startpage_category_image)
        val logoImage: ImageView = itemView.findViewById(R.id.startpage_category_logo)
        val categoryText: TextView = itemView.findViewById(R.id.startpage_category_text)
        val selectedImage: ImageView = itemView.findViewById(R.id.startpage_category_selected)
        val hoverImage: ImageView = itemView.findViewById(R.id.startpage_category_hover)

        init {
            // Cards for the "all-categories" component never show the logo view.
            if (componentName == "all-categories") {
                logoImage.visibility = View.GONE
            }
        }
    }

    open class FocusOverlayListener(
        private val rootView: View
    ) : View.OnFocusChangeListener,
        OnRowSelectedListener {
        private var lastFocused: Boolean? = null

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // The background is cleared only for a non-null view whose focus state differs from
            // lastFocused. onFocusChanged runs on every call.
            val target = if (v != null && hasFocus != lastFocused) v else null
            target?.setBackgroundColor(Color.TRANSPARENT)
            onFocusChanged(this, hasFocus)
        }

        open fun onFocusChanged(listener: FocusOverlayListener, hasFocus: Boolean) { }

        /**
         * The overlay is hidden while the row has focus and shown otherwise. Nothing happens if
         * the layout has no non_focus_overlay view.
         */
        override fun onResult(hasFocus: Boolean) {
            rootView.findViewById<View>(R.id.non_focus_overlay)?.let {
                it.visibility = if (hasFocus) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
