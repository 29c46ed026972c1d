// Stand-in for Google Play services Places GeoDataApi (no Google servers behind it): autocomplete and
// lookup by id over the small list of places shipped as /places.json on the class path.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {
    private List<Place> places;

    GeoDataApi() {
    }

    /** Places whose name or address contains the text, in list order; nothing for empty text. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                   LatLngBounds bounds, AutocompleteFilter filter) {
        // client, bounds and filter are ignored in this stub. The real API biases results toward
        // the bounds and narrows them by the filter's type.
        String text = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> found = new ArrayList<>();
        if (!text.isEmpty()) {
            for (Place place : places()) {
                if (place.name.toLowerCase(Locale.ROOT).contains(text) || place.address.toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(new AutocompletePrediction(place, text));
                }
            }
        }
        // In this stub the status is always a success, whereas the real call can fail, for example
        // without a network.
        return new PendingResult<>(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, found));
    }

    /** The places with these ids; the status is a success only when every id was found. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            for (Place place : places()) {
                if (place.id.equals(id)) found.add(place);
            }
        }
        Status status = found.size() == placeIds.length ? Status.RESULT_SUCCESS
                : new Status(CommonStatusCodes.ERROR, "No place has one of the ids asked for");
        return new PendingResult<>(new PlaceBuffer(status, found));
    }

    private synchronized List<Place> places() {
        if (places == null) {
            try (InputStream in = GeoDataApi.class.getResourceAsStream("/places.json")) {
                if (in == null) throw new IllegalStateException("places.json is not on the class path");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                JSONArray array = new JSONArray(bytes.toString("UTF-8"));
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new Place(o.getString("id"), o.getString("name"), o.getString("address"),
                            new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
                }
                places = list;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("places.json could not be read", e);
            }
        }
        return places;
    }
}
