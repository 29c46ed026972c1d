/*
 * Shows the rider's referral code and message from Config and hands sharing to Utils.referApp. The
 * screen makes no network calls.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.pref.Config;
import com.syralio.utils.Utils;

/**
 * Refer and earn: shows the rider's referral code and message and shares the message.
 */
public class FreeRideActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_haderBack;
    private TextView tv_referralCode, tv_referMessage;
    private Button btn_refer;

    static {
        // Runs once when the class loads, so vector drawables from resources work in this screen's
        // layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_ride);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        tv_referralCode = (TextView) findViewById(R.id.tv_referralCode);
        tv_referMessage = (TextView) findViewById(R.id.tv_referMessage);
        btn_refer = (Button) findViewById(R.id.btn_refer);
        img_haderBack.setOnClickListener(this);
        btn_refer.setOnClickListener(this);
        // Both texts are read once in onCreate, so changes to Config while the screen is open are
        // not shown.
        tv_referralCode.setText(Config.getReferalCode());
        tv_referMessage.setText(Config.getReferalMessage());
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
            case R.id.btn_refer:
                // Utils.referApp receives only this activity; the text it shares is not taken from
                // the views here.
                Utils.referApp(this);
                break;
        }
    }
}
