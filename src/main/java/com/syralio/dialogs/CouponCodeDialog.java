/*
 * Shows a bottom sheet with one text field and two buttons; onCreate inflates the
 * dialog_coupon_code layout and registers this dialog as the click listener for both buttons, and
 * onClick closes the sheet for either of them. No value is passed back to a caller.
 */
package com.syralio.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.syralio.R;

public class CouponCodeDialog extends BottomSheetDialog implements View.OnClickListener {

    Context context;
    private Button btn_cancle, btn_ok;
    private EditText et_fullName;

    public CouponCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Both branches only dismiss, so OK and Cancel behave alike; a view id other than these
        // two matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_ok:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.transprent);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialog1 = inflater.inflate(R.layout.dialog_coupon_code, null);
        setContentView(dialog1);
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.windowAnimations = R.style.dialogue_error;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        setTitle(null);
        // Back-press and an outside tap also close the sheet, with no listener notified.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(null);

        btn_cancle = dialog1.findViewById(R.id.btn_cancle);
        btn_ok = dialog1.findViewById(R.id.btn_ok);

        et_fullName = dialog1.findViewById(R.id.et_fullName);

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }
}
