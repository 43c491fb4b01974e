/*
 * Sticky-header list that reports a running scroll offset, in pixels, for each scroll that starts
 * with the user's touch. A touch scroll records the top child's position and resets the offset to
 * 0. Each onScroll then adds how far the top child moved, bridging the case where a different item
 * has become first. Tracking stops when scrolling goes idle, so a fling that follows the drag
 * keeps adding until it ends.
 */
package com.quanero.android.common.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StickyScrollList extends StickyListHeadersListView {

    public interface ScrollPositionListener {
        /**
         * totalOffset is the sum of the per-step movements since the current drag began, not an
         * absolute list position.
         */
        void onScrollPositionChanged(int totalOffset);
    }

    private ScrollPositionListener scrollPositionListener;

    public void setScrollPositionChangedListener(ScrollPositionListener listener) {
        scrollPositionListener = listener;
    }

    private int totalScrollOffset;
    private int lastItemHeight;
    private int lastTop, lastBottom;
    private int lastFirstVisible;
    /**
     * True from the start of a touch scroll until the idle state; onScroll ignores every call
     * while it is false.
     */
    private boolean isTracking;

    private void initScrollListener() {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                final View currentView;
                // An empty list has no child 0 to record.
                if (view.getCount() == 0) {
                    return;
                }
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                        // A fling keeps the tracking state of the drag that started it, so its
                        // movement is still added.
                        break;
                    }

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        isTracking = false;
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Records the first visible child so the first onScroll has a baseline to
                        // compare against.
                        currentView = view.getChildAt(0);
                        lastFirstVisible = view.getFirstVisiblePosition();
                        lastTop = currentView.getTop();
                        lastBottom = currentView.getBottom();
                        lastItemHeight = currentView.getHeight();
                        isTracking = true;
                        totalScrollOffset = 0;
                        return;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount == 0 || !isTracking) { return; }

                final View topChild = view.getChildAt(0);

                int itemTop     = topChild.getTop();
                int itemBottom  = topChild.getBottom();
                int itemHeight  = topChild.getHeight();

                final int actualTop;
                int addHeight = 0;

				/* Calculate what we think the top/bottom is supposed to be */
                if(firstVisibleItem > lastFirstVisible) {
                    // The old first item has scrolled off, so its height is added to its old top
                    // to give where the new first item used to start. For example, an old top of
                    // -80 with a height of 100 gives 20, and a new top of 10 adds 10 - 20 = -10.
                    addHeight = lastItemHeight; // Height of last visisble item
                    lastTop += addHeight;
                    actualTop = itemTop - lastTop;
                } else if (firstVisibleItem < lastFirstVisible) {
                    // An earlier item has become first. Subtracting the old first item's height
                    // from its old bottom gives where the new first item used to end. For example,
                    // an old bottom of 100 with a height of 100 gives 0, and a new bottom of 15
                    // adds 15.
                    addHeight = lastItemHeight; // Height of last visisble item
                    lastBottom = lastBottom - addHeight;
                    actualTop = itemBottom - lastBottom;
                } else {
                    // Same first item as before: the step is how far its bottom edge moved.
                    actualTop = itemBottom - lastBottom;
                }

                totalScrollOffset += actualTop;

                if(scrollPositionListener != null) {
                    scrollPositionListener.onScrollPositionChanged(totalScrollOffset);
                }

                // This step's readings become the baseline for the next call.
                lastTop = itemTop;
                lastBottom = itemBottom;
                lastItemHeight = itemHeight;
                lastFirstVisible = firstVisibleItem;
            }
        });
    }

    public StickyScrollList(Context context) {
        super(context);
        initScrollListener();
    }

    public StickyScrollList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public StickyScrollList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

}
