/*
 * Shows the rider's past and upcoming rides in one RecyclerView, with isUpcoming picking the tab.
 * Each onResume and each tab tap calls loadRides, which recolours the tabs, opens the wait dialog
 * and enqueues the matching request for the current user. Only a reply that still matches the open
 * tab reaches showRides, which replaces rideList and builds a fresh adapter for it. Row taps and
 * the edit and cancel buttons all use positions into rideList. The cancel request goes through
 * Rest, which reports back to this activity's onResponse; a successful cancel reloads the tab.
 */
package com.syralio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.adapters.PreviousRideAdapter;
import com.syralio.adapters.UpcomingRideAdapter;
import com.syralio.model.CancleRideModel;
import com.syralio.model.UserPrevRideListModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.rest.RestAdapter;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My rides: past rides (tap opens RideDetailActivity) and upcoming scheduled rides (edit in
 * UpdateScheduleRideActivity or cancel). The two lists have their own callbacks; the activity is
 * the callback for the cancel request only.
 */
public class RideActivity extends AppCompatActivity implements View.OnClickListener, Callback<Object> {

    private ImageView img_haderBack;
    private TextView tv_pastRides, tv_upcomingRides, tv_noRides;
    private RecyclerView recy_rides;
    private Rest rest;
    /**
     * Starts false, so the first load after opening shows past rides.
     */
    private boolean isUpcoming;
    /**
     * Row positions and button tags index into this list, so it must stay the same list the
     * current adapter was built with; showRides replaces both together.
     */
    private List<UserPrevRideListModel.DataBean> rideList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // The activity is both the Context and the Callback here, so the results of rest calls
        // such as cancleScheduleRide arrive in onResponse below.
        rest = new Rest(this, this);
        initView();
    }

    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        tv_pastRides = (TextView) findViewById(R.id.tv_pastRides);
        tv_upcomingRides = (TextView) findViewById(R.id.tv_upcomingRides);
        tv_noRides = (TextView) findViewById(R.id.tv_noRides);
        recy_rides = (RecyclerView) findViewById(R.id.recy_rides);
        recy_rides.setLayoutManager(new LinearLayoutManager(this));
        recy_rides.setItemAnimator(new DefaultItemAnimator());
        img_haderBack.setOnClickListener(this);
        tv_pastRides.setOnClickListener(this);
        tv_upcomingRides.setOnClickListener(this);
    }

    /**
     * The current tab is loaded here, so the list is fresh after an edit in
     * UpdateScheduleRideActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRides();
    }

    private void loadRides() {
        // The open tab is drawn in colorAccent and the other in black; both are set on every load,
        // so switching tabs needs no extra reset.
        tv_pastRides.setTextColor(getResources().getColor(isUpcoming ? R.color.black : R.color.colorAccent));
        tv_upcomingRides.setTextColor(getResources().getColor(isUpcoming ? R.color.colorAccent : R.color.black));
        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        // The server gets the user id as a multipart text part under "user_id".
        map.put("user_id", rest.createPartFromString(Config.getUserid()));
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        if (isUpcoming) {
            RestAdapter.getAdapter().getUpcomingRides(map).enqueue(new Callback<UserPrevRideListModel>() {
                @Override
                public void onResponse(Call<UserPrevRideListModel> call, Response<UserPrevRideListModel> response) {
                    rest.dismissProgressdialog();
                    // Drops a reply for a tab the rider has already left. For example, a tap on
                    // upcoming and then on past sends two requests; if the upcoming reply comes in
                    // second, isUpcoming is false and the list stays on past rides. The dialog is
                    // still dismissed either way.
                    if (isUpcoming) {
                        showRides(response);
                    }
                }

                @Override
                public void onFailure(Call<UserPrevRideListModel> call, Throwable t) {
                    // A failure only logs, so the list keeps whatever the previous load showed.
                    rest.dismissProgressdialog();
                    Log.e("error", "" + t.getMessage());
                }
            });
        } else {
            RestAdapter.getAdapter().getPreviousRides(map).enqueue(new Callback<UserPrevRideListModel>() {
                @Override
                public void onResponse(Call<UserPrevRideListModel> call, Response<UserPrevRideListModel> response) {
                    rest.dismissProgressdialog();
                    if (!isUpcoming) {
                        showRides(response);
                    }
                }

                @Override
                public void onFailure(Call<UserPrevRideListModel> call, Throwable t) {
                    rest.dismissProgressdialog();
                    Log.e("error", "" + t.getMessage());
                }
            });
        }
    }

    /**
     * Shows the reply's rides in the adapter of the current tab, or tv_noRides when there are none.
     */
    private void showRides(Response<UserPrevRideListModel> response) {
        // Resets to an empty list first, so a failed HTTP reply, a null body or a non-200 status
        // shows tv_noRides instead of the previous tab's rides.
        rideList = new ArrayList<>();
        UserPrevRideListModel body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body.getStatus() == 200) {
                if (body.getData() != null) {
                    rideList = body.getData();
                }
            } else {
                // On a non-200 status the server's message is toasted and the list stays empty.
                Utils.showToast(this, body.getMessage());
            }
        }
        if (isUpcoming) {
            UpcomingRideAdapter upcomingRideAdapter = new UpcomingRideAdapter(this, this, rideList);
            // A tap on an upcoming row opens the same editor as its ok button.
            upcomingRideAdapter.setOnItemClickListener(new PreviousRideAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    editRide(position);
                }
            });
            recy_rides.setAdapter(upcomingRideAdapter);
        } else {
            PreviousRideAdapter previousRideAdapter = new PreviousRideAdapter(this, getSupportFragmentManager(), rideList);
            previousRideAdapter.setOnItemClickListener(new PreviousRideAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    Intent intent = new Intent(RideActivity.this, RideDetailActivity.class);
                    // Reads rideList when the tap happens, so it gets the ride of the list this
                    // adapter was built from.
                    intent.putExtra("previousRideDetails", rideList.get(position));
                    startActivity(intent);
                }
            });
            recy_rides.setAdapter(previousRideAdapter);
        }
        // Runs after both branches, so the empty-state text always agrees with the list just
        // shown.
        tv_noRides.setVisibility(rideList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void editRide(int position) {
        Intent intent = new Intent(this, UpdateScheduleRideActivity.class);
        intent.putExtra("rideData", rideList.get(position));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                break;
            case R.id.tv_pastRides:
                isUpcoming = false;
                loadRides();
                break;
            case R.id.tv_upcomingRides:
                isUpcoming = true;
                loadRides();
                break;
            // Both row buttons of UpcomingRideAdapter carry their Integer position as tag.
            case R.id.btn_ok:
                // The ok button carries the same position tag as the row, so it opens the editor
                // the same way.
                editRide((Integer) v.getTag());
                break;
            case R.id.btn_cancle:
                // The ride is looked up before the dialog opens, so its booking id comes from the
                // list on screen.
                UserPrevRideListModel.DataBean ride = rideList.get((Integer) v.getTag());
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                // The booking id is turned into a String by concatenating it with "".
                rest.cancleScheduleRide("" + ride.getBooking_id());
                break;
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        // The callback is typed Object, so only a CancleRideModel body is handled; any other body
        // type is ignored after the dialog closes.
        if (response.isSuccessful() && response.body() instanceof CancleRideModel) {
            CancleRideModel body = (CancleRideModel) response.body();
            Utils.showToast(this, body.getMessage());
            // Only status 135 reloads the tab; any other status just shows the server's message
            // and leaves the list as it is.
            if (body.getStatus() == 135) {
                loadRides();
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // Logs the failure only; the ride stays in the list.
        Log.e("error", "" + t.getMessage());
    }
}
