/*
 * Provides a bottom sheet for entering an amount, with three preset chips (500, 800, 1000) that
 * fill the amount field and highlight themselves. onCreate inflates dialog_add_money, looks up the
 * buttons, the field and the chips, and routes all their clicks to onClick. Tapping a chip writes
 * its value into the field and calls setSelected to restyle all three chips. OK sends the field's
 * text through ResponseInterface.getResponse with the tag "updateName" and an empty third
 * argument, then dismisses, but only if the text is non-empty. Typing into the field by hand does
 * not change which chip is highlighted.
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
import android.widget.TextView;

import com.syralio.R;
import com.syralio.interfaces.ResponseInterface;

public class AddMoneyDialog extends BottomSheetDialog implements View.OnClickListener {
    Context context;
    private Button btn_cancle, btn_ok;
    /**
     * This is the amount input: the chips write into it and OK reads it.
     */
    private EditText et_fullName;
    private ResponseInterface responseInterface;
    /**
     * The preset chips. They are assigned only in onCreate, so setSelected works only after
     * onCreate has run.
     */
    private TextView tv_500, tv_800, tv_1000;


    public AddMoneyDialog(Context context, ResponseInterface responseInterface) {
        super(context);
        this.context = context;
        this.responseInterface = responseInterface;
    }

    /**
     * First resets all three chips to the bordered drawable with black text. It then gives at most
     * one chip the filled btn_bg drawable and white text. The flags are tested in the order 500,
     * 800, 1000, so if several are true only the first wins, and if all are false no chip stays
     * highlighted.
     */
    private void setSelected(boolean is500Selected, boolean is800Selected, boolean is1000Selected) {


        tv_500.setBackground(context.getResources().getDrawable(R.drawable.bg_button_bordor));
        tv_800.setBackground(context.getResources().getDrawable(R.drawable.bg_button_bordor));
        tv_1000.setBackground(context.getResources().getDrawable(R.drawable.bg_button_bordor));

        tv_500.setTextColor(context.getResources().getColor(R.color.black));
        tv_800.setTextColor(context.getResources().getColor(R.color.black));
        tv_1000.setTextColor(context.getResources().getColor(R.color.black));
        if (is500Selected) {
            tv_500.setBackground(context.getResources().getDrawable(R.drawable.btn_bg));
            tv_500.setTextColor(context.getResources().getColor(R.color.white));
        } else if (is800Selected) {
            tv_800.setBackground(context.getResources().getDrawable(R.drawable.btn_bg));
            tv_800.setTextColor(context.getResources().getColor(R.color.white));
        } else if (is1000Selected) {
            tv_1000.setBackground(context.getResources().getDrawable(R.drawable.btn_bg));
            tv_1000.setTextColor(context.getResources().getColor(R.color.white));
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.btn_cancle:
                dismiss();
                break;

            case R.id.tv_500:
                // For example, tapping 800 sets the field to "800" and calls setSelected(false,
                // true, false). The 800 chip turns white on the filled background, and 500 and
                // 1000 revert to bordered.
                et_fullName.setText("500");
                setSelected(true, false, false);
                break;

            case R.id.tv_800:
                et_fullName.setText("800");
                setSelected(false, true, false);
                break;
            case R.id.tv_1000:
                et_fullName.setText("1000");
                setSelected(false, false, true);
                break;

            case R.id.btn_ok:
                // Any non-empty text is accepted. No numeric check is made here, so the receiver
                // gets the raw string.
                String name = et_fullName.getText().toString();
                if (name != null && !name.isEmpty()) {
                    // "updateName" is the same tag that ChangeNameDialog sends, so a shared
                    // ResponseInterface cannot tell the two dialogs apart by this argument.
                    responseInterface.getResponse(name, "updateName", "");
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
        View v = inflater.inflate(R.layout.dialog_add_money, null);
        this.setContentView(v);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialogue_error;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.setTitle(null);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // Back press and outside touch can both cancel the dialog, and a cancel fires no response
        // callback.
        this.setOnCancelListener(null);

        btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
        btn_ok = (Button) v.findViewById(R.id.btn_ok);
        et_fullName = (EditText) v.findViewById(R.id.et_fullName);


        tv_500 = (TextView) v.findViewById(R.id.tv_500);
        tv_800 = (TextView) v.findViewById(R.id.tv_800);
        tv_1000 = (TextView) v.findViewById(R.id.tv_1000);

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);


        // All five clickable views share this dialog's onClick, which dispatches on the view id.
        tv_500.setOnClickListener(this);
        tv_800.setOnClickListener(this);
        tv_1000.setOnClickListener(this);


    }


}
