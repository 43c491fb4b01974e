package com.quanero.android.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/** What kind of device the app runs on, and whether Google Play services are usable. */
public final class DeviceUtils {

    /** The request code of the Play services error dialog; SplashActivity continues on its result. */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private DeviceUtils() {
    }

    /** A TV: the UI mode is television (a null UiModeManager counts as not a TV). */
    public static boolean isTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A tablet: the smallest screen width is at least 600dp (the sw600dp resources apply). */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context) && !isTv(context);
    }

    /** Wider than 16:9, e.g. an 18:9 phone screen. */
    public static boolean isWideScreen(int width, int height) {
        return height > 0 && width * 9 > height * 16;
    }

    /**
     * True when Play services are available. Otherwise shows the error dialog when the user can
     * fix it (its result comes back with PLAY_SERVICES_RESOLUTION_REQUEST) and returns false.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }
}
