/*
 * Dagger members injector that sets CastViewModel's contentRepository from the provider it is
 * constructed with.
 */
package com.quanero.android.chromecast;

import com.quanero.android.content.repository.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<CastViewModel> {
  private final Provider<ContentRepository> provider;

  public PresenterMembersInjector(Provider<ContentRepository> provider) {
    this.provider = provider;
  }

  public static MembersInjector<CastViewModel> create(Provider<ContentRepository> provider) {
    return new PresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(CastViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // provider.get() is called on every injection, so whether instances are shared depends on the
    // provider's scope.
    instance.contentRepository = provider.get();
  }
}
