/*
 * Static checks on input text: emptiness (null or ""), a whole-string regex match, a minimum
 * length, and an exact-length all-digit number; the last three need non-null text.
 */
package com.mivotor.validator;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks on the text of input fields.
 */
public class ValidationClass {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean matchPattern(String text, String regex) {
        // The regex must match all of the text, so the pattern [0-9]+ accepts "123" but rejects
        // "12a".
        return Pattern.matches(regex, text);
    }

    public static boolean checkMinLength(String text, int minLength) {
        return text.length() >= minLength;
    }

    /**
     * @return true when the text is exactly length digits
     */
    public static boolean checkPhoneNumber(String text, int length) {
        return text.length() == length && TextUtils.isDigitsOnly(text);
    }
}
