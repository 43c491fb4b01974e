/*
 * Each constructor lets the superclass set up the checkbox first and then applies the typeface
 * from CustomFontTextView.resolveTypeface. The checkbox therefore uses the same mapping from style
 * numbers to font files as the text view.
 */
package com.quanero.android.common.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A checkbox in the QuaneroFont typeface. With no attributes it falls back to the regular
 * typeface.
 */
public class CustomFontCheckbox extends AppCompatCheckBox {
    public CustomFontCheckbox(Context context) {
        super(context);
        applyTypeface(context, null);
    }

    /**
     * Unlike CustomFontTextView, only the typeface is set; line spacing is left unchanged.
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        final Typeface typeface = CustomFontTextView.resolveTypeface(context, attrs);
        setTypeface(typeface);
    }

    public CustomFontCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public CustomFontCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }
}
