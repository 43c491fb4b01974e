/*
 * Small view utilities: side spacing with edge shadows, a toolbar that fades in and lifts a
 * background image as content scrolls, and a text setter that hides empty labels.
 */
package com.quanero.android.util;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dk.quanero.android.R;

public class ViewHelper {

    /**
     * Shows the shadow views with side margins and pads the content view sideways when
     * horizontal spacing is configured; hides the shadow views when the spacing is zero.
     */
    public static void applyHorizontalSpacing(Context context, View contentContainer,
                                              View shadowLeft, View shadowRight) {
        // getDimension returns pixels as a float and the cast truncates, so 24.75 px becomes 24.
        int horizontalMargin = (int) context.getResources().getDimension(R.dimen.format_horizontal_spacing);
        // When the spacing is zero but a shadow view is null, nothing changes. For positive
        // spacing the padding is applied even when the shadows are missing.
        if (horizontalMargin == 0 && shadowLeft != null && shadowRight != null) {
            shadowLeft.setVisibility(View.GONE);
            shadowRight.setVisibility(View.GONE);
        } else if (horizontalMargin > 0) {
            if (shadowLeft != null && shadowRight != null) {
                shadowLeft.setVisibility(View.VISIBLE);
                shadowRight.setVisibility(View.VISIBLE);
                // The shadows sit inside the margin: with 48 px spacing and an 8 px shadow they
                // start 40 px from each edge. Both views' layout params must be
                // MarginLayoutParams, or the casts throw.
                int shadowWidth = (int)(horizontalMargin - context.getResources().getDimension(R.dimen.format_horizontal_shadow));
                ((ViewGroup.MarginLayoutParams)shadowLeft.getLayoutParams()).setMargins(shadowWidth, 0, 0, 0);
                ((ViewGroup.MarginLayoutParams)shadowRight.getLayoutParams()).setMargins(0, 0, shadowWidth, 0);
            }
            contentContainer.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        }
    }

    public static void applyScrollFade(Toolbar toolbar, TextView title, ImageView background,
                                       int backgroundColorTarget, int titleColorTarget,
                                       int fadeDistance, int currentScroll) {


        // The title is always made visible, but at the top its color is 0, which is transparent,
        // so it stays unseen until scrolling starts.
        title.setVisibility(View.VISIBLE);
        int currentScrollColor = 0;
        float currentLift = 0;
        // Only the middle branch uses this value, so a zero fadeDistance, which makes it infinite
        // or NaN, never reaches the evaluator; any positive scroll then jumps straight to the
        // final colors.
        float percentScrollDown = currentScroll / (float)fadeDistance;
        int currentTitleColor = 0;
        if (currentScroll <= 0) {
            currentScrollColor = 0;
            currentTitleColor = 0;
        } else if(currentScroll < fadeDistance) {
            // ArgbEvaluator blends each channel from 0, fully transparent, to the target. For
            // example, a scroll of 50 with a fade distance of 200 gives a fraction of 0.25 and a
            // lift of 25 px; the lift is capped at half the fade distance.
            currentScrollColor = (int)new ArgbEvaluator().evaluate(percentScrollDown,
                    0, backgroundColorTarget);
            currentTitleColor = (int)new ArgbEvaluator().evaluate(percentScrollDown,
                    0, titleColorTarget);
            currentLift = currentScroll * 0.5f;
        } else {
            currentScrollColor = backgroundColorTarget;
            currentTitleColor = titleColorTarget;
            currentLift = fadeDistance * 0.5f;
        }

        toolbar.setBackgroundColor(currentScrollColor);
        background.setTranslationY(currentLift);
        title.setTextColor(currentTitleColor);
    }

    public static void setTextOrHide(TextView textView, String text) {
        // Null or empty text hides the view; text made only of whitespace is still shown.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

}
