/*
 * Points PageActivity at the FAQ URL and its account_faq string resource.
 */
package com.syralio.activities;

import com.syralio.R;
import com.syralio.rest.ApiUrls;

/**
 * The FAQ page.
 */
public class FAQActivity extends PageActivity {

    public FAQActivity() {
        super(ApiUrls.URL_FAQ, R.string.account_faq);
    }
}
