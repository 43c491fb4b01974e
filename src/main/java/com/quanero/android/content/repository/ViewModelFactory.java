/*
 * Dagger factory that builds a new IdentityRepository on every get() from three providers, asking
 * each provider once per call. It holds the providers in the order AppExecutors, StarredMarkApi,
 * AccountSession, which is the argument order passed to the IdentityRepository constructor.
 */
package com.quanero.android.content.repository;

import com.quanero.android.user.AccountSession;
import com.quanero.android.remote.api.StarredMarkApi;
import com.quanero.android.resource.AppExecutors;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelFactory implements Factory<IdentityRepository> {
  private final Provider<AppExecutors> repositoryProvider;

  private final Provider<StarredMarkApi> cacheProvider;

  private final Provider<AccountSession> authProvider;

  public ViewModelFactory(Provider<AppExecutors> repositoryProvider,
      Provider<StarredMarkApi> cacheProvider, Provider<AccountSession> authProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.authProvider = authProvider;
  }

  public static Factory<IdentityRepository> create(
      Provider<AppExecutors> repositoryProvider, Provider<StarredMarkApi> cacheProvider,
      Provider<AccountSession> authProvider) {
    return new ViewModelFactory(repositoryProvider, cacheProvider, authProvider);
  }

  @Override
  public IdentityRepository get() {
    // No caching happens here, so two calls return two separate repositories.
    return new IdentityRepository(
        repositoryProvider.get(), cacheProvider.get(), authProvider.get());
  }
}
