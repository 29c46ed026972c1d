/*
 * Wraps server endpoints in methods that share one pattern. Each one checks connectivity, turns
 * plain arguments into text parts keyed by field name, and sometimes wraps local files as file
 * parts. It then enqueues the adapter's call with the single callback supplied at construction.
 * The constructor builds a non-cancelable progress dialog from the context and fetches the
 * adapter. No request method here shows or hides that dialog, so callers use ShowDialogue and
 * dismissProgressdialog around a request. When offline, most methods show an alert, some return
 * silently, and a few enqueue without checking at all.
 */
package com.syralio.rest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.syralio.pref.Config;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

/**
 * Holds one context, one progress dialog and one Retrofit callback that every request method
 * reuses. Any response from any endpoint called on the same instance arrives at the same callback,
 * so its handler sees results from whichever calls were made.
 */
public class Rest {
    /**
     * Media type given to every file part built by the upload methods; createPartFromString
     * repeats the same literal for its text parts.
     */
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Assigned once in init from RestAdapter.getAdapter(); the request methods call
     * RestAdapter.getAdapter() again at each request.
     */
    RestService restService;
    /**
     * Used for the connectivity lookup and to build both dialogs, so it must be a context that can
     * host dialog windows, such as an Activity.
     */
    public Context ctx;
    /**
     * Created in init, so it is non-null after construction; ShowDialogue replaces its message and
     * shows it.
     */
    public ProgressDialog dialog;
    /**
     * Initial progress message, applied only once in init; later calls to ShowDialogue overwrite
     * the dialog's message but not this field.
     */
    private String pDialogMessage = "Loading...";
    /**
     * Raw retrofit2.Callback shared by every enqueue call; Retrofit invokes it asynchronously
     * after each request finishes or fails.
     */
    Callback callback;

    /**
     * Stores the callback and context before init runs, because init reads ctx to build the
     * dialog.
     */
    public Rest(Context ctx, Callback callback) {
        this.callback = callback;
        this.ctx = ctx;
        init();
    }

    /**
     * Takes the text after the last dot of the file's name, not of the whole path, and lower-cases
     * it. For example, "/sd/Photo.JPG" gives "jpg". A dot in a folder name is ignored because
     * File.getName drops the folders, so "/a.b/c" gives null.
     */
    public static String getExtension(String filename) {
        File file = new File(filename);
        String name = file.getName();
        int pos = name.lastIndexOf(".");
        // Requires a dot that is neither the first nor the last character: ".bashrc" (dot at 0)
        // and "file." (dot at length-1) both fall through and return null.
        if (pos > 0 && pos < name.length() - 1) {
            return name.substring(pos + 1).toLowerCase();
        }
        return null;
    }

    /**
     * Sets up the shared dialog and adapter; it is called only from the constructor.
     */
    private void init() {
        // Built with ctx, so dismissProgressdialog and ShowDialogue can rely on dialog being
        // non-null.
        dialog = new ProgressDialog(ctx);
        dialog.setMessage(pDialogMessage);
        // Non-cancelable means the back button cannot hide it; only dismissProgressdialog or the
        // alert's OK button closes it.
        dialog.setCancelable(false);
        restService = RestAdapter.getAdapter();
    }

    /**
     * Logs every message at error level under the "AppRest" tag, whatever its severity.
     */
    public static void printLog(String msg) {
        Log.e("AppRest", msg);
    }

