/*
 * Lets the user edit an already scheduled ride, which arrives in the launching intent as
 * "rideData", and resubmit it. Setup copies the ride's coordinates, addresses and timestamp into
 * fields and labels, then asks the server for the vehicle types around the stored user location.
 * When that list arrives, the spinner selects the ride's vehicle type, and each selection routes
 * the trip through RouteDataHandler. The route comes back through poliLinePath, which requests a
 * fare estimate and shows it. Confirm sends the edited booking, and on success the screen closes.
 * Every server reply comes back to onResponse, which tells replies apart by the type of the body.
 */
package com.syralio.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.syralio.R;
import com.syralio.adapters.CarTypeAdapter;
import com.syralio.dialogs.DatePickerFragment;
import com.syralio.exteas.RideStatus;
import com.syralio.interfaces.MapRutePoliLine;
import com.syralio.model.EstimatedFairModel;
import com.syralio.model.ScheduleRideModel;
import com.syralio.model.UserPrevRideListModel;
import com.syralio.modelClass.VehicleModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.RouteDataHandler;
import com.syralio.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own route callback, date listener and network callback, so the route, fare,
 * vehicle and booking results all come back to this instance.
 */
public class UpdateScheduleRideActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, MapRutePoliLine, Callback<Object> {
    private Button btn_scheduleRide;
    private CarTypeAdapter carTypeAdapter;
    private String dropAddress;
    /**
     * Coordinates of exactly 0.0 count as "not chosen yet" in the validation of getTimeEstimate
     * and scheduleRide.
     */
    private double dropLattitude = 0.0;
    private double dropLongitude = 0.0;
    private LinearLayout lin_date;
    private LinearLayout lin_time;
    /**
     * Points at this activity itself (set in onCreate), so drawRoute reports back to poliLinePath.
     */
    private MapRutePoliLine mapRutePoliLine;
    private String pickupAddress;
    private double pickupLattitude = 0.0;
    private double pickupLongitude = 0.0;
    private RadioButton radio_case;
    private RadioButton radio_wallet;
    private Rest rest;
    private Spinner spin_selectCabType;
    private TextView tv_dropLocation;
    private TextView tv_faireEstimate;
    private TextView tv_hader;
    private TextView tv_pickupLocation;
    private TextView tv_selectedDate;
    private TextView tv_selectedTime;
    /**
     * Filled only by a successful vehicle-type reply, so the spinner listener that reads it can
     * only fire after setCabType has installed an adapter over this list.
     */
    private ArrayList<VehicleModel.DataBean> vehicleList;
    /**
     * Holds the selected vehicle's id as a string, not its type name; it stays null until the
     * spinner reports a selection.
     */
    private String cabType;
    /**
     * Ride day as "yyyy-MM-dd" from setdefaultDate, or unpadded year-month-day from onDateSet;
     * scheduleRide combines it with sTime.
     */
    private String sDate;
    /**
     * Ride time as "H:m" in 24-hour form with no zero padding, for example "9:5" for 09:05; the
     * padded 12-hour form only goes to the label.
     */
    private String sTime;


    /**
     * Midnight of the chosen ride day; the time picker sets its hour and minute and compares it
     * with the current time, and the time row refuses to open while it is null.
     */
    private Calendar dateCalander;
    private UserPrevRideListModel.DataBean dataBean;
    private ImageView img_haderBack;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Checks the inputs in a fixed order and shows the first problem as a toast: date, time,
     * pickup, drop, then vehicle. Only when all pass does it start the route lookup, so this
     * method sends no fare request itself. That request comes from poliLinePath once the route is
     * known.
     */
    private void getTimeEstimate() {
        String completeDate = sDate + " " + sTime;
        String pickupLat = pickupLattitude + "";
        String pickupLng = pickupLongitude + "";
        String dropLat = dropLattitude + "";
        String dropLng = dropLongitude + "";
        String vehicleType = this.cabType;
        String pickupAddress = tv_pickupLocation.getText().toString();
        String dropAddress = tv_dropLocation.getText().toString();
        String pickupSate = Utils.getStateName(this, pickupLattitude, pickupLongitude);
        String pickupCity = Utils.getCityName(this, pickupLattitude, pickupLongitude);
        String userName = Config.getUserName();
        String ContactNo = Config.getContactNo();
        if (sDate == null || sDate.equalsIgnoreCase("")) {
            Utils.showToast(this, getResources().getString(R.string.pleaseSelectDate));
        } else if (sTime == null || sTime.equalsIgnoreCase("")) {
            Utils.showToast(this, getResources().getString(R.string.pleaseSelecttime));
        } else if (pickupLat == null || pickupLat.equalsIgnoreCase("0.0") || pickupLng == null || pickupLng.equalsIgnoreCase("0.0")) {
            Utils.showToast(this, getResources().getString(R.string.enterPickupLocation));
        } else if (dropLat == null || dropLat.equalsIgnoreCase("0.0") || dropLng == null || dropLng.equalsIgnoreCase("0.0")) {
            Utils.showToast(this, getResources().getString(R.string.enterDropLocation));
        } else if (vehicleType == null) {
            Utils.showToast(this, getResources().getString(R.string.chooseCab));
        } else {
            // The wait dialog opened here stays up through the route lookup and the fare request,
            // and onResponse or onFailure dismisses it.
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
            new RouteDataHandler(this, false, mapRutePoliLine)
                    .drawRoute(new LatLng(Double.parseDouble(pickupLat), Double.parseDouble(pickupLng)),
                            new LatLng(Double.parseDouble(dropLat), Double.parseDouble(dropLng)));
        }
    }

