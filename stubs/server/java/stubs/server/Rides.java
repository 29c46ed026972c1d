// Replacement for the cab service's server (runs on loopback): rides. Drivers near a point, cab
// types with arrival times, fares from the vehicle type's rates and the route, bookings and their
// states (RideStatus codes), scheduled rides, ride lists, sharing, ratings, the rider's current
// status, and the driver's side (accept, arrive, start, end, finish, autocancel, location) that a
// run or test plays, each answering the push data the rider's device would receive.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.coordinate;
import static stubs.server.Store.empty;
import static stubs.server.Store.list;
import static stubs.server.Store.money;
import static stubs.server.Store.obj;
import static stubs.server.Store.status;

class Rides {

    // RideStatus codes
    static final String FREE = "0", PENDING = "1", ACCEPT = "2", ARRIVED = "3", CANCEL = "4", START = "5",
            SCHEDULE = "6", FINISH = "7", END = "8";
    static final double NEAR_KM = 10;
    static final double DRIVER_KMH = 25;

    private final Store store;

    Rides(Store store) {
        this.store = store;
    }

    JsonObject call(String name, Multipart f) {
        switch (name) {
            case "driverList": return f.has("city") ? driverList(f) : driverListOld(f);
            case "getVehicleType": return vehicleTypes();
            case "cabList": return cabList(f);
            case "getFareEstimate": return fareEstimate(f);
            case "bookRide": return book(f);
            case "bookRideAgain": return bookAgain(f);
            case "cancelRide": return cancel(f);
            case "getUserDetail": return userDetail(f);
            case "shareRide": return share(f);
            case "getSharedRide": return sharedWithMe(f);
            case "updateRunningRide": return changeDestination(f);
            case "scheduleRide": return schedule(f);
            case "editScheduledRide": return editScheduled(f);
            case "cancelSchduledRide": return cancelScheduled(f);
            case "upcomingRide": return rideList(f, true);
            case "previousRide": return rideList(f, false);
            case "userRating": return rate(f);
            default: return null;
        }
    }

    // ---- drivers and cab types ----

    /** Free drivers within NEAR_KM of the point (of one vehicle type, or all when typeId is 0), nearest first. */
    private List<Store.Driver> freeDriversNear(final double lat, final double lng, int typeId, double radiusKm) {
        List<Store.Driver> found = new ArrayList<>();
        for (Store.Driver driver : store.seed.drivers) {
            if (!driver.busy && (typeId == 0 || driver.vehicle_type_id == typeId)
                    && km(driver, lat, lng) <= radiusKm) {
                found.add(driver);
            }
        }
        Collections.sort(found, new Comparator<Store.Driver>() {
            @Override
            public int compare(Store.Driver a, Store.Driver b) {
                return Double.compare(km(a, lat, lng), km(b, lat, lng));
            }
        });
        return found;
    }

    private static double km(Store.Driver driver, double lat, double lng) {
        return Geo.metres(driver.latitude, driver.longitude, lat, lng) / 1000;
    }

    private static String arrivalMinutes(Store.Driver driver, double lat, double lng) {
        return "" + Math.max(1, (int) Math.ceil(km(driver, lat, lng) / DRIVER_KMH * 60));
    }

