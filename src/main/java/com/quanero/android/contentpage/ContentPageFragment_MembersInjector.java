/*
 * Dagger members injector for ContentPageAdapter. On each injectMembers call, it fills userService
 * from the AccountSession provider.
 */
package com.quanero.android.contentpage;

import com.quanero.android.user.AccountSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentPageFragment_MembersInjector implements MembersInjector<ContentPageAdapter> {
  private final Provider<AccountSession> contentRepositoryProvider;

  public ContentPageFragment_MembersInjector(Provider<AccountSession> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<ContentPageAdapter> create(
      Provider<AccountSession> contentRepositoryProvider) {
    return new ContentPageFragment_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(ContentPageAdapter instance) {
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so the provider decides whether the instance is shared.
    instance.userService = contentRepositoryProvider.get();
  }
}
