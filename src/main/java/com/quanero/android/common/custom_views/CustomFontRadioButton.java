/*
 * Each constructor sets up the radio button through the superclass and then sets the typeface from
 * CustomFontTextView.resolveTypeface. Unlike the text view, it does not change line spacing.
 */
package com.quanero.android.common.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button in the QuaneroFont typeface. With no attributes it falls back to the regular
 * typeface.
 */
public class CustomFontRadioButton extends AppCompatRadioButton {
    public CustomFontRadioButton(Context context) {
        super(context);

        applyTypeface(context, null);
    }

    /**
     * With null attrs, the resolver uses style 4, which is the regular typeface.
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        setTypeface(CustomFontTextView.resolveTypeface(context, attrs));
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTypeface(context, attrs);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyTypeface(context, attrs);
    }
}
