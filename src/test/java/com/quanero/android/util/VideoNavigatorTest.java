package com.quanero.android.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.main.MainActivity;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** A login-required program asks for login first and plays after it. */
@RunWith(AppTestRunner.class)
public class VideoNavigatorTest {

    @Test
    public void loginRequiredProgramAsksForLoginThenPlays() {
        LocalServer.reset();
        AppHost host = new AppHost();
        host.start(null);
        host.tap("card_play_button"); // the newest episode, 100203, needs login
        assertTrue(host.current() instanceof LoginActivityContainer);
        assertNotNull(host.find("forced_login_upsell_text"));
        host.tap("forced_login_login_button");
        host.logIn("test@quanero.dk", "hemmelig123"); // the login's result goes back to the start page, which plays
        assertTrue(host.current() instanceof ExoPlayerActivity);
        assertTrue(host.current().getIntent().toUri(0).contains("100203"));
    }
}
