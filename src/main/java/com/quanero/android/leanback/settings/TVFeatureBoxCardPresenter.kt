/*
 * Renders each ProgramObject as a focusable card with its landscape image and title. Binding sets
 * a focus listener that hides the title and calls setSelectedAnimated. That call records the
 * target state and starts the holder's TimeAnimator, and onTimeUpdate then scales the card and
 * sets its shadow from that state. onResult shows or hides the dimming overlay depending on row
 * selection.
 */
package com.quanero.android.leanback.settings

import android.animation.TimeAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ShadowOverlayHelper
import com.quanero.android.leanback.seriespage.FocusChangeListener
import com.quanero.android.util.Logger2
import com.quanero.android.util.loadImage
import com.quanero.android.util.selectByCondition
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class TVFeatureBoxCardPresenter(context: Context) : Presenter() {
    /**
     * Pixel sizes are read once per presenter and truncated to Int, and every bound card loads its
     * image at this size rather than at its measured size.
     */
    private val cardWidth = context.resources.getDimension(R.dimen.tv_featurebox_width).toInt()
    private val cardHeight = context.resources.getDimension(R.dimen.tv_featurebox_height).toInt()
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.tv_featurebox_item, parent, false)
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.isSelected = false
        // The parent's activated state only sets the card's initial overlay visibility, and
        // onResult changes it later.
        return TVFeatureBoxSeriesViewHolder(v, parent?.isActivated ?: false)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        val vh: TVFeatureBoxSeriesViewHolder = viewHolder as TVFeatureBoxSeriesViewHolder
        val program: ProgramObject = item as ProgramObject
        val imageUrl = program.images?.landscape?.href
        val title = program.title
        vh.imageView.loadImage(imageUrl,  cardWidth, cardHeight)
        vh.titleView.text = title
        vh.view.onFocusChangeListener = object : FocusChangeListener() {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // On focus the title goes GONE at once, so its fade toward 0 is not seen; on focus
                // loss it turns visible and fades back to 1.
                vh.titleView.visibility = if(hasFocus) View.GONE else View.VISIBLE
                vh.titleView.animate().alpha(if (!hasFocus) 1.0f else 0.0f)
                vh.setSelectedAnimated(hasFocus)
            }

            // When b is true the overlay becomes INVISIBLE; when false it is VISIBLE.
            override fun onResult(b: Boolean) {
                Logger2.debugForObject(this@TVFeatureBoxCardPresenter, "Was row selected: %s", b)
                vh.overlayView?.let {
                    it.visibility = if (b) View.INVISIBLE else View.VISIBLE
                }
            }

        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    class TVFeatureBoxSeriesViewHolder(itemView: View, isActivated: Boolean) : Presenter.ViewHolder(itemView), TimeAnimator.TimeListener  {

        val overlayView : View
        val imageView : ImageView
        val titleView : TextView
        private var selected = false
        private val animator: TimeAnimator

        // Scales the card up by about 6% over 150 ms when selected, and back down when deselected.
        override fun onTimeUpdate(animation: TimeAnimator?, totalTime: Long, deltaTime: Long) {
            // The frame that reaches 150 ms still runs the code below, so the card lands exactly
            // on its end scale.
            if(totalTime >= 150) {
                this.animator.end()
            }
            // For example, at totalTime 75 the fraction is 0.5 and growth is about 0.03 in either
            // direction, giving scale about 1.03; at 150 the scale is about 1.06 when selected and
            // 1.0 when not.
            val fraction = minOf((totalTime.toFloat())/ 150, 1.0f)
            val growth = if (this.selected) fraction * 0.0599976f else 0.0599976f - (fraction * 0.0599976f)

            val scale = growth + 1.0f
            view.scaleX = scale
            view.scaleY = scale

            ShadowOverlayHelper.setNoneWrapperShadowFocusLevel(view, if(!this.selected) 0.0f else 1.0f)
        }

        init{
            imageView = itemView.findViewById(R.id.series_img)
            titleView = itemView.findViewById(R.id.series_title)
            overlayView = itemView.findViewById(R.id.non_focus_overlay)
            animator = TimeAnimator()
            animator.setTimeListener(this)
            overlayView.visibility = selectByCondition(isActivated, View.INVISIBLE,View.VISIBLE)
        }

         fun setSelectedAnimated(selected: Boolean) {
            // Any running animation is ended first, and a new one starts from zero only when the
            // selected state actually changes; a repeated value starts nothing.
            animator.end()
            if (this.selected != selected) {
                this.selected = selected
                animator.start()
            }
        }
    }

}
