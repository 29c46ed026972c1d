/*
 * Shows the profile stored in Config and lets the rider change the name or the password. Both
 * dialogs report through getResponse, which tells them apart by tag and sends the matching
 * request. onResponse then tells the replies apart by body type. Config is written only after a
 * status-200 reply, so local state follows what the server accepted. newPassword carries the new
 * value from the request to its reply.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.dialogs.ChangeNameDialog;
import com.syralio.dialogs.ChangePasswordDialog;
import com.syralio.interfaces.ResponseInterface;
import com.syralio.modelClass.ProfileModel;
import com.syralio.modelClass.StatusModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rider's profile from Config, with a name change (ChangeNameDialog) and a password change
 * (ChangePasswordDialog); both dialogs answer through getResponse.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ResponseInterface, Callback<Object> {

    private ImageView img_haderBack, img_profile;
    private TextView tv_name, tv_email, tv_mobile, tv_editName, tv_changePassword;
    private Rest rest;
    /**
     * Set when a password change is sent. It is copied into Config only if the StatusModel reply
     * has status 200.
     */
    private String newPassword;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_editName = (TextView) findViewById(R.id.tv_editName);
        tv_changePassword = (TextView) findViewById(R.id.tv_changePassword);
        img_haderBack.setOnClickListener(this);
        tv_editName.setOnClickListener(this);
        tv_changePassword.setOnClickListener(this);

        // Filled from Config rather than from a server call, so it shows whatever was stored last.
        tv_name.setText(Config.getUserName());
        tv_email.setText(Config.getEmail());
        tv_mobile.setText(Config.getContactNo());
        Utils.loadImageUsingGlidePlaceHolder(this, Config.getProfileUrl(), img_profile, R.mipmap.user_placeholder);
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
            case R.id.tv_editName:
                new ChangeNameDialog(this, this).show();
                break;
            case R.id.tv_changePassword:
                new ChangePasswordDialog(this, this).show();
                break;
        }
    }

    @Override
    public void getResponse(String value, String tag, String extra) {
        // Any tag other than these two is ignored, and nothing is sent.
        if ("updatePassword".equals(tag)) {
            // ChangePasswordDialog sends the new password first and the old one last.
            newPassword = value;
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
            // The arguments go in this order: user id, old password (extra), then new password
            // (value).
            rest.updatePassword(Config.getUserid(), extra, value);
        } else if ("updateName".equals(tag)) {
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
            // Only the name is sent; the third argument is null.
            rest.updateProfile(Config.getUserid(), value, null);
        }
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
            if (mResponse instanceof ProfileModel) {
                ProfileModel model = (ProfileModel) mResponse;
                if (model.getStatus() == 200) {
                    // The name returned by the server is stored first, and the label then reads it
                    // back from Config, so the two agree.
                    Config.setUserName(model.getData().getName());
                    tv_name.setText(Config.getUserName());
                } else {
                    // A non-200 status shows the server message as a toast, and the old name
                    // stays.
                    Utils.showToast(this, model.getMessage());
                }
            } else if (mResponse instanceof StatusModel) {
                StatusModel model = (StatusModel) mResponse;
                if (model.getStatus() == 200) {
                    // The stored password is replaced only on status 200. The server message is
                    // shown whether the change succeeded or not.
                    Config.setUserPassword(newPassword);
                }
                Utils.showToast(this, model.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // Only logged. Nothing in Config changes, and the user sees no message.
        Log.e("error", "" + t.getMessage());
    }
}
