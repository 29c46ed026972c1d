/*
 * Lets the user book a ride for a later date and time by choosing the date, time, pickup, drop,
 * cab type and payment, showing a fare estimate, then sending the booking. Pickup starts at the
 * stored current location, the date at today and the time at ten minutes from now, and vehicle
 * types are fetched once at start. A change of location or cab type runs getTimeEstimate, which
 * checks the inputs, has RouteDataHandler draw the route and, from its poliLinePath callback,
 * requests the fare. All three server calls share onResponse, which tells the vehicle list, fare
 * and booking replies apart by the body's runtime type.
 */
package com.syralio.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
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
 * Implements the date, click, route and REST callbacks itself, so dialogs, taps, the drawn route
 * and server replies all come back to this one instance and its fields.
 */
public class ScheduleRideActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, MapRutePoliLine, Callback<Object> {

    private LinearLayout lin_date, lin_time;
    private TextView tv_selectedDate, tv_selectedTime, tv_pickupLocation, tv_dropLocation, tv_faireEstimate;
    private Button btn_scheduleRide;
    /**
     * Midnight of the chosen day; the time picker writes the chosen hour and minute into it before
     * comparing it with the earliest allowed time.
     */
    private Calendar dateCalander;
    private Rest rest;
    private ImageView img_haderBack;
    private Spinner spin_selectCabType;
    /**
     * sDate is "year-month-day" and sTime is "hour:minute" in 24-hour form with unpadded minutes,
     * so five past nine is "9:5".
     */
    private String sDate, sTime;
    private ArrayList<VehicleModel.DataBean> vehicleList;
    private CarTypeAdapter carTypeAdapter;
    /**
     * poliLine is filled only by poliLinePath and is sent along with the booking.
     */
    private String cabType, pickupAddress, dropAddress, poliLine, totalDistance, totalTime;
    /**
     * 0.0 is the "not chosen" marker that the validation in getTimeEstimate and scheduleRide looks
     * for.
     */
    private double pickupLattitude = 0.0, pickupLongitude = 0.0, dropLattitude = 0.0, dropLongitude = 0.0;
    private MapRutePoliLine mapRutePoliLine;
    private RadioButton radio_case, radio_wallet;

    static {
        // Runs once when the class loads, so vector drawables referenced from resources can be
        // inflated on older Android versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_ride);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Passing the activity as the callback routes every reply to onResponse or onFailure,
        // which also dismiss the progress dialog.
        rest = new Rest(this, this);
        // Handed to RouteDataHandler so the finished route comes back through poliLinePath.
        mapRutePoliLine = this;

        initView();
    }

    /**
     * The checks run in order: date, time, pickup, drop, then cab type. The first missing value
     * shows a toast and nothing is sent. A coordinate of exactly 0.0 counts as not chosen, because
     * the fields start at 0.0.
     */
    private void getTimeEstimate() {

        String selectedDateTime = sDate + " " + sTime;
        String lati = "" + pickupLattitude;
        String longi = "" + pickupLongitude;
        String lati2 = "" + dropLattitude;
        String longi2 = "" + dropLongitude;
        String cibtype = cabType;
        String pickUpLoc = tv_pickupLocation.getText().toString();
        String dropLoc = tv_dropLocation.getText().toString();


        if (sDate == null || sDate.equalsIgnoreCase("")) {

            Utils.showToast(this, getResources().getString(R.string.pleaseSelectDate));
        } else if (sTime == null || sTime.equalsIgnoreCase("")) {
            Utils.showToast(this, getResources().getString(R.string.pleaseSelecttime));
        } else if (lati == null || lati.equalsIgnoreCase("0.0") || longi == null || longi.equalsIgnoreCase("0.0")) {
            Utils.showToast(this, getResources().getString(R.string.enterPickupLocation));
        } else if (lati2 == null || lati2.equalsIgnoreCase("0.0") || longi2 == null || longi2.equalsIgnoreCase("0.0")) {
            Utils.showToast(this, getResources().getString(R.string.enterDropLocation));
        } else if (cabType == null) {
            Utils.showToast(this, getResources().getString(R.string.chooseCab));
        } else {
            // The fare is requested once the route has been drawn, see poliLinePath
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
            // The coordinates are parsed back from the same strings that passed the 0.0 checks
            // above.
            LatLng srcLatLng = new LatLng(Double.parseDouble(lati), Double.parseDouble(longi));
            LatLng destLatLng = new LatLng(Double.parseDouble(lati2), Double.parseDouble(longi2));

            RouteDataHandler jParser = new RouteDataHandler(ScheduleRideActivity.this, false, mapRutePoliLine);
            jParser.drawRoute(srcLatLng, destLatLng);

        }

    }

