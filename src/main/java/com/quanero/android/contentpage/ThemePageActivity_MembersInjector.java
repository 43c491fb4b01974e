/*
 * Dagger members injector for ContentPageViewModel. The constructor and create only store the four
 * providers. injectMembers then pulls one value from each provider and writes them into the
 * instance.
 */
package com.quanero.android.contentpage;

import com.quanero.android.content.repository.ContentRepository;
import com.quanero.android.content.repository.IdentityRepository;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills four fields of ContentPageViewModel. Each provider is matched by its type, not its name:
 * ContentRepository goes to repository, AccountSession to userService, IdentityRepository to
 * identityRepository, and EventTracker to gaTracking.
 */
public final class ThemePageActivity_MembersInjector implements MembersInjector<ContentPageViewModel> {
  private final Provider<ContentRepository> pageRepositoryProvider;

  private final Provider<AccountSession> contentRepositoryProvider;

  private final Provider<IdentityRepository> categoryRepositoryProvider;

  private final Provider<EventTracker> themeProviderProvider;

  /**
   * Nothing is fetched here. The providers are first queried in injectMembers.
   */
  public ThemePageActivity_MembersInjector(Provider<ContentRepository> pageRepositoryProvider,
      Provider<AccountSession> contentRepositoryProvider,
      Provider<IdentityRepository> categoryRepositoryProvider,
      Provider<EventTracker> themeProviderProvider) {
    this.pageRepositoryProvider = pageRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.themeProviderProvider = themeProviderProvider;
  }

  public static MembersInjector<ContentPageViewModel> create(
      Provider<ContentRepository> pageRepositoryProvider,
      Provider<AccountSession> contentRepositoryProvider,
      Provider<IdentityRepository> categoryRepositoryProvider,
      Provider<EventTracker> themeProviderProvider) {
    return new ThemePageActivity_MembersInjector(pageRepositoryProvider, contentRepositoryProvider, categoryRepositoryProvider, themeProviderProvider);
  }

  @Override
  public void injectMembers(ContentPageViewModel instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() runs once per injection, in field order. Whether the same object comes
    // back each time depends on each provider's scope.
    instance.repository = pageRepositoryProvider.get();
    instance.userService = contentRepositoryProvider.get();
    instance.identityRepository = categoryRepositoryProvider.get();
    instance.gaTracking = themeProviderProvider.get();
  }
}
