/*
 * Robolectric shadows stand in for the Play services availability check, the security-provider
 * installer and the advertising-id lookup. Each answers at once without error and keeps no state,
 * so tests take the app's success paths.
 */
package start;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's device has Google Play services: availability checks answer SUCCESS. */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Both overloads are shadowed because callers may pass a minimum APK version. That version is
     * ignored, so even a very high minimum still gets SUCCESS.
     */
    @Implementation
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }

    /** ... and its security provider is up to date. */
    @Implements(ProviderInstaller.class)
    public static class ProviderInstallerShadow {

        @Implementation
        protected static void installIfNeeded(Context context) {
        }

        @Implementation
        protected static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
            // The listener runs on the caller's thread before installIfNeededAsync returns, so
            // callers must cope with the callback arriving inside their own call.
            listener.onProviderInstalled();
        }
    }

    /** ... and gives the device an advertising id (tracking not limited). */
    @Implements(AdvertisingIdClient.class)
    public static class AdvertisingIdShadow {

        public static final String ID = "6f1c2a8e-4b3d-4e7a-9c51-0d2e8b7f3a96";

        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info(ID, false);
        }
    }
}
