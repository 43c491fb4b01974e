/*
 * Fills the six injected fields of a BaseFragment. injectMembers sets them all at once, and the
 * static inject methods set one field each. Every call asks the provider again and overwrites the
 * field. The constructor and create take the providers in a fixed order that differs from the
 * field order in BaseFragment, because settings and controller are swapped, so callers must follow
 * this parameter list rather than the class.
 */
package com.quanero.android.base;

import com.quanero.android.analytics.EventTracker;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.RemoteAbTests;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<BackendApi> analyticsTrackerProvider;

  private final Provider<EventTracker> playerProvider;

  private final Provider<AccountSession> settingsProvider;

  private final Provider<AccountService> controllerProvider;

  private final Provider<app.programs.info.RelativeTimeFormatter> eventBusProvider;

  private final Provider<RemoteAbTests> trackingProvider;

  public BaseFragment_MembersInjector(
      Provider<BackendApi> analyticsTrackerProvider,
      Provider<EventTracker> playerProvider,
      Provider<AccountSession> settingsProvider,
      Provider<AccountService> controllerProvider,
      Provider<app.programs.info.RelativeTimeFormatter> eventBusProvider,
      Provider<RemoteAbTests> trackingProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.playerProvider = playerProvider;
    this.settingsProvider = settingsProvider;
    this.controllerProvider = controllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.trackingProvider = trackingProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<BackendApi> analyticsTrackerProvider,
      Provider<EventTracker> playerProvider,
      Provider<AccountSession> settingsProvider,
      Provider<AccountService> controllerProvider,
      Provider<app.programs.info.RelativeTimeFormatter> eventBusProvider,
      Provider<RemoteAbTests> trackingProvider) {
    return new BaseFragment_MembersInjector(
        analyticsTrackerProvider,
        playerProvider,
        settingsProvider,
        controllerProvider,
        eventBusProvider,
        trackingProvider);
  }

  /**
   * A null instance fails here with the plain NullPointerException from the field access, without
   * the message that injectMembers gives.
   */
  public static void injectAnalytics(
      BaseFragment instance, Provider<BackendApi> analyticsProvider) {
    instance.analyticsTracker = analyticsProvider.get();
  }

  public static void injectEventBus(
      BaseFragment instance, Provider<app.programs.info.RelativeTimeFormatter> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectPlayer(BaseFragment instance, Provider<EventTracker> playerProvider) {
    instance.player = playerProvider.get();
  }

  public static void injectController(
      BaseFragment instance, Provider<AccountService> controllerProvider) {
    instance.controller = controllerProvider.get();
  }

  public static void injectSettings(
      BaseFragment instance, Provider<AccountSession> settingsProvider) {
    instance.settings = settingsProvider.get();
  }

  public static void injectTracking(
      BaseFragment instance, Provider<RemoteAbTests> trackingProvider) {
    // The fragment's field is itself named trackingProvider, but it holds the RemoteAbTests value,
    // not a provider.
    instance.trackingProvider = trackingProvider.get();
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Null is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is no null check on the provided values, so whatever each provider returns is stored
    // as is.
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.player = playerProvider.get();
    instance.settings = settingsProvider.get();
    instance.controller = controllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.trackingProvider = trackingProvider.get();
  }
}
