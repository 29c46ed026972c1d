/*
 * Collects the SMS code, a new password and its confirmation, then checks them with Validator in a
 * fixed order. Only when every check passes does it send updatePass with the rider id taken from
 * the "mobileData" extra. The reply's message is toasted, and status 200 closes the screen.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.syralio.R;
import com.syralio.modelClass.MobileVerifyModel;
import com.syralio.modelClass.StatusModel;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;
import com.syralio.utils.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second half of "forgot password": the rider types the code sent by SMS and a new password. The
 * "mobileData" extra is the forgotPassword reply, which carries the rider's id.
 */
public class ForgotOTPActivity extends AppCompatActivity implements View.OnClickListener, Callback<Object> {

    private ImageView img_haderBack;
    private EditText et_otp, et_newPassword, et_confirmPassword;
    private Button btn_submit;
    private MobileVerifyModel model;
    private Rest rest;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_otp);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        // The forgotPassword reply carries the rider id that updatePass needs, so the caller must
        // pass it.
        model = (MobileVerifyModel) getIntent().getSerializableExtra("mobileData");
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        et_otp = (EditText) findViewById(R.id.et_otp);
        et_newPassword = (EditText) findViewById(R.id.et_newPassword);
        et_confirmPassword = (EditText) findViewById(R.id.et_confirmPassword);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        img_haderBack.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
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
            case R.id.btn_submit:
                String otp = et_otp.getText().toString().trim();
                // Unlike the code, the passwords are not trimmed, so any spaces reach
                // checkSpaceValidation.
                String newPassword = et_newPassword.getText().toString();
                String confirmPassword = et_confirmPassword.getText().toString();
                // The && chain stops at the first check that returns false, so later checks never
                // run. For example, an empty confirmation is only looked at after the new password
                // has passed its null, minimum-length and space checks.
                if (Validator.checkNullValidation(this, otp, getResources().getString(R.string.account_enterOtp))
                        && Validator.checkNullValidation(this, newPassword, getResources().getString(R.string.pleaseEnterpasswordNew))
                        && Validator.checkpasswordValidation(this, newPassword, getResources().getString(R.string.pleaseEnterpasswordMinimumCharacter))
                        && Validator.checkSpaceValidation(this, newPassword, getResources().getString(R.string.spaceNotAllowInPasswordnew))
                        && Validator.checkNullValidation(this, confirmPassword, getResources().getString(R.string.pleaseEnterConfirmpassword))
                        && Validator.checkpassword(this, newPassword, confirmPassword)) {
                    rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                    // The rider id is turned into text for the request, and the code and password
                    // are sent exactly as checked.
                    rest.updatePass("" + model.getData().getUser_id(), otp, newPassword);
                }
                break;
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // The dialog closes first, whatever the reply was.
        rest.dismissProgressdialog();
        if (response.isSuccessful() && response.body() instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response.body();
            Utils.showToast(this, statusModel.getMessage());
            // Only status 200 closes the screen; any other status keeps the entries so the rider
            // can correct them.
            if (statusModel.getStatus() == 200) {
                finish();
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        Log.e("error", "" + t.getMessage());
    }
}
