package com.quanero.android.util;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quanero.android.QuaneRoApplication2;

/**
 * Fetches and activates Remote Config and sets the app's feature flags from it (a key without a
 * value keeps the flag as it is), then calls back whether or not the fetch succeeded.
 */
public class RemoteConfigLoader {

    private static final String TAG = "RemoteConfigLoader";

    public void fetchRemoteConfig(Context context, final Callback callback) {
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Logger2.error(TAG, "Remote config fetch failed", task.getException());
            }
            QuaneRoApplication2 app = (QuaneRoApplication2) context.getApplicationContext();
            app.setSportsEnabled(flag(config, "sports_enabled", app.isSportsEnabled()));
            app.setMandatoryLoginEnabled(flag(config, "mandatory_login_enabled", app.isMandatoryLoginEnabled()));
            app.setAgeCheckEnabled(flag(config, "age_check_enabled", app.isAgeCheckEnabled()));
            app.setRatingEnabled(flag(config, "rating_enabled", app.isRatingEnabled()));
            app.setClientStreamEnabled(flag(config, "client_stream_enabled", app.isClientStreamEnabled()));
            callback.onConfigLoaded();
        });
    }

    private static boolean flag(FirebaseRemoteConfig config, String key, boolean current) {
        String value = config.getString(key);
        return value.isEmpty() ? current : Boolean.parseBoolean(value);
    }

    public interface Callback {
        void onConfigLoaded();
    }
}
