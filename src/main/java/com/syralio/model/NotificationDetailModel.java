/*
 * Mutable carrier for one ride event, filled field by field through the no-argument constructor
 * and the setters. It is Serializable, so it can travel as an Intent or Bundle extra. Every field
 * is a String, including coordinates, status codes, ratings and amounts, so readers must parse
 * them themselves and expect null for any field the source did not set.
 */
package com.syralio.model;

import java.io.Serializable;

/**
 * One ride event: the data of a push message, or the same fields rebuilt from the rider's
 * current status. image and profile_picture are the driver's photo, user_id is the driver's id.
 */
public class NotificationDetailModel implements Serializable {
    /**
     * No serialVersionUID is declared, so serialization uses one computed from the class shape.
     * Adding, removing or retyping a field changes that value, and an instance written before such
     * a change will not read back after it.
     */
    private String body, user_status, booking_id, dropoff_latitude, dropoff_longitude, image,
            message, ride_otp, name, payment_method, phone_no, pickup_latitude, pickup_longitude,
            pickup_address, booking_status, dropoff_address, path_image, rating, user_id, latitude,
            longitude, number_plate, vehicle_type, profile_picture, totalDistance, totalRideCharge,
            promo_deduct, aerial_image;

    /**
     * Every field starts as null and stays so until its setter is called.
     */
    public NotificationDetailModel() {
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * user_status is the rider's status and booking_status is the booking's. Both use the
     * RideStatus codes as text, for example "5" for a started ride, so compare them with equals.
     */
    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getDropoff_latitude() {
        return dropoff_latitude;
    }

    public void setDropoff_latitude(String dropoff_latitude) {
        this.dropoff_latitude = dropoff_latitude;
    }

    public String getDropoff_longitude() {
        return dropoff_longitude;
    }

    public void setDropoff_longitude(String dropoff_longitude) {
        this.dropoff_longitude = dropoff_longitude;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Because the code is kept as a String, a value such as "0427" keeps its leading zero. Nothing
     * here checks its format.
     */
    public String getRide_otp() {
        return ride_otp;
    }

    public void setRide_otp(String ride_otp) {
        this.ride_otp = ride_otp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getPickup_latitude() {
        return pickup_latitude;
    }

    public void setPickup_latitude(String pickup_latitude) {
        this.pickup_latitude = pickup_latitude;
    }

    public String getPickup_longitude() {
        return pickup_longitude;
    }

    public void setPickup_longitude(String pickup_longitude) {
        this.pickup_longitude = pickup_longitude;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getDropoff_address() {
        return dropoff_address;
    }

    public void setDropoff_address(String dropoff_address) {
        this.dropoff_address = dropoff_address;
    }

    public String getPath_image() {
        return path_image;
    }

    public void setPath_image(String path_image) {
        this.path_image = path_image;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * There are three coordinate pairs: pickup, dropoff and this one. Each value is set on its
     * own, so one pair may be filled while another is still null.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNumber_plate() {
        return number_plate;
    }

    public void setNumber_plate(String number_plate) {
        this.number_plate = number_plate;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    /**
     * image and profile_picture have independent setters, so setting one leaves the other
     * unchanged.
     */
    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * totalRideCharge and promo_deduct are separate strings, and no amount is derived from them
     * here. Any net figure must be computed by the caller after parsing both.
     */
    public String getTotalRideCharge() {
        return totalRideCharge;
    }

    public void setTotalRideCharge(String totalRideCharge) {
        this.totalRideCharge = totalRideCharge;
    }

    public String getPromo_deduct() {
        return promo_deduct;
    }

    public void setPromo_deduct(String promo_deduct) {
        this.promo_deduct = promo_deduct;
    }

    public String getAerial_image() {
        return aerial_image;
    }

    public void setAerial_image(String aerial_image) {
        this.aerial_image = aerial_image;
    }
}
