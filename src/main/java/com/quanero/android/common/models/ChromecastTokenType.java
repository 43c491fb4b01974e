package com.quanero.android.common.models;

import com.google.android.gms.cast.CastMediaControlIntent;

/** The Cast receiver application that a cast session is opened with. */
public enum ChromecastTokenType {
    PRODUCTION(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID);

    private final String token;

    ChromecastTokenType(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
