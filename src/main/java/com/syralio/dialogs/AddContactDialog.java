/*
 * Shows a bottom sheet that is prefilled with a contact's name, number and email, and returns the
 * edited values through a ContactResponseInterface. The constructor stores the starting values,
 * and onCreate copies them into the fields. The number first passes through
 * Utils.getTenDigitContactNo. When OK is pressed, onClick reads all three fields back into the
 * same members. It reports and dismisses only when the name is non-empty. Cancel, a back press or
 * an outside touch just closes the sheet.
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
import com.syralio.interfaces.ContactResponseInterface;
import com.syralio.utils.Utils;

public class AddContactDialog extends BottomSheetDialog implements View.OnClickListener {
    Context context;
    private Button btn_cancle, btn_ok;
    private EditText et_fullName, et_phoneNumber;
    private EditText et_email;
    private ContactResponseInterface responseInterface;
    /**
     * name, number and email hold the constructor's values until onCreate displays them. Pressing
     * OK overwrites them with the edited text.
     */
    private String name;
    private String number;


    private String email;

    public AddContactDialog(Context context, ContactResponseInterface contactResponseInterface , String name , String number, String email) {
        super(context);
        this.context = context;
        this.responseInterface = contactResponseInterface;
        this.name = name;
        this.number = number;
        this.email = email;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.btn_cancle:
                dismiss();
                break;

            case R.id.btn_ok:
                // All three fields are read back, so the values returned are whatever the user
                // left, not the originals.
                name = et_fullName.getText().toString();
                number = et_phoneNumber.getText().toString();
                email = et_email.getText().toString();

                // Only the name is required. If it is empty, the dialog stays open with no
                // callback. Number and email may be empty.
                if (name != null && !name.isEmpty()) {
                    responseInterface.getResponse(name, number, email);
                    dismiss();
                }
                break;

            default:
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transprent);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_add_contact, null);
        this.setContentView(v);
        // Full-size sizing and the animation style are written into the window's attribute object.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialogue_error;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.setTitle(null);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // A cancel via back press or outside touch closes the dialog without calling the response
        // interface.
        this.setOnCancelListener(null);

        btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
        btn_ok = (Button) v.findViewById(R.id.btn_ok);
        et_fullName = (EditText) v.findViewById(R.id.et_fullName);
        et_phoneNumber = (EditText) v.findViewById(R.id.et_phoneNumber);
        et_email = (EditText) v.findViewById(R.id.et_email);


        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);


        // The constructor values must be set before show() triggers onCreate, because this is
        // where they reach the fields.
        et_fullName.setText(name);
        // The field shows the number as reformatted by Utils.getTenDigitContactNo. An unedited OK
        // can therefore return a number that differs from the one the caller passed.
        et_phoneNumber.setText(Utils.getTenDigitContactNo(number));
        et_email.setText(email);


    }




}
