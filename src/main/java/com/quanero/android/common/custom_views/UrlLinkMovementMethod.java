/*
 * Turns a finger lift on a TextView into a callback carrying the URL of the link under the touch,
 * through the abstract onUrlClicked that a subclass supplies. Other touch actions go to
 * LinkMovementMethod unchanged.
 */
package com.quanero.android.common.custom_views;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Captures click on Spannable and returns the URL as a callback to a listener
 *
 */
public abstract class UrlLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are relative to the view, so padding is removed and scroll is
            // added to map them into layout space. For example, x 50 with left padding 10 and
            // scroll 0 gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                String url = link[0].getURL();
                onUrlClicked(url);
            }
            // The lift is consumed even when no URLSpan sits at the offset, so super never sees
            // it.
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public abstract void onUrlClicked(String url);
}
