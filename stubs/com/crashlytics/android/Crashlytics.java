/*
 * These static calls need no Fabric.with setup and keep their keys apart from the core kit's map,
 * unlike the library, which routes them through the initialized kit's core.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Fabric Crashlytics 2.9 (served by no registry): keeps the keys, log lines and
 * logged exceptions in memory, sends nothing.
 */
public class Crashlytics extends Kit {

    private static final Map<String, Object> KEYS = new ConcurrentHashMap<>();

    private static final List<String> LOG = new CopyOnWriteArrayList<>();

    private static final List<Throwable> EXCEPTIONS = new CopyOnWriteArrayList<>();

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void log(String msg) {
        LOG.add(msg);
    }

    public static void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }

    public static void setString(String key, String value) {
        if (value != null) KEYS.put(key, value);
        else KEYS.remove(key);
    }

    public static void setInt(String key, int value) {
        KEYS.put(key, value);
    }

    public static Map<String, Object> getKeys() {
        return KEYS;
    }

    public static List<String> getLog() {
        return LOG;
    }

    public static List<Throwable> getExceptions() {
        return EXCEPTIONS;
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
