/*
 * Static form checks that return false for null or too-short input instead of throwing.
 */
package com.seltavel.chatty.util;

import android.text.TextUtils;
import android.util.Patterns;

// Checks of the login, register and profile forms.
public class InputValidateHelper {

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MIN_NICKNAME_LETTERS = 3;
    private static final int MAX_NICKNAME_DIGITS = 5;

    private InputValidateHelper() {

    }

    public static boolean isValidEmail(String email) {
        // Null or empty input returns false before the pattern runs. Otherwise the whole string
        // must match Android's email pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        // Counts UTF-16 characters, including spaces. "abc123" passes and "abc12" fails.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    // At least 3 alphabetic characters and not more than 5 digits.
    public static boolean isValidNickname(String nickname) {
        if (nickname == null) {
            return false;
        }
        int letters = 0;
        int digits = 0;
        // Characters that are neither letters nor digits, such as '_' or spaces, count toward
        // neither limit. "ab_12" has only 2 letters and fails, "alex123456" has 6 digits and
        // fails, and "alex12" passes.
        for (int i = 0; i < nickname.length(); i++) {
            char c = nickname.charAt(i);
            if (Character.isLetter(c)) {
                letters++;
            } else if (Character.isDigit(c)) {
                digits++;
            }
        }
        return letters >= MIN_NICKNAME_LETTERS && digits <= MAX_NICKNAME_DIGITS;
    }
}
