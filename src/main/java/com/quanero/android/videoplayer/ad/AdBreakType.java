package com.quanero.android.videoplayer.ad;

/**
 * Ad break type
 */
public enum AdBreakType {
    //Preroll ad break type
    PREROLL,
    //Midroll ad break type
    MIDROLL,
    //Postroll ad break type
    POSTROLL
}
