/*
 * Shares one stateless factory object, but each get() builds a new AppExecutors, so callers
 * receive separate instances.
 */
package com.quanero.android.resource;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<AppExecutors> {
  private static final SingletonFactory INSTANCE = new SingletonFactory();

  public static Factory<AppExecutors> getInstance() {
    return INSTANCE;
  }

  @Override
  public AppExecutors get() {
    return new AppExecutors();
  }
}