    private void initView() {

        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        spin_selectCabType = (Spinner) findViewById(R.id.spin_selectCabType);
        spin_selectCabType.setBackgroundResource(R.drawable.bg_spinor);
        spin_selectCabType.setPopupBackgroundResource(R.drawable.bg_spinor);
        lin_date = (LinearLayout) findViewById(R.id.lin_date);
        lin_time = (LinearLayout) findViewById(R.id.lin_time);
        tv_selectedDate = (TextView) findViewById(R.id.tv_selectedDate);
        tv_selectedTime = (TextView) findViewById(R.id.tv_selectedTime);
        tv_pickupLocation = (TextView) findViewById(R.id.tv_pickupLocation);
        tv_dropLocation = (TextView) findViewById(R.id.tv_dropLocation);
        tv_faireEstimate = (TextView) findViewById(R.id.tv_faireEstimate);
        btn_scheduleRide = (Button) findViewById(R.id.btn_scheduleRide);
        radio_case = (RadioButton) findViewById(R.id.radio_case);
        radio_wallet = (RadioButton) findViewById(R.id.radio_wallet);


        img_haderBack.setOnClickListener(this);
        lin_date.setOnClickListener(this);
        lin_time.setOnClickListener(this);
        tv_pickupLocation.setOnClickListener(this);
        tv_dropLocation.setOnClickListener(this);
        btn_scheduleRide.setOnClickListener(this);

        // State and city come from the stored location, not from the chosen pickup, and decide
        // which vehicle types the server returns.
        String state = Utils.getStateName(this, Double.parseDouble(Config.getLattitude()), Double.parseDouble(Config.getLongitude()));
        String city = Utils.getCityName(this, Double.parseDouble(Config.getLattitude()), Double.parseDouble(Config.getLongitude()));

        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        // The dialog opened just before stays up until onResponse or onFailure dismisses it.
        rest.getVehicleType(state, city);

        spin_selectCabType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // vehicleList is filled before the adapter exists, because the adapter is built
                // from it; Android reports the first item once the adapter is set, so an estimate
                // is attempted without a tap.
                cabType = vehicleList.get(position).getId() + "";
                getTimeEstimate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Pickup defaults to the stored location; Double.parseDouble throws if the stored value is
        // not a number.
        pickupLattitude = Double.parseDouble(Config.getLattitude());
        pickupLongitude = Double.parseDouble(Config.getLongitude());

        pickupAddress = Utils.getCompleteAddressString(this, pickupLattitude, pickupLongitude);
        tv_pickupLocation.setText(pickupAddress);

        // setdefaultDate must run first, because setdefaultTime reads dateCalander.
        setdefaultDate();
        setdefaultTime();

    }

    private void scheduleRide() {

        String userId = Config.getUserid();
        // The booking sends the time as milliseconds from Utils, whereas the fare request sends
        // the raw "date time" text.
        String selectedDateTime = Utils.getTimeInMilisecond(sDate, sTime) + "";
        String lati = "" + pickupLattitude;
        String longi = "" + pickupLongitude;
        String lati2 = "" + dropLattitude;
        String longi2 = "" + dropLongitude;
        String cibtype = cabType;
        String pickUpLoc = pickupAddress;
        String dropLoc = dropAddress;


        String staten = Utils.getStateName(this, pickupLattitude, pickupLongitude);
        String cityn = Utils.getCityName(this, pickupLattitude, pickupLongitude);

        String userName = Config.getUserName();
        String contactNo = Config.getContactNo();

        // Only a default; if neither button is checked, the last else-if below stops the send.
        String pamntType = "cash";

        if (radio_case.isChecked()) {
            pamntType = "cash";
        } else if (radio_wallet.isChecked()) {
            pamntType = "wallet";
        }

        // Same order of checks as getTimeEstimate, with the payment choice checked last.
        if (sDate == null || sDate.equalsIgnoreCase("")) {

            Utils.showToast(this, getResources().getString(R.string.pleaseSelectDate));
        } else if (sTime == null || sTime.equalsIgnoreCase("")) {
            Utils.showToast(this, getResources().getString(R.string.pleaseSelecttime));
        } else if (lati == null || lati.equalsIgnoreCase("0.0") || longi == null || longi.equalsIgnoreCase("0.0")) {
            Utils.showToast(this, getResources().getString(R.string.enterPickupLocation));
        } else if (lati2 == null || lati2.equalsIgnoreCase("0.0") || longi2 == null || longi2.equalsIgnoreCase("0.0")) {
            Utils.showToast(this, getResources().getString(R.string.enterDropLocation));
        } else if (cabType == null) {
            Utils.showToast(this, getResources().getString(R.string.chooseCab));
        } else if (!radio_case.isChecked() && !radio_wallet.isChecked()) {
            Utils.showToast(this, getResources().getString(R.string.pleaseSelectPaymentType));
        } else {
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
            // The reply returns as a ScheduleRideModel in onResponse, which closes the screen on
            // status 200.
            rest.scheduleBooking(userId, selectedDateTime, lati, longi, lati2, longi2, cibtype, RideStatus.RIDE_SCHEDULE, pickUpLoc, dropLoc, staten, cityn, userName, contactNo, poliLine, pamntType);
        }

    }

