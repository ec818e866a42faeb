/*
 * Holds the regular expressions used to find web addresses and custom-scheme links in text, and
 * checks whether a string is a mobile number in the 11-digit form.
 */
package app.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns for the texts the app turns into links or accepts as phone numbers.
 */
public final class PhoneNumberChecker {
    /**
     * Web addresses, with or without a scheme ("https://a.example/x", "www.example.com").
     */
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    /**
     * Links of any scheme, such as an app's own deep links ("scheme://host/path").
     */
    public static final Pattern LINK_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.\\-]*://[^\\s]+");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    private PhoneNumberChecker() {
    }

    public static boolean isValid(String phone) {
        // Null is rejected; surrounding spaces are trimmed first, so " 13800001111 " passes, while
        // a number with a leading + or only 10 digits does not.
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }
}
