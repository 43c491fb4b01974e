/*
 * Turns an integer style from layout attributes into a typeface loaded from the app's font assets.
 * The static resolveTypeface and getTypefaceByStyle are the shared entry points. The checkbox,
 * radio button and edit text in this package call them, so one mapping of style numbers to font
 * files serves all four views. Each typeface getter loads its file afresh with
 * Typeface.createFromAsset on every call.
 */
package com.quanero.android.common.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import dk.quanero.android.R;

/**
 * Applies the QuaneroFont typeface and a 1.2 line-spacing multiplier.
 */
@Deprecated
public class CustomFontTextView extends AppCompatTextView {
    public CustomFontTextView(Context context) {
        super(context);
        applyTypeface(context, null);
    }

    /**
     * The style is read from index 0 of QuaneroFont. When it is unset, or attrs is null, style 4
     * is used, which maps to the regular typeface.
     */
    public static Typeface resolveTypeface(Context context, AttributeSet attrs) {
        int style = 4;

        if (attrs != null) {
            // The TypedArray is recycled in finally, so it is released even if reading the value
            // fails.
            TypedArray style_array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.QuaneroFont, 0, 0);
            try {
                style = style_array.getInt(0, 4);
            } finally {
                style_array.recycle();
            }
        }

        return getTypefaceByStyle(context, style);
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
        final Typeface typeface = resolveTypeface(context, attrs);

        // Keeps the current extra spacing and changes only the multiplier.
        setLineSpacing(getLineSpacingExtra(), 1.2f);
        setTypeface(typeface);
    }

    /**
     * Each getter creates a new Typeface from its asset path on every call. createFromAsset throws
     * if the asset file is absent.
     */
    public static Typeface getLightTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/MTGSans-Light.ttf");
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/MTGSans-Regular.ttf");
    }

    public static Typeface getOdudaBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/oduda-bold.ttf");
    }

    public static Typeface getOdudaLightTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/oduda-light.ttf");
    }

    public static Typeface getOdudaSemiBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/oduda-semi-bold.ttf");
    }

    public static Typeface getOdudaTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/oduda.ttf");
    }

    /**
     * Replaces the typeface chosen at construction; line spacing stays as it was.
     */
    public void setOdudaBoldTypeface(Context context) {
        setTypeface(getOdudaBoldTypeface(context));
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/MTGSans-Bold.ttf");
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }

    // Style values as read from the QuaneroFont attributes
    public static Typeface getTypefaceByStyle(Context context, int style) {
        // Values 0 to 3 select the oduda regular, bold, semi-bold and light fonts. Values 5, 6 and
        // 7 select the bold, black and light sans fonts. Value 4 and any other value, including
        // the -1 fallback from CustomFontEditText, give the regular sans font.
        switch (style) {
            case 7:
                return getLightTypeface(context);

            case 5:
                return getBoldTypeface(context);

            case 6:
                return getBlackTypeface(context);

            case 0:
                return getOdudaTypeface(context);

            case 1:
                return getOdudaBoldTypeface(context);

            case 2:
                return getOdudaSemiBoldTypeface(context);

            case 3:
                return getOdudaLightTypeface(context);

            default:
                return getRegularTypeface(context);
        }
    }

    public static Typeface getBlackTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/MTGSans-Black.ttf");
    }
}
