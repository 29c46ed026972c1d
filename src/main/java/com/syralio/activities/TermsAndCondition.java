/*
 * Shows the terms page by passing its URL and title string to PageActivity.
 */
package com.syralio.activities;

import com.syralio.R;
import com.syralio.rest.ApiUrls;

/**
 * The terms and conditions page.
 */
public class TermsAndCondition extends PageActivity {

    public TermsAndCondition() {
        super(ApiUrls.URL_TERMES_CONDITIONS, R.string.account_terms);
    }
}
