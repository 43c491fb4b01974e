/*
 * Tracks connectivity by listening for the system connectivity-change broadcast and forwarding the
 * current availability to registered listeners, while the static helpers query ConnectivityManager
 * directly.
 */
package com.quanero.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    /**
     * Created by the first getInstance call, and built with that call's context; contexts passed
     * later are ignored.
     */
    private static NetworkMonitor instance;
    private Context appContext;
    private List<ConnectivityListener> listeners = new ArrayList<>();
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's extras are not read; availability is queried afresh on each
            // broadcast.
            notifyListeners(isNetworkAvailable(context));
        }
    };

    public NetworkMonitor(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        // Registered on the application context so it does not depend on the caller's lifetime;
        // each constructed instance registers its own receiver.
        this.appContext.registerReceiver(connectivityReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Stricter than isNetworkAvailable: a network that is still connecting counts as not
        // connected here.
        return info != null && info.isConnected();
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public void addListener(ConnectivityListener listener) {
        // Duplicates are allowed: a listener added twice is notified twice, and each
        // removeListener call removes one copy.
        listeners.add(listener);
    }

    protected void notifyListeners(boolean isNetworkAvailable) {
        for (ConnectivityListener listener : listeners) {
            listener.onConnectivityChanged(isNetworkAvailable);
        }
    }

    public interface ConnectivityListener {

        void onConnectivityChanged(boolean notvailable);
    }

}