    /**
     * Shown by most request methods in place of the request when isInterentAvaliable returns
     * false; nothing is enqueued and the callback is not called in that case.
     */
    public void AlertForInternet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Internet Not avalible");
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Also hides the progress dialog, so a spinner that a caller showed before
                        // calling a request method does not stay on screen when the request never
                        // starts.
                        dismissProgressdialog();
                    }
                }
        );
        builder.show();
    }

    /**
     * Sends user, booking, comment and subject ids as four text fields to the support endpoint.
     * When offline it returns without an alert and without invoking the callback.
     */
    public void RequestForSupport(String booking_id,
                                  String user_id,
                                  String commentt,
                                  String subject_idd

    ) {
        if (isInterentAvaliable()) {
            RequestBody user_id_t = createPartFromString(user_id);
            RequestBody booking_id_t = createPartFromString(booking_id);
            RequestBody comment = createPartFromString(commentt);
            RequestBody subject_id = createPartFromString(subject_idd);

            // Keys are the server field names; a HashMap keeps one value per key, so a repeated
            // put would replace the earlier part.
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id_t);
            map.put("booking_id", booking_id_t);
            map.put("comment", comment);
            map.put("subject_id", subject_id);

            RestAdapter.getAdapter().RequestForSupport(map).enqueue(callback);
        }

    }

    /**
     * Replaces the dialog's message and shows it; pair each call with dismissProgressdialog, since
     * no request method here dismisses it on completion.
     */
    public void ShowDialogue(String msg) {
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * When offline this returns silently; the callback is not invoked.
     */
    public void addAmount(String userId, String amt) {
        if (isInterentAvaliable()) {
            RequestBody amount = createPartFromString(amt);
            RequestBody user_id = createPartFromString(userId);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);
            map.put("amount", amount);
            // The adapter call receives userId and amt directly as plain strings.
            RestAdapter.getAdapter().addAmount(userId, amt).enqueue(callback);
        }
    }

    /**
     * Stores a labelled location for the user id returned by Config.getUserid(); type is sent
     * under the field name "label".
     */
    public void addfavorateLocation(String type, double latitude, double longitude, String address) {
        if (isInterentAvaliable()) {

            RequestBody user_id = createPartFromString(Config.getUserid());
            RequestBody label = createPartFromString(type);
            // Coordinates become text through string concatenation, which uses Double.toString:
            // 12.5 becomes "12.5", but a tiny value such as 0.0001 becomes "1.0E-4".
            RequestBody latitudee = createPartFromString("" + latitude);
            RequestBody longitudee = createPartFromString("" + longitude);
            RequestBody addresss = createPartFromString(address);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);
            map.put("label", label);
            map.put("latitude", latitudee);
            map.put("longitude", longitudee);
            map.put("address", addresss);
            RestAdapter.getAdapter().addfavorateLocation(map).enqueue(callback);
        }

    }

    /**
     * Cancels a booking, sending the device token and user id from Config with the booking id. It
     * has the same three fields as cancleScheduleRide and sendRequestAgain; only the adapter
     * endpoint differs.
     */
    public void cancleRide(String bookingId) {
        if (isInterentAvaliable()) {
            RequestBody booking_id = createPartFromString(bookingId);
            RequestBody device_token = createPartFromString(Config.getDeviceToke());
            RequestBody user_id = createPartFromString(Config.getUserid());
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("booking_id", booking_id);
            map.put("device_token", device_token);
            map.put("user_id", user_id);
            RestAdapter.getAdapter().cancleRide(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Same payload as cancleRide, sent to the scheduled-ride cancellation endpoint; offline shows
     * the internet alert.
     */
    public void cancleScheduleRide(String bookingId) {
        if (isInterentAvaliable()) {
            RequestBody booking_id = createPartFromString(bookingId);
            RequestBody device_token = createPartFromString(Config.getDeviceToke());
            RequestBody user_id = createPartFromString(Config.getUserid());
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("booking_id", booking_id);
            map.put("device_token", device_token);
            map.put("user_id", user_id);
            RestAdapter.getAdapter().cancleScheduleRide(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Sends the new drop-off point for an existing booking. String.valueOf formats the coordinates
     * the same way as the concatenation used elsewhere. When offline it returns silently.
     */
    public void changeDestination(String bookingId, double latitude, double longitude, String dropOffAddress) {
        if (isInterentAvaliable()) {
            RequestBody booking_id = createPartFromString(bookingId);
            RequestBody dropoff_latitude = createPartFromString(String.valueOf(latitude));
            RequestBody dropoff_longitude = createPartFromString(String.valueOf(longitude));
            RequestBody dropoff_address = createPartFromString(dropOffAddress);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("booking_id", booking_id);
            map.put("dropoff_latitude", dropoff_latitude);
            map.put("dropoff_longitude", dropoff_longitude);
            map.put("dropoff_address", dropoff_address);
            RestAdapter.getAdapter().changeDestination(map).enqueue(callback);
        }
    }

    /**
     * Sends a coupon code with the fare, city and state for the given user; the faireAmount
     * argument goes out under the field name "fare_amount". No alert is shown when offline.
     */
    public void checkCouponCodeExist(String couponCode, String userId, String faireAmount, String state, String city) {
        if (isInterentAvaliable()) {
            RequestBody user_id = createPartFromString(userId);
            RequestBody coupon_code = createPartFromString(couponCode);
            RequestBody fare_amount = createPartFromString(faireAmount);
            RequestBody cities = createPartFromString(city);
            RequestBody states = createPartFromString(state);


            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);
            map.put("coupon_code", coupon_code);
            map.put("fare_amount", fare_amount);
            map.put("city", cities);
            map.put("state", states);

            RestAdapter.getAdapter().checkCouponCodeExist(map).enqueue(callback);
        }
    }

    /**
     * Wraps a string as a text body with the multipart/form-data media type; OkHttp encodes it as
     * UTF-8 because that media type names no charset.
     */
    @NonNull
    public RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), descriptionString);
    }

    /**
     * Posts a comment with an optional attached file. Unlike most methods it uses camel-case keys
     * (userId, postId), and it calls the adapter's two-argument sendEvent, not the five-argument
     * form that the method below uses.
     */
    public void crestCommentOnMemo(String user_id1, String post_id1, String comment1, String filePath) {
        if (isInterentAvaliable()) {
            String file = filePath;
            MultipartBody.Part fileToUpload = null;
            if (file != null && !file.isEmpty() && !file.contains("http")) {
                File files = new File(file);
                RequestBody filePart = RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        files);
                // The part's form name is "file" and its filename is the last path segment, e.g.
                // "/sdcard/x/pic.png" uploads as "pic.png".
                fileToUpload = MultipartBody.Part.createFormData("file", files.getName(), filePart);
            }

            RequestBody user_id = createPartFromString(user_id1);
            RequestBody post_id = createPartFromString(post_id1);
            RequestBody comment = createPartFromString(comment1);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("userId", user_id);
            map.put("postId", post_id);
            map.put("comment", comment);
            RestAdapter.getAdapter().sendEvent(map, fileToUpload).enqueue(callback);

        } else {
            AlertForInternet();
        }
    }

    /**
     * Enqueues without checking connectivity. The numeric id is sent as its decimal text under
     * "favourite_id".
     */
    public void deletFevriteLocation(String userId, int id) {

        RequestBody user_id = createPartFromString(userId);
        RequestBody favorateId = createPartFromString(String.valueOf(id));
        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("user_id", user_id);
        map.put("favourite_id", favorateId);
        RestAdapter.getAdapter().deletFevriteLocation(map).enqueue(callback);
    }

    /**
     * Removes a trusted contact for the user id returned by Config.getUserid(); contactId is sent
     * as "trusted_id".
     */
    public void deletTrustedContact(String contactId) {
        if (isInterentAvaliable()) {
            RequestBody trusted_id = createPartFromString(contactId);
            RequestBody user_id = createPartFromString(Config.getUserid());


            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("trusted_id", trusted_id);
            map.put("user_id", user_id);
            RestAdapter.getAdapter().deletTrustedContact(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Safe to call repeatedly or when nothing is showing because of the isShowing check.
     */
    public void dismissProgressdialog() {
        // Any exception thrown while dismissing, for example when the hosting window is already
        // gone, is logged through printLog instead of propagating.
        try {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            printLog("" + e);
        }
    }

    /**
     * Resends every field of a scheduled booking plus its booking_id and the device token from
     * Config. It mirrors scheduleBooking but sends no polyline.
     */
    public void editScheduleBooking(String user_id,
                                    String pickup_datetime,
                                    String pickup_lat,
                                    String pickup_lng,
                                    String dropff_lat,
                                    String dropff_lng,
                                    String vehicle_type_id,
                                    String booking_status,
                                    String pickup_add,
                                    String drop_off_add,
                                    String booking_id,
                                    String state,
                                    String city,
                                    String name,
                                    String mob_number,
                                    String payment_type
    ) {
        if (isInterentAvaliable()) {
            RequestBody user_id_ = createPartFromString(user_id);
            RequestBody pickup_datetime_ = createPartFromString(pickup_datetime);
            RequestBody pickup_latitude = createPartFromString(pickup_lat);
            RequestBody pickup_longitude = createPartFromString(pickup_lng);
            RequestBody dropoff_latitude = createPartFromString(dropff_lat);
            RequestBody dropoff_longitude = createPartFromString(dropff_lng);
            RequestBody vehicle_type_id_ = createPartFromString(vehicle_type_id);
            RequestBody booking_status_ = createPartFromString(booking_status);
            RequestBody pickup_address_ = createPartFromString(pickup_add);
            RequestBody dropoff_address = createPartFromString(drop_off_add);
            RequestBody bookingId = createPartFromString(booking_id);
            RequestBody device_token = createPartFromString(Config.getDeviceToke());
            RequestBody name1 = createPartFromString(name);
            RequestBody number = createPartFromString(mob_number);
            RequestBody city1 = createPartFromString(city);
            RequestBody state1 = createPartFromString(state);
            RequestBody payment_mode = createPartFromString(payment_type);


            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id_);
            // The key uses a capital T ("pickup_dateTime"), matching scheduleBooking and
            // getEstimateFaire, not the parameter's spelling.
            map.put("pickup_dateTime", pickup_datetime_);
            map.put("pickup_latitude", pickup_latitude);
            map.put("pickup_longitude", pickup_longitude);
            map.put("dropoff_latitude", dropoff_latitude);
            map.put("dropoff_longitude", dropoff_longitude);
            map.put("vehicle_type_id", vehicle_type_id_);
            map.put("booking_status", booking_status_);
            map.put("pickup_address", pickup_address_);
            map.put("dropoff_address", dropoff_address);
            map.put("booking_id", bookingId);
            map.put("device_token", device_token);
            map.put("name", name1);
            map.put("mobile_number", number);
            map.put("city", city1);
            map.put("state", state1);
            map.put("payment_mode", payment_mode);

            RestAdapter.getAdapter().editScheduleBooking(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    public void fetchRoute(String route) {
    }

    /**
     * Starts password recovery for a mobile number; user_type is always the fixed text "user".
     */
    public void forgotPassword(String number) {
        if (isInterentAvaliable()) {
            RequestBody mobile_number = createPartFromString(number);
            RequestBody user_type = createPartFromString("user");

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("mobile_number", mobile_number);
            map.put("user_type", user_type);

            RestAdapter.getAdapter().forgotPassword(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Queries cars near a pickup point within a state and city, adding the user id returned by
     * Config.getUserid(); coordinates are converted with String.valueOf.
     */
    public void getAvailableCars(String state1, String city1, double latitude, double longitude) {
        if (isInterentAvaliable()) {
            RequestBody city = createPartFromString(city1);
            RequestBody state = createPartFromString(state1);
            RequestBody user_id = createPartFromString(Config.getUserid());
            RequestBody pick_lat = createPartFromString(String.valueOf(latitude));
            RequestBody pick_lng = createPartFromString(String.valueOf(longitude));

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("city", city);
            map.put("state", state);
            map.put("user_id", user_id);
            map.put("pickup_latitude", pick_lat);
            map.put("pickup_longitude", pick_lng);

            RestAdapter.getAdapter().getAvailableCars(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Fetches subjects using only the user id from Config; silent when offline.
     */
    public void getBookingSubject() {
        if (isInterentAvaliable()) {
            RequestBody user_id = createPartFromString(Config.getUserid());
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);

            RestAdapter.getAdapter().getBookingSubject(map).enqueue(callback);
        }
    }

    /**
     * The int id is converted to decimal text, e.g. 7 becomes "7".
     */
    public void getCityList(int stateId) {
        if (isInterentAvaliable()) {
            RequestBody state_id = createPartFromString("" + stateId);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("state_id", state_id);

            RestAdapter.getAdapter().getCityList(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Passes postId straight to the adapter as a plain string rather than as a text part.
     */
    public void getCommentOnMeme(String postId) {
        if (isInterentAvaliable()) {
            RestAdapter.getAdapter().getCommentOnMeme(postId).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Requests compliments for the user id returned by Config.getUserid(); offline shows the
     * alert.
     */
    public void getComplements() {
        if (isInterentAvaliable()) {
            RequestBody user_id = createPartFromString(Config.getUserid());
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);

            RestAdapter.getAdapter().getComplements(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Lists coupon codes for a state and city, keyed also by the user id returned by
     * Config.getUserid().
     */
    public void getCouponCodes(String state1, String city1) {
        if (isInterentAvaliable()) {
            RequestBody city = createPartFromString(city1);
            RequestBody state = createPartFromString(state1);
            RequestBody user_id = createPartFromString(Config.getUserid());

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("city", city);
            map.put("state", state);
            map.put("user_id", user_id);
            RestAdapter.getAdapter().getCouponCodes(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Sends the current position as caller-supplied strings with state and city; unlike
     * getAvailableCars it includes no user id.
     */
    public void getDriverList(String cur_latitude, String cur_longitude, String state1, String city1) {
        if (isInterentAvaliable()) {
            RequestBody city = createPartFromString(city1);
            RequestBody state = createPartFromString(state1);
            RequestBody latitude = createPartFromString(cur_latitude);
            RequestBody longitude = createPartFromString(cur_longitude);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("city", city);
            map.put("state", state);
            map.put("latitude", latitude);
            map.put("longitude", longitude);

            RestAdapter.getAdapter().getDriverList(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Sends only latitude and longitude strings, with no region or user fields.
     */
    public void getDrivers(String cur_latitude, String cur_longitude) {
        if (isInterentAvaliable()) {
            RequestBody lat = createPartFromString(cur_latitude);
            RequestBody lng = createPartFromString(cur_longitude);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("latitude", lat);
            map.put("longitude", lng);

            RestAdapter.getAdapter().getDrivers(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Builds a fare estimate request from double coordinates converted by concatenation, plus
     * caller-supplied distance and time strings, which are forwarded without any parsing or unit
     * conversion.
     */
    public void getEsimatedFairCharge(double sourceLat,
                                      double sourceLong,
                                      double destlat,
                                      double destLng,
                                      String vehicle_Type_id,
                                      String distance, String time) {
        if (isInterentAvaliable()) {
            RequestBody vehicle_type_id = createPartFromString(vehicle_Type_id);
            RequestBody pickup_latitude = createPartFromString("" + sourceLat);
            RequestBody pickup_longitude = createPartFromString("" + sourceLong);
            RequestBody dropoff_latitude = createPartFromString("" + destlat);
            RequestBody dropoff_longitude = createPartFromString("" + destLng);
            RequestBody user_id = createPartFromString(Config.getUserid());
            RequestBody distan = createPartFromString(distance);
            RequestBody timee = createPartFromString(time);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("vehicle_type_id", vehicle_type_id);
            map.put("pickup_latitude", pickup_latitude);
            map.put("pickup_longitude", pickup_longitude);
            map.put("dropoff_latitude", dropoff_latitude);
            map.put("dropoff_longitude", dropoff_longitude);
            map.put("user_id", user_id);
            map.put("distance", distan);
            map.put("time", timee);

            RestAdapter.getAdapter().getEsimatedFairCharge(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * A string-based variant of the estimate that also sends pickup time and both addresses. Here
     * the user id comes from the caller rather than from Config.
     */
    public void getEstimateFaire(String pickup_datetime1,
                                 String pickup_latitude1,
                                 String pickup_longitude1,
                                 String dropoff_latitude1,
                                 String dropoff_longitude1,
                                 String vehicle_type_id1,
                                 String pickup_address,
                                 String dropoff_address,
                                 String user_id1, String distance1, String time1) {
        if (isInterentAvaliable()) {
            RequestBody pickup_datetime = createPartFromString(pickup_datetime1);
            RequestBody pickup_latitude = createPartFromString(pickup_latitude1);
            RequestBody pickup_longitude = createPartFromString(pickup_longitude1);
            RequestBody dropoff_latitude = createPartFromString(dropoff_latitude1);
            RequestBody dropoff_longitude = createPartFromString(dropoff_longitude1);
            RequestBody vehicle_type_id = createPartFromString(vehicle_type_id1);
            RequestBody pickup_address_ = createPartFromString(pickup_address);
            RequestBody dropoff_address_ = createPartFromString(dropoff_address);
            RequestBody user_id = createPartFromString(user_id1);
            RequestBody distance = createPartFromString(distance1);
            RequestBody time = createPartFromString(time1);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("pickup_dateTime", pickup_datetime);
            map.put("pickup_latitude", pickup_latitude);
            map.put("pickup_longitude", pickup_longitude);
            map.put("dropoff_latitude", dropoff_latitude);
            map.put("dropoff_longitude", dropoff_longitude);
            map.put("vehicle_type_id", vehicle_type_id);
            map.put("pickup_address", pickup_address_);
            map.put("dropoff_address", dropoff_address_);
            map.put("user_id", user_id);
            map.put("distance", distance);
            map.put("time", time);

            RestAdapter.getAdapter().getEstimateFaire(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Passes the id straight through as a plain string argument.
     */
    public void getEventList(String userID) {
        if (isInterentAvaliable()) {
            RestAdapter.getAdapter().getEventList(userID).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }


    /**
     * Fetches saved locations for the user id returned by Config.getUserid(); returns silently
     * when offline.
     */
    public void getFavorateLocation() {
        if (isInterentAvaliable()) {
            RequestBody user_id1 = createPartFromString(Config.getUserid());
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id1);
            RestAdapter.getAdapter().getFavorateLocation(map).enqueue(callback);
        }
    }

    /**
     * Enqueues without a connectivity check, so an offline call goes to the callback's failure
     * path instead of showing the alert.
     */
    public void getShareDetails() {
        RequestBody user_id = createPartFromString(Config.getUserid());
        RequestBody user_type = createPartFromString("user");

        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("user_id", user_id);
        map.put("user_type", user_type);
        RestAdapter.getAdapter().getShareDetails(map).enqueue(callback);
    }

    /**
     * Sends one field, mobile_number, with an empty text value; no caller input is involved.
     */
    public void getStateList() {
        if (isInterentAvaliable()) {
            RequestBody mobile_number = createPartFromString("");
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("mobile_number", mobile_number);
            RestAdapter.getAdapter().getStateList(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Returns silently when offline, unlike getTrustedContact below, which shows the alert.
     */
    public void getSupport() {
        if (isInterentAvaliable()) {
            RequestBody user_id_t = createPartFromString(Config.getUserid());
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id_t);

            RestAdapter.getAdapter().getSupport(map).enqueue(callback);
        }
    }

    /**
     * Lists trusted contacts for the user id returned by Config.getUserid().
     */
    public void getTrustedContact() {
        if (isInterentAvaliable()) {
            RequestBody user_id_t = createPartFromString(Config.getUserid());
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id_t);

            RestAdapter.getAdapter().getTrustedContact(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Combines the given user id with user_type "user" and the device id returned by
     * Config.getDeviceId().
     */
    public void getUserCurrentStatus(String userId) {
        if (isInterentAvaliable()) {
            RequestBody user_id = createPartFromString(userId);
            RequestBody user_type = createPartFromString("user");
            RequestBody device_id = createPartFromString(Config.getDeviceId());

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);
            map.put("user_type", user_type);
            map.put("device_id", device_id);

            RestAdapter.getAdapter().getUserCurrentStatus(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Requests the rating for the given user id, always as user_type "user".
     */
    public void getUserRating(String user_id1) {
        if (isInterentAvaliable()) {
            RequestBody user_id = createPartFromString(user_id1);
            RequestBody user_type = createPartFromString("user");

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);
            map.put("user_type", user_type);

            RestAdapter.getAdapter().getUserRating(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Lists vehicle types for a state and city, sending the user id returned by
     * Config.getUserid().
     */
    public void getVehicleType(String state1, String city1) {
        if (isInterentAvaliable()) {
            RequestBody city = createPartFromString(city1);
            RequestBody user_id = createPartFromString(Config.getUserid());
            RequestBody state = createPartFromString(state1);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);
            map.put("city", city);
            map.put("state", state);

            RestAdapter.getAdapter().getVehicleType(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Like getShareDetails, this enqueues with no connectivity check; failures reach the callback.
     */
    public void getWalletBalance() {
        RequestBody user_id = createPartFromString(Config.getUserid());

        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("user_id", user_id);

        RestAdapter.getAdapter().getWalletBalance(map).enqueue(callback);
    }

    /**
     * Uses the caller's user id rather than Config; silent when offline.
     */
    public void getwalletHistory(String us_id) {
        if (isInterentAvaliable()) {
            RequestBody userId = createPartFromString(us_id);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", userId);
            RestAdapter.getAdapter().getwalletHistory(map).enqueue(callback);
        }
    }

    /**
     * Every field comes from the caller, including user type and device id, so nothing is read
     * from Config; complementId goes out as "complement_id".
     */
    public void giveRating(String userId,
                           String parentId,
                           String rating,
                           String commment,
                           String bookingId,
                           String userType,
                           String deviceId,
                           String complementId) {
        if (isInterentAvaliable()) {
            RequestBody user_id = createPartFromString(userId);
            RequestBody parent_id = createPartFromString(parentId);
            RequestBody rating1 = createPartFromString(rating);
            RequestBody comment = createPartFromString(commment);
            RequestBody booking_id = createPartFromString(bookingId);
            RequestBody user_type = createPartFromString(userType);
            RequestBody device_id = createPartFromString(deviceId);
            RequestBody complement_id = createPartFromString(complementId);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);
            map.put("parent_id", parent_id);
            map.put("rating", rating1);
            map.put("comment", comment);
            map.put("booking_id", booking_id);
            map.put("user_type", user_type);
            map.put("device_id", device_id);
            map.put("complement_id", complement_id);
            RestAdapter.getAdapter().giveRating(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }


    /**
     * Requires an active network that reports both available and connected. With no active
     * network, getActiveNetworkInfo returns null and the && short-circuits to false before any
     * method is called on it.
     */
    public boolean isInterentAvaliable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Forwards plain strings to the adapter; it builds no text parts.
     */
    public void loginUser(String num, String password, String dev_typ, String
            dev_token, String dev_id, String usr_typ) {
        if (isInterentAvaliable()) {

            // Argument order differs from this method's parameters: the adapter receives dev_token
            // and dev_id before dev_typ, so keep both signatures in step when changing either.
            RestAdapter.getAdapter().loginUser(num, password, dev_token, dev_id, dev_typ, usr_typ).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Logs out the given user id; nothing is sent about the device.
     */
    public void logoutUser(String id) {
        if (isInterentAvaliable()) {
            RequestBody userId = createPartFromString(id);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", userId);
            RestAdapter.getAdapter().logoutUser(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }


    /**
     * Registers a user with ten text fields and an optional profile picture part, using the same
     * skip rule for remote or empty paths as the comment upload above.
     */
    public void registerUser(String name_c, String email_c, String mobile_c, String pasword_c,
                             String deviceType_c, String deviceId_c, String deviceToken_c,
                             String city, String profilePath_c, String state, String referralCode) {
        if (isInterentAvaliable()) {
            String filePath_c = profilePath_c;
            MultipartBody.Part fileToUpload = null;

            if (filePath_c != null && !filePath_c.isEmpty() && !filePath_c.contains("http")) {
                File files = new File(filePath_c);
                RequestBody filePart = RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        files);
                // Here the file part's form name is "profile_picture"; when the picture is
                // skipped, fileToUpload stays null and registration is sent without an image.
                fileToUpload = MultipartBody.Part.createFormData("profile_picture", files.getName(), filePart);
            }
            RequestBody name = createPartFromString(name_c);
            RequestBody mobileNumber = createPartFromString(mobile_c);
            RequestBody password = createPartFromString(pasword_c);
            RequestBody email = createPartFromString(email_c);
            RequestBody device_type = createPartFromString(deviceType_c);
            RequestBody device_id = createPartFromString(deviceId_c);
            RequestBody device_token = createPartFromString(deviceToken_c);
            RequestBody city_c = createPartFromString(city);
            RequestBody state_c = createPartFromString(state);
            // The parameter referralCode is sent under "referral_code".
            RequestBody refferal_code_c = createPartFromString(referralCode);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("name", name);
            map.put("mobile_number", mobileNumber);
            map.put("password", password);
            map.put("email", email);
            map.put("device_type", device_type);
            map.put("device_id", device_id);
            map.put("device_token", device_token);
            map.put("city", city_c);
            map.put("state", state_c);
            map.put("referral_code", refferal_code_c);

            RestAdapter.getAdapter().registerUser(map, fileToUpload).enqueue(callback);

        } else {
            AlertForInternet();
        }
    }

    /**
     * Saves a trusted contact's name and number for the user id returned by Config.getUserid().
     */
    public void saveContactNumber(String name, String number1) {
        if (isInterentAvaliable()) {

            RequestBody name_ = createPartFromString(name);
            RequestBody number = createPartFromString(number1);
            RequestBody user_id = createPartFromString(Config.getUserid());

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("name", name_);
            map.put("mobile_number", number);
            map.put("user_id", user_id);

            RestAdapter.getAdapter().saveContactNumber(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Creates a scheduled booking. The device token comes from Config and every other field comes
     * from the caller. Compared with editScheduleBooking it adds polyline and has no booking_id.
     */
    public void scheduleBooking(String user_id,
                                String pickup_datetime,
                                String pickup_lat,
                                String pickup_lng,
                                String dropff_lat,
                                String dropff_lng,
                                String vehicle_type_id,
                                String booking_status,
                                String pickup_add,
                                String drop_off_add,
                                String state,
                                String city,
                                String name,
                                String mobile_number,
                                String polylinee,
                                String paymentType
    ) {
        if (isInterentAvaliable()) {

            RequestBody user_id_ = createPartFromString(user_id);
            RequestBody pickup_datetime_ = createPartFromString(pickup_datetime);
            RequestBody pickup_latitude = createPartFromString(pickup_lat);
            RequestBody pickup_longitude = createPartFromString(pickup_lng);
            RequestBody dropoff_latitude = createPartFromString(dropff_lat);
            RequestBody dropoff_longitude = createPartFromString(dropff_lng);
            RequestBody vehicle_type_id_ = createPartFromString(vehicle_type_id);
            RequestBody booking_status_ = createPartFromString(booking_status);
            RequestBody pickup_address_ = createPartFromString(pickup_add);
            RequestBody dropoff_address = createPartFromString(drop_off_add);
            RequestBody device_token_ = createPartFromString(Config.getDeviceToke());
            RequestBody polyline = createPartFromString(polylinee);
            RequestBody name1 = createPartFromString(name);
            RequestBody mob_number = createPartFromString(mobile_number);
            RequestBody city_c = createPartFromString(city);
            RequestBody state_c = createPartFromString(state);
            RequestBody payment_mode = createPartFromString(paymentType);


            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id_);
            map.put("pickup_dateTime", pickup_datetime_);
            map.put("pickup_latitude", pickup_latitude);
            map.put("pickup_longitude", pickup_longitude);
            map.put("dropoff_latitude", dropoff_latitude);
            map.put("dropoff_longitude", dropoff_longitude);
            map.put("vehicle_type_id", vehicle_type_id_);
            map.put("booking_status", booking_status_);
            map.put("pickup_address", pickup_address_);
            map.put("dropoff_address", dropoff_address);
            map.put("device_token", device_token_);
            map.put("polyline", polyline);
            map.put("name", name1);
            map.put("mobile_number", mob_number);
            map.put("city", city_c);
            map.put("state", state_c);
            map.put("payment_mode", payment_mode);

            RestAdapter.getAdapter().scheduleBooking(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Short form of the immediate booking request, with route, vehicle type, addresses, polyline
     * and the device token from Config.
     */
    public void sendBookingRequest(String user_id,
                                   String pickup_lat,
                                   String pickup_lng,
                                   String dropff_lat,
                                   String dropff_lng,
                                   String vehicle_type_id,
                                   String pickup_add,
                                   String drop_off_add,
                                   String polylinee) {
        if (isInterentAvaliable()) {
            RequestBody user_id_ = createPartFromString(user_id);
            RequestBody pickup_latitude = createPartFromString(pickup_lat);
            RequestBody pickup_longitude = createPartFromString(pickup_lng);
            RequestBody dropoff_latitude = createPartFromString(dropff_lat);
            RequestBody dropoff_longitude = createPartFromString(dropff_lng);
            RequestBody vehicle_type_id_ = createPartFromString(vehicle_type_id);
            RequestBody pickup_address_ = createPartFromString(pickup_add);
            RequestBody dropoff_address = createPartFromString(drop_off_add);
            RequestBody device_token_ = createPartFromString(Config.getDeviceToke());
            RequestBody polyline = createPartFromString(polylinee);


            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id_);
            map.put("pickup_latitude", pickup_latitude);
            map.put("pickup_longitude", pickup_longitude);
            map.put("dropoff_latitude", dropoff_latitude);
            map.put("dropoff_longitude", dropoff_longitude);
            map.put("vehicle_type_id", vehicle_type_id_);
            map.put("pickup_address", pickup_address_);
            map.put("dropoff_address", dropoff_address);
            map.put("device_token", device_token_);
            map.put("polyline", polyline);

            RestAdapter.getAdapter().sendBookingRequest(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Long overload that sends the same ten fields as the short one plus name, mobile number,
     * city, payment mode and coupon code id; both call the same adapter method with their own map.
     */
    public void sendBookingRequest(String user_id,
                                   String pickup_lat,
                                   String pickup_lng,
                                   String dropff_lat,
                                   String dropff_lng,
                                   String vehicle_type_id,
                                   String pickup_add,
                                   String drop_off_add,
                                   String polylinee,
                                   String name,
                                   String number,
                                   String city,
                                   String paymentType,
                                   String couponCodeId) {
        if (isInterentAvaliable()) {
            RequestBody user_id_ = createPartFromString(user_id);
            RequestBody pickup_latitude = createPartFromString(pickup_lat);
            RequestBody pickup_longitude = createPartFromString(pickup_lng);
            RequestBody dropoff_latitude = createPartFromString(dropff_lat);
            RequestBody dropoff_longitude = createPartFromString(dropff_lng);
            RequestBody vehicle_type_id_ = createPartFromString(vehicle_type_id);
            RequestBody pickup_address_ = createPartFromString(pickup_add);
            RequestBody dropoff_address = createPartFromString(drop_off_add);
            RequestBody device_token_ = createPartFromString(Config.getDeviceToke());
            RequestBody polyline = createPartFromString(polylinee);
            RequestBody name_ = createPartFromString(name);
            RequestBody mobile_number = createPartFromString(number);
            RequestBody city_ = createPartFromString(city);
            RequestBody payment_mode = createPartFromString(paymentType);
            // The couponCodeId argument is sent under "coupon_code_id".
            RequestBody coupone_code = createPartFromString(couponCodeId);


            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id_);
            map.put("pickup_latitude", pickup_latitude);
            map.put("pickup_longitude", pickup_longitude);
            map.put("dropoff_latitude", dropoff_latitude);
            map.put("dropoff_longitude", dropoff_longitude);
            map.put("vehicle_type_id", vehicle_type_id_);
            map.put("pickup_address", pickup_address_);
            map.put("dropoff_address", dropoff_address);
            map.put("device_token", device_token_);
            map.put("polyline", polyline);
            map.put("name", name_);
            map.put("mobile_number", mobile_number);
            map.put("city", city_);
            map.put("payment_mode", payment_mode);
            map.put("coupon_code_id", coupone_code);


            RestAdapter.getAdapter().sendBookingRequest(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Creates an event with five text fields and up to four optional images. Each image slot is
     * handled on its own, so any mix of present and skipped images is allowed.
     */
    public void sendEvent(String name, String desc, String loc, String publ, String time,
                          String imgOne, String imgTwo, String imgThree, String imgFour) {
        if (isInterentAvaliable()) {
            String file = imgOne;
            String filee = imgTwo;
            String fileee = imgThree;
            String fileeee = imgFour;
            MultipartBody.Part fileToUpload = null;
            MultipartBody.Part fileToUploadd = null;
            MultipartBody.Part fileToUploaddd = null;
            MultipartBody.Part fileToUpload4 = null;
            // Each slot applies the same rule as the comment upload: null, empty or
            // "http"-containing paths leave that part null. For example, a remote imgOne with a
            // local imgTwo sends only "image2".
            if (file != null && !file.isEmpty() && !file.contains("http")) {
                File files = new File(file);
                RequestBody filePart = RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        files);
                fileToUpload = MultipartBody.Part.createFormData("image1", files.getName(), filePart);
            }
            if (filee != null && !filee.isEmpty() && !filee.contains("http")) {
                File files = new File(filee);
                RequestBody filePart = RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        files);
                fileToUploadd = MultipartBody.Part.createFormData("image2", files.getName(), filePart);
            }
            if (fileee != null && !fileee.isEmpty() && !fileee.contains("http")) {
                File files = new File(fileee);
                RequestBody filePart = RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        files);
                fileToUploaddd = MultipartBody.Part.createFormData("image3", files.getName(), filePart);
            }

            if (fileeee != null && !fileeee.isEmpty() && !fileeee.contains("http")) {
                File files = new File(fileeee);
                RequestBody filePart = RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        files);
                fileToUpload4 = MultipartBody.Part.createFormData("image4", files.getName(), filePart);
            }
            RequestBody event_name = createPartFromString(name);
            RequestBody description = createPartFromString(desc);
            RequestBody location = createPartFromString(loc);
            RequestBody ispublic = createPartFromString(publ);
            RequestBody timestamp = createPartFromString(time);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("name", event_name);
            map.put("desc", description);
            map.put("location", location);
            map.put("ispublic", ispublic);
            map.put("timestamp", timestamp);

            // Uses the five-argument adapter sendEvent; the slots stay in fixed positions image1
            // to image4 even when earlier ones are null.
            RestAdapter.getAdapter().sendEvent(map, fileToUpload, fileToUploadd, fileToUploaddd, fileToUpload4).
                    enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Same three fields as cancleRide, sent to the endpoint that re-issues a booking request.
     */
    public void sendRequestAgain(String bookingId) {
        if (isInterentAvaliable()) {
            RequestBody booking_id = createPartFromString(bookingId);
            RequestBody device_token = createPartFromString(Config.getDeviceToke());
            RequestBody user_id = createPartFromString(Config.getUserid());
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("booking_id", booking_id);
            map.put("device_token", device_token);
            map.put("user_id", user_id);
            RestAdapter.getAdapter().sendRequestAgain(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Sends the chosen payment type under "payment_mode" for the given user id.
     */
    public void setPaymentMethod(String userId, String typpe) {
        if (isInterentAvaliable()) {
            RequestBody user_id1 = createPartFromString(userId);
            RequestBody type_ = createPartFromString(typpe);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id1);
            map.put("payment_mode", type_);

            RestAdapter.getAdapter().setPaymentMethod(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Sends a booking id and share type; returns silently when offline.
     */
    public void shareRide(String bookingId, String shareType) {

        if (isInterentAvaliable()) {
            RequestBody booking_id = createPartFromString(bookingId);
            RequestBody share_type = createPartFromString(shareType);

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("booking_id", booking_id);
            map.put("share_type", share_type);

            RestAdapter.getAdapter().shareRide(map).enqueue(callback);
        }
    }

    /**
     * Passes the user id and both passwords to the adapter as plain strings, with no user type or
     * device id, unlike updatePassword below.
     */
    public void updatePass(String user_id1, String password_old, String password_new) {
        if (isInterentAvaliable()) {
            RestAdapter.getAdapter().updatePass(user_id1, password_old, password_new).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Sends a password change as text parts together with user_type "user" and the device id
     * returned by Config.getDeviceId().
     */
    public void updatePassword(String user_id1, String password_old, String password_new) {
        if (isInterentAvaliable()) {

            RequestBody user_id = createPartFromString(user_id1);
            RequestBody old_pass = createPartFromString(password_old);
            RequestBody new_pass = createPartFromString(password_new);
            RequestBody user_type = createPartFromString("user");
            RequestBody device_id = createPartFromString(Config.getDeviceId());

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", user_id);
            // The old password goes under "password" and the new one under "new_password".
            map.put("password", old_pass);
            map.put("new_password", new_pass);
            map.put("user_type", user_type);
            map.put("device_id", device_id);
            RestAdapter.getAdapter().updatePassword(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Updates the name and optionally the profile picture for the given user id, with user_type
     * fixed to "user".
     */
    public void updateProfile(String user_id, String name, String pPath) {
        if (isInterentAvaliable()) {
            RequestBody userId = createPartFromString(user_id);
            RequestBody name_ = createPartFromString(name);
            RequestBody user_type = createPartFromString("user");
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("user_id", userId);
            map.put("name", name_);
            map.put("user_type", user_type);
            MultipartBody.Part fileToUpload1 = null;
            // Unlike the other upload helpers, only a null or empty path is skipped here; any
            // other string, including one starting with "http", is treated as a local file path.
            if (pPath != null && !pPath.isEmpty()) {
                File file = new File(pPath);
                RequestBody filePart = RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        file);
                fileToUpload1 = MultipartBody.Part.createFormData("profile_picture", file.getName(), filePart);
            }
            RestAdapter.getAdapter().updateProfile(map, fileToUpload1).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }

    /**
     * Checks a mobile number for the "user" user type; offline shows the alert.
     */
    public void validateMobileNumber(String num) {
        if (isInterentAvaliable()) {
            RequestBody mobile = createPartFromString(num);
            RequestBody user_type = createPartFromString("user");

            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("mobile_number", mobile);
            map.put("user_type", user_type);

            RestAdapter.getAdapter().validateMobileNumber(map).enqueue(callback);
        } else {
            AlertForInternet();
        }
    }
}
