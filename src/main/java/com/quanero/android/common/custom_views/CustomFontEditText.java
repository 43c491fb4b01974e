/*
 * Edit text that shows one typeface while it holds text and another, the placeholder typeface,
 * while it is empty and showing its hint. Both typefaces are resolved once at construction from
 * the QuaneroFont attributes. The field switches between them on every text change.
 */
package com.quanero.android.common.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import dk.quanero.android.R;

public class CustomFontEditText extends AppCompatEditText {
    /**
     * Font for non-empty text, read from QuaneroFont index 0; the default style 4 gives the
     * regular font.
     */
    Typeface typeface;
    /**
     * Font for the empty field, read from QuaneroFont index 1.
     */
    Typeface placeholderTypeface;

    public CustomFontEditText(Context context) {
        super(context);
        initTypefaces(context, null);
    }

    private void initTypefaces(Context context, AttributeSet attrs) {
        typeface = CustomFontTextView.resolveTypeface(context, attrs);
        placeholderTypeface = resolveFallbackTypeface(attrs);

        // Picks the typeface that matches any text already present when construction finishes.
        updateTypeface();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Empty text switches to placeholderTypeface, matching updateTypeface.
        if (text.length() > 0) {
            setTypeface(typeface);
        } else {
            setTypeface(placeholderTypeface);
        }
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypefaces(context, attrs);
    }

    /**
     * Applies the typeface for the current text at once, without waiting for a text change.
     */
    public void updateTypeface() {
        setTypeface(getText().length() > 0 ? typeface : placeholderTypeface);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypefaces(context, attrs);
    }

    /**
     * Reads QuaneroFont index 1 with a default of -1. With null attrs or an unset value, -1 falls
     * to the default branch of getTypefaceByStyle and yields the regular typeface.
     */
    private Typeface resolveFallbackTypeface(AttributeSet attrs) {
        int style = -1;

        if (attrs != null) {
            TypedArray style_array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.QuaneroFont, 0, 0);
            try {
                style = style_array.getInt(1, -1);
            } finally {
                style_array.recycle();
            }
        }

        return CustomFontTextView.getTypefaceByStyle(getContext(), style);
    }
}
