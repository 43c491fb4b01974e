/*
 * Supplies the RemoteConfigLoader passed to AppModule as preferences, through getPreferences.
 */
package com.quanero.android.di;

import com.quanero.android.util.RemoteConfigLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePreferencesFactory implements Factory<RemoteConfigLoader> {

    private final AppModule module;

    public ProvidePreferencesFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<RemoteConfigLoader> create(final AppModule module) {
        return new ProvidePreferencesFactory(module);
    }

    @Override
    public RemoteConfigLoader get() {
        final RemoteConfigLoader result = module.getPreferences();
        // Throws NullPointerException with this message if the module holds null, at the moment
        // the value is requested.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