    private void initView() {
        this.img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        this.spin_selectCabType = (Spinner) findViewById(R.id.spin_selectCabType);
        this.lin_date = (LinearLayout) findViewById(R.id.lin_date);
        this.lin_time = (LinearLayout) findViewById(R.id.lin_time);
        this.tv_selectedDate = (TextView) findViewById(R.id.tv_selectedDate);
        this.tv_selectedTime = (TextView) findViewById(R.id.tv_selectedTime);
        this.tv_pickupLocation = (TextView) findViewById(R.id.tv_pickupLocation);
        this.tv_dropLocation = (TextView) findViewById(R.id.tv_dropLocation);
        this.tv_faireEstimate = (TextView) findViewById(R.id.tv_faireEstimate);
        this.tv_hader = (TextView) findViewById(R.id.tv_hader);
        this.btn_scheduleRide = (Button) findViewById(R.id.btn_scheduleRide);
        this.radio_case = (RadioButton) findViewById(R.id.radio_case);
        this.radio_wallet = (RadioButton) findViewById(R.id.radio_wallet);
        this.tv_hader.setText(getResources().getString(R.string.editRide));
        this.btn_scheduleRide.setText(getResources().getString(R.string.confirm));
        this.img_haderBack.setOnClickListener(this);
        this.lin_date.setOnClickListener(this);
        this.lin_time.setOnClickListener(this);
        this.tv_pickupLocation.setOnClickListener(this);
        this.tv_dropLocation.setOnClickListener(this);
        this.btn_scheduleRide.setOnClickListener(this);

        // Without rideData the screen keeps zero coordinates and no addresses. setdefaultDate and
        // setdefaultTime below still read dataBean.
        if (dataBean != null) {
            String rideStartLatitude = dataBean.getPickup_latitude();
            String rideStartLongitude = dataBean.getPickup_longitude();

            String rideEndLatitude = dataBean.getDropoff_latitude();
            String rideEndLongitude = dataBean.getDropoff_longitude();

            String vehicleType = dataBean.getVehicle_type();
            String timestamp = dataBean.getDate();
            // Double.parseDouble throws on a null or non-numeric string, so the ride record must
            // carry numeric pickup and drop coordinates.
            pickupLattitude = Double.parseDouble(dataBean.getPickup_latitude());
            pickupLongitude = Double.parseDouble(dataBean.getPickup_longitude());
            dropLattitude = Double.parseDouble(dataBean.getDropoff_latitude());
            dropLongitude = Double.parseDouble(dataBean.getDropoff_longitude());
            pickupAddress = dataBean.getPickup_address();
            dropAddress = dataBean.getDropoff_address();

            if (!TextUtils.isEmpty(rideStartLatitude) && !TextUtils.isEmpty(rideStartLongitude)) {
                tv_pickupLocation.setText(dataBean.getPickup_address());
            }
            if (!TextUtils.isEmpty(rideEndLatitude) && !TextUtils.isEmpty(rideEndLongitude)) {
                tv_dropLocation.setText(dataBean.getDropoff_address());
            }

            if (!TextUtils.isEmpty(vehicleType)) {
            }

            try {
                if (!TextUtils.isEmpty(timestamp)) {
                    // setdefaultDate, called at the end of this method, replaces this label with
                    // the medium date style.
                    tv_selectedDate.setText(Utils.getDate(Long.parseLong(timestamp), "dd/MM/yyyy, hh:mm aa"));
                }
            } catch (Exception e) {
            }
        }


        // The vehicle list is requested for the state and city of the location stored in Config,
        // not of the ride's pickup point.
        String pickupState = Utils.getStateName(this, Double.parseDouble(Config.getLattitude()), Double.parseDouble(Config.getLongitude()));
        String pickupCity = Utils.getCityName(this, Double.parseDouble(Config.getLattitude()), Double.parseDouble(Config.getLongitude()));

        this.rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        this.rest.getVehicleType(pickupState, pickupCity);

        this.spin_selectCabType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Looks up the vehicle by spinner position, which works because setCabType builds
                // the adapter from this same list.
                cabType = vehicleList.get(position).getId() + "";
                getTimeEstimate();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        setdefaultDate();
        setdefaultTime();
    }


