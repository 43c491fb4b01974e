package com.quanero.android;

public class QuaneRoApplication extends QuaneRoApplication2 {
    /**
     * This flavour needs no setup beyond QuaneRoApplication2.
     */
    @Override
    protected void initFlavor() {
        //Do nothing
    }
}
