/*
 * The listener and disabled flag are stored but never acted on, while the library calls that
 * listener after a previous run crashed.
 */
package com.crashlytics.android.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Fabric Crashlytics' core kit (served by no registry): keeps the keys it is given in memory, sends nothing. */
public class CrashlyticsCore {

    final Map<String, Object> keys = new ConcurrentHashMap<>();

    private final CrashlyticsListener listener;

    private final boolean disabled;

    CrashlyticsCore(CrashlyticsListener listener, boolean disabled) {
        this.listener = listener;
        this.disabled = disabled;
    }

    public void setBool(String key, boolean value) {
        keys.put(key, value);
    }

    public void setString(String key, String value) {
        if (value != null) keys.put(key, value);
        else keys.remove(key);
    }

    public Map<String, Object> getKeys() {
        return keys;
    }

    public static class Builder {
        private CrashlyticsListener listener;
        private boolean disabled;

        public Builder listener(CrashlyticsListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(listener, disabled);
        }
    }
}
