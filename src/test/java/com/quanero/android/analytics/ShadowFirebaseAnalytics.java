package com.quanero.android.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test shadow of the analytics library: keeps the events and user properties the app hands it. */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {

    static final List<String> names = new CopyOnWriteArrayList<>();
    static final List<Bundle> params = new CopyOnWriteArrayList<>();
    static final Map<String, String> userProperties = new ConcurrentHashMap<>();

    @Implementation
    public void logEvent(String name, Bundle bundle) {
        names.add(name);
        params.add(bundle);
    }

    @Implementation
    public void setUserProperty(String name, String value) {
        userProperties.put(name, value == null ? "" : value);
    }

    static void clear() {
        names.clear();
        params.clear();
        userProperties.clear();
    }

    /** The parameters of the last event of this name, or null. */
    static Bundle last(String name) {
        int i = names.lastIndexOf(name);
        return i < 0 ? null : params.get(i);
    }
}
