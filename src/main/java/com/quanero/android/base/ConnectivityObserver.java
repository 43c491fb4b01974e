/*
 * Declares registration of a no-argument callback for connection changes.
 */
package com.quanero.android.base;

public interface ConnectivityObserver {
    interface Callback2 {
        void onConnectionChanged();
    }

    void registerCallback(Callback2 callback);
}
