/*
 * The launcher first checks the four permissions and asks for any that are missing. Whatever the
 * answer, it then continues in proceed, which restarts location updates and either opens the home
 * screen for a registered rider or shows the mobile step. Verifying the number leads to the
 * password step on 200 or the register step on 404, which loads the states once; choosing a state
 * loads its cities. All requests report to one Callback, and onResponse dispatches on the body's
 * type. The mobileNumber and password fields carry values from one step to the next, and a 200
 * login or registration saves the rider and opens home on a fresh task.
 */
package com.syralio.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.RiderApp;
import com.syralio.dialogs.ForgotPasswordDialog;
import com.syralio.modelClass.CityModel;
import com.syralio.modelClass.LoginRegister;
import com.syralio.modelClass.MobileVerifyModel;
import com.syralio.modelClass.StateModel;
import com.syralio.modelClass.UserRegisterModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Asks for the app's permissions, then sends a signed-in rider to the home screen;
 * anyone else enters a mobile number, which leads to the password step (a known rider) or the
 * registration step (a new one).
 */
public class MobileNoActivity extends AppCompatActivity implements View.OnClickListener, Callback<Object> {

    /**
     * The request code lets onRequestPermissionsResult ignore results that belong to other
     * requests.
     */
    private static final int PERMISSION_REQUEST = 101;
    /**
     * hasPermissions is true only when every one of these four is granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS};

    private ImageView img_haderBack;
    private LinearLayout lin_mobileStep, lin_passwordStep, lin_registerStep;
    private EditText et_mobileNumber, et_password, et_name, et_email, et_registerPassword, et_referralCode;
    private Button btn_next, btn_login, btn_register;
    private TextView tv_forgotPassword;
    private Spinner spin_state, spin_city;
    private Rest rest;
    private String mobileNumber, password;
    private List<StateModel.DataBean> stateList = new ArrayList<>();
    /**
     * Both lists start empty, so register can check isEmpty before a reply has arrived.
     */
    private List<CityModel.DataBean> cityList = new ArrayList<>();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_no);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        initView();
        // When all permissions are already held, no dialog is shown and the screen continues at
        // once.
        if (hasPermissions()) {
            proceed();
        } else {
            // After the dialog, onRequestPermissionsResult calls proceed, so the next step waits
            // for the rider's answer.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST);
        }
    }

    /**
     * Returns false at the first permission that is not granted. For example, missing only
     * READ_CONTACTS still gives false.
     */
    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The app goes on whatever the answer; the location parts check the permission themselves.
        if (requestCode == PERMISSION_REQUEST) {
            // proceed runs for any answer, including refusals.
            proceed();
        }
    }

    /**
     * Runs after an immediate grant or after the permission dialog. Calling startLocationUpdates
     * here picks up a location permission granted after RiderApp.onCreate, where the first attempt
     * returned early.
     */
    private void proceed() {
        ((RiderApp) getApplication()).startLocationUpdates();
        if (Config.getIsRegister()) {
            // A registered rider goes straight home, and finish removes the launcher so back does
            // not return to it.
            startActivity(new Intent(this, NewHomeActivity.class));
            finish();
        } else {
            // The mobile step is made visible only here, after the permission stage.
            lin_mobileStep.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        lin_mobileStep = (LinearLayout) findViewById(R.id.lin_mobileStep);
        lin_passwordStep = (LinearLayout) findViewById(R.id.lin_passwordStep);
        lin_registerStep = (LinearLayout) findViewById(R.id.lin_registerStep);
        et_mobileNumber = (EditText) findViewById(R.id.et_mobileNumber);
        et_password = (EditText) findViewById(R.id.et_password);
        et_name = (EditText) findViewById(R.id.et_name);
        et_email = (EditText) findViewById(R.id.et_email);
        et_registerPassword = (EditText) findViewById(R.id.et_registerPassword);
        et_referralCode = (EditText) findViewById(R.id.et_referralCode);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (Button) findViewById(R.id.btn_register);
        tv_forgotPassword = (TextView) findViewById(R.id.tv_forgotPassword);
        spin_state = (Spinner) findViewById(R.id.spin_state);
        spin_city = (Spinner) findViewById(R.id.spin_city);

        img_haderBack.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_forgotPassword.setOnClickListener(this);
        spin_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This runs for every selection, including the automatic one after setAdapter, and
                // fetches the cities for the state at that position.
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                rest.getCityList(stateList.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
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
            case R.id.btn_next:
                String number = et_mobileNumber.getText().toString().trim();
                // The number is trimmed and only checked for being empty; its format is not
                // checked here.
                if (number.isEmpty()) {
                    Utils.showToast(this, getString(R.string.pleaseEnterMobileNo));
                } else {
                    // The number is kept so the later login and register calls send the verified
                    // number, even if the field is edited afterwards.
                    mobileNumber = number;
                    rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                    rest.validateMobileNumber(number);
                }
                break;
            case R.id.btn_login:
                // The password is kept in the field because the success handlers pass it to
                // Utils.saveDriverData.
                password = et_password.getText().toString();
                if (password.isEmpty()) {
                    Utils.showToast(this, getString(R.string.account_enterPassword));
                } else {
                    rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                    // Login sends the device token and device id stored in Config along with the
                    // number from the verify step.
                    rest.loginUser(mobileNumber, password, "android", Config.getDeviceToke(), Config.getDeviceId(), "user");
                }
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_forgotPassword:
                // Forgot-password starts in ForgotPasswordDialog, which leads on to
                // ForgotOTPActivity with the "mobileData" reply.
                new ForgotPasswordDialog(this).show();
                break;
        }
    }

    /**
     * Only name and password are required. Email and referral code may be empty and are sent
     * trimmed.
     */
    private void register() {
        String name = et_name.getText().toString().trim();
        password = et_registerPassword.getText().toString();
        if (name.isEmpty()) {
            Utils.showToast(this, getString(R.string.account_enterName));
        } else if (password.isEmpty()) {
            Utils.showToast(this, getString(R.string.account_enterPassword));
        } else {
            // Rest sends every field as a form part, so nothing may be null.
            String stateName = stateList.isEmpty() ? "" : stateList.get(spin_state.getSelectedItemPosition()).getName();
            // Spinner positions match list indexes, because each adapter's names were built from
            // the list in order. The isEmpty check avoids indexing with the spinner's invalid
            // position, -1, when no city is loaded; the name then sent is "".
            String cityName = cityList.isEmpty() ? "" : cityList.get(spin_city.getSelectedItemPosition()).getName();
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
            rest.registerUser(name, et_email.getText().toString().trim(), mobileNumber, password, "android",
                    Config.getDeviceId(), Config.getDeviceToke(), cityName, null, stateName,
                    et_referralCode.getText().toString().trim());
        }
    }

    /**
     * The mobile step is left alone, so the number field stays visible above whichever step is
     * shown.
     */
    private void showStep(LinearLayout step) {
        lin_passwordStep.setVisibility(step == lin_passwordStep ? View.VISIBLE : View.GONE);
        lin_registerStep.setVisibility(step == lin_registerStep ? View.VISIBLE : View.GONE);
    }

    private void goHome() {
        Intent intent = new Intent(this, NewHomeActivity.class);
        // Clearing the task removes every earlier screen, so back from home does not lead into
        // sign-in again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        if (response.isSuccessful()) {
            Object mResponse = response.body();
            // Each request has its own reply model, and that type decides which branch runs.
            if (mResponse instanceof MobileVerifyModel) {
                MobileVerifyModel model = (MobileVerifyModel) mResponse;
                // Status 200 means the number is known and asks for its password; 404 means it is
                // new and opens registration.
                if (model.getStatus() == 200) {
                    showStep(lin_passwordStep);
                } else if (model.getStatus() == 404) {
                    showStep(lin_registerStep);
                    // States load only the first time the register step opens; later visits reuse
                    // the list and spinner.
                    if (stateList.isEmpty()) {
                        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                        rest.getStateList();
                    }
                } else {
                    Utils.showSnackError(btn_next, model.getMessage());
                }
            } else if (mResponse instanceof LoginRegister) {
                LoginRegister model = (LoginRegister) mResponse;
                if (model.getStatus() == 200) {
                    // The password saved is the one typed in the password step, held in the field
                    // since the login tap.
                    Utils.saveDriverData(model, password);
                    goHome();
                } else {
                    Utils.showSnackError(btn_login, model.getMessage());
                }
            } else if (mResponse instanceof UserRegisterModel) {
                UserRegisterModel model = (UserRegisterModel) mResponse;
                if (model.getStatus() == 200) {
                    // After registration the field holds the password from the register step, set
                    // in register().
                    Utils.saveDriverData(model, password);
                    goHome();
                } else {
                    Utils.showSnackError(btn_register, model.getMessage());
                }
            } else if (mResponse instanceof StateModel) {
                StateModel model = (StateModel) mResponse;
                if (model.getStatus() == 200) {
                    // The state list is replaced only on status 200; any other status leaves the
                    // old list and shows the message.
                    stateList = model.getData();
                    List<String> names = new ArrayList<>();
                    for (StateModel.DataBean state : stateList) {
                        names.add(state.getName());
                    }
                    // Setting the adapter selects the first state, which loads its cities.
                    spin_state.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
                } else {
                    Utils.showSnackError(btn_register, model.getMessage());
                }
            } else if (mResponse instanceof CityModel) {
                CityModel model = (CityModel) mResponse;
                // Any non-200 status clears the cities, so the spinner empties and register sends
                // "" as the city name.
                cityList = model.getStatus() == 200 ? model.getData() : new ArrayList<CityModel.DataBean>();
                List<String> names = new ArrayList<>();
                for (CityModel.DataBean city : cityList) {
                    names.add(city.getName());
                }
                spin_city.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // Failures only log, and the current step stays on screen for a retry.
        Log.e("error", "" + t.getMessage());
    }
}
