package com.crashlytics.android.core;

/** Stand-in for Fabric Crashlytics' listener (served by no registry); the stand-in never detects a crash. */
public interface CrashlyticsListener {
    void crashlyticsDidDetectCrashDuringPreviousExecution();
}
