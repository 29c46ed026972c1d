/*
 * Shows a full-screen, centered, non-cancelable dialog over a heavily dimmed background, with a
 * ride-cancel button that starts hidden. The button is looked up in onCreate, so showCancleButton
 * and hideCancleButton only work once the dialog has been created. A tap on the button is
 * forwarded to CancleRideInterface; the dialog does not close itself.
 */
package com.syralio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.syralio.R;
import com.syralio.interfaces.CancleRideInterface;

public class LookingDriverDialog extends Dialog implements View.OnClickListener {
    Context context;
    Button cancelRunningRideButton;
    CancleRideInterface cancelRideInterface;

    public LookingDriverDialog(Context context, CancleRideInterface cancelRideInterface) {
        super(context);
        this.context = context;
        this.cancelRideInterface = cancelRideInterface;
    }

    public void hideCancleButton() {
        cancelRunningRideButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancleRunningRide:
                cancelRideInterface.cancleRideDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before content is set, or Android throws, so the no-title
        // flag comes ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transprent);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialog1 = inflater.inflate(R.layout.dialog_looking_driver, null);
        setContentView(dialog1);
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.windowAnimations = R.style.dialogue_error;
        WMLP.gravity = Gravity.CENTER;
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.8 leaves the screen behind
        // mostly dark.
        WMLP.dimAmount = .8f;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        setTitle(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(null);

        cancelRunningRideButton=dialog1.findViewById(R.id.btn_cancleRunningRide);
        cancelRunningRideButton.setOnClickListener(this);
        // Hidden by default; the owner must call showCancleButton to offer cancellation.
        hideCancleButton();

    }

    public void showCancleButton() {
        cancelRunningRideButton.setVisibility(View.VISIBLE);
    }
}
