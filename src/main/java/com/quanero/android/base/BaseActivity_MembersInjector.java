/*
 * Fills the seven injected fields of a BaseActivity from providers held since construction; create
 * is a static shortcut for the constructor. Each injectMembers call asks every provider again and
 * overwrites the fields, so a second call replaces what the first one set.
 */
package com.quanero.android.base;

import com.quanero.android.analytics.EventTracker;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.RemoteAbTests;
import com.quanero.android.content.repository.ContentRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<BackendApi> dataStoreProvider;

  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AccountService> navigatorProvider;

  private final Provider<AccountSession> settingsProvider;

  private final Provider<EventTracker> playerConfigProvider;

  private final Provider<app.programs.info.RelativeTimeFormatter> imageLoaderProvider;

  private final Provider<RemoteAbTests> eventBusProvider;

  /**
   * The providers are taken in the same order as the fields are declared in BaseActivity, and
   * create passes them through unchanged.
   */
  public BaseActivity_MembersInjector(
      Provider<BackendApi> dataStoreProvider,
      Provider<ContentRepository> repositoryProvider,
      Provider<AccountService> navigatorProvider,
      Provider<AccountSession> settingsProvider,
      Provider<EventTracker> playerConfigProvider,
      Provider<app.programs.info.RelativeTimeFormatter> imageLoaderProvider,
      Provider<RemoteAbTests> eventBusProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.repositoryProvider = repositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.settingsProvider = settingsProvider;
    this.playerConfigProvider = playerConfigProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<BackendApi> dataStoreProvider,
      Provider<ContentRepository> repositoryProvider,
      Provider<AccountService> navigatorProvider,
      Provider<AccountSession> settingsProvider,
      Provider<EventTracker> playerConfigProvider,
      Provider<app.programs.info.RelativeTimeFormatter> imageLoaderProvider,
      Provider<RemoteAbTests> eventBusProvider) {
    return new BaseActivity_MembersInjector(
        dataStoreProvider,
        repositoryProvider,
        navigatorProvider,
        settingsProvider,
        playerConfigProvider,
        imageLoaderProvider,
        eventBusProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() result goes straight into the protected field without a null check, so
    // a provider that returns null leaves that field null.
    instance.dataStore = dataStoreProvider.get();
    instance.repository = repositoryProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.settings = settingsProvider.get();
    instance.playerConfig = playerConfigProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
