package com.quanero.android.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id from Play services off the main thread and hands it to the
 * callback on the main thread; null when it cannot be read.
 */
public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "AdvertisingIdTask";

    private final Context context;

    private final AdvertisingIdCallback callback;

    public AdvertisingIdTask(Context context, AdvertisingIdCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            Logger2.error(TAG, "Advertising id not available", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String id) {
        callback.onIdReceived(id);
    }

    public interface AdvertisingIdCallback {
        void onIdReceived(String id);
    }
}
