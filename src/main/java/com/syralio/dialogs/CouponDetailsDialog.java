/*
 * Displays one coupon from a CouponCodeModel.DataBean in a bottom sheet and, when the user
 * confirms, hands that same bean to an ApplyCouponInterface. The bean is fixed at construction and
 * read only in onCreate, where its code, title, description and HTML terms are bound to the views.
 * Tapping OK closes the sheet and then reports the coupon.
 */
package com.syralio.dialogs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.interfaces.ApplyCouponInterface;
import com.syralio.modelClass.CouponCodeModel;

public class CouponDetailsDialog extends BottomSheetDialog implements View.OnClickListener {

    Context context;
    private Button btn_ok;
    private TextView tv_couponCode, tv_couponTitle, tv_couponDescription, tv_couponTerms;
    private WebView web_couponDescription;
    /**
     * Supplied by the caller and passed back on OK; this class never modifies it, so the receiver
     * gets the same object that was displayed.
     */
    private CouponCodeModel.DataBean dataBean;
    private ApplyCouponInterface applyCouponInterface;

    public CouponDetailsDialog(Context context, CouponCodeModel.DataBean dataBean, ApplyCouponInterface applyCouponInterface) {
        super(context);
        this.context = context;
        this.dataBean = dataBean;
        this.applyCouponInterface = applyCouponInterface;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            // Dismissing first means the apply callback runs after the sheet has been asked to
            // close.
            case R.id.btn_ok:
                dismiss();
                applyCouponInterface.applyaCouponCode(dataBean);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.transprent);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialog1 = inflater.inflate(R.layout.dialog_coupon_details, null);
        setContentView(dialog1);
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.windowAnimations = R.style.dialogue_error;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        setTitle(null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(null);

        btn_ok = dialog1.findViewById(R.id.btn_ok);

        tv_couponCode = dialog1.findViewById(R.id.tv_couponCode);
        tv_couponTitle = dialog1.findViewById(R.id.tv_couponTitle);
        tv_couponDescription = dialog1.findViewById(R.id.tv_couponDescription);
        tv_couponTerms = dialog1.findViewById(R.id.tv_couponTerms);
        web_couponDescription = dialog1.findViewById(R.id.web_couponDescription);

        tv_couponCode.setText(dataBean.getCoupon_code());
        tv_couponTitle.setText(dataBean.getTitle());
        tv_couponDescription.setText(dataBean.getDescription());
        // From API 24 (N) the two-argument fromHtml with FROM_HTML_MODE_COMPACT is used; older
        // releases only have the single-argument form, so the terms HTML is parsed through that
        // one instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_couponTerms.setText(Html.fromHtml(dataBean.getTerms(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_couponTerms.setText(Html.fromHtml(dataBean.getTerms()));
        }
        // The same terms HTML is also rendered in the WebView; null is passed for both the base
        // URL and the history URL, and the data is declared as UTF-8 text/html.
        web_couponDescription.loadDataWithBaseURL(null, dataBean.getTerms(), "text/html", "utf-8", null);
        btn_ok.setOnClickListener(this);
    }
}
