package com.quanero.viafreeandroidui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.programs.info.ProgramInfoHolder
import app.programs.info.RelativeTimeFormatter
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R
import java.util.Calendar

/**
 * Text label styled by an integer type, from the vuiLabelType attribute or from bindProgram, that
 * hides itself whenever its text is empty.
 */
class VUITextLabel : TextView {

    /**
     * No style is applied here; the label keeps plain TextView defaults until bindProgram runs.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {

        if (attrs != null) {

            val attributes = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.VUITextLabel,
                0, 0
            )

            // The value must be read before recycle, since a recycled TypedArray must not be used;
            // a missing attribute gives 0, the orange style.
            val styleType = attributes.getInt(R.styleable.VUITextLabel_vuiLabelType, 0)

            // Free resources
            attributes.recycle()

            setStyle(styleType)
        }
    }

    private fun applyDaysRemainingStyle() {
        setBackgroundResource(R.drawable.vui_days_remaining_label_background)

        // Disable drawable
        setCompoundDrawables(null, null, null, null)

        // Set red text color
        setTextColor(ContextCompat.getColor(getContext(), R.color.red))
    }

    private fun applyTurquoiseStyle() {
        setBackgroundResource(R.drawable.vui_turquoise_label_background)

        // Disable drawable
        setCompoundDrawables(null, null, null, null)
    }

    private fun applyOrangeStyle() {
        setBackgroundResource(R.drawable.vui_orange_label_background)

        // Disable drawables
        setCompoundDrawables(null, null, null, null)
    }

    private fun applyDurationStyle() {
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.mtg_sans_regular))
        setTextColor(ContextCompat.getColor(getContext(), R.color.white90))
        setBackgroundResource(R.drawable.vui_duration_label_background)

        // Padding adjustment
        val verticalPadding = getResources().getDimensionPixelOffset(R.dimen.duration_label_vertical_padding)
        val horizontalPadding =
            getResources().getDimensionPixelOffset(R.dimen.duration_label_horizontal_padding)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        // Set center gravity
        setGravity(Gravity.CENTER)
    }

    private fun applyRedStyle() {
        setBackgroundResource(R.drawable.vui_red_label_background)

        // Drawable adjustment
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.label_drawable_padding))
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.vui_live_white_circle, 0, 0, 0)
    }

    /**
     * Applies the common label style and then the variant for the given type:
     * 0 for orange, 1 for days remaining, 2 for turquoise, 3 for red (live), 4 for duration
     */
    private fun setStyle(style: Int) {

        // Read first because setHeight below swaps the line limit for a pixel height limit.
        var maxLines = getMaxLines()

        setTypeface(ResourcesCompat.getFont(getContext(), R.font.mtg_sans_bold))
        setTextColor(ContextCompat.getColor(getContext(), R.color.white100))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

        // Fixed height, the same for all label types
        setHeight(getResources().getDimensionPixelOffset(R.dimen.label_height))

        // Puts back the line limit that setHeight replaced.
        setMaxLines(maxLines)
        setGravity(Gravity.CENTER)

        val verticalPadding = getResources().getDimensionPixelOffset(R.dimen.label_vertical_padding)
        val horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.label_horizontal_padding)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        // Variants run after the common base so they can override it, e.g. duration replaces font,
        // text color and padding; an unknown type keeps only the base.
        when (style) {
            0 -> applyOrangeStyle()
            1 -> applyDaysRemainingStyle()
            2 -> applyTurquoiseStyle()
            3 -> applyRedStyle()
            4 -> applyDurationStyle()
        }
    }

    /**
     * Method for hide view if the text is null or empty
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        // Hide if there is no text to show
        val hideView = TextUtils.isEmpty(text)
        // This also undoes a GONE set by bindProgram as soon as non-empty text is set.
        visibility = if (hideView) View.GONE else View.VISIBLE
    }

    /**
     * Convenience function for binding a program to a text label
     * Will set type and text for this program
     *
     * Priorities: first orange (wins even if the program is live), then red for live,
     * then turquoise for upcoming broadcasts, then days left
     */
    fun bindProgram(programObject: ProgramObject) {

        // Null or empty text here skips the orange branch.
        val text = ProgramInfoHolder.instance.getTemporalContext(programObject)

        // A non-reserved program with a label text always wins
        if (!programObject.isReserved && !TextUtils.isEmpty(text)) {
            setStyle(0)
            // Non-empty text makes the label visible again through onTextChanged.
            setText(text)
            return
        }

        if (programObject.isCurrentlyLive) {
            setStyle(3)
            setText("LIVE")
            return
        }

        // Only live programs airing later than now get the turquoise day label.
        if (programObject.isLive && RelativeTimeFormatter.isInFuture(programObject.broadcast?.airAt)) {
            setStyle(2)
            setText(RelativeTimeFormatter.formatDayLabel(context, programObject.broadcast?.airAt, Calendar.getInstance().time))
            return
        }

        if (programObject.availability?.endDate != null) {
            val daysLeftOnProgram = RelativeTimeFormatter.daysFromNow(programObject.availability?.endDate)
            // Five or fewer days left shows the days-remaining style; more falls through to
            // hiding.
            if (daysLeftOnProgram <= 5) {
                setStyle(1)
                setText(RelativeTimeFormatter.formatSpannable(programObject.availability?.endDate, context))
                return
            }
        }

        // Finally, just hide if no conditions are met
        visibility = View.GONE
    }
}
