/*
 * A frame layout that shows a single text label, looked up by id once the view's children have
 * been inflated.
 */
package com.quanero.android.startpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import dk.quanero.android.R;

public class StartPageBlob extends FrameLayout {
    private TextView titleView;

    public StartPageBlob(Context context) {
        super(context);
    }
    public StartPageBlob(Context context, AttributeSet attrs) { super(context, attrs); }
    public StartPageBlob(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public StartPageBlob(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookup waits until inflation, when the children exist; a view built in code without
        // this child leaves titleView null.
        titleView = (TextView) findViewById(R.id.startpage_blob_text);
    }

    /**
     * Works only after onFinishInflate has found the label; before that titleView is null.
     */
    public void setText(String text) {
        titleView.setText(text);
    }
}
