/*
 * Gives a three-span grid its per-item span widths. The span lookup runs on every layout pass and
 * checks the device type each time. On a phone, every item fills all three spans, so there is one
 * item per row. On a tablet, each item takes one column, and item 0 can fill the whole row.
 */
package com.quanero.android.common.section;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.util.DeviceUtils;

public class FeatureboxLayoutManager extends GridLayoutManager {

    /**
     * The span lookup reads this on every call. When it is true, tablet item 0 takes one column
     * like the others. The XML constructor never sets it, so there it stays false.
     */
    private boolean firstItemFullSpan;

    /**
     * The span count comes from the XML attributes here, but the lookup still returns 3 for a full
     * row.
     */
    public FeatureboxLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSpanSizeLookup();
    }

    private void initSpanSizeLookup() {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Tablets show a grid; only the first item may take the whole row
                if (DeviceUtils.isTablet(QuaneRoApplication2.getInstance())) {
                    if (position == 0 && !firstItemFullSpan) {
                        return 3;
                    } else {
                        return 1;
                    }
                }

                return 3;
            }
        });
    }

    /**
     * Fixes the grid at 3 spans, which matches the 3 the lookup returns for a full-row item.
     */
    public FeatureboxLayoutManager(Context context, boolean firstItemFullSpan) {
        super(context, 3);
        this.firstItemFullSpan = firstItemFullSpan;
        initSpanSizeLookup();
    }

}
