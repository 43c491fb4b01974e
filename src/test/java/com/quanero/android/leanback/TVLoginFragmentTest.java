/*
 * Drives the TV app with remote key presses through an AppHost against a freshly reset
 * LocalServer, so each test starts on the login page that setUp opens from the TV home. Tests fill
 * the e-mail and password fields through fill, which relies on focus moving into each field in
 * turn, then check what the screen shows after the attempt. Each assertion passes host.screen() as
 * its failure message, so a failing check prints what was on screen.
 */
package com.quanero.android.leanback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** TV login by e-mail and by Facebook device login (start.FacebookLoginShadow answers as the user); a failed login shows the error screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TVLoginFragmentTest {

    private AppHost host;

    @Before
    public void setUp() {
        // Resetting first keeps accounts and state left by another test from changing the login
        // outcome.
        LocalServer.reset();
        host = new AppHost();
        host.start(null);
        // Three downs and a right move focus from the first menu entry to a tile on the settings
        // page, and ENTER opens it; the tests expect that to be the login page.
        host.key("DPAD_DOWN");
        host.key("DPAD_DOWN");
        host.key("DPAD_DOWN");
        host.key("DPAD_RIGHT");
        host.key("ENTER");
    }

    @Test
    public void emailLoginAndLogoutFlipTheSettingsTile() {
        fill("test@quanero.dk");
        fill("hemmelig123");
        host.key("ENTER");
        assertTrue(host.screen(), host.current() instanceof TVActivity);
        assertNotNull(host.screen(), host.find("Log out"));
        // ENTER acts on the focused "Log out" tile, after which the tile must read "Log in" again.
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("Log in"));
    }

    @Test
    public void wrongPasswordShowsTheErrorScreenUntilClosed() {
        fill("test@quanero.dk");
        fill("forkert");
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("Wrong e-mail or password"));
        // ENTER closes the error screen, and the login page with its Facebook button must be back.
        host.key("ENTER");
        assertNull(host.screen(), host.find("Wrong e-mail or password"));
        assertNotNull(host.find("Log in with Facebook"));
    }

    @Test
    public void facebookDeviceLoginLogsIn() {
        // Three downs move focus past the fields to the Facebook button, and ENTER starts the
        // device login.
        host.key("DPAD_DOWN");
        host.key("DPAD_DOWN");
        host.key("DPAD_DOWN");
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("Log out"));
    }

    /** ENTER opens the field (the next one opens by itself), the text goes in, ENTER takes it. */
    private void fill(String text) {
        // ENTER is pressed only when focus is not already inside an EditText, so a field that
        // opened by itself is not entered twice.
        if (!(focused() instanceof EditText)) host.key("ENTER");
        ((EditText) focused()).setText(text);
        host.key("ENTER");
    }

    private View focused() {
        // findFocus returns null when nothing in the window has focus, and fill then fails on
        // setText.
        return host.current().getWindow().getDecorView().findFocus();
    }
}
