/*
 * Draws a filled band across the view's full width. Its top edge is a curve running from the top
 * corners down to 0.9 of the height at mid-width, so the band is full height at the sides and thin
 * in the middle. The color comes from swoosh_color, defaulting to white when that attribute is
 * absent. Height comes from layout_height when it is a fixed size; otherwise onMeasure derives it
 * from the width. The path is rebuilt on every draw from the measured width and height.
 */
package com.quanero.android.common.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import dk.quanero.android.R;

public class Swoosh extends View {
    /**
     * height holds the attribute size until onMeasure fills it in; width is set only in onMeasure.
     */
    private Paint paint;
    private int   color;
    private Path  path;
    private float width;
    private float height;

    public Swoosh(Context context) {
        super(context);
        applyAttributes(null);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // layout_height is read as a pixel size. A non-dimension value such as match_parent or
            // wrap_content makes getDimensionPixelSize throw UnsupportedOperationException, which
            // is caught below as height 0.
            TypedArray sizeAttr = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_height });
            TypedArray colorAttr = getContext().obtainStyledAttributes(attrs, new int[]{ R.attr.swoosh_color });

            try {
                height = sizeAttr.getDimensionPixelSize(0, 0);
            } catch (UnsupportedOperationException e) {
                height = 0;
            }

            try {
                color = colorAttr.getColor(0, ContextCompat.getColor(getContext(), R.color.white));
            } catch (UnsupportedOperationException e) {
                color = ContextCompat.getColor(getContext(), R.color.white);
            }

            sizeAttr.recycle();
            colorAttr.recycle();
        }

        // With no attrs, color keeps the int default of 0, which is fully transparent.
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        path = new Path();
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        paint.setShader(null);
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);

        // Closes the shape back to the top-left corner. Both control points sit at 1.2 times the
        // height, so at the midpoint the curve reaches 0.75 × 1.2 = 0.9 of the height, at x =
        // width / 2.
        path.cubicTo(
                width * 4.0f / 6.0f, height * 1.2f,
                width * 2.0f / 6.0f, height * 1.2f,
                0, 0.0f);
        canvas.drawPath(path, paint);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure spec's mode is not checked; width is always the spec's size.
        width = MeasureSpec.getSize(widthMeasureSpec);
        // A height of 0 is replaced by 0.059027776 times the width. For example, a width of 1080
        // gives 63.75, truncated to 63 when measured. Once set, the derived height is kept on
        // later measures even if the width changes.
        height = height <= 0 ? 0.059027776f * width : height;
        setMeasuredDimension((int) width, (int) height);

    }

    public Swoosh(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public Swoosh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public Swoosh(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }
}