    private void setCabType() {

        // A new adapter is built each time a vehicle list arrives, replacing the previous one.
        carTypeAdapter = new CarTypeAdapter(this, vehicleList);
        spin_selectCabType.setAdapter(carTypeAdapter);

    }

    private void updateTime(int hours, int mins) {

        // The 24-hour value is kept in sTime before hours is changed for display.
        sTime = hours + ":" + mins;
        String timeSet = "";
        // Worked cases: 0 gives 12 AM, 12 gives 12 PM, 15 gives 3 PM, and 9 stays 9 AM.
        if (hours > 12) {
            hours = hours - 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";


        String minutes = "";
        // Pads minutes for display only, so 15 and 7 show as "3:07 PM" while sTime stays "15:7".
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        tv_selectedTime.setText(aTime);
    }

    public void ShowTImePicker() {

        // The dialog opens on the current clock time, and the false argument shows it in 12-hour
        // mode.
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(ScheduleRideActivity.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

                Calendar now = Calendar.getInstance();
                // The earliest time accepted is ten minutes from now, matching the default set by
                // setdefaultTime.
                now.add(Calendar.MINUTE, 10);

                // Joins the chosen day with the picked hour and minute so the whole moment can be
                // compared with the limit.
                dateCalander.set(Calendar.HOUR_OF_DAY, selectedHour);
                dateCalander.set(Calendar.MINUTE, selectedMinute);

                long selectedTime = dateCalander.getTimeInMillis();

                // An accepted time updates sTime and the label; a rejected one only shows a toast
                // and leaves the previous time in place.
                if (selectedTime >= now.getTimeInMillis()) {
                    updateTime(selectedHour, selectedMinute);
                } else
                    Toast.makeText(getApplicationContext(), "Past Time can not selected ", Toast.LENGTH_LONG).show();

            }
        }, hour, minute, false);
        mTimePicker.show();

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Hides the keyboard when a touch lifts or moves outside the focused EditText; web views
        // are left out.
        View v = getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the view's parent coordinates: a view at screen x 100
            // with left 20 and a touch at raw x 50 gives x -30, which is left of 20 and so
            // outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent( ev );
    }


    public String getLocalToUTCDate(String date, String time) {

        String localTime = date + " " + time;
        Date datext = null;
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            datext = inFormat.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calndr = Calendar.getInstance();
        calndr.setTime(datext);
        calndr.setTimeZone(TimeZone.getTimeZone("UTC"));

        return calndr.getTime().getTime() + "";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search returns no result, so the previous location and estimate stay.
        if (resultCode == Activity.RESULT_OK) {
            // 14 is the drop request and 13 the pickup request, matching the codes used in
            // onClick.
            if (requestCode == 14) {
                // These extra keys are the ones SearchCustomActivity puts into its result intent.
                String selectedLocation = data.getExtras().getString("selectedLocation");
                dropLattitude = data.getExtras().getDouble("lati");
                dropLongitude = data.getExtras().getDouble("longi");

                tv_dropLocation.setText(selectedLocation);
                dropAddress = selectedLocation;

                // A new drop point re-runs the checks and, if they pass, redraws the route and
                // refreshes the fare.
                getTimeEstimate();
            }

            if (requestCode == 13) {
                String selectedLocation = data.getExtras().getString("selectedLocation");
                pickupLattitude = data.getExtras().getDouble("lati");
                pickupLongitude = data.getExtras().getDouble("longi");

                tv_pickupLocation.setText(selectedLocation);
                pickupAddress = selectedLocation;

                getTimeEstimate();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the slide-out animation applies to the closing screen,
        // including after a successful booking.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_scheduleRide:

                scheduleRide();

                break;
            case R.id.img_haderBack:

                onBackPressed();

                break;
            case R.id.lin_date:

                // The picked date is written to sDate, dateCalander and the label by onDateSet.
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "");

                break;
            case R.id.lin_time:
                // Resets the time to ten minutes from now before the picker opens, so cancelling
                // the picker leaves that default.
                setdefaultTime();

                if (dateCalander != null)
                    ShowTImePicker();
                else
                    Utils.showToast(this, getResources().getString(R.string.pleaseSelectDate));

                break;
            case R.id.tv_pickupLocation:

                Intent intentPickup = new Intent(ScheduleRideActivity.this, SearchCustomActivity.class);
                startActivityForResult(intentPickup, 13);

                break;
            case R.id.tv_dropLocation:

                Intent intentDrop = new Intent(ScheduleRideActivity.this, SearchCustomActivity.class);
                startActivityForResult(intentDrop, 14);

                break;
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // DatePicker months start at 0, so the calendar takes month as given while the text adds
        // 1.
        dateCalander = new GregorianCalendar(year, month, day);
        // Not zero-padded: month index 2 and day 5 give "-3-5", while setdefaultDate writes
        // "03-05".
        sDate = year + "-" + (month + 1) + "-" + day;
        DateFormat formatter;
        formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
        tv_selectedDate.setText(formatter.format(dateCalander.getTime()));

    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // Failures only dismiss the dialog and log the message; nothing is shown to the user.
        rest.dismissProgressdialog();
        Log.e("error", "" + t.getMessage());
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        // An unsuccessful HTTP reply is dropped silently after the dialog is dismissed.
        if (response.isSuccessful()) {
            Object objects = response.body();

            // The body's runtime type tells which of the three requests this reply answers.
            if (objects instanceof VehicleModel) {

                VehicleModel vehicleModel = (VehicleModel) response.body();

                // Status 200 inside the body means success; any other value shows the server's
                // message.
                if (vehicleModel.getStatus() == 200) {

                    vehicleList = (ArrayList<VehicleModel.DataBean>) vehicleModel.getData();

                    setCabType();
                } else {
                    Utils.showToast(this, vehicleModel.getMessage());
                }
            } else if (objects instanceof EstimatedFairModel) {

                EstimatedFairModel estimatedfareModel = (EstimatedFairModel) response.body();

                if (estimatedfareModel.getStatus() == 200) {

                    // The fare is shown with a "Rs. " prefix exactly as the server sends it.
                    tv_faireEstimate.setText("Rs. " + estimatedfareModel.getData().getFare_charge());
                } else {
                    Utils.showToast(this, estimatedfareModel.getMessage());
                }
            } else if (objects instanceof ScheduleRideModel) {

                ScheduleRideModel scheduleRideModel = (ScheduleRideModel) response.body();

                if (scheduleRideModel.getStatus() == 200) {

                    Utils.showToast(this, scheduleRideModel.getMessage());
                    onBackPressed();
                } else {
                    Utils.showToast(this, scheduleRideModel.getMessage());
                }
            }
        }
    }

    @Override
    public void poliLinePath(String poliLinePath, String distance, String time) {

        // Stored so scheduleRide can send the same route with the booking.
        poliLine = poliLinePath;
        totalDistance = distance;
        totalTime = time;

        // The fare request uses the text form of date and time, unlike the milliseconds sent by
        // scheduleRide.
        String selectedDateTime = sDate + " " + sTime;

        String lati = "" + pickupLattitude;
        String longi = "" + pickupLongitude;
        String lati2 = "" + dropLattitude;
        String longi2 = "" + dropLongitude;
        String cibtype = cabType;
        String pickUpLoc = pickupAddress;
        String dropLoc = dropAddress;

        // Distance and time from the route go to the server with the points; the reply comes back
        // as an EstimatedFairModel.
        rest.getEstimateFaire(selectedDateTime, lati, longi, lati2, longi2, cibtype, pickUpLoc, dropLoc, Config.getUserid(), totalDistance, totalTime);

    }

    public void setdefaultDate() {

        Calendar c = Calendar.getInstance();

        if (c != null) {
            DateFormat formatter;
            formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
            // The label uses the locale's medium date style, while sDate uses the fixed yyyy-MM-dd
            // form.
            tv_selectedDate.setText(formatter.format(c.getTime()));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy");
            SimpleDateFormat df2 = new SimpleDateFormat("MM");
            SimpleDateFormat df3 = new SimpleDateFormat("dd");


            sDate = df.format(c.getTime());
            // Rebuilds today at midnight from the formatted year, month and day; the month is
            // lowered by 1 because Calendar months start at 0.
            dateCalander = new GregorianCalendar(Integer.parseInt(df1.format(c.getTime())), Integer.parseInt(df2.format(c.getTime())) - 1, Integer.parseInt(df3.format(c.getTime())));

        }
    }

    public void setdefaultTime() {

        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, 10);
        // Ten minutes from now can be past midnight: a date before that day then moves to it.
        if (now.get(Calendar.DATE) != Calendar.getInstance().get(Calendar.DATE) && dateCalander.before(now))
            onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // Shows and stores the 24-hour hour and minute of the moment ten minutes from now.
        updateTime(now.getTime().getHours(), now.getTime().getMinutes());
    }

}
