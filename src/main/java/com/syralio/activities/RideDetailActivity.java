/*
 * Shows the details of one past ride, passed in as a serialized extra, and lists support subjects
 * fetched from the server. onCreate reads the ride, then initView binds views and starts the
 * subject request, then setValues fills the views from the ride. The Rest helper reports back
 * through onResponse and onFailure on this activity. Support subjects that arrive become a
 * RecyclerView list whose rows report clicks to onClick, which opens customer support for the
 * chosen subject with this ride attached.
 */
package com.syralio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.syralio.R;
import com.syralio.adapters.SubjectListAdapter;
import com.syralio.model.UserPrevRideListModel;
import com.syralio.modelClass.SupportSubjectModel;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RideDetailActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, Callback<Object> {
    private ImageView img_haderBack, iv_map, img_paymentType;
    private Button btn_bookAgain;
    private TextView tv_pickupLocation, tv_dropLocation, tv_vehicletype, tv_fare, tv_name, tv_date, tv_rating, tv_cabType;
    private RatingBar rating_bar;
    private RecyclerView recy_supportSubject;
    private SupportMapFragment mapFragment;
    /**
     * Plain string copies of the ride fields, filled by setValues and read only there.
     */
    String userName, date, pathImage, pickupLatitude, dropoffLatitude, pickupLongitude, dropoffLongitude, vehicleType, numberPlate, totalFare, rating, profileImageUrl;
    private CircleImageView profile_image;
    private SubjectListAdapter subjectListAdapter;
    private Rest rest;
    private ArrayList<SupportSubjectModel.DataBean> supportSubjectList;
    /**
     * Null unless the launching intent carried "previousRideDetails"; setValues dereferences it,
     * so that extra is a precondition of this screen.
     */
    UserPrevRideListModel.DataBean rideDetails;
    static {
        // Lets AppCompat inflate vector drawables referenced from resources; it runs once, when
        // the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Created before initView, because initView uses rest to show the progress dialog and
        // request the subjects.
        rest = new Rest(RideDetailActivity.this, this);
        Bundle extra_data = getIntent().getExtras();
        if (extra_data != null) {
            if (extra_data.containsKey("previousRideDetails")) {
                rideDetails = (UserPrevRideListModel.DataBean) extra_data.getSerializable("previousRideDetails");
            }
        }
        initView();
        // Runs after initView, because it writes into the views that initView looks up.
        setValues();
    }

    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        btn_bookAgain = (Button) findViewById(R.id.btn_bookAgain);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        img_paymentType = (ImageView) findViewById(R.id.img_paymentType);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_pickupLocation = (TextView) findViewById(R.id.tv_pickupLocation);
        tv_dropLocation = (TextView) findViewById(R.id.tv_dropLocation);
        tv_vehicletype = (TextView) findViewById(R.id.tv_vehicletype);
        tv_fare = (TextView) findViewById(R.id.tv_fare);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_rating = (TextView) findViewById(R.id.tv_rating);
        tv_cabType = (TextView) findViewById(R.id.tv_cabType);
        rating_bar = (RatingBar) findViewById(R.id.rating_bar);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        recy_supportSubject = (RecyclerView) findViewById(R.id.recy_supportSubject);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RideDetailActivity.this);
        recy_supportSubject.setLayoutManager(layoutManager);
        recy_supportSubject.setItemAnimator(new DefaultItemAnimator());
        img_haderBack.setOnClickListener(this);
        btn_bookAgain.setOnClickListener(this);
        // The dialog stays up until onResponse or onFailure dismisses it.
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getBookingSubject();
    }

    /**
     * Needs supportSubjectList to be set; onResponse calls it only after storing a non-empty list.
     * The adapter gets this activity as its click listener, which is how row clicks reach onClick.
     */
    private void showSupportSubject(){
        subjectListAdapter = new SubjectListAdapter(RideDetailActivity.this, this, supportSubjectList);
        recy_supportSubject.setAdapter(subjectListAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                break;

            case R.id.tv_supportSubject:
                // The row's tag must be an Integer index into supportSubjectList, or the cast or
                // get throws.
                int pos = (int) v.getTag();
                SupportSubjectModel.DataBean subjectData = supportSubjectList.get(pos);
                intent = new Intent(RideDetailActivity.this, CustomerSupportActivity.class);
                intent.putExtra("customerSupport", subjectData);
                intent.putExtra("bookingDetails", rideDetails);
                startActivity(intent);
                break;

            case R.id.btn_bookAgain:
                intent = new Intent(RideDetailActivity.this, NewHomeActivity.class);
                intent.putExtra("previousRideDetails", rideDetails);
                // NEW_TASK together with CLEAR_TASK discards the current task, so the home screen
                // becomes the only activity and receives this ride under the same
                // "previousRideDetails" key.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        // Only a focused EditText outside android.webkit reacts, and only on ACTION_UP or
        // ACTION_MOVE.
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the focused view's parent coordinates, so it can
            // be compared with getLeft..getRight. Example: view left 20 and on screen at x 100,
            // touch at raw x 50 gives 50 + 20 - 100 = -30, which is below 20, so the touch counts
            // as outside and the keyboard is hidden.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
            }
        }
        // Always passes the event on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Centers the camera on fixed coordinates at zoom 15; nothing from the ride is used here.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble("26.8761722"), Double.parseDouble("75.8157575")), 15));
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // Dismissed first, so the dialog closes whatever the response holds.
        rest.dismissProgressdialog();
        if (response.isSuccessful()) {
            if (response.body() instanceof SupportSubjectModel){
                SupportSubjectModel body = (SupportSubjectModel) response.body();
                if (body.getStatus() == 200){
                    // An empty list leaves supportSubjectList and the adapter untouched, so the
                    // list stays blank.
                    if (body.getData().size() > 0) {
                        supportSubjectList = (ArrayList<SupportSubjectModel.DataBean>) body.getData();
                        showSupportSubject();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        Log.e("error", "" + t.getMessage());
    }

    public void setValues(){
        userName = rideDetails.getName();
        date = rideDetails.getDate();
        pathImage = rideDetails.getPath_image();
        pickupLatitude = rideDetails.getPickup_latitude();
        pickupLongitude = rideDetails.getPickup_longitude();
        dropoffLatitude = rideDetails.getDropoff_latitude();
        dropoffLongitude = rideDetails.getDropoff_longitude();
        vehicleType = rideDetails.getVehicle_type();
        numberPlate = rideDetails.getNumber_plate();
        totalFare = rideDetails.getTotal();
        rating = rideDetails.getRating();
        profileImageUrl = rideDetails.getProfile_picture();
        tv_cabType.setText(numberPlate);
        if (!TextUtils.isEmpty(date)) {
            // The date string must parse as a long, or Long.parseLong throws; Utils.getDate
            // formats it with the given pattern.
            tv_date.setText(Utils.getDate(Long.parseLong(date), "dd/MM/yyyy, hh:mm aa"));
        }
        if (!TextUtils.isEmpty(pathImage)) {
            try {
                Utils.loadImageUsingGlide(this, pathImage, iv_map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(profileImageUrl)) {
            try {
                Utils.loadImageUsingGlide(this, profileImageUrl, profile_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(userName)){
            tv_name.setText(userName);
        }
        if (!TextUtils.isEmpty(vehicleType)){
            tv_vehicletype.setText(vehicleType);
        }
        if (!TextUtils.isEmpty(totalFare)){
            // Prefixes the fare as given, e.g. "150" is shown as "Rs. 150".
            tv_fare.setText("Rs. "+totalFare);
        }
        if (!TextUtils.isEmpty(rating)){
            // The label uses userName, not the rating; the rating string must parse as a float,
            // e.g. "4.5" fills four and a half stars.
            tv_rating.setText("You Rated "+userName);
            rating_bar.setRating(Float.parseFloat(rating));
        }
        // Both parts are required; a missing latitude or longitude leaves the default text in
        // place.
        if (!TextUtils.isEmpty(pickupLatitude) && !TextUtils.isEmpty(pickupLongitude)) {
            tv_pickupLocation.setText(Utils.getCompleteAddressString(this, Double.parseDouble(pickupLatitude), Double.parseDouble(pickupLongitude)));
        }
        if (!TextUtils.isEmpty(dropoffLatitude) && !TextUtils.isEmpty(dropoffLongitude)) {
            tv_dropLocation.setText(Utils.getCompleteAddressString(this, Double.parseDouble(dropoffLatitude), Double.parseDouble(dropoffLongitude)));
        }
        // getPayment_method must be non-null; "cash" in any letter case picks the cash icon, and
        // any other value goes to Utils.loaddefaultImage with the red wallet resource.
        if (rideDetails.getPayment_method().equalsIgnoreCase("cash")){
            img_paymentType.setImageResource(R.mipmap.cash);
        }else {
            Utils.loaddefaultImage(this, "http//hello", img_paymentType, R.mipmap.rigo_wallet_red);
        }
    }
}
