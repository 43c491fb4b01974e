/*
 * Dagger factory that builds a new ContentRepository on every get() from three providers, asking
 * each provider once per call. It holds the providers in the order AppExecutors, ContentService,
 * AccountSession, which is the argument order passed to the ContentRepository constructor.
 */
package com.quanero.android.content.repository;

import com.quanero.android.user.AccountSession;
import com.quanero.android.remote.api.ContentService;
import com.quanero.android.resource.AppExecutors;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<ContentRepository> {
  private final Provider<AppExecutors> repositoryProvider;

  private final Provider<ContentService> cacheProvider;

  private final Provider<AccountSession> authProvider;

  public ServiceFactory(Provider<AppExecutors> repositoryProvider,
      Provider<ContentService> cacheProvider, Provider<AccountSession> authProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.authProvider = authProvider;
  }

  public static Factory<ContentRepository> create(
      Provider<AppExecutors> repositoryProvider, Provider<ContentService> cacheProvider,
      Provider<AccountSession> authProvider) {
    return new ServiceFactory(repositoryProvider, cacheProvider, authProvider);
  }

  @Override
  public ContentRepository get() {
    // No caching happens here, so two calls return two separate repositories.
    return new ContentRepository(
        repositoryProvider.get(), cacheProvider.get(), authProvider.get());
  }
}
