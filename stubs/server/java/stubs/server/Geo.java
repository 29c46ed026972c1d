// Replacement for the cab service's server (runs on loopback): the geometry it needs and the two
// Google web services the app calls, computed from the request: directions (an L-shaped two-leg
// path between the points, encoded as a polyline, with its length and a 30 km/h duration) and
// geocoding (the place whose name and address best match the text).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Derives map data from sphere maths: metres applies the haversine formula with a 6371 km radius,
 * and length sums it over consecutive points. Directions and geocode lay their results out in
 * Google's JSON shape. Both resolve any place text through the word-overlap score of bestPlace.
 */
class Geo {

    static final double ROUTE_KMH = 30;
    private static final int POINTS_PER_LEG = 5;

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Compass bearing in degrees from the first point to the second. */
    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The road between two points: north/south first, then east/west, ~10 points in all. */
    static List<double[]> route(double lat1, double lng1, double lat2, double lng2) {
        List<double[]> points = new ArrayList<>();
        points.add(new double[]{lat1, lng1});
        for (int i = 1; i <= POINTS_PER_LEG; i++) {
            add(points, lat1 + (lat2 - lat1) * i / POINTS_PER_LEG, lng1);
        }
        for (int i = 1; i <= POINTS_PER_LEG; i++) {
            add(points, lat2, lng1 + (lng2 - lng1) * i / POINTS_PER_LEG);
        }
        return points;
    }

    private static void add(List<double[]> points, double lat, double lng) {
        double[] last = points.get(points.size() - 1);
        if (Math.abs(last[0] - lat) > 1e-7 || Math.abs(last[1] - lng) > 1e-7) {
            points.add(new double[]{lat, lng});
        }
    }

    static double length(List<double[]> points) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += metres(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        return total;
    }

    static double routeKm(double lat1, double lng1, double lat2, double lng2) {
        return length(route(lat1, lng1, lat2, lng2)) / 1000;
    }

    static double minutesFor(double km) {
        return km / ROUTE_KMH * 60;
    }

    /** The standard encoded-polyline form (5 decimals, zig-zag, 5-bit chunks). */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /** "lat,lng", or else a place name looked up like geocoding; null when neither works. */
    static double[] point(String text, List<Store.Place> places) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length == 2) {
            try {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            } catch (NumberFormatException e) {
                // not coordinates: fall through to the place list
            }
        }
        Store.Place place = bestPlace(text, places);
        return place == null ? null : new double[]{place.lat, place.lng};
    }

    /**
     * Unlike the Google Directions service, the reply always holds a single route with one leg and
     * no steps array, and the path follows no roads, so distances and times differ from real ones.
     */
    static JsonObject directions(String origin, String destination, List<Store.Place> places) {
        JsonObject reply = new JsonObject();
        if (origin == null || origin.trim().isEmpty() || destination == null || destination.trim().isEmpty()) {
            reply.add("routes", new JsonArray());
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        double[] from = point(origin, places), to = point(destination, places);
        if (from == null || to == null) {
            reply.add("routes", new JsonArray());
            reply.addProperty("status", "NOT_FOUND");
            return reply;
        }
        List<double[]> path = route(from[0], from[1], to[0], to[1]);
        long metres = Math.round(length(path));
        long seconds = Math.round(metres / (ROUTE_KMH * 1000 / 3600));
        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(metres < 1000 ? metres + " m"
                : String.format(Locale.US, "%.1f km", metres / 1000.0), metres));
        leg.add("duration", textValue(Math.max(1, Math.round(seconds / 60.0)) + " mins", seconds));
        leg.add("start_location", latLng(from[0], from[1]));
        leg.add("end_location", latLng(to[0], to[1]));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(path));
        JsonObject route = new JsonObject();
        route.addProperty("summary", "Loopback route");
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        JsonArray routes = new JsonArray();
        routes.add(route);
        reply.add("routes", routes);
        reply.addProperty("status", "OK");
        return reply;
    }

    /**
     * Unlike Google's geocoding, which can list several matches with address components, place ids
     * and types, this gives at most one result, holding only formatted_address and
     * geometry.location.
     */
    static JsonObject geocode(String address, List<Store.Place> places) {
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        reply.add("results", results);
        if (address == null || address.trim().isEmpty()) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        Store.Place place = bestPlace(address, places);
        if (place == null) {
            reply.addProperty("status", "ZERO_RESULTS");
            return reply;
        }
        JsonObject geometry = new JsonObject();
        geometry.add("location", latLng(place.lat, place.lng));
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", place.address);
        result.add("geometry", geometry);
        results.add(result);
        reply.addProperty("status", "OK");
        return reply;
    }

    /** The place sharing the most words with the text (name words count double); null if none. */
    static Store.Place bestPlace(String text, List<Store.Place> places) {
        String[] words = text.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+");
        Store.Place best = null;
        int bestScore = 0;
        for (Store.Place place : places) {
            String name = " " + place.name.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}]+", " ") + " ";
            String rest = " " + place.address.toLowerCase(Locale.US)
                    .replaceAll("[^\\p{L}\\p{N}]+", " ") + " ";
            int score = 0;
            for (String word : words) {
                if (word.length() < 2) {
                    continue;
                }
                if (name.contains(" " + word + " ")) {
                    score += 2;
                } else if (rest.contains(" " + word + " ")) {
                    score += 1;
                }
            }
            if (score > bestScore) {
                best = place;
                bestScore = score;
            }
        }
        return best;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", value);
        return object;
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject object = new JsonObject();
        object.addProperty("lat", lat);
        object.addProperty("lng", lng);
        return object;
    }
}
