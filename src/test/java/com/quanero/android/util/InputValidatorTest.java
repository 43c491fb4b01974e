/*
 * Pins the rules of InputValidator's static checks with accepted and rejected samples for e-mail,
 * password, free text and postal code. It runs under Robolectric with a plain Application, so none
 * of the app's own start-up is involved.
 */
package com.quanero.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputValidatorTest {

    @Test
    public void emailNeedsAtDotFiveCharactersAndLatin1() {
        assertTrue(InputValidator.isValidEmail("test@quanero.dk"));
        // ø lies inside Latin-1 and is accepted, while ł below lies outside it and rejects an
        // otherwise valid address.
        assertTrue(InputValidator.isValidEmail("søren@quanero.dk"));
        assertFalse(InputValidator.isValidEmail(""));
        assertFalse(InputValidator.isValidEmail("test.quanero.dk"));
        assertFalse(InputValidator.isValidEmail("test@quanero"));
        // Rejected even though it has both an @ and a dot.
        assertFalse(InputValidator.isValidEmail(" a@.b "));
        assertFalse(InputValidator.isValidEmail("łukasz@quanero.dk"));
    }

    @Test
    public void passwordNeedsEightLatin1Characters() {
        assertTrue(InputValidator.isValidPassword("hemmelig"));
        // Seven characters, one short of the eight that pass above.
        assertFalse(InputValidator.isValidPassword("hemmeli"));
        assertFalse(InputValidator.isValidPassword(null));
        // € is not in ISO-8859-1, so one such character fails the whole password.
        assertFalse(InputValidator.isValidPassword("hemmelig€"));
    }

    @Test
    public void textMustBeNonBlankLatin1() {
        assertTrue(InputValidator.isValidText("Åse"));
        assertFalse(InputValidator.isValidText("   "));
        assertFalse(InputValidator.isValidText(null));
        // ë is Latin-1, but the trailing € makes the text fail.
        assertFalse(InputValidator.isValidText("Zoë€"));
    }

    @Test
    public void postalCodeIsDigitsAndSpacesOnly() {
        // Spaces are allowed between and around the digits, but a string of spaces alone is
        // rejected.
        assertTrue(InputValidator.isDigitsOnly(" 80 00 "));
        assertFalse(InputValidator.isDigitsOnly("8000a"));
        assertFalse(InputValidator.isDigitsOnly("   "));
        assertFalse(InputValidator.isDigitsOnly(null));
    }
}
