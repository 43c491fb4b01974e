/*
 * RecyclerView that stops intercepting a gesture once it turns mainly horizontal. This lets
 * horizontally scrolling children keep receiving the gesture, while vertical drags still scroll
 * this list. Each gesture's start point is recorded on ACTION_DOWN. isIntercepting remembers the
 * horizontal decision until ACTION_UP or ACTION_CANCEL.
 */
package com.quanero.android.common.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

public class NestedScrollingParentRecyclerView extends RecyclerView {

    private float originalX;
    private float originalY;
    /**
     * Set to true once the current gesture is judged horizontal. While it is true, every further
     * event of that gesture is left to the children.
     */
    private boolean isIntercepting = false;
    private int touchSlop;

    public NestedScrollingParentRecyclerView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        // Touch slop in pixels for this display. Horizontal movement at or below it never counts
        // as a horizontal gesture.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getYDistance(MotionEvent event) {
        return (int) Math.abs(originalY - event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:{
                isIntercepting = false;
                setOriginalMotionEvent(ev);
            }
            // falls through: the down event is checked like a move

            case MotionEvent.ACTION_MOVE: {
                if (isIntercepting) {
                    return false;
                }

                final int xDistance = getXDistance(ev);
                final int yDistance = getYDistance(ev);

                // Leave mainly horizontal drags to the children
                if (xDistance > touchSlop && xDistance > yDistance) {
                    // For example, with a slop of 24, dx 30 and dy 10 give 30 > 24 and 30 > 10, so
                    // the gesture is left to the children from now on. dx 30 and dy 40 would leave
                    // the decision to RecyclerView instead.
                    isIntercepting = true;
                    return false;
                }

                // For a down event both distances are 0, so it always reaches here and
                // RecyclerView records its own starting state.
                return super.onInterceptTouchEvent(ev);
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP : {
                // Clears the flag so the next gesture is judged afresh.
                isIntercepting = false;
                return false;
            }

        }
        // Other actions, such as secondary pointers going down or up, get RecyclerView's default
        // handling.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOriginalMotionEvent(MotionEvent event) {
        originalX = event.getX();
        originalY = event.getY();
    }


    public int getXDistance(MotionEvent event) {
        return (int) Math.abs(originalX - event.getX());
    }

    public NestedScrollingParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public NestedScrollingParentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }
}
