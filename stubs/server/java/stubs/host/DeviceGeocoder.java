// Stand-in for the device's geocoder under Robolectric (whose own geocoder answers nothing for a
// new Geocoder): it answers from the places list the Places stand-in ships, the nearest place for
// a point and the matching places for a name.
package stubs.host;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static List<Map<String, Object>> places;

    private static synchronized List<Map<String, Object>> places() {
        if (places == null) {
            places = new Gson().fromJson(new InputStreamReader(DeviceGeocoder.class.getResourceAsStream("/places.json")),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
        }
        return places;
    }

    private static Address address(Map<String, Object> place) {
        String text = (String) place.get("address");
        String[] parts = text.split(",");
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, text);
        address.setFeatureName((String) place.get("name"));
        address.setLocality(parts[parts.length - 3].trim());
        address.setAdminArea(parts[parts.length - 2].trim().replaceAll(" \\d+$", ""));
        address.setCountryName(parts[parts.length - 1].trim());
        address.setLatitude((Double) place.get("lat"));
        address.setLongitude((Double) place.get("lng"));
        return address;
    }

    /**
     * Unlike Android's Geocoder, which throws IllegalArgumentException for a latitude outside -90
     * to 90 or a longitude outside -180 to 180, this stub checks neither range. It also returns at
     * most one address, whatever maxResults asks for.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> place : places()) {
            double dLat = (Double) place.get("lat") - latitude, dLng = (Double) place.get("lng") - longitude;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place;
            }
        }
        List<Address> result = new ArrayList<>();
        if (nearest != null && maxResults > 0) {
            result.add(address(nearest));
        }
        return result;
    }

    /**
     * A null locationName fails here with a NullPointerException at toLowerCase, where Android's
     * Geocoder throws IllegalArgumentException.
     */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> result = new ArrayList<>();
        String wanted = locationName.toLowerCase(Locale.ENGLISH);
        for (Map<String, Object> place : places()) {
            String name = ((String) place.get("name")).toLowerCase(Locale.ENGLISH);
            String text = ((String) place.get("address")).toLowerCase(Locale.ENGLISH);
            if (result.size() < maxResults && (wanted.contains(name) || text.contains(wanted) || name.contains(wanted))) {
                result.add(address(place));
            }
        }
        return result;
    }
}
