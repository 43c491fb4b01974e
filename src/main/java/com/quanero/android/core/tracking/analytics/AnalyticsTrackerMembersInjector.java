/*
 * Sets an AnalyticsTracker's accountSession field from a Provider. create builds the injector
 * around the provider, and each injectMembers call asks the provider once and writes the result
 * into the instance.
 */
package com.quanero.android.core.tracking.analytics;

import com.quanero.android.user.AccountSession;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the session store's AccountSession.
 */
public final class AnalyticsTrackerMembersInjector implements MembersInjector<AnalyticsTracker> {
    private final Provider<AccountSession> sessionProvider;

    public AnalyticsTrackerMembersInjector(Provider<AccountSession> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static MembersInjector<AnalyticsTracker> create(Provider<AccountSession> sessionProvider) {
        return new AnalyticsTrackerMembersInjector(sessionProvider);
    }

    @Override
    public void injectMembers(AnalyticsTracker instance) {
        // A null target fails at once with this message, rather than later at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.accountSession = sessionProvider.get();
    }
}
