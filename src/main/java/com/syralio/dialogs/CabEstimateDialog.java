/*
 * Shows a fare estimate for one vehicle and lets the user pick cash or wallet payment and apply or
 * remove a coupon. Each choice is reported through EstimateDialogInterface. onCreate fills the
 * image and text views from estimatedFairModel.getData(), which must be non-null by then. OK needs
 * one of the two radio buttons checked: it records the choice in the static CASH_TYPE, calls
 * continueBooking with a lowercase tag and dismisses; otherwise it shows a toast. Coupon state
 * lives only in tv_couponCode's text. setCouponCode writes that text from outside, and the cross
 * icon is visible whenever the text differs, ignoring case, from the applyCoupon string.
 */
package com.syralio.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.interfaces.EstimateDialogInterface;
import com.syralio.model.EstimatedFairModel;
import com.syralio.utils.Utils;

public class CabEstimateDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * This is static, so it is shared by all instances and outlives the dialog. It stays null
     * until a successful OK, then holds "Cash" or "Wallet", capitalised unlike the tag passed to
     * continueBooking.
     */
    public static String CASH_TYPE = null;
    private Context context;
    private Button btn_cancle, btn_ok;
    private ImageView img_cabType, img_cross;
    private TextView tv_carType, tv_fare, tv_estimatedArrival, tv_perminuteWaitingTime, tv_cabFare, tv_capacity, tv_couponCode;
    private RelativeLayout rel_applyCoupon;
    private RadioButton radio_case, radio_wallet;
    private EstimatedFairModel estimatedFairModel;
    private EstimateDialogInterface estimateDialogInterface;


    public CabEstimateDialog(Context context, EstimatedFairModel estimatedFairModel, EstimateDialogInterface estimateDialogInterface) {
        super(context);
        this.context = context;
        this.estimatedFairModel = estimatedFairModel;
        this.estimateDialogInterface = estimateDialogInterface;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.btn_cancle:
                // The dialog is dismissed first, and only then is the interface asked to choose
                // another vehicle.
                dismiss();
                estimateDialogInterface.selectAnother();
                break;

            case R.id.btn_ok:
                // Cash is tested before wallet, so cash wins if both are somehow checked.
                if (radio_case.isChecked()) {
                    CASH_TYPE = "Cash";
                    estimateDialogInterface.continueBooking("cash");
                    dismiss();
                } else if (radio_wallet.isChecked()) {
                    CASH_TYPE = "Wallet";
                    estimateDialogInterface.continueBooking("wallet");
                    dismiss();
                } else {
                    // With no payment type chosen, the dialog stays open and nothing is reported.
                    Utils.showToast(context, context.getResources().getString(R.string.pleaseSelectPaymentType));
                }
                break;


            case R.id.img_cross:
                // The interface is notified before the label is reset. After the reset the label
                // equals the applyCoupon string, so the check below hides the cross.
                estimateDialogInterface.cancelCoupon();
                tv_couponCode.setText(context.getResources().getString(R.string.applyCoupon));
                if (tv_couponCode.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.applyCoupon))) {
                    img_cross.setVisibility(View.GONE);
                } else {
                    img_cross.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rel_applyCoupon:
                //open coupons dailog
                estimateDialogInterface.applyCoupon(estimatedFairModel);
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
        View v = inflater.inflate(R.layout.dialog_cab_estimate, null);
        this.setContentView(v);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialogue_error;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.setTitle(null);
        // Back press and outside touch do not close the sheet. It closes through its own buttons
        // or a caller's dismiss().
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(null);

        btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
        btn_ok = (Button) v.findViewById(R.id.btn_ok);
        img_cabType = (ImageView) v.findViewById(R.id.img_cabType);
        img_cross = (ImageView) v.findViewById(R.id.img_cross);
        tv_carType = (TextView) v.findViewById(R.id.tv_carType);
        tv_fare = (TextView) v.findViewById(R.id.tv_fare);
        tv_capacity = (TextView) v.findViewById(R.id.tv_capacity);
        tv_estimatedArrival = (TextView) v.findViewById(R.id.tv_estimatedArrival);
        tv_perminuteWaitingTime = (TextView) v.findViewById(R.id.tv_perminuteWaitingTime);
        tv_couponCode = (TextView) v.findViewById(R.id.tv_couponCode);
        tv_cabFare = (TextView) v.findViewById(R.id.tv_cabFare);
        rel_applyCoupon = (RelativeLayout) v.findViewById(R.id.rel_applyCoupon);

        radio_case = (RadioButton) v.findViewById(R.id.radio_case);
        radio_case = (RadioButton) v.findViewById(R.id.radio_case);
        radio_wallet = (RadioButton) v.findViewById(R.id.radio_wallet);

        btn_cancle.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        rel_applyCoupon.setOnClickListener(this);
        img_cross.setOnClickListener(this);

        // Loads the vehicle image into img_cabType, with car_placeholder as the placeholder
        // resource.
        Utils.loadImageUsingGlidePlaceHolder(context, estimatedFairModel.getData().getImage(), img_cabType, R.mipmap.car_placeholder);

        tv_carType.setText(estimatedFairModel.getData().getVehicle_type());
        // Values are concatenated as they are: a fare_charge of 120 shows "Rs. 120", and a price
        // of 12 shows "12Rs/Km" with no space. A null getter result prints "null".
        tv_fare.setText("Rs. " + estimatedFairModel.getData().getFare_charge());
        tv_capacity.setText(estimatedFairModel.getData().getCapacity() + " People");
        tv_estimatedArrival.setText(estimatedFairModel.getData().getEstimate_arrival_time() + " Mins.");
        tv_perminuteWaitingTime.setText("Rs. " + estimatedFairModel.getData().getWaiting_time());
        tv_cabFare.setText(estimatedFairModel.getData().getPrice() + "Rs/Km");

        // On first show, the label holds the layout's initial text. The cross appears only if that
        // text is not the applyCoupon string.
        if (tv_couponCode.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.applyCoupon))) {
            img_cross.setVisibility(View.GONE);
        } else {
            img_cross.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Call this only after onCreate, because tv_couponCode and img_cross are null until then.
     * Passing the applyCoupon string in any case hides the cross, while something like "SAVE10"
     * shows it.
     */
    public void setCouponCode(String couponCode) {
        this.tv_couponCode.setText(couponCode);
        if (tv_couponCode.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.applyCoupon))) {
            img_cross.setVisibility(View.GONE);
        } else {
            img_cross.setVisibility(View.VISIBLE);
        }

    }
}
