/*
 * Each public check reduces its input to a boolean and passes it to check. On failure, check shows
 * the given message as a toast, then returns the result unchanged.
 */
package com.syralio.utils;

import android.app.Activity;

import com.syralio.R;

/**
 * Form checks. Each one shows its message as a toast and returns false when the value fails.
 */
public class Validator {

    private static final int PASSWORD_MIN_LENGTH = 6;

    public static boolean checkNullValidation(Activity activity, String value, String errMsg) {
        return check(activity, Utils.checkValidString(value), errMsg);
    }

    public static boolean checkpasswordValidation(Activity activity, String password, String errMsg) {
        // A null password fails instead of throwing. Length counts characters, so "12345" fails
        // and "123456" passes.
        return check(activity, password != null && password.length() >= PASSWORD_MIN_LENGTH, errMsg);
    }

    public static boolean checkSpaceValidation(Activity activity, String password, String errMsg) {
        // Only the space character is refused: "a b" fails, while a tab passes.
        return check(activity, password != null && !password.contains(" "), errMsg);
    }

    public static boolean checkpassword(Activity activity, String newPassword, String confirmPassword) {
        // The comparison is case-sensitive, and a null new password fails with the mismatch
        // message.
        return check(activity, newPassword != null && newPassword.equals(confirmPassword),
                activity.getResources().getString(R.string.validator_passwordMismatch));
    }

    private static boolean check(Activity activity, boolean valid, String errMsg) {
        if (!valid) {
            Utils.showToast(activity, errMsg);
        }
        return valid;
    }
}
