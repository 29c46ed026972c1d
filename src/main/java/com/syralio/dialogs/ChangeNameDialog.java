/*
 * Provides a bottom sheet that asks for a new name and passes it to a ResponseInterface. onCreate
 * inflates dialog_change_name, finds the two buttons and the name field, and routes both buttons'
 * clicks to onClick. OK reads the field and, when it is not empty, calls getResponse(name,
 * "updateName", "") and dismisses. An empty field leaves the dialog open with no callback. Cancel,
 * a back press or an outside touch all close the sheet without reporting.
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
import com.syralio.interfaces.ResponseInterface;

public class ChangeNameDialog extends BottomSheetDialog implements View.OnClickListener {
    Context context;
    private Button btn_cancle, btn_ok;
    private EditText et_fullName ;
    private ResponseInterface responseInterface;


    public ChangeNameDialog(Context context, ResponseInterface responseInterface) {
        super(context);
        this.context = context;
        this.responseInterface = responseInterface;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.btn_cancle:
                dismiss();
                break;

            case R.id.btn_ok:
                // The text is not trimmed, so a name made only of spaces passes the emptiness
                // check.
                String name = et_fullName.getText().toString();
                if (name != null && !name.isEmpty()) {
                    // The tag "updateName" and an empty third argument tell the receiver this is a
                    // name update.
                    responseInterface.getResponse(name, "updateName" ,"");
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
        View v = inflater.inflate(R.layout.dialog_change_name, null);
        this.setContentView(v);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialogue_error;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.setTitle(null);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // With no cancel listener, a cancel simply closes the dialog and nothing is reported.
        this.setOnCancelListener(null);

        btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
        btn_ok = (Button) v.findViewById(R.id.btn_ok);
        et_fullName = (EditText) v.findViewById(R.id.et_fullName);


        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);


    }


}
