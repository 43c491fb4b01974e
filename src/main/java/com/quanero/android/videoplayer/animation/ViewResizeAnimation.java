/*
 * Animates a view's size from its current width and height to target values over 300 ms, and moves
 * the margins of a second view along with it. The constructor records the start size and margins
 * once. Each frame, applyTransformation writes interpolated values into both views' layout params
 * and requests a new layout.
 */
package com.quanero.android.videoplayer.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewResizeAnimation extends Animation {

    private final View sizedView;
    private final int startWidth;
    private final int startHeight;
    private final int endWidth;
    private final int endHeight;

    private final int startLeftMargin;
    private final int startTopMargin;

    private final int endLeftMargin;
    private final int endTopMargin;

    private View marginView;

    /**
     * The start width and height come from getWidth and getHeight, so a view that has not been
     * laid out yet starts from 0. The start margins fall back to 0 when the margin view's layout
     * params carry no margins.
     */
    public ViewResizeAnimation(View margingView, View sizedView, int endWidth, int endHeight, int endLeftMargin, int endTopMargin) {
        this.marginView = margingView;
        this.sizedView = sizedView;
        this.startWidth = sizedView.getWidth();
        this.startHeight = sizedView.getHeight();
        this.endWidth = endWidth;
        this.endHeight = endHeight;
        this.endLeftMargin = endLeftMargin;
        this.endTopMargin = endTopMargin;
        if (marginView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            this.startTopMargin = ((ViewGroup.MarginLayoutParams) marginView.getLayoutParams()).topMargin;
            this.startLeftMargin = ((ViewGroup.MarginLayoutParams) marginView.getLayoutParams()).leftMargin;
        } else {
            this.startTopMargin = 0;
            this.startLeftMargin = 0;
        }
        // The 300 ms duration is fixed here and can be changed afterwards with setDuration.
        setDuration(300);
    }

    /**
     * The target margins default to 0.
     */
    public ViewResizeAnimation(View marginView, View sizedView, int endWidth, int endHeight) {
        this(marginView, sizedView, endWidth, endHeight, 0, 0);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear interpolation truncated to an int. For example, going from 200 to 400 wide at
        // interpolatedTime 0.25 gives 200 + 200 * 0.25 = 250.
        int newWidth = (int) (startWidth + (endWidth - startWidth) * interpolatedTime);
        int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

        int leftMargin = (int) (startTopMargin + (endTopMargin - startTopMargin) * interpolatedTime);
        int topMargin = (int) (startLeftMargin + (endLeftMargin - startLeftMargin) * interpolatedTime);

        sizedView.getLayoutParams().width = newWidth;
        sizedView.getLayoutParams().height = newHeight;

        if (marginView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) marginView.getLayoutParams()).setMargins(topMargin, leftMargin,
                    topMargin, 0);
        }
        // Both views request layout, because assigning to layout param fields does not by itself
        // cause a new measure pass.
        marginView.requestLayout();
        sizedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that the animated view's bounds change, so it must
        // not rely on the old bounds while the animation runs.
        return true;
    }
}
