/*
 * Prompts in a bottom sheet with two choices: OK closes it and opens SettingsActivity, Cancel
 * closes it and sets the never-show flag in Config. onCreate inflates dialog_payment_method and
 * wires both buttons to onClick.
 */
package com.syralio.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.syralio.R;
import com.syralio.activities.SettingsActivity;
import com.syralio.pref.Config;

public class PaymentMethodDialog extends BottomSheetDialog implements View.OnClickListener {

    Context context;
    private Button btn_cancle, btn_ok;

    public PaymentMethodDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                dismiss();
                // Only this button sets the flag; closing by back-press or an outside tap leaves
                // it unchanged, since no cancel listener is registered.
                Config.setIsNeverShow(true);
                break;
            case R.id.btn_ok:
                dismiss();
                // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed to the constructor is
                // expected to be an Activity for this start to succeed.
                Intent intent = new Intent(context, SettingsActivity.class);
                context.startActivity(intent);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.transprent);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialog1 = inflater.inflate(R.layout.dialog_payment_method, null);
        setContentView(dialog1);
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

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }
}
