/*
 * Checks form input with simple rules; every check except isDigitsOnly also requires that each
 * character fit ISO-8859-1.
 */
package com.quanero.android.util;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class InputValidator {

    public static boolean isValidEmail(final String email) {
        return !TextUtils.isEmpty(email) && email.contains("@") && email.contains(".") && email.trim().length() > 4 &&
                Charset.forName("ISO-8859-1").newEncoder().canEncode(email);
    }

    public static boolean isValidText(final String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim()) &&
                Charset.forName("ISO-8859-1").newEncoder().canEncode(text);
    }

    public static boolean isValidPassword(final String password) {
        return password != null && password.length() >= 8 &&
                Charset.forName("ISO-8859-1").newEncoder().canEncode(password);
    }

    public static boolean isDigitsOnly(String text) {
        // Spaces count as digits and surrounding whitespace is trimmed first, so " 12 34 " passes,
        // while an all-space string is empty after trimming and fails.
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
            return text.matches("^[0-9 ]+$");
        }
        return false;
    }
}
