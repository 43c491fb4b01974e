/*
 * Exposes AppModule.getNetworkClient, the StarredMarkApi from contentApi.getSettingsStore(), as a
 * Dagger Factory for AppComponentImpl.
 */
package com.quanero.android.di;

import com.quanero.android.remote.api.StarredMarkApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCacheClientFactory implements Factory<StarredMarkApi> {

    private final AppModule module;

    public ProvideCacheClientFactory(final AppModule module) {
        this.module = module;
    }

    /**
     * Keeps only the module reference and reads nothing until get() is called.
     */
    public static Factory<StarredMarkApi> create(final AppModule module) {
        return new ProvideCacheClientFactory(module);
    }

    @Override
    public StarredMarkApi get() {
        final StarredMarkApi result = module.getNetworkClient();
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
