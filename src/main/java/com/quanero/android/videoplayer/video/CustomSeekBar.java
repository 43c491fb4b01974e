/*
 * Draws a custom seek bar track on top of an AppCompat seek bar: a filled start cap, a line from
 * it to the thumb centre, a line from the thumb to a filled end cap, and short marker segments
 * coloured by whether the midroll at the same index is seen. The constructor builds every Paint
 * once, so drawing allocates none. The first draw reads padding and progress-drawable bounds into
 * fields and reuses them on every later draw. The markers and midrolls lists are read by the same
 * index, so whenever markers is non-null, midrolls must hold at least as many entries.
 */
package com.quanero.android.videoplayer.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.quanero.android.videoplayer.ad.models.Midroll;

import dk.quanero.android.R;

import java.util.List;

public class CustomSeekBar extends AppCompatSeekBar {
    private int paddingStart;
    private int paddingEnd;
    /**
     * Vertical centre of the progress drawable bounds, used as the y of every line and cap.
     */
    private float centerY;
    /**
     * Half the drawable height. It sizes both end caps and insets the line ends by the same
     * amount, so the lines start and stop at the cap centres.
     */
    private float radius;
    /**
     * Length in pixels of each marker segment, from the midroll_width dimension.
     */
    private float midrollWidth;
    /**
     * Once true, padding and bounds are never read again, so later padding or size changes do not
     * move the track.
     */
    private boolean initialized = false;
    private Paint progressPaint;
    private Paint startCapPaint;
    private Paint endCapPaint;
    private Paint seenMidrollPaint;
    private Paint unseenMidrollPaint;
    private Paint remainingPaint;

    private List<Midroll> midrolls;
    private List<Marker> markers;

    /**
     * This is the only constructor, so the view is built with an explicit default style attribute.
     */
    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Every line paint shares one stroke width, so markers cover the track at the same thickness.
     * Each cap is a FILL circle in the colour of the line it ends: orange for progress and silver
     * for remaining.
     */
    private void initPaints() {
        float progressBarStrokeWidth = getResources().getDimension(R.dimen.progress_bar_stroke_width);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressBarStrokeWidth);
        progressPaint.setColor(getColor(R.color.neworange));

        startCapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startCapPaint.setColor(getColor(R.color.neworange));
        startCapPaint.setStyle(Paint.Style.FILL);

        seenMidrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        seenMidrollPaint.setStyle(Paint.Style.STROKE);
        seenMidrollPaint.setStrokeWidth(progressBarStrokeWidth);
        seenMidrollPaint.setColor(getColor(R.color.progress_seen_midroll));

        remainingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainingPaint.setStyle(Paint.Style.STROKE);
        remainingPaint.setStrokeWidth(progressBarStrokeWidth);
        remainingPaint.setColor(getColor(R.color.silver));

        endCapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        endCapPaint.setColor(getColor(R.color.silver));
        endCapPaint.setStyle(Paint.Style.FILL);

        unseenMidrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unseenMidrollPaint.setStyle(Paint.Style.STROKE);
        unseenMidrollPaint.setStrokeWidth(progressBarStrokeWidth);
        unseenMidrollPaint.setColor(getColor(R.color.offwhite));

        midrollWidth = getResources().getDimension(R.dimen.midroll_width);
    }

    /**
     * The track is drawn first, then the markers, then the superclass, so the thumb and stock
     * drawables paint over everything drawn here.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Track geometry is taken once, on the first draw
        if (!initialized) {
            paddingStart = getPaddingLeft();
            paddingEnd = getPaddingRight();
            Rect bounds = getProgressDrawable().getBounds();
            // For example, bounds with top 10 and bottom 30 give centerY 20 and radius 10.
            centerY = bounds.top + (float) (bounds.bottom - bounds.top) / 2;
            radius = (float) (bounds.bottom - bounds.top) / 2;
            initialized = true;
        }

        // The padded width that marker fractions are scaled by. A 500 px canvas with 20 px padding
        // on each side gives 460.
        float width = canvas.getWidth() - paddingStart - paddingEnd;

        // getThumb needs API 16. Below that level only the markers and the superclass are drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float thumbPosition = getThumb().getBounds().exactCenterX();
            canvas.drawCircle(getPaddingLeft() + radius, centerY, radius, startCapPaint);

            canvas.drawLine(getPaddingLeft() + radius, centerY, thumbPosition, centerY, progressPaint);
            canvas.drawLine(thumbPosition, centerY, canvas.getWidth() - getPaddingRight() - radius, centerY, remainingPaint);

            canvas.drawCircle(canvas.getWidth() - getPaddingRight() - radius, centerY, radius, endCapPaint);
        }

        drawMidrolls(canvas, width);
        super.onDraw(canvas);
    }

    /**
     * Resolves a colour resource id to a colour int through ContextCompat for the view's context.
     */
    private int getColor(final int color){
        return ContextCompat.getColor(getContext(), color);
    }

    private void drawMidrolls(Canvas canvas, float width) {
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                // Fraction 0.25 with width 460 and paddingStart 20 puts startX at 135, and the
                // segment runs to 135 + midrollWidth.
                float pos = markers.get(i).getFraction() * width;
                float startX = pos + paddingStart;
                Paint currentPaint = midrolls.get(i).isSeen() ? seenMidrollPaint : unseenMidrollPaint;
                canvas.drawLine(startX, centerY, startX + midrollWidth, centerY, currentPaint);
            }
        }
    }

    /**
     * Holds a marker position as a fraction of the padded track width, which drawMidrolls
     * multiplies by that width.
     */
    public class Marker {
        private float fraction;

        public float getFraction() {
            return fraction;
        }
    }
}
