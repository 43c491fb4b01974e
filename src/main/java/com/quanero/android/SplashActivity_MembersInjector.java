package com.quanero.android;

import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.RemoteConfigLoader;

import d.b_2;

import g.a.a_2;

/**
 * Injects SplashActivity's fields, calling get() once on each provider per injection.
 */
public final class SplashActivity_MembersInjector implements b_2<SplashActivity> {
    private final a_2<AccountService> apiService;
    private final a_2<AccountSession> configStore;
    private final a_2<RemoteConfigLoader> timeProvider;
    private final a_2<BackendApi> apiClient;
    private final a_2<EventTracker> contentRepository;

    /**
     * Field names do not match the types they hold; for example, timeProvider holds the
     * RemoteConfigLoader. Argument order alone decides which provider fills which field.
     */
    public SplashActivity_MembersInjector(a_2<AccountService> apiService, a_2<AccountSession> configStore, a_2<RemoteConfigLoader> timeProvider, a_2<BackendApi> apiClient, a_2<EventTracker> contentRepository) {
        this.apiService = apiService;
        this.configStore = configStore;
        this.timeProvider = timeProvider;
        this.apiClient = apiClient;
        this.contentRepository = contentRepository;
    }

    public static b_2<SplashActivity> create(a_2<AccountService> apiService, a_2<AccountSession> configStore, a_2<RemoteConfigLoader> remoteConfigLoader, a_2<BackendApi> apiClient, a_2<EventTracker> contentRepository) {
        return new SplashActivity_MembersInjector(apiService, configStore, remoteConfigLoader, apiClient, contentRepository);
    }


	@Override
    public void a(SplashActivity instance) {
		// A null target is rejected before any provider is queried.
		if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.authService = this.apiService.get();
            instance.session = this.configStore.get();
            instance.deviceHelper = this.timeProvider.get();
            instance.apiClient = this.apiClient.get();
            instance.analytics = this.contentRepository.get();
        }
    }
}
