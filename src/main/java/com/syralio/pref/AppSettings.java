package com.syralio.pref;

import com.syralio.rest.ApiUrls;

/**
 * The one place that points the app at its hosts. Each value is a system property whose default is
 * the code's own address, so a run or test can point the app at loopback replacements.
 */
public class AppSettings {

    private static final String API = "https://cabservice.example/api/";
    private static final String SITE = "https://www.cabservice.example/";
    private static final String[] GOOGLE = {"https://maps.googleapis.com/", "http://maps.google.com/"};

    /**
     * Rewrites one of the code's absolute addresses to the configured host; any other address is
     * returned as it is.
     */
    public static String url(String address) {
        if (address.startsWith(API)) {
            return System.getProperty("syralio.api", API) + address.substring(API.length());
        }
        if (address.startsWith(SITE)) {
            return System.getProperty("syralio.site", SITE) + address.substring(SITE.length());
        }
        for (String google : GOOGLE) {
            if (address.startsWith(google)) {
                return System.getProperty("syralio.google", google) + address.substring(google.length());
            }
        }
        return address;
    }

    public static String pusherKey() {
        return System.getProperty("syralio.pusher.key", "rider");
    }

    public static String pusherAuthUrl() {
        return System.getProperty("syralio.pusher.auth", url(ApiUrls.BASE_URL + "pusherAuth"));
    }

    public static String pusherHost() {
        return System.getProperty("syralio.pusher.host", "ws.pusherapp.com");
    }

    public static int pusherPort() {
        return Integer.parseInt(System.getProperty("syralio.pusher.port", "443"));
    }

    public static boolean pusherTls() {
        return Boolean.parseBoolean(System.getProperty("syralio.pusher.tls", "true"));
    }
}
