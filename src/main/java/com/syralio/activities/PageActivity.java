/*
 * Base for screens that show one web page under a title. Each subclass fixes the page path and the
 * title resource through the constructor. onCreate sets the title, passes the path through
 * AppSettings.url and loads the result into the WebView. Back, from the header arrow or the
 * system, plays the slide-out animation.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.pref.AppSettings;

/**
 * Shared body of the web page screens (terms, FAQ, about, who we are): a title and a WebView that
 * shows one of the ApiUrls pages; links open inside it.
 */
public abstract class PageActivity extends AppCompatActivity implements View.OnClickListener {

    private final String pageUrl;
    private final int pageTitle;
    private ImageView img_haderBack;
    private TextView tv_title;
    private WebView web_page;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Android creates activities through their no-argument constructor, so each subclass needs one
     * that calls this constructor with its fixed values.
     */
    protected PageActivity(String pageUrl, int pageTitle) {
        this.pageUrl = pageUrl;
        this.pageTitle = pageTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        tv_title = (TextView) findViewById(R.id.tv_title);
        web_page = (WebView) findViewById(R.id.web_page);
        img_haderBack.setOnClickListener(this);
        // pageTitle is a string resource id, which setText resolves to text.
        tv_title.setText(pageTitle);
        // With a plain WebViewClient, links load inside this WebView instead of being handed off
        // to a browser app.
        web_page.setWebViewClient(new WebViewClient());
        web_page.loadUrl(AppSettings.url(pageUrl));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                break;
        }
    }
}
