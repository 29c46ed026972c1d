/*
 * Searches for addresses with the Google Places autocomplete service and hands the chosen one back
 * to the caller. Typing filters the autocomplete adapter while the API client is connected; the
 * client is connected in onStart and disconnected in onStop. Tapping a result fetches that place
 * by id and, when exactly one place comes back, finishes with RESULT_OK and an intent carrying the
 * address, latitude and longitude, which ScheduleRideActivity reads in onActivityResult.
 */
package com.syralio.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syralio.R;
import com.syralio.adapters.PlaceAutocompleteAdapter;

import java.util.ArrayList;

public class SearchCustomActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        PlaceAutocompleteAdapter.PlaceAutoCompleteInterface {

    Context context;

    GoogleApiClient apiClient;
    LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    EditText searchEditText;
    ImageView clearIcon;
    PlaceAutocompleteAdapter autocompleteAdapter;
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(0, 0), new LatLng(0, 0));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_custom);

        context = this;

        // enableAutoManage ties the client to this activity's lifecycle with client id 0 and sends
        // connection failures to onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addApi(Places.GEO_DATA_API)
                .build();

        initViews();
    }

    private void initViews() {

        mRecyclerView = (RecyclerView) findViewById(R.id.list_search);
        // Fixed size lets the RecyclerView skip relayout of itself when only the adapter's items
        // change.
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

        searchEditText = (EditText) findViewById(R.id.search_et);
        clearIcon = (ImageView) findViewById(R.id.clear);
        clearIcon.setOnClickListener(this);

        // Restricts suggestions to addresses only.
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS).build();
        // The adapter is given the API client, so its filter queries Places through the same
        // connection.
        autocompleteAdapter = new PlaceAutocompleteAdapter(this, R.layout.view_placesearch,
                apiClient, BOUNDS_INDIA, autocompleteFilter);
        mRecyclerView.setAdapter(autocompleteAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // i2 counts the characters just inserted. Any insertion shows the clear icon and
                // reattaches the adapter, and a deletion that empties the field hides the icon.
                if (i2 > 0) {
                    //if edit text changes visibility of clear icon will be VISIBLE
                    clearIcon.setVisibility(View.VISIBLE);
                    if (autocompleteAdapter != null) {
                        mRecyclerView.setAdapter(autocompleteAdapter);
                    }
                } else if (charSequence.length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                }

                // Empty text sends no query, and a disconnected client only logs; the list keeps
                // its last results until the clear icon empties it.
                if (!charSequence.toString().equals("") && apiClient.isConnected()) {

                    autocompleteAdapter.getFilter().filter(charSequence.toString());

                } else if (!apiClient.isConnected()) {
                    Log.e("", "NOT CONNECTED");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public void onClick(View view) {

        if (view == clearIcon) {
            // Clearing the text fires onTextChanged with an empty field, which hides the icon.
            // The list is then emptied.
            searchEditText.setText("");
            if (autocompleteAdapter != null) {
                autocompleteAdapter.clearList();
            }
        }

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onPlaceClick(final ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> mResultList, int position) {

        if (mResultList != null) {
            try {
                // position indexes the adapter's current result list, whose placeId identifies the
                // place to look up.
                final String placeId = String.valueOf(mResultList.get(position).placeId);
                // The lookup is asynchronous; the activity stays open until onResult finishes it.
                PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                        .getPlaceById(apiClient, placeId);
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        // Only a single match is returned to the caller; zero or several matches
                        // show a toast and keep the search open.
                        if (places.getCount() == 1) {

                            Intent intent = new Intent();
                            // The keys "selectedLocation", "lati" and "longi" must match what
                            // ScheduleRideActivity reads from the extras.
                            intent.putExtra("selectedLocation", places.get(0).getAddress());
                            intent.putExtra("lati", places.get(0).getLatLng().latitude);
                            intent.putExtra("longi", places.get(0).getLatLng().longitude);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        // Releasing the buffer after its values are read frees the data held by
                        // the Places result.
                        places.release();
                    }
                });
            }catch (Exception e){
            }

        }

    }

    @Override
    public void onStart() {
        // Connecting here and disconnecting in onStop keeps the client live only while the
        // activity is started.
        apiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        apiClient.disconnect();
        super.onStop();
    }
}