    /**
     * Validates in the same order as getTimeEstimate, then also requires a payment radio to be
     * checked before it sends the edited booking with status RideStatus.RIDE_SCHEDULE. The booking
     * id comes from dataBean, so this needs the ride passed in through the intent.
     */
    private void scheduleRide() {
        String userId = Config.getUserid();
        // Turns the separate date and time strings into one millisecond timestamp for the server.
        String date = Utils.getTimeInMilisecond(sDate, sTime) + "";
        String bookingId = dataBean.getBooking_id() + "";
        String pickupLat = pickupLattitude + "";
        String pickupLng = pickupLongitude + "";
        String dropLat = dropLattitude + "";
        String dropLng = dropLongitude + "";
        String vehicleType = this.cabType;
        String pickupAddress = tv_pickupLocation.getText().toString();
        String dropAddress = tv_dropLocation.getText().toString();
        String pickupSate = Utils.getStateName(this, pickupLattitude, pickupLongitude);
        String pickupCity = Utils.getCityName(this, pickupLattitude, pickupLongitude);
        String userName = Config.getUserName();
        String ContactNo = Config.getContactNo();
        // Defaults to cash, but the branch below refuses to send unless one of the two radios is
        // checked.
        String paymentType = "cash";
        if (radio_case.isChecked()) {
            paymentType = "cash";
        } else if (radio_wallet.isChecked()) {
            paymentType = "wallet";
        }
        if (sDate == null || sDate.equalsIgnoreCase("")) {
            Utils.showToast(this, getResources().getString(R.string.pleaseSelectDate));
        } else if (sTime == null || sTime.equalsIgnoreCase("")) {
            Utils.showToast(this, getResources().getString(R.string.pleaseSelecttime));
        } else if (pickupLat == null || pickupLat.equalsIgnoreCase("0.0") || pickupLng == null || pickupLng.equalsIgnoreCase("0.0")) {
            Utils.showToast(this, getResources().getString(R.string.enterPickupLocation));
        } else if (dropLat == null || dropLat.equalsIgnoreCase("0.0") || dropLng == null || dropLng.equalsIgnoreCase("0.0")) {
            Utils.showToast(this, getResources().getString(R.string.enterDropLocation));
        } else if (vehicleType == null) {
            Utils.showToast(this, getResources().getString(R.string.chooseCab));
        } else if (radio_case.isChecked() || radio_wallet.isChecked()) {
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
            rest.editScheduleBooking(userId, date, pickupLat, pickupLng, dropLat,
                    dropLng, vehicleType, RideStatus.RIDE_SCHEDULE, pickupAddress, dropAddress,
                    bookingId, pickupSate, pickupCity, userName, ContactNo, paymentType);
        } else {
            Utils.showToast(this, getResources().getString(R.string.pleaseSelectPaymentType));
        }
    }

    /**
     * Shows the downloaded vehicles and preselects the one whose type name matches the ride's
     * vehicle_type. The loop has no break, so if several entries match, the last one wins. The
     * selection is reported through the listener installed in initView, which sets cabType and
     * requests a new estimate.
     */
    private void setCabType() {
        this.carTypeAdapter = new CarTypeAdapter(this, this.vehicleList);
        this.spin_selectCabType.setAdapter(this.carTypeAdapter);
        for (int i = 0; i < vehicleList.size(); i++) {
            if (this.vehicleList.get(i).getVehicle_type().equalsIgnoreCase(dataBean.getVehicle_type())) {
                this.spin_selectCabType.setSelection(i);
            }
        }
    }

