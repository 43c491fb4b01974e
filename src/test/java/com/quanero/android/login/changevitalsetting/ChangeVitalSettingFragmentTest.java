/*
 * Starts the phone app with a reset LocalServer and opens the login page from My page, so each
 * test either logs in or starts the forgotten-password flow. The change-password and change-e-mail
 * pages share the two-field form that fill completes. shows polls with settle because answers may
 * arrive on another thread. The reset test takes the token the local server recorded for the
 * e-mail, opens the link as a view intent aimed at the app activity that resolves it, then logs in
 * with the new password.
 */
package com.quanero.android.login.changevitalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.textfield.TextInputLayout;
import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.login.restorepassword.RestorePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import dk.quanero.android.R;
import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** Passwords and e-mail: forgot and reset from the mailed link, change password, change e-mail. */
@RunWith(AppTestRunner.class)
public class ChangeVitalSettingFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
        host.start(null);
        host.tap("nav_my_quanero");
        host.tap("myviafree_item_login_button");
    }

    private void login(String password) {
        host.logIn("test@quanero.dk", password);
    }

    private void fill(String first, String second) {
        ((TextInputLayout) host.find("change_password_first_password")).getEditText().setText(first);
        ((TextInputLayout) host.find("change_password_second_password")).getEditText().setText(second);
        // The fields are TextInputLayouts, so the text goes into their inner EditText before the
        // submit container is tapped.
        host.tap("change_password_submit_button_container");
    }

    /** Whether the text shows, once the answer (which may come from a background thread) has arrived. */
    private boolean shows(int string) {
        // Settles up to five times, stopping early once the text appears, then checks once more.
        for (int i = 0; i < 5 && host.find(app.getString(string)) == null; i++) host.settle();
        return host.find(app.getString(string)) != null;
    }

    /** Taps a settings row by its title: the touch lands on the row, the nearest clickable view. */
    private void tapRow(String title) {
        View row = host.find(title);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        host.settle();
    }

    @Test
    public void forgotPasswordThenResetFromTheMailedLink() {
        host.tap("login_page_forgot_password");
        assertTrue(host.current() instanceof RestorePasswordActivity);
        // An address without a top-level domain must be refused.
        host.type("restore_password_email", "test@quanero");
        host.tap("restore_password_submit_button_container");
        assertTrue(shows(R.string.user_details_error_invalid_email));
        host.type("restore_password_email", "test@quanero.dk");
        host.tap("restore_password_submit_button_container");
        assertTrue(shows(R.string.change_password_restore_button_title_done));
        // The local server keeps the reset token it would have mailed; null would mean no reset
        // was started.
        String token = LocalServer.resetToken("test@quanero.dk");
        assertNotNull(token);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.quanero.dk/reset/" + token));
        // The activity that resolves the link is set explicitly, so host.start opens that activity
        // in this app.
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        host.start(link);
        assertTrue(host.current() instanceof LoginActivityContainer);
        // Two different passwords must be refused before a matching pair changes the password.
        fill("nyhemmelig", "nyhemmelix");
        assertTrue(shows(R.string.change_password_passwords_must_match));
        fill("nyhemmelig", "nyhemmelig");
        assertTrue(shows(R.string.myviafree_password_changed));

        // Starting the app again and logging in with the new password shows that the reset reached
        // the server.
        host.start(null);
        host.tap("nav_my_quanero");
        host.tap("myviafree_item_login_button");
        login("nyhemmelig");
        assertNotNull(host.find("Test"));
    }

    @Test
    public void changePasswordTellsAWrongOldPassword() {
        login("hemmelig123");
        tapRow(app.getString(R.string.myviafree_change_password));
        // On this page the first field takes the old password and the second the new one.
        fill("forkert-kode", "nyhemmelig");
        assertTrue(shows(R.string.change_password_invalid_old_password));
        fill("hemmelig123", "nyhemmelig");
        assertTrue(shows(R.string.myviafree_password_changed));
    }

    @Test
    public void changeEmailTellsConflictFromUnauthorized() {
        login("hemmelig123");
        tapRow(app.getString(R.string.change_email_title));
        // On the change e-mail page the first field takes the new address and the second the
        // current password; an address already taken and a wrong password must each give their own
        // message.
        fill("facebook@quanero.dk", "hemmelig123");
        assertTrue(shows(R.string.create_user_user_already_exists));
        fill("ny@quanero.dk", "forkert-kode");
        assertTrue(shows(R.string.user_details_error_invalid_password));
        fill("ny@quanero.dk", "hemmelig123");
        assertTrue(shows(R.string.myviafree_email_changed));
        // After the change, the form's first field shows the new address.
        assertEquals("ny@quanero.dk", ((TextInputLayout) host.find("change_password_first_password")).getEditText().getText().toString());
    }
}
