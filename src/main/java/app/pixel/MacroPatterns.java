/*
 * Holds regex-quoted forms of brace-delimited macro tokens, so that each one matches only its
 * literal text when used as a regular expression.
 */
package app.pixel;

import java.util.regex.Pattern;

/**
 * Regex-quoted macro placeholders.
 */
public final class MacroPatterns {

    /**
     * Quoting keeps the braces from being read as a regex quantifier.
     */
    public static final String SITE_PATTERN = Pattern.quote("{KSITE}");
    public static final String PIXEL_PATTERN = Pattern.quote("{KPIXEL}");
    public static final String PUB_ID_PATTERN = Pattern.quote("{KPUB_ID}");
    public static final String EVENT_PATTERN = Pattern.quote("{KEVENT}");
    public static final String ADID_PATTERN = Pattern.quote("{KADID}");
    public static final String TRANSACTION_PATTERN = Pattern.quote("{KTRANSACTION}");
}
