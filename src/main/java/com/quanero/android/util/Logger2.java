/*
 * Static logging front end that writes to Logcat while logEnabled is set and to Crashlytics while
 * crashlyticsEnabled is set, formatting printf-style arguments on the way.
 */
package com.quanero.android.util;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public final class Logger2 {

    /**
     * Starts false, so every Logcat call is skipped until it is set.
     */
    private static boolean logEnabled;
    /**
     * Starts true, so crashlyticsLog and the Crashlytics half of logException run whether or not
     * logEnabled is set.
     */
    private static boolean crashlyticsEnabled = true;

    public static void debug(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void infoFormatted(String tag, String msg, Object... objects) {
        if (logEnabled) {
            Log.i(tag, formatMessage(msg, objects));
        }
    }

    public static void debugFormatted(String tag, String msg, Object... objects) {
        if (logEnabled) {
            Log.d(tag, formatMessage(msg, objects));
        }
    }

    public static void errorFormatted(String tag, String msg, Object... objects) {
        if (logEnabled) {
            Log.e(tag, formatMessage(msg, objects));
        }
    }

    public static void warn(String tag, String msg) {
        if (logEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void debugForObject(Object o, String msg, Object... args) {
        // Uses the runtime class's simple name as the tag, so subclasses log under their own
        // names.
        Class<?> clazz = o.getClass();
        debugFormatted(clazz.getSimpleName(), msg, args);
    }

    private static String formatMessage(String msg, Object... objects) {
        String message;
        // Any formatting failure, such as "%d" given a String, falls back to the raw message, so a
        // bad pattern never throws from a log call.
        try {
            message = String.format(msg, objects);
        } catch (Exception e) {
            message = msg;
        }
        return message;
    }

    public static void error(final String tag, final String msg, final Throwable throwable) {
        if (logEnabled) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void crashlyticsLog(final String msg, final Object... objects) {
        if (crashlyticsEnabled) {
            Crashlytics.log(formatMessage(msg, objects));
        }
    }

    public static void logException(final String tag, final Throwable throwable) {
        if (crashlyticsEnabled) {
            Crashlytics.logException(throwable);
        }
        if (logEnabled) {
            Log.e(tag, "Error", throwable);
        }
    }

    public static void logExceptionIfOnline(final String tag, final Throwable throwable,
                                            final Context context) {
        // Reports only while a network is connected or connecting; otherwise the exception is
        // dropped, including the Logcat output.
        if (NetworkMonitor.isNetworkAvailable(context)) {
            logException(tag, throwable);
        }
    }
}
