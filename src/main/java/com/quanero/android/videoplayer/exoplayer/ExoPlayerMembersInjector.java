/*
 * Injects a PlayerViewModel by calling get once on each provider per injection. The AccountSession
 * provider fills the field named userService.
 */
package com.quanero.android.videoplayer.exoplayer;

import com.quanero.android.user.AccountSession;
import com.quanero.android.content.repository.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for PlayerViewModel. It fills the repository and account-session
 * fields.
 */
public final class ExoPlayerMembersInjector implements MembersInjector<PlayerViewModel> {
    private final Provider<ContentRepository> firstProvider;
    private final Provider<AccountSession> secondProvider;

    public ExoPlayerMembersInjector(Provider<ContentRepository> provider, Provider<AccountSession> provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    /**
     * A static factory that takes the same arguments in the same order as the constructor.
     */
    public static MembersInjector<PlayerViewModel> create(Provider<ContentRepository> provider, Provider<AccountSession> provider2) {
        return new ExoPlayerMembersInjector(provider, provider2);
    }

    @Override
    public void injectMembers(PlayerViewModel instance) {
        if (instance != null) {
            // The repository is fetched before the account session; each get is made once per
            // injectMembers call.
            instance.contentRepository = this.firstProvider.get();
            instance.userService = this.secondProvider.get();
            return;
        }
        // A null instance is rejected with a NullPointerException that carries a message.
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
