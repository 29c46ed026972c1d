/*
 * Shows the wallet balance and tops it up. The balance loads in onResume, so it runs on first open
 * and again whenever the screen returns, for instance back from WalletHistory. AddMoneyDialog
 * answers through getResponse, which sends the amount with the stored user id. A StatusModel reply
 * with status 200 then triggers a fresh balance request, so the shown figure comes only from a
 * WalletBalanceModel reply. onResponse tells the two replies apart by body type.
 */
package com.syralio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.dialogs.AddMoneyDialog;
import com.syralio.interfaces.ResponseInterface;
import com.syralio.modelClass.StatusModel;
import com.syralio.modelClass.WalletBalanceModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the wallet balance, tops it up through AddMoneyDialog and the payment gateway call
 * (addAmount), and opens the wallet history.
 */
public class MyWalletActivity extends AppCompatActivity implements View.OnClickListener, ResponseInterface, Callback<Object> {

    private ImageView img_haderBack;
    private TextView tv_walletBalance, tv_walletHistory;
    private Button btn_addMoney;
    private Rest rest;

    static {
        // Lets vector drawables be inflated from resources through the compat library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        tv_walletBalance = (TextView) findViewById(R.id.tv_walletBalance);
        tv_walletHistory = (TextView) findViewById(R.id.tv_walletHistory);
        btn_addMoney = (Button) findViewById(R.id.btn_addMoney);
        img_haderBack.setOnClickListener(this);
        tv_walletHistory.setOnClickListener(this);
        btn_addMoney.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so no separate first load is needed.
        getWalletBalance();
    }

    private void getWalletBalance() {
        // Each balance request opens a progress dialog, which onResponse or onFailure closes.
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getWalletBalance();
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
            case R.id.btn_addMoney:
                new AddMoneyDialog(this, this).show();
                break;
            case R.id.tv_walletHistory:
                startActivity(new Intent(this, WalletHistory.class));
                break;
        }
    }

    /**
     * AddMoneyDialog hands the amount over first (with the tag "updateName").
     */
    @Override
    public void getResponse(String amount, String tag, String extra) {
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        // The tag and extra are ignored, and the amount string goes to the server unchanged.
        rest.addAmount(Config.getUserid(), amount);
    }

    @Override
    public void getCouponCode(String couponCode) {
    }

    @Override
    public void getCouponCodeSkip() {
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        if (response.isSuccessful()) {
            Object mResponse = response.body();
            if (mResponse instanceof WalletBalanceModel) {
                WalletBalanceModel model = (WalletBalanceModel) mResponse;
                if (model.getStatus() == 200) {
                    // The text is prefixed with "Rs. ", so a balance of 250 shows as "Rs. 250".
                    tv_walletBalance.setText("Rs. " + model.getData().getBalance());
                } else {
                    // A non-200 status shows the server message in a snackbar anchored on the
                    // balance view, and the old figure stays.
                    Utils.showSnackError(tv_walletBalance, model.getMessage());
                }
            } else if (mResponse instanceof StatusModel) {
                StatusModel model = (StatusModel) mResponse;
                if (model.getStatus() == 200) {
                    // A successful top-up reloads the balance from the server instead of adding
                    // the amount locally.
                    getWalletBalance();
                } else {
                    Utils.showSnackError(tv_walletBalance, model.getMessage());
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // Only logged. The old balance stays on screen with no message to the user.
        Log.e("error", "" + t.getMessage());
    }
}
