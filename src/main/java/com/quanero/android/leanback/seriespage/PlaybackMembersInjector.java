/*
 * Fills two fields of a SeriesPageFragment from two providers: userService receives an
 * AccountSession and googleAnalyticsHelper an EventTracker. A null fragment throws
 * NullPointerException before either provider is asked for a value.
 */
package com.quanero.android.leanback.seriespage;

import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackMembersInjector implements MembersInjector<SeriesPageFragment> {
  private final Provider<AccountSession> sessionProvider;
  private final Provider<EventTracker> configProvider;

  public PlaybackMembersInjector(Provider<AccountSession> sessionProvider, Provider<EventTracker> configProvider) {
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<SeriesPageFragment> create(Provider<AccountSession> sessionProvider, Provider<EventTracker> configProvider) {
    return new PlaybackMembersInjector(sessionProvider, configProvider);
  }

  @Override
  public void injectMembers(SeriesPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The session provider is called before the tracker provider, and each call to injectMembers
    // asks both of them again.
    instance.userService = sessionProvider.get();
    instance.googleAnalyticsHelper = configProvider.get();
  }
}
