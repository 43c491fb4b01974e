package com.quanero.android.leanback.search;

import com.quanero.android.analytics.EventTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the googleAnalyticsHelper field of a TVSearchActivity with an EventTracker. A null activity throws
 * NullPointerException, and the provider is then never called.
 */
public final class TVSearchActivityMembersInjector implements MembersInjector<TVSearchActivity> {
  private final Provider<EventTracker> serviceProvider;

  public TVSearchActivityMembersInjector(Provider<EventTracker> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<TVSearchActivity> create(Provider<EventTracker> serviceProvider) {
    return new TVSearchActivityMembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(TVSearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.googleAnalyticsHelper = serviceProvider.get();
  }
}
