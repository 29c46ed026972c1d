/*
 * Shows the about-us page by giving PageActivity its URL and title string.
 */
package com.syralio.activities;

import com.syralio.R;
import com.syralio.rest.ApiUrls;

/**
 * The about us page.
 */
public class AboutActivity extends PageActivity {

    public AboutActivity() {
        super(ApiUrls.URL_ABOUT_US, R.string.account_about);
    }
}
