/*
 * Shows the fare, distance and discount of a ride that has ended, and opens the rating screen once
 * the ride is finished. Each onStart asks the server for the user's current status; onResponse
 * hands a 200 reply to checkCurrentStatus, which builds a NotificationDetailModel and routes it to
 * one of the RideRequestInterface methods. End and finish rebuild this screen through initView,
 * while the other states send the user home. The static rideRequestInterface lets other code push
 * the same events into the live instance, and the static isFinish flag is true only between
 * onStart and onStop.
 */
package com.syralio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.R;
import com.syralio.exteas.RideStatus;
import com.syralio.interfaces.RideRequestInterface;
import com.syralio.model.NotificationDetailModel;
import com.syralio.model.RatingModel;
import com.syralio.modelClass.UserStatusModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RideFinishActivity extends AppCompatActivity implements View.OnClickListener, RideRequestInterface, Callback<Object> {
    private ImageView img_haderBack;
    private TextView tv_rideFare, tv_rideKM, tv_rideDiscount;
    private RatingBar rating_driverRate;
    private Button btn_submitRating;
    private EditText et_driverFeedback;
    private LinearLayout lin_submitRating;
    /**
     * Set from the "endRide" extra and then replaced by each end or finish event; initView reads
     * it and assumes it is non-null.
     */
    private NotificationDetailModel notificationDataModel;
    private Rest rest;
    /**
     * Set to the most recently created instance in onCreate, and cleared when it is destroyed.
     */
    public static RideRequestInterface rideRequestInterface;
    public static boolean isFinish = false;
    /**
     * The user status from the latest status reply, turned into a string, and compared against
     * RideStatus values in checkCurrentStatus.
     */
    private String rideStatus;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_finish);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(RideFinishActivity.this, this);
        // Registered before any event can arrive, so pushed events reach this instance.
        rideRequestInterface = this;
        Bundle extra_data = getIntent().getExtras();
        if (extra_data != null) {
            if (extra_data.containsKey("endRide")) {
                notificationDataModel = (NotificationDetailModel) extra_data.getSerializable("endRide");
            }
        }
    }

    /**
     * Not called from onCreate; views are looked up and filled only when endRideRequest or
     * finishRideRequest runs, so until then the layout shows its defaults and has no click
     * listeners.
     */
    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        rating_driverRate = (RatingBar) findViewById(R.id.rating_driverRate);
        et_driverFeedback = (EditText) findViewById(R.id.et_driverFeedback);
        btn_submitRating = (Button) findViewById(R.id.btn_submitRating);
        tv_rideFare = (TextView) findViewById(R.id.tv_rideFare);
        tv_rideKM = (TextView) findViewById(R.id.tv_rideKM);
        tv_rideDiscount = (TextView) findViewById(R.id.tv_rideDiscount);
        lin_submitRating = (LinearLayout) findViewById(R.id.lin_submitRating);

        // Values are shown as received, e.g. charge "120", distance "5.2", discount "10" show as
        // "Rs. 120", "5.2 Km." and "Rs. 10".
        tv_rideFare.setText("Rs. "+notificationDataModel.getTotalRideCharge());
        tv_rideKM.setText(notificationDataModel.getTotalDistance()+" Km.");
        tv_rideDiscount.setText("Rs. "+notificationDataModel.getPromo_deduct());

        // Any status other than RIDE_FINISH (case-insensitive) hides the rating section; a
        // finished ride instead opens the rating screen at once. Because onStart asks for the
        // status again, returning here while the server still says finished runs this branch
        // again.
        if (!notificationDataModel.getUser_status().equalsIgnoreCase(RideStatus.RIDE_FINISH)) {
            lin_submitRating.setVisibility(View.GONE);
        } else {
            giveRating();
        }

        TextView txt_cash_type = (TextView) findViewById(R.id.txt_cash_type);

        // A null payment method leaves the label as in the layout; only an exact "cash" match
        // counts as cash.
        if (notificationDataModel.getPayment_method()!=null){

            if (notificationDataModel.getPayment_method().equals("cash")){
                txt_cash_type.setText("Cash Payable Amount");
            }else {
                txt_cash_type.setText("Wallet Payable Amount");
            }
        }

        img_haderBack.setOnClickListener(this);
        btn_submitRating.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                break;
            case R.id.btn_submitRating:
                giveRating();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it starts the home screen in a cleared task, which removes this
        // activity, so both the back key and the header arrow end up here.
        Intent intent = new Intent(RideFinishActivity.this, NewHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void getUserCurrentStatus() {
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        // The reply arrives in onResponse as a UserStatusModel.
        rest.getUserCurrentStatus(Config.getUserid());
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        if (response.isSuccessful()) {
            if (response.body() instanceof RatingModel) {
                RatingModel body = (RatingModel) response.body();
                // A successful rating reply leaves for the home screen with the task cleared; a
                // failed one keeps the user here and shows the server message.
                if (body.isStatus()) {
                    Intent intent = new Intent(RideFinishActivity.this, NewHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, body.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (response.body() instanceof UserStatusModel) {
                rest.dismissProgressdialog();
                UserStatusModel body = (UserStatusModel) response.body();
                if (body.getStatus() == 200) {
                    // Concatenating with "" turns the status into a string whatever type the
                    // getter returns.
                    rideStatus = body.getUser_status().getUser_status() + "";
                    checkCurrentStatus(body);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        Log.e("error", "" + t.getMessage());
    }

    private void checkCurrentStatus(UserStatusModel body) {
        // Only these five states build a model from the reply; each one maps to exactly one
        // handler below.
        if (rideStatus.equals(RideStatus.RIDE_ACCEPT) || rideStatus.equals(RideStatus.RIDE_ARRIVED) || rideStatus.equals(RideStatus.RIDE_START) || rideStatus.equals(RideStatus.RIDE_END) || rideStatus.equals(RideStatus.RIDE_FINISH)) {
            NotificationDetailModel mNotificationDetailModel = new NotificationDetailModel();
            // The model is built from last_booking for ride and fare data and from driver_status
            // for driver data, matching what initView and the rating screen read.
            mNotificationDetailModel.setBody("TaxiApp");
            mNotificationDetailModel.setUser_status(rideStatus);
            mNotificationDetailModel.setBooking_id(body.getLast_booking().getId() + "");
            mNotificationDetailModel.setDropoff_latitude(body.getLast_booking().getDropoff_latitude());
            mNotificationDetailModel.setDropoff_longitude(body.getLast_booking().getDropoff_longitude());
            mNotificationDetailModel.setImage(body.getDriver_status().getProfile_picture());
            mNotificationDetailModel.setMessage("");
            mNotificationDetailModel.setName(body.getDriver_status().getName());
            mNotificationDetailModel.setPayment_method(body.getLast_booking().getPayment_mode());
            mNotificationDetailModel.setPhone_no(body.getDriver_status().getMobile_number());
            mNotificationDetailModel.setPickup_latitude(body.getLast_booking().getPickup_latitude());
            mNotificationDetailModel.setPickup_longitude(body.getLast_booking().getPickup_longitude());
            mNotificationDetailModel.setPickup_address(body.getLast_booking().getPickup_address());
            mNotificationDetailModel.setBooking_status(body.getLast_booking().getBooking_status());
            mNotificationDetailModel.setDropoff_address(body.getLast_booking().getDropoff_address());
            mNotificationDetailModel.setPath_image(body.getLast_booking().getPath_image());
            mNotificationDetailModel.setRating(body.getDriver_status().getRating());
            mNotificationDetailModel.setUser_id(body.getDriver_status().getUser_id() + "");
            mNotificationDetailModel.setLatitude(body.getDriver_status().getLatitude());
            mNotificationDetailModel.setLongitude(body.getDriver_status().getLongitude());
            mNotificationDetailModel.setNumber_plate(body.getDriver_status().getNumber_plate());
            mNotificationDetailModel.setVehicle_type(body.getDriver_status().getVehicle_type());
            mNotificationDetailModel.setProfile_picture(body.getDriver_status().getProfile_picture());
            mNotificationDetailModel.setTotalDistance(body.getLast_booking().getDistance());
            mNotificationDetailModel.setTotalRideCharge(body.getLast_booking().getTotal());
            mNotificationDetailModel.setPromo_deduct(body.getLast_booking().getPromo_deduct());

            // Example: a reply with RIDE_END reaches endRideRequest, whose model keeps status
            // RIDE_END, so initView hides the rating section and shows only the fare summary.
            if (rideStatus.equals(RideStatus.RIDE_ACCEPT)) {
                acceptRideRequest(mNotificationDetailModel);
            } else if (rideStatus.equals(RideStatus.RIDE_ARRIVED)) {
                driverArrivedRequest(mNotificationDetailModel);
            } else if (rideStatus.equals(RideStatus.RIDE_START)) {
                startRideRequest(mNotificationDetailModel);
            } else if (rideStatus.equals(RideStatus.RIDE_END)) {
                endRideRequest(mNotificationDetailModel);
            } else if (rideStatus.equals(RideStatus.RIDE_FINISH)) {
                finishRideRequest(mNotificationDetailModel);
            }

        } else if (rideStatus.equals(RideStatus.RIDE_PENDING)) {
            onBackPressed();
        } else {
            onBackPressed();
        }
    }

    /**
     * Passes the current model to the rating screen under "ratingRide"; the submit button and a
     * finished status in initView both lead here.
     */
    private void giveRating() {
        Intent intent = new Intent(RideFinishActivity.this, RatingReviewActivity.class);
        intent.putExtra("ratingRide", notificationDataModel);
        startActivity(intent);
    }

    @Override
    public void acceptRideRequest(NotificationDetailModel notificationDetailModel) {
        onBackPressed();
    }

    @Override
    public void startRideRequest(NotificationDetailModel notificationDetailModel) {
        onBackPressed();
    }

    @Override
    public void endRideRequest(final NotificationDetailModel notificationDetailModel) {
        // Posted to the UI thread so callers on any thread can use it, since initView touches
        // views; on the UI thread runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                initView();
            }
        });
    }

    @Override
    public void driverArrivedRequest(NotificationDetailModel notificationDetailModel) {
        onBackPressed();
    }

    @Override
    public void cancelRideRequest(String notificationDetailModel) {

    }

    @Override
    public void finishRideRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                // Forces the finished status even if the incoming model says otherwise, so
                // initView always opens the rating screen for this event.
                notificationDataModel.setUser_status(RideStatus.RIDE_FINISH);
                initView();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        // Only a focused EditText outside android.webkit reacts, and only on ACTION_UP or
        // ACTION_MOVE.
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw touch to the focused view's parent coordinates. Example: view left
            // 20 and on screen at x 100, raw x 50 gives -30, which is outside, so the keyboard is
            // hidden.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
            }
        }
        // Always passes the event on, so the touch is never consumed here.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isFinish = true;
        // Refreshes the status every time the screen becomes visible, which is what drives the
        // first initView.
        getUserCurrentStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFinish = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this instance, so a newer instance's registration
        // survives an older one being destroyed.
        if (rideRequestInterface == this) {
            rideRequestInterface = null;
        }
    }
}
