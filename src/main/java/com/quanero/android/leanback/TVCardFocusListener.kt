/*
 * Animates a card when it gains or loses focus and toggles its dimming overlay when its row
 * selection changes. It wraps whatever focus listener the root view had when it was built, and it
 * calls that listener first on every focus callback. Only a real change from the last seen state
 * triggers the work. The title then animates its padding and text size over 150 ms and changes
 * color, the view background is set, and updateFocusState lets subclasses react. Each animator
 * field holds the running animation so that a new change can cancel it first.
 */
package com.quanero.android.leanback

import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quanero.android.util.Logger2
import dk.quanero.android.R

open class TVCardFocusListener(context: Context, private val rootView: View, private val titleView: TextView?) : View.OnFocusChangeListener, OnRowSelectedListener {

    private var paddingAnimator: ValueAnimator? = null
    private var titleSizeAnimator: ValueAnimator? = null
    /**
     * Sizes are read once, in pixels; the padding values are cut to whole pixels.
     */
    private val paddingUnfocused: Int = context.resources.getDimension(R.dimen.tv_video_card_text_container_padding_unfocused).toInt()
    private val paddingFocused: Int = context.resources.getDimension(R.dimen.tv_video_card_text_container_padding_focused).toInt()
    private val titleSizeFocused: Float = context.resources.getDimension(R.dimen.tv_card_title_text_size_focused)
    private val titleSizeUnfocused: Float = context.resources.getDimension(R.dimen.tv_card_title_text_size_unfocused)

    // Store original focus listener
    private val originalFocusListener: View.OnFocusChangeListener? = rootView.onFocusChangeListener
    /**
     * Null at first, so the first callback always acts; repeated callbacks with the same state
     * skip the animations.
     */
    private var lastFocusState: Boolean? = null

    private fun animatePadding(view: View, focused: Boolean) {
        // Cancelling first stops two animators writing padding on the same view during quick focus
        // changes.
        paddingAnimator?.cancel()
        paddingAnimator = ValueAnimator.ofInt(
            if (focused) paddingUnfocused else paddingFocused,
            if (focused) paddingFocused else paddingUnfocused
        ).apply {
            addUpdateListener { animator ->
                val fraction = animator.animatedFraction
                // Side padding scales paddingFocused by the fraction: if paddingFocused is 16,
                // halfway through it is 8 when gaining focus and 16 minus 8 when losing it.
                val currentPadding = (paddingFocused * fraction).let { if (!focused) paddingFocused - it else it }.toInt()
                // Top padding follows the animated value between the two dimensions, and bottom
                // padding is left as it is.
                view.setPadding(currentPadding, animator.animatedValue as Int, currentPadding, view.paddingBottom)
                view.requestLayout()
            }
            duration = 150
            start()
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Runs even for repeated states, so the wrapped listener keeps its own behavior.
        originalFocusListener?.onFocusChange(view, hasFocus)
        view?.takeIf { hasFocus != lastFocusState }?.let {
            lastFocusState = hasFocus
            titleView?.let {
                Logger2.debugFormatted("TVCardFocusListener", "onFocusChange: %s %s", it.text, hasFocus)
                animatePadding(it, hasFocus)
                animateTitleSize(it, hasFocus)
                it.setTextColor(ContextCompat.getColor(it.context, if (hasFocus) R.color.tv_focused_text_color else R.color.tv_unfocused_text_color))
            }
            // A color of 0 is fully transparent, which clears the selected background.
            it.setBackgroundColor(if (hasFocus) ContextCompat.getColor(it.context, R.color.tv_selected) else 0)
            updateFocusState(it, hasFocus)
        }
    }

    private fun animateTitleSize(view: TextView, focused: Boolean) {
        titleSizeAnimator?.cancel()
        titleSizeAnimator = ValueAnimator.ofFloat(
            if (focused) titleSizeUnfocused else titleSizeFocused,
            if (focused) titleSizeFocused else titleSizeUnfocused
        ).apply {
            addUpdateListener(TextSizeUpdateListener(view))
            duration = 150
            start()
        }
    }

    override fun onResult(state: Boolean) {
        // INVISIBLE hides the overlay but keeps its layout space, so the card does not move when
        // selection changes.
        rootView.findViewById<View?>(R.id.non_focus_overlay)?.apply {
            visibility = if (state) View.INVISIBLE else View.VISIBLE
        }
    }

    // Meant to be overridden by the card views that use this listener
    open fun updateFocusState(view: View, hasFocus: Boolean) {
        throw NullPointerException()
    }

    private class TextSizeUpdateListener(private val titleView: TextView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Pixel units match the raw pixel values that getDimension returned.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, animation.animatedValue as Float)
            titleView.requestLayout()
        }
    }
}
