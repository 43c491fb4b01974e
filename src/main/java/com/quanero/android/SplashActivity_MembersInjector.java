/*
 * Fills five fields of a SplashActivity from Dagger providers, calling each provider's get() once
 * every time injectMembers runs.
 */
package com.quanero.android;

import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.RemoteConfigLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    private final Provider<AccountService> apiService;
    private final Provider<AccountSession> configStore;
    private final Provider<RemoteConfigLoader> timeProvider;
    private final Provider<BackendApi> apiClient;
    private final Provider<EventTracker> contentRepository;

    public SplashActivity_MembersInjector(Provider<AccountService> apiService, Provider<AccountSession> configStore, Provider<RemoteConfigLoader> timeProvider, Provider<BackendApi> apiClient, Provider<EventTracker> contentRepository) {
        this.apiService = apiService;
        this.configStore = configStore;
        this.timeProvider = timeProvider;
        this.apiClient = apiClient;
        this.contentRepository = contentRepository;
    }

    /**
     * Takes its arguments in the same order as the constructor, so the RemoteConfigLoader provider
     * ends up in the timeProvider field.
     */
    public static MembersInjector<SplashActivity> create(Provider<AccountService> apiService, Provider<AccountSession> configStore, Provider<RemoteConfigLoader> remoteConfigLoader, Provider<BackendApi> apiClient, Provider<EventTracker> contentRepository) {
        return new SplashActivity_MembersInjector(apiService, configStore, remoteConfigLoader, apiClient, contentRepository);
    }


	@Override
    public void injectMembers(SplashActivity instance) {
		if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mAccountService = this.apiService.get();
            instance.mAccountSession = this.configStore.get();
            instance.mRemoteConfigLoader = this.timeProvider.get();
            instance.mBackendApi = this.apiClient.get();
            instance.mEventTracker = this.contentRepository.get();
        }
    }
}
