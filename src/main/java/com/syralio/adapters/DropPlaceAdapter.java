package com.syralio.adapters;

import android.content.Context;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Place suggestions for the drop field. It works exactly like PlaceArrayAdapter, whose nested
 * PlaceAutocomplete it shares (so DropPlaceAdapter.PlaceAutocomplete names that class).
 */
public class DropPlaceAdapter extends PlaceArrayAdapter {

    public DropPlaceAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource, bounds, filter);
    }
}
