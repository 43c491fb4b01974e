/*
 * Holds the concrete services handed to the dependency graph and returns them through
 * package-private getters that the Provide*Factory classes in this package call. Two of the nine
 * fields are not constructor arguments: the ContentService and the StarredMarkApi are read once
 * from contentApi's getSessionStore and getSettingsStore. contentApi must therefore be non-null,
 * and later changes in what those methods return are not seen here.
 */
package com.quanero.android.di;

import app.programs.info.RelativeTimeFormatter;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.RemoteAbTests;
import com.quanero.android.util.RemoteConfigLoader;
import com.quanero.android.remote.api.ContentService;
import com.quanero.android.remote.api.StarredMarkApi;

public class AppModule {

    private BackendApi contentApi;
    private RelativeTimeFormatter configProvider;
    private RemoteConfigLoader preferences;
    private AccountService userApi;
    private ContentService networkClient;
    private EventTracker sessionService;
    private AccountSession trackingService;
    private StarredMarkApi cacheClient;
    private RemoteAbTests featureFlags;

    public AppModule(BackendApi contentApi,
                     AccountService userApi,
                     EventTracker sessionService,
                     RelativeTimeFormatter configProvider,
                     AccountSession trackingService,
                     RemoteConfigLoader preferences,
                     RemoteAbTests featureFlags) {
        this.contentApi = contentApi;
        this.userApi = userApi;
        this.sessionService = sessionService;
        this.configProvider = configProvider;
        this.trackingService = trackingService;
        this.preferences = preferences;
        // Read during construction, so a null contentApi throws NullPointerException at this line.
        this.networkClient = contentApi.getSessionStore();
        this.cacheClient = contentApi.getSettingsStore();
        this.featureFlags = featureFlags;
    }

    RemoteAbTests getFeatureFlags() {
        return this.featureFlags;
    }

    BackendApi getContentApi() {
        return this.contentApi;
    }

    RelativeTimeFormatter getConfigProvider() {
        return this.configProvider;
    }

    RemoteConfigLoader getPreferences() {
        return this.preferences;
    }

    EventTracker getSessionService() {
        return this.sessionService;
    }

    AccountService getUserApi() {
        return this.userApi;
    }

    /**
     * Returns the StarredMarkApi from contentApi.getSettingsStore(); ProvideCacheClientFactory
     * calls this.
     */
    StarredMarkApi getNetworkClient() {
        return this.cacheClient;
    }

    /**
     * Returns the AccountSession passed in as trackingService; ProvideTrackingServiceFactory calls
     * this.
     */
    AccountSession getCacheClient() {
        return this.trackingService;
    }

    /**
     * Returns the ContentService from contentApi.getSessionStore(); ProvideNetworkClientFactory
     * calls this.
     */
    ContentService getTrackingService() {
        return this.networkClient;
    }

}
