package com.syralio.activities;

import com.syralio.R;
import com.syralio.rest.ApiUrls;

/**
 * Who we are: the contact us page.
 */
public class WhoWeAreActivity extends PageActivity {

    public WhoWeAreActivity() {
        super(ApiUrls.URL_CONTACT_US, R.string.account_whoWeAre);
    }
}
