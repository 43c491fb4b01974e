/*
 * Starts the phone app through AppHost with LocalServer and FacebookLoginShadow reset, then opens
 * My page, so each test begins at its login and sign-up buttons. Tests tap views by id or text,
 * type into fields and check both the screen and the platform AccountManager, where a kept login
 * appears as an account of the app's account type named by its e-mail. FacebookLoginShadow's
 * static token and profile decide what a Facebook login returns. The last test creates a user
 * directly on the local server over HTTP before logging in.
 */
package com.quanero.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.widget.TextView;

import com.quanero.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import dk.quanero.android.R;
import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;
import start.FacebookLoginShadow;

/** Login and sign-up from My page: e-mail, Facebook, a new account, an incomplete profile. */
@RunWith(AppTestRunner.class)
public class LoginPageFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        // The shadow's fields are static and some tests set them, so they are reset to keep one
        // test's Facebook profile out of the next.
        FacebookLoginShadow.reset();
        host = new AppHost();
        host.start(null);
        host.tap("nav_my_quanero");
    }

    private Account[] accounts() {
        // An empty array means no login was kept.
        return AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
    }

    private String text(String id) {
        // host.find returns null when nothing matches, so a missing view fails here on getText.
        return ((TextView) host.find(id)).getText().toString();
    }

    private void login(String email, String password) {
        host.tap("myviafree_item_login_button");
        // The login button is tapped first so that host.logIn fills the page it opens.
        host.logIn(email, password);
    }

    @Test
    public void emailLoginFromMyPage() {
        login("test@quanero.dk", "hemmelig123");
        // A successful login returns to MainActivity, which shows the user's first name and the
        // logout row.
        assertTrue(host.current() instanceof MainActivity);
        assertNotNull(host.find("Test"));
        assertNotNull(host.find(app.getString(R.string.myviafree_logout)));
        assertEquals("test@quanero.dk", accounts()[0].name);
    }

    @Test
    public void wrongOrMissingCredentialsAreToldOnThePage() {
        login("test@quanero.dk", "forkert-kode");
        // A failed login stays on the login activity with the error text.
        assertTrue(host.current() instanceof LoginActivityContainer);
        assertNotNull(host.find(app.getString(R.string.login_wrong_credentials)));
        // An emptied e-mail field must give the same error, and no account may be kept.
        host.type("login_page_email_input", "");
        host.tap("login_page_login_btn");
        assertNotNull(host.find(app.getString(R.string.login_wrong_credentials)));
        assertEquals(0, accounts().length);
    }

    @Test
    public void signUpChecksTheEmailThenCreatesTheAccount() {
        host.tap("myviafree_item_create_account_button");
        // An address without a top-level domain must be refused as a wrong e-mail.
        host.type("login_page_email_input", "ny@quanero");
        host.tap("login_page_check_user_existing_btn");
        assertNotNull(host.find(app.getString(R.string.login_wrong_email)));
        host.type("login_page_email_input", "ny@quanero.dk");
        host.tap("login_page_check_user_existing_btn");
        // An address with no account moves on to the registration form.
        host.type("complete_registration_password_input", "hemmelig1");
        host.type("complete_registration_first_name", "Ny");
        host.type("complete_registration_last_name", "Bruger");
        // An invalid postal code is given first, so the save must show the postal code error; the
        // valid code then lets the save go through.
        host.type("complete_registration_postal_code", "80a0");
        host.tap("birthday_selector");
        // OK accepts the date the picker already shows.
        host.tap("OK");
        host.tap("complete_registration_gender_choice_female");
        host.tap("complete_registration_accept_terms_and_conditions");
        host.tap("complete_registration_save_wrapper");
        assertNotNull(host.find(app.getString(R.string.user_details_error_invalid_postal_code)));
        host.type("complete_registration_postal_code", "8000");
        host.tap("complete_registration_save_wrapper");
        assertTrue(host.current() instanceof MainActivity);
        assertNotNull(host.find("Ny"));
        assertEquals("ny@quanero.dk", accounts()[0].name);
    }

    @Test
    public void signUpWithAnEmailThatHasAnAccountGoesToLogin() {
        host.tap("myviafree_item_create_account_button");
        host.type("login_page_email_input", "test@quanero.dk");
        host.tap("login_page_check_user_existing_btn");
        // An address that already has an account is told so, and the same page then takes the
        // password.
        assertNotNull(host.find(app.getString(R.string.login_user_already_exists)));
        host.type("login_page_password_input", "hemmelig123");
        host.tap("login_page_login_btn");
        assertEquals("test@quanero.dk", accounts()[0].name);
    }

    @Test
    public void facebookLogin() {
        host.tap("myviafree_item_login_button");
        host.tap("login_page_facebook_login_btn");
        assertTrue(host.current() instanceof MainActivity);
        // With the shadow's default answer, the login shows that user's name, has no
        // change-password row and keeps an account under its e-mail.
        assertNotNull(host.find("Face"));
        assertNull(host.find(app.getString(R.string.myviafree_change_password)));
        assertEquals("facebook@quanero.dk", accounts()[0].name);
    }

    @Test
    public void facebookSignUpReadsTheProfileAndRegisters() {
        // A token and profile the server does not know turn the login into a sign-up; the form is
        // prefilled from the profile, and the test gives only the postal code and accepts the
        // terms.
        FacebookLoginShadow.token = "fb-nina-token";
        FacebookLoginShadow.profile = "{\"id\":\"2002\",\"first_name\":\"Nina\",\"last_name\":\"Nybruger\","
                + "\"email\":\"nina@quanero.dk\",\"birthday\":\"03/04/1995\",\"gender\":\"female\"}";
        host.tap("myviafree_item_login_button");
        host.tap("login_page_facebook_login_btn");
        assertEquals("Nina", text("complete_registration_first_name"));
        host.type("complete_registration_postal_code", "8000");
        host.tap("complete_registration_accept_terms_and_conditions");
        host.tap("complete_registration_save_wrapper");
        assertTrue(host.current() instanceof MainActivity);
        assertNotNull(host.find("Nina"));
        assertEquals("nina@quanero.dk", accounts()[0].name);
    }

    @Test
    public void facebookSignUpWithATakenEmailGoesToLogin() {
        FacebookLoginShadow.token = "fb-other-token";
        // A profile whose e-mail already has an account leads to the login page with that e-mail
        // filled in.
        FacebookLoginShadow.profile = "{\"id\":\"2003\",\"first_name\":\"Test\",\"email\":\"test@quanero.dk\"}";
        host.tap("myviafree_item_login_button");
        host.tap("login_page_facebook_login_btn");
        assertNotNull(host.find(app.getString(R.string.login_user_already_exists)));
        assertEquals("test@quanero.dk", text("login_page_email_input"));
    }

    /** A user without a street has an incomplete profile: it is completed before the login is kept. */
    @Test
    public void incompleteProfileIsCompletedBeforeLogin() throws Exception {
        // The same version and country list serves as the accepted terms, privacy and cookie
        // policies.
        String regulation = "[{\"version\":\"1\",\"country\":\"DK\"}]";
        // Creates the user directly on the local server, without the app, with an address that
        // holds only a postal code.
        post("/identity/quanero/auth/pwd/users", "{\"email\":\"halv@quanero.dk\",\"password\":\"hemmelig123\",\"givenName\":\"Halv\","
                + "\"familyName\":\"Profil\",\"birthdate\":{\"year\":1980,\"month\":2,\"day\":3},\"gender\":\"MALE\","
                + "\"address\":{\"postalCode\":\"8000\"},\"acceptedTermsAndConditions\":" + regulation
                + ",\"acceptedPrivacyPolicies\":" + regulation + ",\"acceptedCookiePolicies\":" + regulation + "}");
        login("halv@quanero.dk", "hemmelig123");
        // The login first shows the completion form with its save-and-login button, and no account
        // exists until that form is saved.
        assertNotNull(host.find(app.getString(R.string.user_details_save_and_login)));
        assertEquals(0, accounts().length);
        host.tap("complete_registration_save_wrapper");
        assertTrue(host.current() instanceof MainActivity);
        assertNotNull(host.find("Halv"));
        assertEquals("halv@quanero.dk", accounts()[0].name);
    }

    private static void post(String path, String json) throws Exception {
        // The server's base URL comes from the quanero.server system property.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("quanero.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the login is tried.
        assertEquals(200, c.getResponseCode());
    }
}