    private JsonObject driverList(Multipart f) {
        double lat = Store.toDouble(f.get("latitude")), lng = Store.toDouble(f.get("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return list(400, "Latitude and longitude are required", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (Store.Driver driver : freeDriversNear(lat, lng, 0, NEAR_KM)) {
            data.add(obj("user_id", driver.id, "latitude", coordinate(driver.latitude),
                    "longitude", coordinate(driver.longitude), "aerial_image", store.carImage()));
        }
        return list(200, data.size() == 0 ? "No drivers near you" : "Drivers near you", data);
    }

    /** The older screen's shape: boolean status, each cab type with its nearest free driver, and the drivers. */
    private JsonObject driverListOld(Multipart f) {
        double lat = Store.toDouble(f.get("latitude")), lng = Store.toDouble(f.get("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return obj("status", false, "message", "Latitude and longitude are required");
        }
        JsonArray cabs = new JsonArray();
        for (Store.VehicleType type : store.seed.vehicle_types) {
            List<Store.Driver> near = freeDriversNear(lat, lng, type.id, NEAR_KM);
            cabs.add(obj("id", "" + type.id, "user_id", near.isEmpty() ? "" : "" + near.get(0).id));
        }
        JsonArray drivers = new JsonArray();
        for (Store.Driver driver : freeDriversNear(lat, lng, 0, NEAR_KM)) {
            drivers.add(obj("latitude", coordinate(driver.latitude), "longitude", coordinate(driver.longitude)));
        }
        return obj("status", true, "message", "Drivers near you", "data", obj("cabs", cabs, "drivers", drivers));
    }

    private JsonObject vehicleTypes() {
        JsonArray data = new JsonArray();
        for (Store.VehicleType type : store.seed.vehicle_types) {
            data.add(obj("id", type.id, "vehicle_type", type.vehicle_type));
        }
        return list(200, "Vehicle types", data);
    }

    /** The cab types that have a free driver near the pickup, with that driver's arrival time. */
    private JsonObject cabList(Multipart f) {
        double lat = Store.toDouble(f.get("pickup_latitude")), lng = Store.toDouble(f.get("pickup_longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return list(400, "Pickup location is required", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (Store.VehicleType type : store.seed.vehicle_types) {
            List<Store.Driver> near = freeDriversNear(lat, lng, type.id, NEAR_KM);
            if (!near.isEmpty()) {
                data.add(obj("id", type.id, "vehicle_type", type.vehicle_type, "image", store.image(type.image),
                        "price", money(type.price), "capacity", "" + type.capacity,
                        "estimate_arrival_time", arrivalMinutes(near.get(0), lat, lng)));
            }
        }
        if (data.size() == 0) {
            return list(404, "No cabs available near you", data);
        }
        return list(200, "Cabs near you", data);
    }

    private JsonObject fareEstimate(Multipart f) {
        Store.VehicleType type = store.vehicleType(Store.toInt(f.get("vehicle_type_id")));
        if (type == null) {
            return status(404, "Vehicle type not found");
        }
        double[] trip = trip(f);
        if (trip == null) {
            return status(400, "Pickup and drop locations are required");
        }
        double km = Store.toDouble(f.get("distance")), minutes = Store.toDouble(f.get("time"));
        if (Double.isNaN(km) || Double.isNaN(minutes)) {
            km = Geo.routeKm(trip[0], trip[1], trip[2], trip[3]);
            minutes = Math.round(Geo.minutesFor(km));
        }
        List<Store.Driver> near = freeDriversNear(trip[0], trip[1], type.id, Double.MAX_VALUE);
        return obj("status", 200, "message", "Fare estimate", "data", obj(
                "vehicle_type_id", type.id, "image", store.image(type.image), "vehicle_type", type.vehicle_type,
                "fare_charge", money(Store.fare(type, km, minutes)), "capacity", "" + type.capacity,
                "estimate_arrival_time", near.isEmpty() ? "-" : arrivalMinutes(near.get(0), trip[0], trip[1]),
                "waiting_time", money(type.waiting_time), "price", money(type.price)));
    }

    /** pickup lat, lng, drop lat, lng from the form; null when one is missing. */
    private static double[] trip(Multipart f) {
        double[] trip = {Store.toDouble(f.get("pickup_latitude")), Store.toDouble(f.get("pickup_longitude")),
                Store.toDouble(f.get("dropoff_latitude")), Store.toDouble(f.get("dropoff_longitude"))};
        for (double value : trip) {
            if (Double.isNaN(value)) {
                return null;
            }
        }
        return trip;
    }

    // ---- bookings ----

    /** The rider's ride in progress, or null (a finished ride the rider has not rated counts until rated). */
    Store.Booking current(Store.Rider rider) {
        return rider.currentBooking == 0 ? null : store.booking("" + rider.currentBooking);
    }

    private static boolean busyWith(Store.Booking booking) {
        return booking != null && !booking.status.equals(FINISH);
    }

    /** Distance, time, fare and (with a coupon) the discount and total of the booking's route. */
    private void price(Store.Booking booking, double km, double minutes) {
        Store.VehicleType type = store.vehicleType(booking.vehicleTypeId);
        booking.distanceKm = Store.round2(km);
        booking.minutes = Math.round(minutes);
        booking.fare = Store.fare(type, booking.distanceKm, booking.minutes);
        Store.Coupon coupon = store.coupon(booking.couponId);
        booking.promo = coupon == null ? 0 : Store.discount(coupon, booking.fare);
        booking.total = Store.round2(booking.fare - booking.promo);
    }

    private void routePrice(Store.Booking booking) {
        double km = Geo.routeKm(booking.pickupLat, booking.pickupLng, booking.dropLat, booking.dropLng);
        price(booking, km, Geo.minutesFor(km));
    }

    /** Fills a booking from the form; answers an error reply, or null when the form is good. */
    private JsonObject fill(Store.Booking booking, Store.Rider rider, Multipart f) {
        double[] trip = trip(f);
        if (trip == null) {
            return status(400, "Pickup and drop locations are required");
        }
        Store.VehicleType type = store.vehicleType(Store.toInt(f.get("vehicle_type_id")));
        if (type == null) {
            return status(404, "Vehicle type not found");
        }
        booking.pickupLat = trip[0];
        booking.pickupLng = trip[1];
        booking.dropLat = trip[2];
        booking.dropLng = trip[3];
        booking.vehicleTypeId = type.id;
        booking.pickupAddress = f.get("pickup_address");
        booking.dropAddress = f.get("dropoff_address");
        booking.payment = empty(f.get("payment_mode")) ? rider.payment : f.get("payment_mode").toLowerCase();
        booking.name = empty(f.get("name")) ? rider.name : f.get("name");
        booking.mobile = empty(f.get("mobile_number")) ? rider.mobile : f.get("mobile_number");
        booking.city = f.get("city");
        booking.state = f.get("state");
        booking.polyline = f.get("polyline");
        return null;
    }

    private Store.Booking newBooking(Store.Rider rider, String status) {
        Store.Booking booking = new Store.Booking();
        booking.id = 1001 + store.bookings.size();
        booking.riderId = rider.id;
        booking.status = status;
        booking.createdAt = System.currentTimeMillis();
        booking.pickupAt = booking.createdAt;
        return booking;
    }

    private JsonObject book(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        if (busyWith(current(rider))) {
            return status(409, "You already have a ride in progress");
        }
        Store.Booking booking = newBooking(rider, PENDING);
        JsonObject error = fill(booking, rider, f);
        if (error != null) {
            return error;
        }
        if (!empty(f.get("coupon_code_id"))) {
            Store.Coupon coupon = store.coupon(Store.toInt(f.get("coupon_code_id")));
            if (coupon == null) {
                return status(404, "Invalid coupon code");
            }
            if (!empty(coupon.city) && !coupon.city.equalsIgnoreCase(booking.city)) {
                return status(404, "This coupon code is not valid in your city");
            }
            booking.couponId = coupon.id;
        }
        routePrice(booking);
        return placed(rider, booking, "Booking request sent. Looking for a driver");
    }

    private JsonObject placed(Store.Rider rider, Store.Booking booking, String message) {
        store.bookings.add(booking);
        rider.currentBooking = booking.id;
        return obj("status", 146, "booking_id", booking.id, "message", message);
    }

    private JsonObject bookAgain(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        Store.Booking old = store.booking(f.get("booking_id"));
        if (rider == null || old == null || old.riderId != rider.id) {
            return status(404, "Booking not found");
        }
        if (busyWith(current(rider))) {
            return status(409, "You already have a ride in progress");
        }
        Store.Booking booking = newBooking(rider, PENDING);
        booking.pickupLat = old.pickupLat;
        booking.pickupLng = old.pickupLng;
        booking.dropLat = old.dropLat;
        booking.dropLng = old.dropLng;
        booking.vehicleTypeId = old.vehicleTypeId;
        booking.pickupAddress = old.pickupAddress;
        booking.dropAddress = old.dropAddress;
        booking.payment = old.payment;
        booking.name = old.name;
        booking.mobile = old.mobile;
        booking.city = old.city;
        booking.state = old.state;
        booking.polyline = old.polyline;
        routePrice(booking);
        return placed(rider, booking, "Booking request sent again. Looking for a driver");
    }

    private JsonObject cancel(Multipart f) {
        Store.Booking booking = store.booking(f.get("booking_id"));
        if (booking == null || !("" + booking.riderId).equals(f.get("user_id"))) {
            return status(404, "Booking not found");
        }
        if (!booking.status.equals(PENDING) && !booking.status.equals(ACCEPT) && !booking.status.equals(ARRIVED)) {
            return status(409, booking.status.equals(CANCEL) ? "Ride is already cancelled" : "Ride can no longer be cancelled");
        }
        release(booking, CANCEL);
        return status(135, "Your ride has been cancelled");
    }

    /** Moves a booking to its last state, frees its driver and, for a current ride, its rider. */
    private void release(Store.Booking booking, String status) {
        booking.status = status;
        Store.Driver driver = store.driver(booking.driverId);
        if (driver != null) {
            driver.busy = false;
        }
        Store.Rider rider = store.rider("" + booking.riderId);
        if (rider != null && rider.currentBooking == booking.id && status.equals(CANCEL)) {
            rider.currentBooking = 0;
        }
    }

    private JsonObject changeDestination(Multipart f) {
        Store.Booking booking = store.booking(f.get("booking_id"));
        if (booking == null) {
            return status(404, "Booking not found");
        }
        if (!booking.status.equals(ACCEPT) && !booking.status.equals(ARRIVED) && !booking.status.equals(START)) {
            return status(409, "The destination can only be changed during a ride");
        }
        double lat = Store.toDouble(f.get("dropoff_latitude")), lng = Store.toDouble(f.get("dropoff_longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return status(400, "Drop location is required");
        }
        booking.dropLat = lat;
        booking.dropLng = lng;
        booking.dropAddress = f.get("dropoff_address");
        routePrice(booking);
        return status(200, "Destination updated. New estimate Rs. " + money(booking.total));
    }

    // ---- scheduled rides ----

    private JsonObject schedule(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        Store.Booking booking = newBooking(rider, SCHEDULE);
        JsonObject error = fill(booking, rider, f);
        if (error != null) {
            return error;
        }
        booking.pickupAt = pickupTime(f.get("pickup_dateTime"), booking.createdAt);
        routePrice(booking);
        store.bookings.add(booking);
        return status(200, "Your ride is scheduled for " + Store.dateTime(booking.pickupAt));
    }

    private static long pickupTime(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private Store.Booking scheduledOf(Multipart f) {
        Store.Booking booking = store.booking(f.get("booking_id"));
        boolean mine = booking != null && ("" + booking.riderId).equals(f.get("user_id"));
        return mine && booking.status.equals(SCHEDULE) ? booking : null;
    }

    private JsonObject editScheduled(Multipart f) {
        Store.Booking booking = scheduledOf(f);
        Store.Rider rider = store.rider(f.get("user_id"));
        if (booking == null || rider == null) {
            return status(404, "Scheduled ride not found");
        }
        JsonObject error = fill(booking, rider, f); // checks the form before changing anything
        if (error != null) {
            return error;
        }
        booking.pickupAt = pickupTime(f.get("pickup_dateTime"), booking.pickupAt);
        routePrice(booking);
        return status(327, "Your scheduled ride has been updated");
    }

    private JsonObject cancelScheduled(Multipart f) {
        Store.Booking booking = scheduledOf(f);
        if (booking == null) {
            return status(404, "Scheduled ride not found");
        }
        booking.status = CANCEL;
        return status(135, "Your scheduled ride has been cancelled");
    }

    /** Upcoming: scheduled rides, soonest first. Previous: finished or cancelled rides, newest first. */
    private JsonObject rideList(Multipart f, final boolean upcoming) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        List<Store.Booking> rides = new ArrayList<>();
        for (Store.Booking booking : store.bookings) {
            boolean wanted = upcoming ? booking.status.equals(SCHEDULE)
                    : booking.status.equals(FINISH) || booking.status.equals(CANCEL);
            if (booking.riderId == rider.id && wanted) {
                rides.add(booking);
            }
        }
        Collections.sort(rides, new Comparator<Store.Booking>() {
            @Override
            public int compare(Store.Booking a, Store.Booking b) {
                return upcoming ? Long.compare(a.pickupAt, b.pickupAt) : Long.compare(b.pickupAt, a.pickupAt);
            }
        });
        JsonArray data = new JsonArray();
        for (Store.Booking booking : rides) {
            Store.Driver driver = store.driver(booking.driverId);
            data.add(obj("booking_id", booking.id, "name", driver == null ? "" : driver.name,
                    "date", "" + booking.pickupAt, "path_image", store.image("route_" + booking.id),
                    "pickup_latitude", coordinate(booking.pickupLat), "pickup_longitude", coordinate(booking.pickupLng),
                    "dropoff_latitude", coordinate(booking.dropLat), "dropoff_longitude", coordinate(booking.dropLng),
                    "vehicle_type", store.vehicleType(booking.vehicleTypeId).vehicle_type,
                    "number_plate", driver == null ? "" : driver.number_plate,
                    "total", money(booking.status.equals(CANCEL) ? 0 : booking.total), "cost", money(booking.fare),
                    "rating", booking.riderRating,
                    "profile_picture", driver == null ? "" : store.driverPhoto(driver),
                    "payment_method", booking.payment,
                    "pickup_address", booking.pickupAddress, "dropoff_address", booking.dropAddress));
        }
        String none = upcoming ? "No upcoming rides" : "No previous rides";
        return list(200, data.size() == 0 ? none : upcoming ? "Upcoming rides" : "Previous rides", data);
    }

    // ---- current status, sharing, rating ----

    private JsonObject userDetail(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        Store.Booking booking = current(rider);
        int shares = 0;
        for (Store.Share share : store.shares) {
            shares += share.toRider == rider.id ? 1 : 0;
        }
        JsonArray appInfo = new JsonArray();
        for (Map.Entry<String, String> rule : store.seed.app_info.entrySet()) {
            appInfo.add(obj("rule_name", rule.getKey(), "rule_value", rule.getValue()));
        }
        JsonObject reply = obj("status", 200, "message", "User details", "refer_message", store.referMessage(rider),
                "app_info", appInfo,
                "user_status", obj("id", rider.id, "user_status", booking == null ? FREE : booking.status,
                        "email", rider.email, "name", rider.name, "mobile_number", rider.mobile,
                        "profile_picture", rider.picture, "rating", rider.rating(),
                        "payment_method", rider.payment, "share_ride_count", "" + shares));
        if (booking != null) {
            reply.add("last_booking", obj("id", booking.id,
                    "pickup_latitude", coordinate(booking.pickupLat), "pickup_longitude", coordinate(booking.pickupLng),
                    "dropoff_latitude", coordinate(booking.dropLat), "dropoff_longitude", coordinate(booking.dropLng),
                    "payment_mode", booking.payment, "pickup_address", booking.pickupAddress,
                    "booking_status", booking.status, "dropoff_address", booking.dropAddress,
                    "path_image", store.image("route_" + booking.id), "distance", money(booking.distanceKm),
                    "total", money(booking.total), "promo_deduct", money(booking.promo)));
            Store.Driver driver = store.driver(booking.driverId);
            if (driver != null) {
                reply.add("driver_status", obj("profile_picture", store.driverPhoto(driver), "ride_otp", booking.otp,
                        "name", driver.name, "mobile_number", driver.mobile_number, "rating", driver.rating(),
                        "user_id", driver.id, "latitude", coordinate(driver.latitude),
                        "longitude", coordinate(driver.longitude), "number_plate", driver.number_plate,
                        "vehicle_type", store.vehicleType(driver.vehicle_type_id).vehicle_type,
                        "aerial_image", store.carImage()));
            }
        }
        return reply;
    }

    /** Records the ride as shared with each trusted contact who is also a rider. */
    private JsonObject share(Multipart f) {
        Store.Booking booking = store.booking(f.get("booking_id"));
        if (booking == null) {
            return status(404, "Booking not found");
        }
        Store.Rider rider = store.rider("" + booking.riderId);
        String type = empty(f.get("share_type")) ? "trusted_contacts" : f.get("share_type");
        int notified = 0;
        for (Store.Contact contact : rider.contacts) {
            Store.Rider other = store.riderByMobile(contact.mobile);
            if (other != null && other != rider) {
                Store.Share share = new Store.Share();
                share.bookingId = booking.id;
                share.fromRider = rider.id;
                share.toRider = other.id;
                share.type = type;
                share.at = System.currentTimeMillis();
                store.shares.add(share);
                notified++;
            }
        }
        String contacts = notified + " trusted contact" + (notified == 1 ? "" : "s");
        return status(200, type.equals("sos") ? "SOS alert sent to " + contacts : "Ride shared with " + contacts);
    }

    private JsonObject sharedWithMe(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (int i = store.shares.size() - 1; i >= 0; i--) {
            Store.Share share = store.shares.get(i);
            if (share.toRider == rider.id) {
                Store.Booking booking = store.booking("" + share.bookingId);
                Store.Rider from = store.rider("" + share.fromRider);
                data.add(obj("booking_id", booking.id, "name", from.name, "mobile_number", from.mobile,
                        "pickup_address", booking.pickupAddress, "dropoff_address", booking.dropAddress,
                        "share_type", share.type, "created_at", Store.dateTime(share.at)));
            }
        }
        return list(200, data.size() == 0 ? "No rides shared with you" : "Rides shared with you", data);
    }

    /** The rider rates the finished ride's driver; the rider is free again. */
    private JsonObject rate(Multipart f) {
        Store.Booking booking = store.booking(f.get("booking_id"));
        if (booking == null) {
            return obj("status", false, "message", "Booking not found");
        }
        if (!booking.status.equals(FINISH)) {
            return obj("status", false, "message", "The ride is not finished yet");
        }
        if (booking.rated) {
            return obj("status", false, "message", "You have already rated this ride");
        }
        double rating = Store.toDouble(f.get("rating"));
        if (Double.isNaN(rating) || rating < 1 || rating > 5) {
            return obj("status", false, "message", "Please give a rating from 1 to 5");
        }
        Store.Driver driver = store.driver(booking.driverId);
        driver.ratingSum += rating;
        driver.ratingCount++;
        booking.rated = true;
        booking.riderRating = f.get("rating");
        Store.Rider rider = store.rider("" + booking.riderId);
        if (rider.currentBooking == booking.id) {
            rider.currentBooking = 0;
        }
        return obj("status", true, "message", "Thank you for rating " + driver.name);
    }

    // ---- the driver's side ----

    /** One driver action; answers the push data map. Throws IllegalArgumentException (not found)
     *  or IllegalStateException (wrong state). */
    Map<String, String> driver(String action, Map<String, String> fields) {
        if (action.equals("location")) {
            return location(fields);
        }
        Store.Booking booking = store.booking(value(fields, "booking_id"));
        if (booking == null) {
            throw new IllegalArgumentException("Booking not found: " + value(fields, "booking_id"));
        }
        Store.Driver driver = store.driver(booking.driverId);
        switch (action) {
            case "accept":
                need(booking, PENDING);
                driver = pickDriver(booking, value(fields, "driver_id"));
                driver.busy = true;
                booking.driverId = driver.id;
                booking.otp = store.digits(4);
                booking.status = ACCEPT;
                return push("acceptBooking", booking, driver, driver.name + " has accepted your ride");
            case "arrive":
                need(booking, ACCEPT);
                moveTo(driver, booking.pickupLat, booking.pickupLng);
                booking.status = ARRIVED;
                return push("driverArrived", booking, driver, driver.name + " has arrived at your pickup point");
            case "start":
                need(booking, ARRIVED);
                if (!empty(value(fields, "ride_otp")) && !value(fields, "ride_otp").equals(booking.otp)) {
                    throw new IllegalStateException("Wrong ride OTP");
                }
                booking.startedAt = System.currentTimeMillis();
                booking.status = START;
                return push("startRide", booking, driver, "Your ride has started");
            case "end":
                need(booking, START);
                moveTo(driver, booking.dropLat, booking.dropLng);
                double km = Store.toDouble(value(fields, "distance")), minutes = Store.toDouble(value(fields, "time"));
                if (Double.isNaN(km)) {
                    km = Geo.routeKm(booking.pickupLat, booking.pickupLng, booking.dropLat, booking.dropLng);
                }
                price(booking, km, Double.isNaN(minutes) ? Geo.minutesFor(km) : minutes);
                booking.status = END;
                return push("endRide", booking, driver, "Your ride has ended. Amount payable Rs. " + money(booking.total));
            case "finish":
                need(booking, END);
                if (booking.payment.equals("wallet")) {
                    store.addEntry(booking.riderId, "booking", booking.code(), "paid", -booking.total, booking.id);
                }
                double riderRating = Store.toDouble(value(fields, "rider_rating"));
                if (!Double.isNaN(riderRating)) {
                    Store.Rider rider = store.rider("" + booking.riderId);
                    rider.ratingSum += riderRating;
                    rider.ratingCount++;
                }
                release(booking, FINISH);
                return push("finish ride", booking, driver, "Payment of Rs. " + money(booking.total) + " received. Thank you for riding with us");
            case "autocancel":
                need(booking, PENDING);
                release(booking, CANCEL);
                return push("AutoCancelBooking", booking, null, "No driver found");
            default:
                throw new IllegalArgumentException("Unknown driver action: " + action);
        }
    }

    private static String value(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null ? "" : value.trim();
    }

    private static void need(Store.Booking booking, String status) {
        if (!booking.status.equals(status)) {
            throw new IllegalStateException("Booking " + booking.id + " is in state " + booking.status + ", not " + status);
        }
    }

    /** The named driver if free and of the booking's type, else the nearest free driver of that type. */
    private Store.Driver pickDriver(Store.Booking booking, String driverId) {
        if (!driverId.isEmpty()) {
            Store.Driver driver = store.driver(Store.toInt(driverId));
            if (driver == null || driver.busy || driver.vehicle_type_id != booking.vehicleTypeId) {
                throw new IllegalStateException("Driver " + driverId + " cannot take this booking");
            }
            return driver;
        }
        List<Store.Driver> free = freeDriversNear(booking.pickupLat, booking.pickupLng, booking.vehicleTypeId, Double.MAX_VALUE);
        if (free.isEmpty()) {
            throw new IllegalStateException("No free driver for this cab type");
        }
        return free.get(0);
    }

    private static void moveTo(Store.Driver driver, double lat, double lng) {
        driver.latitude = lat;
        driver.longitude = lng;
    }

    private Map<String, String> location(Map<String, String> fields) {
        Store.Driver driver;
        Store.Booking booking = store.booking(value(fields, "booking_id"));
        if (booking != null) {
            driver = store.driver(booking.driverId);
        } else {
            driver = store.driver(Store.toInt(value(fields, "user_id")));
        }
        if (driver == null) {
            throw new IllegalArgumentException("No driver for this booking or user_id");
        }
        double lat = Store.toDouble(value(fields, "latitude")), lng = Store.toDouble(value(fields, "longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            throw new IllegalArgumentException("latitude and longitude are required");
        }
        double rotation = Geo.bearing(driver.latitude, driver.longitude, lat, lng);
        moveTo(driver, lat, lng);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("user_id", "" + driver.id);
        data.put("latitude", coordinate(lat));
        data.put("longitude", coordinate(lng));
        data.put("rotation", String.format(java.util.Locale.US, "%.1f", rotation));
        return data;
    }

    /** The push data map: notificationType plus NotificationDetailModel fields. */
    private Map<String, String> push(String type, Store.Booking booking, Store.Driver driver, String message) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("notificationType", type);
        data.put("body", message);
        data.put("message", message);
        data.put("user_status", booking.status);
        data.put("booking_status", booking.status);
        data.put("booking_id", "" + booking.id);
        data.put("pickup_latitude", coordinate(booking.pickupLat));
        data.put("pickup_longitude", coordinate(booking.pickupLng));
        data.put("pickup_address", booking.pickupAddress);
        data.put("dropoff_latitude", coordinate(booking.dropLat));
        data.put("dropoff_longitude", coordinate(booking.dropLng));
        data.put("dropoff_address", booking.dropAddress);
        data.put("payment_method", booking.payment);
        data.put("path_image", store.image("route_" + booking.id));
        data.put("vehicle_type", store.vehicleType(booking.vehicleTypeId).vehicle_type);
        if (driver != null) {
            data.put("user_id", "" + driver.id);
            data.put("name", driver.name);
            data.put("phone_no", driver.mobile_number);
            data.put("image", store.driverPhoto(driver));
            data.put("profile_picture", store.driverPhoto(driver));
            data.put("rating", driver.rating());
            data.put("latitude", coordinate(driver.latitude));
            data.put("longitude", coordinate(driver.longitude));
            data.put("number_plate", driver.number_plate);
            data.put("ride_otp", booking.otp);
            data.put("aerial_image", store.carImage());
        }
        if (booking.status.equals(END) || booking.status.equals(FINISH)) {
            data.put("totalDistance", money(booking.distanceKm));
            data.put("totalRideCharge", money(booking.total));
            data.put("promo_deduct", money(booking.promo));
        }
        return data;
    }
}
