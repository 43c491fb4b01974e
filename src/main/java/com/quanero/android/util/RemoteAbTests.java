package com.quanero.android.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** The A/B test group of this install, as Remote Config assigns it ("" when none). */
public class RemoteAbTests {

    static final String KEY_AB_TEST_GROUP = "ab_test_group";

    public String getAbTestGroup() {
        return FirebaseRemoteConfig.getInstance().getString(KEY_AB_TEST_GROUP);
    }

    /** Group "A" gets the feature box in watched order. */
    public boolean isFeatureBoxWatchedOrderA() {
        return "A".equals(getAbTestGroup());
    }
}
