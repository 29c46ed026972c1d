/*
 * Shows a message in a bottom sheet that can only be closed through its OK button, and reports
 * that tap to an EndRideInterface. The message is fixed at construction and written into the
 * layout's message view in onCreate.
 */
package com.syralio.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.interfaces.EndRideInterface;

public class RideEndDialog extends BottomSheetDialog implements View.OnClickListener {

    Context context;
    private Button btn_ok;
    private TextView tv_logoutMessage;
    private String message;
    /**
     * Must be non-null, since onClick calls it directly.
     */
    EndRideInterface endRideInterface;


    public RideEndDialog(Context context, String message, EndRideInterface endRideInterface) {
        super(context);
        this.context = context;
        this.message = message;
        this.endRideInterface=endRideInterface;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The callback runs before dismiss, so the receiver is notified while the sheet is
                // still open.
                endRideInterface.rideEnded();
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

        View dialog1 = inflater.inflate(R.layout.dialog_end_ride, null);
        setContentView(dialog1);
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.windowAnimations = R.style.dialogue_error;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        setTitle(null);
        // Back-press and outside taps are ignored, so rideEnded is reached only through OK.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(null);

        btn_ok = dialog1.findViewById(R.id.btn_ok);
        tv_logoutMessage = dialog1.findViewById(R.id.tv_logoutMessage);
        tv_logoutMessage.setText(message);

        btn_ok.setOnClickListener(this);
    }
}
