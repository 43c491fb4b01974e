/*
 * Supplies the RemoteAbTests passed to AppModule as featureFlags.
 */
package com.quanero.android.di;

import com.quanero.android.util.RemoteAbTests;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFeatureFlagsFactory implements Factory<RemoteAbTests> {

    private final AppModule module;

    public ProvideFeatureFlagsFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<RemoteAbTests> create(final AppModule module) {
        return new ProvideFeatureFlagsFactory(module);
    }

    @Override
    public RemoteAbTests get() {
        final RemoteAbTests result = module.getFeatureFlags();
        // Null fails with NullPointerException; otherwise the same instance comes back each time,
        // since the getter only reads a field.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
