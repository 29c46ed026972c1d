/*
 * Builds an HTTP Basic header value by Base64-encoding "username:password" on one line, with no
 * line breaks.
 */
package com.syralio.rest;

import android.util.Base64;

public class AuthUtils {

    public static String basic(String username, String password) {
        return "Basic " + Base64.encodeToString(
                String.format("%s:%s", username, password).getBytes(), Base64.NO_WRAP);
    }
}
