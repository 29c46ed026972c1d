/*
 * Shows a bottom sheet where the user types the old password, a new one and its confirmation, and
 * hands them to a caller-supplied ResponseInterface once every check passes. onCreate inflates the
 * layout, sizes the window and wires both buttons to onClick, so the field references exist only
 * after the dialog has been created. On OK the dialog asks to close itself before calling back, so
 * the callback runs after dismissal has been requested.
 */
package com.syralio.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.syralio.R;
import com.syralio.interfaces.ResponseInterface;
import com.syralio.utils.Validator;

public class ChangePasswordDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Used for inflation, resource lookups and the Validator calls; onClick casts it to Activity,
     * so a non-Activity context here throws ClassCastException on OK.
     */
    Context context;
    private Button btn_cancle, btn_ok;
    private EditText et_oldPassword, et_newPassword, et_confirmPassword;
    private ResponseInterface responseInterface;

    public ChangePasswordDialog(Context context, ResponseInterface responseInterface) {
        super(context);
        this.context = context;
        this.responseInterface = responseInterface;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_ok:
                String strOldPassword = et_oldPassword.getText().toString();
                String strNewPassword = et_newPassword.getText().toString();
                String strConfirmPassword = et_confirmPassword.getText().toString();

                // The checks run left to right and && stops at the first false, so no later check
                // sees input an earlier one rejected; the new password goes through emptiness,
                // minimum-length and space checks before the confirmation is compared with it.
                if (
                        Validator.checkNullValidation((Activity) context, strOldPassword, context.getResources().getString(R.string.pleaseEnterpasswordOld))
                                && Validator.checkNullValidation((Activity) context, strNewPassword, context.getResources().getString(R.string.pleaseEnterpasswordNew))
                                && Validator.checkpasswordValidation((Activity) context, strNewPassword, context.getResources().getString(R.string.pleaseEnterpasswordMinimumCharacter))
                                && Validator.checkSpaceValidation((Activity) context, strNewPassword, context.getResources().getString(R.string.spaceNotAllowInPasswordnew))
                                && Validator.checkNullValidation((Activity) context, strConfirmPassword, context.getResources().getString(R.string.pleaseEnterConfirmpassword))
                                && Validator.checkpassword((Activity) context, strNewPassword, strConfirmPassword)

                ) {
                    dismiss();

                    // The receiver gets the new password first, the literal tag "updatePassword"
                    // second and the old password third, so the argument order must match what the
                    // receiver expects.
                    responseInterface.getResponse(strNewPassword, "updatePassword", strOldPassword);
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

        View dialog1 = inflater.inflate(R.layout.dialog_change_password, null);
        setContentView(dialog1);
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.windowAnimations = R.style.dialogue_error;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        setTitle(null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // With no cancel listener, back-press or an outside tap just closes the sheet and nothing
        // is reported to responseInterface.
        setOnCancelListener(null);

        btn_cancle = dialog1.findViewById(R.id.btn_cancle);
        btn_ok = dialog1.findViewById(R.id.btn_ok);

        et_oldPassword = dialog1.findViewById(R.id.et_oldPassword);
        et_newPassword = dialog1.findViewById(R.id.et_newPassword);
        et_confirmPassword = dialog1.findViewById(R.id.et_confirmPassword);

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }
}
