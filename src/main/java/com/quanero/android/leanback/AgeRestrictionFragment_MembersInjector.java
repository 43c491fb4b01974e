/*
 * Fills an AgeRestrictionFragment's account session and event tracker fields from two providers.
 * create and the constructor only store the providers. Each injectMembers call asks each provider
 * once and assigns the results. A null fragment throws NullPointerException before any provider is
 * asked.
 */
package com.quanero.android.leanback;

import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgeRestrictionFragment_MembersInjector implements MembersInjector<AgeRestrictionFragment> {
  private final Provider<AccountSession> playerProvider;

  private final Provider<EventTracker> apiProvider;

  public AgeRestrictionFragment_MembersInjector(Provider<AccountSession> playerProvider,
      Provider<EventTracker> apiProvider) {
    this.playerProvider = playerProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<AgeRestrictionFragment> create(
      Provider<AccountSession> playerProvider, Provider<EventTracker> apiProvider) {
    return new AgeRestrictionFragment_MembersInjector(playerProvider, apiProvider);
  }

  @Override
  public void injectMembers(AgeRestrictionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether repeat calls share instances depends on what each provider returns.
    instance.userService = playerProvider.get();
    instance.googleAnalyticsIHelper = apiProvider.get();
  }
}
