/*
 * Lets the rider choose between paying by cash and by wallet. onCreate checks the radio button
 * that matches the type saved in Config. Save sends the choice to the server through Rest, and
 * this activity receives the reply. Config is updated, and the screen closed, only when the server
 * answers status 200.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.syralio.R;
import com.syralio.modelClass.StatusModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chooses the rider's payment method, cash or wallet, and saves it on the server and in Config.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, Callback<Object> {

    private ImageView img_haderBack;
    private RadioButton radio_cash, radio_wallet;
    private Button btn_save;
    private Rest rest;
    /**
     * Holds the value sent by the last save, so onResponse stores exactly what the server accepted
     * and not the radio state at reply time.
     */
    private String paymentType;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables from resources work in this screen's views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        radio_cash = (RadioButton) findViewById(R.id.radio_cash);
        radio_wallet = (RadioButton) findViewById(R.id.radio_wallet);
        btn_save = (Button) findViewById(R.id.btn_save);
        img_haderBack.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Written as constant.equalsIgnoreCase so a null saved type does not throw; null or any
        // value other than "wallet" selects cash.
        if ("wallet".equalsIgnoreCase(Config.getPaymentType())) {
            radio_wallet.setChecked(true);
        } else {
            radio_cash.setChecked(true);
        }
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
            case R.id.btn_save:
                // Only the wallet radio is read, so any other state sends "cash".
                paymentType = radio_wallet.isChecked() ? "wallet" : "cash";
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                rest.setPaymentMethod(Config.getUserid(), paymentType);
                break;
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        if (response.isSuccessful() && response.body() instanceof StatusModel) {
            StatusModel model = (StatusModel) response.body();
            Utils.showToast(this, model.getMessage());
            // On a status other than 200 the screen stays open with the server's message, and the
            // saved type is unchanged.
            if (model.getStatus() == 200) {
                Config.setPaymentType(paymentType);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // A network failure only closes the dialog and logs, leaving the screen open so the rider
        // can retry.
        Log.e("error", "" + t.getMessage());
    }
}
