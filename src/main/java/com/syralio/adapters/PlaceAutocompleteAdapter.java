/*
 * Shows place suggestions in a RecyclerView. A call to getFilter().filter(text) queries Places
 * through PlaceArrayAdapter.predictions on the Filter's worker thread, copies each result into
 * this class's PlaceAutocomplete type, and publishes the list on the UI thread. Row taps pass the
 * whole result list and the tapped position to the Context, which the constructor casts to
 * PlaceAutoCompleteInterface. The constructor therefore throws ClassCastException for a Context
 * that does not implement it.
 */
package com.syralio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syralio.R;

import java.util.ArrayList;

/**
 * Place suggestions shown in a RecyclerView. getFilter().filter(text) queries Places; a tap on a
 * row is handed to the Context, which must implement PlaceAutoCompleteInterface.
 */
public class PlaceAutocompleteAdapter extends RecyclerView.Adapter<PlaceAutocompleteAdapter.PlaceViewHolder> implements Filterable {

    public interface PlaceAutoCompleteInterface {
        void onPlaceClick(ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> mResultList, int position);
    }

    private Context mContext;
    private int layout;
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;
    /**
     * Replaced as a whole by publishResults and emptied in place by clearList; the list given to
     * onPlaceClick is this live list.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();
    private PlaceAutoCompleteInterface mListener;
    // One filter for all queries, so a new query cancels a pending one.
    private Filter mFilter;

    public PlaceAutocompleteAdapter(Context context, int layoutRes, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        this.mContext = context;
        this.layout = layoutRes;
        // The client is fixed at construction; if it is not connected when a query runs,
        // predictions returns null and the list is emptied.
        this.mGoogleApiClient = googleApiClient;
        this.mBounds = bounds;
        this.mPlaceFilter = filter;
        // Fails with ClassCastException right here, and not at the first tap, when the Context
        // does not implement the interface.
        this.mListener = (PlaceAutoCompleteInterface) context;
    }

    /**
     * Empties the current list without a query, for example when the search text is cleared.
     */
    public void clearList() {
        mResultList.clear();
        notifyDataSetChanged();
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
                if (constraint != null) {
                    ArrayList<PlaceArrayAdapter.PlaceAutocomplete> found =
                            PlaceArrayAdapter.predictions(mGoogleApiClient, constraint, mBounds, mPlaceFilter);
                    if (found != null) {
                        ArrayList<PlaceAutocomplete> list = new ArrayList<>();
                        for (PlaceArrayAdapter.PlaceAutocomplete place : found) {
                            // Each suggestion is copied into this class's subclass, so the
                            // listener receives PlaceAutocompleteAdapter.PlaceAutocomplete items
                            // with the same id and text.
                            list.add(new PlaceAutocomplete(place.placeId, place.description));
                        }
                        results.values = list;
                        results.count = list.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result becomes an empty list, so getItemCount never sees null and failed
                // queries clear the rows.
                mResultList = results.values != null
                        ? (ArrayList<PlaceAutocomplete>) results.values : new ArrayList<PlaceAutocomplete>();
                // Any filter result, including an empty one, redraws every row.
                notifyDataSetChanged();
            }
        };
        return mFilter;
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, int position) {
        // Shows the suggestion's full text.
        holder.tv_placeAddress.setText(mResultList.get(position).description);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the position matches the current list
                // even if rows moved after binding.
                mListener.onPlaceClick(mResultList, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout given to the constructor, which must contain tv_placeAddress.
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new PlaceViewHolder(view);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_placeAddress;

        public PlaceViewHolder(View view) {
            super(view);
            tv_placeAddress = view.findViewById(R.id.tv_placeAddress);
        }
    }

    /** The same suggestion as PlaceArrayAdapter's, under the name SearchCustomActivity uses. */
    public static class PlaceAutocomplete extends PlaceArrayAdapter.PlaceAutocomplete {

        /**
         * Package-private, so only code in this package can create suggestions; here that is the
         * filter above.
         */
        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            super(placeId, description);
        }
    }
}
