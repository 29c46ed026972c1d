/*
 * Serves place suggestions to an AutoCompleteTextView. Typing runs the Filter: performFiltering
 * calls predictions on the Filter's worker thread, where it blocks on Places, and publishResults
 * swaps mResultList on the UI thread and notifies the view. The client is supplied later through
 * setGoogleApiClient; while it is null or not connected, predictions returns null and the list
 * becomes empty. predictions is also called by PlaceAutocompleteAdapter.
 */
package com.syralio.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for an AutoCompleteTextView. The text typed is sent to the Places
 * autocomplete API while the client is connected; each row shows a suggestion's full text.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {

    private static final String TAG = "PlaceArrayAdapter";

    private GoogleApiClient mGoogleApiClient;
    private AutocompleteFilter mPlaceFilter;
    private LatLngBounds mBounds;
    /**
     * Every read goes to this list and not to ArrayAdapter's own list, which stays empty;
     * publishResults replaces it as a whole.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();
    // One filter for all queries, so a new query cancels a pending one.
    private Filter mFilter;

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        // No list is passed to ArrayAdapter because getCount and getItem are overridden to read
        // mResultList.
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /** The client arrives once connected and is taken away (null) when it is suspended. */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        if (mFilter != null) {
            return mFilter;
        }
        mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint returns empty results, and the view then drops all
                // suggestions.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> list = predictions(mGoogleApiClient, constraint, mBounds, mPlaceFilter);
                    // A null result (client missing, failed or timed-out answer) leaves count at
                    // 0, so publishResults clears the list.
                    if (list != null) {
                        results.values = list;
                        results.count = list.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values become an empty list, so getCount and getItem never see null.
                mResultList = results.values != null
                        ? (ArrayList<PlaceAutocomplete>) results.values : new ArrayList<PlaceAutocomplete>();
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With no results, observers are told the data is invalid rather than merely
                    // changed.
                    notifyDataSetInvalidated();
                }
            }
        };
        return mFilter;
    }

    /**
     * Asks Places for the suggestions of constraint, waiting at most 60 s (call it off the main
     * thread). Returns null when the client is missing or not connected, or the answer failed.
     */
    static ArrayList<PlaceAutocomplete> predictions(GoogleApiClient client, CharSequence constraint,
                                                    LatLngBounds bounds, AutocompleteFilter filter) {
        if (client == null || !client.isConnected()) {
            Log.e(TAG, "Google API client is not connected for autocomplete query.");
            return null;
        }
        // await blocks the calling thread for up to 60 seconds; a timeout comes back as a
        // non-success status, which the check below turns into null.
        AutocompletePredictionBuffer buffer = Places.GeoDataApi
                .getAutocompletePredictions(client, constraint.toString(), bounds, filter)
                .await(60, TimeUnit.SECONDS);
        try {
            if (!buffer.getStatus().isSuccess()) {
                Log.e(TAG, "Error getting place predictions: " + buffer.getStatus().toString());
                return null;
            }
            // Sized to the buffer's count, so adding the suggestions needs no resizing.
            ArrayList<PlaceAutocomplete> resultList = new ArrayList<>(buffer.getCount());
            for (int i = 0; i < buffer.getCount(); i++) {
                AutocompletePrediction prediction = buffer.get(i);
                // getFullText(null) applies no style span, so the description is plain text.
                resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
            }
            return resultList;
        } finally {
            // Releases the buffer on both return paths, including the failed status, so it is
            // never left open.
            buffer.release();
        }
    }

    public static class PlaceAutocomplete {

        /**
         * Public so PlaceAutocompleteAdapter can copy placeId and description directly.
         */
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // ArrayAdapter's rows and the default Filter conversion use toString, so the row text
            // and the text put into the field come from the description; a null description would
            // throw here.
            return description.toString();
        }
    }
}
