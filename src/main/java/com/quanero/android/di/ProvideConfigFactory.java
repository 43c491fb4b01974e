package com.quanero.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideConfigFactory implements Factory<c.d.a.b_2> {

    private final AppModule module;

    public ProvideConfigFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<c.d.a.b_2> create(final AppModule module) {
        return new ProvideConfigFactory(module);
    }

    @Override
    public c.d.a.b_2 get() {
        final c.d.a.b_2 result = module.getConfigProvider();
        // Returns the module's configProvider unchanged and throws NullPointerException on null.
        // The component caches the first result.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
