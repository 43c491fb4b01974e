/*
 * Fills StartupChecker's two injected fields, the backend API and the A/B test holder, from
 * providers captured at construction; create is the factory form of the constructor.
 */
package com.quanero.android.main;

import com.quanero.android.login.api.BackendApi;
import com.quanero.android.util.RemoteAbTests;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartupChecker_MembersInjector implements MembersInjector<StartupChecker>{

  private final Provider<BackendApi> contentApiProvider;

  private final Provider<RemoteAbTests> testVariantProvider;
  
  public StartupChecker_MembersInjector (Provider<BackendApi> contentApiProvider, 
      Provider<RemoteAbTests> testVariantProvider) {
  
    this.contentApiProvider = contentApiProvider;
    this.testVariantProvider = testVariantProvider;
  }
  
  public static MembersInjector<StartupChecker> create (Provider<BackendApi> contentApiProvider, 
      Provider<RemoteAbTests> testVariantProvider) {
    return new StartupChecker_MembersInjector(contentApiProvider, testVariantProvider);
  }
  
  /**
   * Each call asks both providers again, so whether instances are shared depends on the providers.
   * A null target is rejected before either provider is touched.
   */
  @Override
  public void injectMembers(StartupChecker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.contentApi = contentApiProvider.get();
    instance.testVariantHolder = testVariantProvider.get();
  }

  
}
