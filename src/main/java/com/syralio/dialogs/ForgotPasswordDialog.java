/*
 * Asks for a mobile number in a bottom sheet, sends it to the forgot-password call on Rest, and on
 * success opens ForgotOTPActivity with the server's reply. The dialog is its own Retrofit
 * Callback: onCreate builds the Rest client with this as listener, onClick starts the request
 * behind a progress dialog, and onResponse or onFailure closes it. The sheet closes itself only
 * when the reply reports status 200.
 */
package com.syralio.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syralio.R;
import com.syralio.activities.ForgotOTPActivity;
import com.syralio.modelClass.MobileVerifyModel;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordDialog extends BottomSheetDialog implements View.OnClickListener, Callback<Object> {

    Context context;
    /**
     * Created in onCreate, so onClick relies on the dialog having been shown first.
     */
    Rest restClient;
    private Button btn_cancle, btn_ok;
    private EditText et_email;

    public ForgotPasswordDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_ok:
                // An empty entry shows a toast and sends nothing; any non-empty text, even only
                // spaces, goes to the server as typed.
                String strMobile = et_email.getText().toString();
                if (strMobile == null || strMobile.isEmpty()) {
                    Utils.showToast(context, context.getResources().getString(R.string.pleaseEnterMobileNo));
                } else {
                    // The progress dialog is shown before the request so that both callback paths
                    // can close it.
                    restClient.ShowDialogue(context.getResources().getString(R.string.pleaseWait));
                    restClient.forgotPassword(strMobile);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.transprent);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialog1 = inflater.inflate(R.layout.dialog_forgot_password, null);
        setContentView(dialog1);
        restClient = new Rest(context, this);
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.windowAnimations = R.style.dialogue_error;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        setTitle(null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(null);

        btn_cancle = dialog1.findViewById(R.id.btn_cancle);
        btn_ok = dialog1.findViewById(R.id.btn_ok);

        et_email = dialog1.findViewById(R.id.et_email);

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {

        restClient.dismissProgressdialog();
        Log.e("error", "" + t.getMessage());
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        restClient.dismissProgressdialog();
        // Only a successful response whose body is a MobileVerifyModel is acted on; any other body
        // type or an unsuccessful HTTP status leaves the sheet open with only the progress dialog
        // closed.
        if (response.isSuccessful()) {
            Object object = response.body();

            if (object instanceof MobileVerifyModel) {
                MobileVerifyModel mobileModel = (MobileVerifyModel) object;

                // Status 200 in the body sends the model on as the "mobileData" extra and closes
                // the sheet; any other status shows the server's message as a long toast and keeps
                // the sheet open for another try.
                if (mobileModel.getStatus() == 200) {
                    Intent intent = new Intent(context, ForgotOTPActivity.class);
                    intent.putExtra("mobileData", mobileModel);
                    context.startActivity(intent);

                    dismiss();
                } else {
                    Toast.makeText(context, mobileModel.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
