// Replacement for the cab service's server (runs on loopback): its data, held in memory. The seed
// (seed.json on the class path) gives the Pusher keys, states and cities, vehicle types and their
// rates, drivers, coupons, support subjects, complements, app rules and the referral offer; the
// places are the list the Places stand-in and the device's geocoder read too (places.json); riders,
// bookings, the wallet ledger and the rest are made by the requests.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    // ---- seed data (field names are the seed's keys) ----
    static class Seed {
        Keys pusher;
        List<State> states;
        List<VehicleType> vehicle_types;
        List<Driver> drivers;
        List<Coupon> coupons;
        List<Subject> support_subjects;
        List<Named> complements;
        LinkedHashMap<String, String> app_info;
        Referral referral;
    }

    static class Keys {
        String key, secret;
    }

    static class Named {
        int id;
        String name;
    }

    static class State extends Named {
        List<Named> cities;
    }

    static class Subject {
        int id;
        String subject;
    }

    static class VehicleType {
        int id, capacity;
        String vehicle_type, image;
        double base_fare, price, per_minute, waiting_time;
    }

    static class Driver {
        int id, vehicle_type_id;
        String name, mobile_number, number_plate;
        double rating, latitude, longitude;
        boolean busy;
        double ratingSum;
        int ratingCount;

        String rating() {
            return "" + Math.round((rating + ratingSum) / (1 + ratingCount));
        }
    }

    static class Coupon {
        int id;
        String coupon_code, title, description, terms, discount, state, city;
    }

    static class Referral {
        double amount;
        String message;
    }

    static class Place {
        String name, address;
        double lat, lng;
    }

    // ---- data made by requests ----
    static class Rider {
        int id, currentBooking;
        String name, email, mobile, password, city, state, picture = "", payment = "cash";
        String referralCode, deviceToken = "", resetCode;
        double ratingSum;
        int ratingCount;
        final List<Fav> favs = new ArrayList<>();
        final List<Contact> contacts = new ArrayList<>();

        String rating() {
            return ratingCount == 0 ? "0" : "" + Math.round(ratingSum / ratingCount);
        }
    }

    static class Fav {
        int id;
        String label, address, latitude, longitude;
    }

    static class Contact {
        int id;
        String name, mobile;
    }

    static class Booking {
        int id, riderId, driverId, vehicleTypeId, couponId;
        String status, pickupAddress, dropAddress, payment, name, mobile, city, state, polyline, otp = "";
        String riderRating = "";
        double pickupLat, pickupLng, dropLat, dropLng, distanceKm, minutes, fare, promo, total;
        long createdAt, pickupAt, startedAt;
        boolean rated;

        String code() {
            return "BK" + id;
        }
    }

    /** A wallet ledger line: type "booking" (ride paid from the wallet), "transaction" or "refer". */
    static class Entry {
        int riderId, bookingId;
        String type, code, status;
        double amount;
        long at;
    }

    static class Ticket {
        int id, riderId, bookingId;
        String subject, comment, status = "AC";
    }

    static class Share {
        int bookingId, fromRider, toRider;
        String type;
        long at;
    }

    static class Comment {
        int id;
        String userId, postId, comment, file;
    }

    static class Event {
        int id;
        String name, desc, location, ispublic, timestamp;
    }

    final Seed seed;
    final String baseUrl;
    final List<Rider> riders = new ArrayList<>();
    final List<Booking> bookings = new ArrayList<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<Ticket> tickets = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Place> places;
    final Map<String, String> smsOutbox = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Store(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        seed = read("seed.json", Seed.class);
        places = read("places.json", new TypeToken<List<Place>>() { }.getType());
    }

    private static <T> T read(String name, Type type) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException(name + " is not on the class path");
        }
        try {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } finally {
            in.close();
        }
    }

    /** Ids for favourites, contacts, tickets, comments and events (riders count from 1, bookings from 1001). */
    int newId() {
        return nextId++;
    }

    Rider rider(String id) {
        for (Rider rider : riders) {
            if (("" + rider.id).equals(id)) {
                return rider;
            }
        }
        return null;
    }

    Rider riderByMobile(String mobile) {
        for (Rider rider : riders) {
            if (rider.mobile.equals(mobile)) {
                return rider;
            }
        }
        return null;
    }

    Driver driver(int id) {
        for (Driver driver : seed.drivers) {
            if (driver.id == id) {
                return driver;
            }
        }
        return null;
    }

    VehicleType vehicleType(int id) {
        for (VehicleType type : seed.vehicle_types) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    Coupon coupon(int id) {
        for (Coupon coupon : seed.coupons) {
            if (coupon.id == id) {
                return coupon;
            }
        }
        return null;
    }

    Booking booking(String id) {
        for (Booking booking : bookings) {
            if (("" + booking.id).equals(id)) {
                return booking;
            }
        }
        return null;
    }

    double balance(int riderId) {
        double sum = 0;
        for (Entry entry : ledger) {
            if (entry.riderId == riderId && !"unpaid".equals(entry.status)) {
                sum += entry.amount;
            }
        }
        return round2(sum);
    }

    void addEntry(int riderId, String type, String code, String status, double amount, int bookingId) {
        Entry entry = new Entry();
        entry.riderId = riderId;
        entry.type = type;
        entry.code = code;
        entry.status = status;
        entry.amount = amount;
        entry.bookingId = bookingId;
        entry.at = System.currentTimeMillis();
        ledger.add(entry);
    }

    /** A coupon holds for a place when its state/city are empty or equal (ignoring case). */
    static boolean couponHolds(Coupon coupon, String state, String city) {
        return (empty(coupon.state) || coupon.state.equalsIgnoreCase(state))
                && (empty(coupon.city) || coupon.city.equalsIgnoreCase(city));
    }

    /** The amount a coupon takes off a fare: "10%" is a percentage, "50" a flat sum (never above the fare). */
    static double discount(Coupon coupon, double fare) {
        String text = coupon.discount.trim();
        if (text.endsWith("%")) {
            return round2(fare * Double.parseDouble(text.substring(0, text.length() - 1).trim()) / 100);
        }
        return round2(Math.min(Double.parseDouble(text), fare));
    }

    static double fare(VehicleType type, double km, double minutes) {
        return round2(type.base_fare + type.price * km + type.per_minute * minutes);
    }

    String referMessage(Rider rider) {
        return String.format(Locale.US, seed.referral.message, rider.referralCode, money(seed.referral.amount));
    }

    String image(String name) {
        return baseUrl + "images/" + name + ".png";
    }

    String driverPhoto(Driver driver) {
        return image("driver_" + driver.id);
    }

    String carImage() {
        return image("car");
    }

    String code(String prefix, int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder out = new StringBuilder(prefix);
        for (int i = 0; i < length; i++) {
            out.append(letters.charAt(random.nextInt(letters.length())));
        }
        return out.toString();
    }

    String digits(int length) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(random.nextInt(10));
        }
        return out.toString();
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String coordinate(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Parses a number, tolerating a unit after it ("12.35 km", "25 mins"); NaN when none. */
    static double toDouble(String text) {
        if (text == null) {
            return Double.NaN;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?[0-9]*\\.?[0-9]+(?:[eE]-?[0-9]+)?)").matcher(text);
        return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    /** A JSON object from name/value pairs; values are Strings, Numbers, Booleans, JsonElements or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], json(pairs[i + 1]));
        }
        return object;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new com.google.gson.JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new com.google.gson.JsonPrimitive((Boolean) value);
        }
        return new com.google.gson.JsonPrimitive(value.toString());
    }

    static JsonObject status(int status, String message) {
        return obj("status", status, "message", message);
    }

    static JsonObject list(int status, String message, JsonArray data) {
        return obj("status", status, "message", message, "data", data);
    }
}
