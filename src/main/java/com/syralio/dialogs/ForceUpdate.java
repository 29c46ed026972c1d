/*
 * Shows a message in a bottom sheet that ignores back-press and outside taps, leaving OK as the
 * only way out. OK sends the user to this app's store listing, trying the store app first and
 * falling back to the web page, then closes the sheet. It reuses the logout layout and puts the
 * caller's message into that layout's message text view.
 */
package com.syralio.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syralio.R;

public class ForceUpdate extends BottomSheetDialog implements View.OnClickListener {

    Context context;
    private Button btn_ok;
    private TextView tv_logoutMessage;
    private String message, updateLink;

    public ForceUpdate(Context context, String message, String updateLink) {
        super(context);
        this.context = context;
        this.message = message;
        this.updateLink = updateLink;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The listing is found by this app's own package name, read from the context at
                // click time and appended to the details URI.
                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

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

        View dialog1 = inflater.inflate(R.layout.dialog_logout, null);
        setContentView(dialog1);
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.windowAnimations = R.style.dialogue_error;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        setTitle(null);
        // Non-cancelable, so OK is the only path that dismisses the sheet.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(null);

        btn_ok = dialog1.findViewById(R.id.btn_ok);
        tv_logoutMessage = dialog1.findViewById(R.id.tv_logoutMessage);
        tv_logoutMessage.setText(message);

        btn_ok.setOnClickListener(this);
    }
}
