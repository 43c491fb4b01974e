package com.quanero.android.util;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Fetches and activates Remote Config, then calls back whether or not the fetch succeeded. */
public class RemoteConfigLoader {

    private static final String TAG = "RemoteConfigLoader";

    public void fetchRemoteConfig(Context context, final Callback callback) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Logger2.error(TAG, "Remote config fetch failed", task.getException());
            }
            callback.onConfigLoaded();
        });
    }

    public interface Callback {
        void onConfigLoaded();
    }
}
