/*
 * A bare Throwable subtype, so catch (Exception) will not catch it.
 */
package com.quanero.android.login.identity;

public class AuthException extends Throwable {
}
