package com.quanero.android.leanback.search;

import com.quanero.android.analytics.EventTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the googleAnalyticsHelper field of a TVSearchFragment with an EventTracker. A null fragment throws
 * NullPointerException, and the provider is then never called.
 */
public final class TVSearchFragmentMembersInjector implements MembersInjector<TVSearchFragment> {
  private final Provider<EventTracker> serviceProvider;

  public TVSearchFragmentMembersInjector(Provider<EventTracker> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<TVSearchFragment> create(Provider<EventTracker> serviceProvider) {
    return new TVSearchFragmentMembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(TVSearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.googleAnalyticsHelper = serviceProvider.get();
  }
}
