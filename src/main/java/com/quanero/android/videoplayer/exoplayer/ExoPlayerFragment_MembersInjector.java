/*
 * Fills an ExoPlayerFragment's injected fields from six providers. It first passes the providers
 * to the base fragment's injectors, then sets the fragment's own analytics field. Each provider is
 * matched by position, so the argument order of the constructor and of create decides which
 * injector receives it. The EventTracker provider is used twice: once for the base class and again
 * for analytics.
 */
package com.quanero.android.videoplayer.exoplayer;

import com.quanero.android.base.BaseFragment_MembersInjector;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.RemoteAbTests;

import app.programs.info.RelativeTimeFormatter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExoPlayerFragment_MembersInjector implements MembersInjector<ExoPlayerFragment> {
    private final Provider<BackendApi> firstProvider;
    private final Provider<EventTracker> secondProvider;
    private final Provider<AccountSession> thirdProvider;
    private final Provider<AccountService> fourthProvider;
    private final Provider<RelativeTimeFormatter> fifthProvider;
    private final Provider<RemoteAbTests> sixthProvider;

    /**
     * The six provider types all differ, so a swapped argument fails to compile rather than
     * injecting the wrong dependency.
     */
    public ExoPlayerFragment_MembersInjector(Provider<BackendApi> provider, Provider<EventTracker> provider2, Provider<AccountSession> provider3, Provider<AccountService> provider4, Provider<RelativeTimeFormatter> provider5, Provider<RemoteAbTests> provider6) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
    }

    /**
     * A static factory that takes the same arguments in the same order as the constructor.
     */
    public static MembersInjector<ExoPlayerFragment> create(Provider<BackendApi> provider, Provider<EventTracker> provider2, Provider<AccountSession> provider3, Provider<AccountService> provider4, Provider<RelativeTimeFormatter> provider5, Provider<RemoteAbTests> provider6) {
        return new ExoPlayerFragment_MembersInjector(provider, provider2, provider3, provider4, provider5, provider6);
    }

    @Override
    public void injectMembers(ExoPlayerFragment instance) {
        // A null instance is rejected with a NullPointerException that carries a message, instead
        // of failing inside an injector.
        if (instance != null) {
            // The base-class fields are filled first. These calls hand over the Provider objects
            // themselves, not values fetched from them.
            BaseFragment_MembersInjector.injectAnalytics(instance, this.firstProvider);
            BaseFragment_MembersInjector.injectPlayer(instance, this.secondProvider);
            BaseFragment_MembersInjector.injectSettings(instance, this.thirdProvider);
            BaseFragment_MembersInjector.injectController(instance, this.fourthProvider);
            BaseFragment_MembersInjector.injectEventBus(instance, this.fifthProvider);
            BaseFragment_MembersInjector.injectTracking(instance, this.sixthProvider);
            // The EventTracker provider is asked again here. Under javax.inject, each get may
            // return a fresh or a shared instance, depending on how the binding is scoped.
            instance.analytics = this.secondProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
