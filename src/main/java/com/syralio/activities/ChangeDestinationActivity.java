/*
 * The screen reads the booking id and builds a Places client that this activity manages
 * automatically. It then attaches DropPlaceAdapter to the destination field, biased to a single
 * point at the rider's stored location. Picking a suggestion looks the place up by id. A
 * successful lookup fills the drop coordinates and address fields, which the change button then
 * sends. A reply with status 200 closes the screen. The adapter gets the client only in
 * onConnected and loses it again in onConnectionSuspended.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syralio.R;
import com.syralio.adapters.DropPlaceAdapter;
import com.syralio.modelClass.StatusModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the drop of the running ride ("bookingID"): a Places suggestion is resolved to its
 * coordinates and address, then sent with changeDestination.
 */
public class ChangeDestinationActivity extends AppCompatActivity implements View.OnClickListener, Callback<Object>,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * This is the id that enableAutoManage uses to tell this activity's managed client apart.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private ImageView img_haderBack;
    private AutoCompleteTextView et_destination;
    private Button btn_changeDestination;
    private Rest rest;
    private GoogleApiClient mGoogleApiClient;
    private DropPlaceAdapter dropPlaceAdapter;
    private String bookingId, dropAddress;
    /**
     * dropAddress also serves as the "place chosen" flag: it stays null until a lookup succeeds,
     * while both coordinates default to 0.0.
     */
    private double dropLattitude, dropLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_destination);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        bookingId = getIntent().getStringExtra("bookingID");
        initView();
    }

    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        et_destination = (AutoCompleteTextView) findViewById(R.id.et_destination);
        btn_changeDestination = (Button) findViewById(R.id.btn_changeDestination);
        img_haderBack.setOnClickListener(this);
        btn_changeDestination.setOnClickListener(this);
        // As in SelectLocationActivity: the adapter gets the client once it has connected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();
        // These coordinate strings are the ones RiderApp.onLocationChanged wrote into Config.
        LatLng current = new LatLng(Double.parseDouble(Config.getLattitude()), Double.parseDouble(Config.getLongitude()));
        // A bounds whose two corners are the same point biases suggestions towards the rider's
        // current position.
        dropPlaceAdapter = new DropPlaceAdapter(this, android.R.layout.simple_list_item_1,
                new LatLngBounds(current, current), null);
        et_destination.setAdapter(dropPlaceAdapter);
        et_destination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropPlaceAdapter.PlaceAutocomplete item = dropPlaceAdapter.getItem(position);
                // The lookup is asynchronous, so the drop fields change only when onResult runs. A
                // tap on the button before then still sees the earlier values.
                Places.GeoDataApi.getPlaceById(mGoogleApiClient, String.valueOf(item.placeId))
                        .setResultCallback(new ResultCallback<PlaceBuffer>() {
                            @Override
                            public void onResult(PlaceBuffer places) {
                                // A failed or empty lookup leaves the fields untouched. A
                                // previously chosen destination therefore survives a later failed
                                // pick.
                                if (places.getStatus().isSuccess() && places.getCount() > 0) {
                                    LatLng place = places.get(0).getLatLng();
                                    dropLattitude = place.latitude;
                                    dropLongitude = place.longitude;
                                    dropAddress = places.get(0).getAddress() + "";
                                }
                                // Once the first place has been read, the buffer is released
                                // whatever the status, as Play Services buffers hold their data
                                // until released.
                                places.release();
                            }
                        });
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        dropPlaceAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        dropPlaceAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only the error code is shown; the auto-managed client handles its own connect and
        // disconnect.
        Utils.showToast(this, "Google Places API connection failed with error code:" + connectionResult.getErrorCode());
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
            case R.id.btn_changeDestination:
                // The null check stops a request carrying the default 0.0 coordinates when no
                // place has been resolved yet.
                if (dropAddress == null) {
                    Utils.showToast(this, getResources().getString(R.string.pleaseEnterDropLocation));
                    return;
                }
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                rest.changeDestination(bookingId, dropLattitude, dropLongitude, dropAddress);
                break;
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // Any StatusModel message is toasted, but only status 200 closes the screen, so a rejected
        // change can be retried.
        rest.dismissProgressdialog();
        if (response.isSuccessful() && response.body() instanceof StatusModel) {
            StatusModel body = (StatusModel) response.body();
            Utils.showToast(this, body.getMessage());
            if (body.getStatus() == 200) {
                finish();
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // A failed request only logs, and the screen stays open with the chosen destination kept.
        Log.e("error", "" + t.getMessage());
    }
}
