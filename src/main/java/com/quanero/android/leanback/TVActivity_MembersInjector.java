/*
 * Fills a TVActivity's account session and event tracker fields from two stored providers.
 * injectMembers asks each provider once per call and assigns the results. It first rejects a null
 * activity with NullPointerException. create is a static shortcut to the constructor.
 */
package com.quanero.android.leanback;

import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVActivity_MembersInjector implements MembersInjector<TVActivity> {
  private final Provider<AccountSession> playerProvider;

  private final Provider<EventTracker> apiProvider;

  public TVActivity_MembersInjector(Provider<AccountSession> playerProvider,
      Provider<EventTracker> apiProvider) {
    this.playerProvider = playerProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<TVActivity> create(Provider<AccountSession> playerProvider,
      Provider<EventTracker> apiProvider) {
    return new TVActivity_MembersInjector(playerProvider, apiProvider);
  }

  @Override
  public void injectMembers(TVActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The session is set before the tracker, in the same order the providers are asked.
    instance.userService = playerProvider.get();
    instance.googleAnalyticsIHelper = apiProvider.get();
  }
}
