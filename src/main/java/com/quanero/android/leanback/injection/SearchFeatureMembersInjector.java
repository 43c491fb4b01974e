package com.quanero.android.leanback.injection;

import com.quanero.android.analytics.EventTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the googleAnalyticsHelper field of an AllProgramsFragment2 from the provider. A null instance throws
 * NullPointerException before the provider is asked for a value.
 */
public final class SearchFeatureMembersInjector implements MembersInjector<AllProgramsFragment2> {
  private final Provider<EventTracker> serviceProvider;

  public SearchFeatureMembersInjector(Provider<EventTracker> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<AllProgramsFragment2> create(Provider<EventTracker> serviceProvider) {
    return new SearchFeatureMembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(AllProgramsFragment2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.googleAnalyticsHelper = serviceProvider.get();
  }
}
