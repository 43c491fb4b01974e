/*
 * Fills two fields of a ContentRowsFragment: userService is set from the AccountSession provider
 * and googleAnalyticsHelper from the EventTracker provider. A null fragment throws
 * NullPointerException, and in that case neither provider is ever asked.
 */
package com.quanero.android.leanback.settings;

import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionsMembersInjector implements MembersInjector<ContentRowsFragment> {
  private final Provider<AccountSession> sessionProvider;
  private final Provider<EventTracker> configProvider;

  public OptionsMembersInjector(Provider<AccountSession> sessionProvider, Provider<EventTracker> configProvider) {
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<ContentRowsFragment> create(Provider<AccountSession> sessionProvider, Provider<EventTracker> configProvider) {
    return new OptionsMembersInjector(sessionProvider, configProvider);
  }

  @Override
  public void injectMembers(ContentRowsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The session field is filled before the tracker field, and each call to injectMembers calls
    // get on both providers again.
    instance.userService = sessionProvider.get();
    instance.googleAnalyticsHelper = configProvider.get();
  }
}