    /**
     * Stores the raw 24-hour time for submission and shows a padded 12-hour label. For example,
     * (13, 7) stores "13:7" and shows "1:07 PM"; (0, 5) stores "0:5" and shows "12:05 AM"; (12,
     * 30) shows "12:30 PM".
     */
    private void updateTime(int hours, int mins) {
        this.sTime = hours + ":" + mins;

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";


        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        this.tv_selectedTime.setText(aTime);
    }

    /**
     * Opens a 12-hour picker preset to the current clock time, not the ride's time.
     */
    public void ShowTImePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(UpdateScheduleRideActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // A picked time is accepted only if it lies at least ten minutes after now,
                // measured on the chosen day in dateCalander. For example, at 10:00 today, 10:09
                // is refused and 10:10 is accepted.
                Calendar currentcal = Calendar.getInstance();
                currentcal.add(Calendar.MINUTE, 10);

                // dateCalander is changed before the comparison, so it keeps the picked hour and
                // minute even when the toast refuses them.
                dateCalander.set(Calendar.HOUR_OF_DAY, selectedHour);
                dateCalander.set(Calendar.MINUTE, selectedMinute);

                if (dateCalander.getTimeInMillis() >= currentcal.getTimeInMillis()) {
                    //it's after current
                    updateTime(selectedHour, selectedMinute);
                } else {
                    //it's before current'
                    Toast.makeText(getApplicationContext(), "Past Time can not selected ", Toast.LENGTH_LONG).show();
                }

            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText, and skips
     * WebView-family views.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && (v instanceof EditText) && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Adds the view's left offset and subtracts its screen x, which turns the raw screen
            // touch into the parent's coordinates. Those are the coordinates that getLeft and
            // getRight use for the bounds test.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rebuilds the date state from the ride's millisecond timestamp: a localized label, sDate as
     * "yyyy-MM-dd", and dateCalander at midnight of that day.
     */
    public void setdefaultDate() {
        Calendar rideTime = Calendar.getInstance();
        rideTime.setTimeInMillis(Long.parseLong(dataBean.getDate()));
        if (rideTime != null) {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
            SimpleDateFormat formatterMonths = new SimpleDateFormat("MM");
            SimpleDateFormat formatterDaye = new SimpleDateFormat("dd");

            DateFormat formatterGet = DateFormat.getDateInstance(DateFormat.MEDIUM);
            String dateStr = formatterGet.format(rideTime.getTime());
            this.tv_selectedDate.setText(dateStr);

            String date = formatter.format(rideTime.getTime());
            this.sDate = date;

            // Calendar months are zero-based, so the two-digit "MM" text gets one subtracted: "03"
            // becomes month index 2.
            this.dateCalander = new GregorianCalendar(Integer.parseInt(formatterYear.format(rideTime.getTime())), Integer.parseInt(formatterMonths.format(rideTime.getTime())) - 1, Integer.parseInt(formatterDaye.format(rideTime.getTime())));
        }
    }

    /**
     * Resets sTime and the time label to the booked ride's time of day.
     */
    public void setdefaultTime() {
        Calendar rideTime = Calendar.getInstance();
        rideTime.setTimeInMillis(Long.parseLong(dataBean.getDate()));
        updateTime(rideTime.getTime().getHours(), rideTime.getTime().getMinutes());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the device's zone and returns the instant in milliseconds as
     * text. Setting UTC on the calendar afterward does not change the instant it holds.
     */
    public String getLocalToUTCDate(String date, String time) {
        String completDate = date + " " + time;
        SimpleDateFormat dfFromDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date fromDate = null;
        try {
            fromDate = dfFromDate.parse(completDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar localTime = Calendar.getInstance();
        localTime.setTime(fromDate);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        localTime.setTimeZone(tz);
        return localTime.getTime().getTime() + "";
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String address;
        // A cancelled search leaves the location unchanged.
        if (resultCode == RESULT_OK) {
            // Code 14 was used to start the search for the drop point and 13 for the pickup point;
            // the result carries the address under "selectedLocation" and the coordinates under
            // "lati" and "longi".
            if (requestCode == 14) {
                address = data.getExtras().getString("selectedLocation");
                this.dropLattitude = data.getExtras().getDouble("lati");
                this.dropLongitude = data.getExtras().getDouble("longi");
                this.tv_dropLocation.setText(address);
                this.dropAddress = address;
                getTimeEstimate();
            } else if (requestCode == 13) {
                address = data.getExtras().getString("selectedLocation");
                this.pickupLattitude = data.getExtras().getDouble("lati");
                this.pickupLongitude = data.getExtras().getDouble("longi");
                this.tv_pickupLocation.setText(address);
                this.pickupAddress = address;
                getTimeEstimate();
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scheduleRide:
                scheduleRide();
                return;
            case R.id.img_haderBack:
                onBackPressed();
                return;
            case R.id.lin_date:
                new DatePickerFragment().show(getSupportFragmentManager(), "");
                return;
            case R.id.lin_time:
                // Opening the time row first puts the time back to the ride's booked time, then
                // opens the picker only when a day is known.
                setdefaultTime();
                if (this.dateCalander != null) {
                    ShowTImePicker();
                    return;
                } else {
                    Utils.showToast(this, getResources().getString(R.string.pleaseSelectDate));
                    return;
                }
            case R.id.tv_dropLocation:
                startActivityForResult(new Intent(this, SearchCustomActivity.class), 14);
                return;
            case R.id.tv_pickupLocation:
                startActivityForResult(new Intent(this, SearchCustomActivity.class), 13);
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_ride);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("rideData")) {
                this.dataBean = (UserPrevRideListModel.DataBean) bundle.getSerializable("rideData");
            }
        }

        this.rest = new Rest(this, this);
        this.mapRutePoliLine = this;
        initView();
    }

    /**
     * The month argument is zero-based, hence month + 1. The text is not padded, so day 5 of the
     * third month gives a string ending in "-3-5".
     */
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.dateCalander = new GregorianCalendar(year, month, dayOfMonth);
        this.sDate = year + "-" + (month + 1) + "-" + dayOfMonth;
        // The same style setdefaultDate uses.
        this.tv_selectedDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(this.dateCalander.getTime()));
    }

    public void onFailure(Call<Object> call, Throwable t) {
        this.rest.dismissProgressdialog();
        Log.e("error", "" + t.getMessage());
    }

    /**
     * Any reply closes the wait dialog. A body is handled only when the HTTP call succeeded, and
     * each model type carries its own success status. Vehicles and fares use 200, and the edited
     * booking uses 327, which also closes the screen.
     */
    public void onResponse(Call<Object> call, Response<Object> response) {
        this.rest.dismissProgressdialog();
        if (response.isSuccessful()) {
            Object mResponse = response.body();
            if (mResponse instanceof VehicleModel) {
                VehicleModel mVehicleModel = (VehicleModel) mResponse;
                if (mVehicleModel.getStatus() == 200) {
                    this.vehicleList = (ArrayList<VehicleModel.DataBean>) mVehicleModel.getData();
                    setCabType();
                    return;
                }
                Utils.showToast(this, mVehicleModel.getMessage());
            } else if (mResponse instanceof EstimatedFairModel) {
                EstimatedFairModel mEstimatedFairModel = (EstimatedFairModel) mResponse;
                if (mEstimatedFairModel.getStatus() == 200) {
                    // The fare is shown with a fixed "Rs. " prefix.
                    this.tv_faireEstimate.setText("Rs. " + mEstimatedFairModel.getData().getFare_charge());
                    return;
                }
                Utils.showToast(this, mEstimatedFairModel.getMessage());
            } else if (mResponse instanceof ScheduleRideModel) {
                ScheduleRideModel mScheduleRideModel = (ScheduleRideModel) mResponse;
                if (mScheduleRideModel.getStatus() == 327) {
                    Utils.showToast(this, mScheduleRideModel.getMessage());
                    onBackPressed();
                    return;
                }
                Utils.showToast(this, mScheduleRideModel.getMessage());
            }
        }
    }

    private String poliLine;
    private String totalDistance;
    private String totalTime;

    /**
     * Called by RouteDataHandler once the route exists. It keeps the route data and sends the fare
     * request with the route's distance and duration. Here the addresses come from the fields,
     * which onActivityResult and initView update, not from the text views.
     */
    public void poliLinePath(String poliLine, String totalDistance, String totalTime) {
        this.poliLine = poliLine;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;

        String completeDate = sDate + " " + sTime;
        String pickupLat = pickupLattitude + "";
        String pickupLng = pickupLongitude + "";
        String dropLat = dropLattitude + "";
        String dropLng = dropLongitude + "";
        String vehicleType = this.cabType;
        String pickupAddress = this.pickupAddress;
        String dropAddress = this.dropAddress;

        this.rest.getEstimateFaire(completeDate, pickupLat, pickupLng, dropLat, dropLng, vehicleType, pickupAddress, dropAddress, Config.getUserid(), totalDistance, totalTime);
    }
}
