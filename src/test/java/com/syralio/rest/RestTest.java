/*
 * Tests Rest by building it on a Robolectric activity with a single Retrofit callback that appends
 * every outcome, as its request path plus body or Throwable, to replies. Each test makes a Rest
 * call and then calls reply(...), which takes the next unread entry (counted by seen) and checks
 * its path under /api/, its model type and the printed status field of its JSON. Several calls
 * need ids from earlier replies, such as a booking id or a saved location id. The first test
 * therefore chains them, and its order of calls matters. The offline test changes the active
 * network of the shadow ConnectivityManager and checks dialogs, then checks that no reply arrived
 * for the offline calls.
 */
package com.syralio.rest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.syralio.RiderTestSupport;
import com.syralio.model.CancleRideModel;
import com.syralio.model.DriverListModel;
import com.syralio.model.EstimatedFairModel;
import com.syralio.model.LogoutModel;
import com.syralio.model.RatingModel;
import com.syralio.model.ScheduleRideModel;
import com.syralio.model.UserRatingModel;
import com.syralio.modelClass.BookigRequestModel;
import com.syralio.modelClass.CityModel;
import com.syralio.modelClass.CommentListModel;
import com.syralio.modelClass.ComplementModel;
import com.syralio.modelClass.CouponCodeModel;
import com.syralio.modelClass.CouponCodeSuccessModel;
import com.syralio.modelClass.DriverModel;
import com.syralio.modelClass.EventListModel;
import com.syralio.modelClass.FavLocationModel;
import com.syralio.modelClass.LoginRegister;
import com.syralio.modelClass.MobileVerifyModel;
import com.syralio.modelClass.ProfileModel;
import com.syralio.modelClass.ShareDetailsModel;
import com.syralio.modelClass.ShareRideModel;
import com.syralio.modelClass.StateModel;
import com.syralio.modelClass.StatusModel;
import com.syralio.modelClass.SupportModel;
import com.syralio.modelClass.SupportSubjectModel;
import com.syralio.modelClass.TrustedContactModel;
import com.syralio.modelClass.UserRegisterModel;
import com.syralio.modelClass.UserStatusModel;
import com.syralio.modelClass.VehicleModel;
import com.syralio.modelClass.VehicleTypeModel;
import com.syralio.modelClass.WalletBalanceModel;
import com.syralio.modelClass.WalletHistoryModel;
import com.syralio.pref.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every public call of Rest, made from an activity as the screens make them, against the server
 * replacement: the path it reaches, the model that comes back and its status; and what the calls
 * do offline.
 */
public class RestTest extends RiderTestSupport {

    /** Path and body (or failure) of each reply, in the order they came. */
    private final List<Object[]> replies = Collections.synchronizedList(new ArrayList<Object[]>());
    /**
     * Number of entries in replies already consumed by reply(). Every Rest call in a test must be
     * followed by exactly one reply(...). Otherwise later checks read another call's entry.
     */
    private int seen;
    private Activity activity;
    private Rest rest;
    /**
     * uid is read from Config after sign-in. photo is the path of a temporary file used wherever a
     * call uploads an image.
     */
    private String uid, mobile, photo;

    @Before
    public void openRest() throws Exception {
        // signedInRider returns the mobile number. Config.getUserid() is read only afterwards, so
        // uid belongs to that signed-in rider.
        mobile = signedInRider("secret1");
        uid = Config.getUserid();
        // The upload calls need a file that really exists on disk. A tiny temp file with a .png
        // name is enough for them.
        File file = File.createTempFile("photo", ".png");
        // The file is removed when the JVM exits, not after each test.
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        photo = file.getPath();
        // setup() takes the activity through create, start and resume, so Rest gets a started
        // activity that can show dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A single callback serves every call, so all outcomes land in replies in the order they
        // arrive.
        rest = new Rest(activity, new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The path comes from the request that actually went out, so reply() checks the
                // endpoint that was really hit.
                replies.add(new Object[]{response.raw().request().url().encodedPath(), response.body()});
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A failure is stored as its Throwable. reply()'s isInstance check then fails, and
                // its message prints the error.
                replies.add(new Object[]{call.request().url().encodedPath(), t});
            }
        });
    }

    /** Waits for the reply to the call just made and checks its path, model and status. */
    private <T> T reply(String endpoint, Class<T> model, Object status) throws Exception {
        // Waits until there is at least one entry past seen, that is, a reply not yet consumed.
        waitFor("reply from " + endpoint, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replies.size() > seen;
            }
        });
        // seen is advanced before the asserts, so the entry counts as consumed even if a check
        // below fails.
        Object[] reply = replies.get(seen++);
        // The endpoint constants are compared after an "/api/" prefix. For example, a constant
        // "login" must match the path "/api/login".
        assertEquals("/api/" + endpoint, reply[0]);
        assertTrue(endpoint + " gave " + reply[1], model.isInstance(reply[1]));
        // The status is compared as printed text. An int 200 prints as "200" and a boolean true as
        // "true", so both forms of expected status work. A string field "200" prints with quotes
        // and would not match, and a missing status prints as "null".
        assertEquals(endpoint + " status", "" + status, "" + new Gson().toJsonTree(reply[1]).getAsJsonObject().get("status"));
        return model.cast(reply[1]);
    }

    @Test
    public void everyCallReachesItsEndpointAndComesBackAsItsModel() throws Exception {
        // p and q are LAT and LNG as strings, for the calls that take coordinates as text. d is
        // the date-time string given to the schedule and estimate calls.
        String d = "2026-01-10 10:30:00", p = "" + LAT, q = "" + LNG;
        // A ride: shared and asked about, its destination changed once a driver has it, rated once finished.
        rest.sendBookingRequest(uid, p, q, "26.95", "75.85", "1", "Jaipur", "Amer Fort", "");
        // The booking request is expected to answer with status 146, not 200. Its booking id b is
        // the ride that the following steps work on.
        String b = "" + reply(ApiUrls.URL_BOOKING_REQUEST, BookigRequestModel.class, 146).getBooking_id();
        rest.shareRide(b, "sos");
        reply(ApiUrls.URL_SHARE_RIDE, ShareRideModel.class, 200);
        rest.RequestForSupport(b, uid, "Driver was late", "1");
        reply(ApiUrls.URL_BOOKING_SUPPORT, StatusModel.class, 200);
        server.driver("accept", fields("booking_id", b));
        rest.changeDestination(b, 26.9239, 75.8267, "Hawa Mahal");
        reply(ApiUrls.URL_UPDATE_RIDE, StatusModel.class, 200);
        // These driver steps are not made through rest, so they add nothing to replies and seen
        // stays where it is.
        for (String action : new String[]{"arrive", "start", "end", "finish"}) {
            server.driver(action, fields("booking_id", b));
        }
        rest.giveRating(uid, "1", "5", "Good", b, "user", "test", "1");
        // The rating model carries a boolean status, so true is expected here instead of a number.
        reply(ApiUrls.URL_RATE_USER, RatingModel.class, true);
        // The same ride again, cancelled; then a ride booked with the long form.
        rest.sendRequestAgain(b);
        // The ride that is cancelled is the new booking returned by book-again, not b.
        rest.cancleRide("" + reply(ApiUrls.URL_BOOK_AGAIN, BookigRequestModel.class, 146).getBooking_id());
        reply(ApiUrls.URL_BOOKING_CANCLE, CancleRideModel.class, 135);
        rest.sendBookingRequest(uid, p, q, "26.95", "75.85", "1", "Jaipur", "Amer Fort", "", "Test Rider", mobile, "Jaipur", "cash", "");
        reply(ApiUrls.URL_BOOKING_REQUEST, BookigRequestModel.class, 146);
        // A scheduled ride, edited and cancelled; its id is in the rider's upcoming rides.
        rest.scheduleBooking(uid, d, p, q, "26.95", "75.85", "1", "6", "Jaipur", "Amer Fort", "Rajasthan", "Jaipur", "Test Rider", mobile, "", "cash");
        reply(ApiUrls.USER_SCHEDULEDRIDE, ScheduleRideModel.class, 200);
        // This is a synchronous call straight through RestAdapter, not through rest, so it adds no
        // entry to replies. The first upcoming ride is taken as the one just scheduled.
        String s = "" + RestAdapter.getAdapter().getUpcomingRides(Collections.singletonMap("user_id", rest.createPartFromString(uid)))
                .execute().body().getData().get(0).getBooking_id();
        rest.editScheduleBooking(uid, d, p, q, p, q, "1", "6", "Jaipur", "Amer Fort", s, "Rajasthan", "Jaipur", "Test Rider", mobile, "cash");
        reply(ApiUrls.URL_EDIT_SCHEDULED_RIDE, ScheduleRideModel.class, 327);
        rest.cancleScheduleRide(s);
        reply(ApiUrls.URL_CANCEL_SCHDULEDRIDE, CancleRideModel.class, 135);
        // A favourite and a trusted contact, each saved, removed and listed.
        rest.addfavorateLocation("home", LAT, LNG, "Jaipur");
        // The id to delete is read from the first entry of the add reply, so the add must be
        // answered before the delete is sent.
        rest.deletFevriteLocation(uid, reply(ApiUrls.URL_ADD_FAVLOCATION, FavLocationModel.class, 200).getData().get(0).getId());
        reply(ApiUrls.URL_DELETE_FAV_LOCATION, FavLocationModel.class, 200);
        rest.getFavorateLocation();
        reply(ApiUrls.URL_GET_FAVLOCATION, FavLocationModel.class, 200);
        rest.saveContactNumber("Asha", "9000000001");
        rest.deletTrustedContact("" + reply(ApiUrls.URL_ADD_TRUSTED_CONTACTS, TrustedContactModel.class, 200).getData().get(0).getId());
        reply(ApiUrls.URL_DELETE_CONTACT, TrustedContactModel.class, 200);
        rest.getTrustedContact();
        reply(ApiUrls.URL_GET_TRUSTED_CONTACTS, TrustedContactModel.class, 200);
        // The payment gateway's stand-in never completes a payment.
        rest.addAmount(uid, "100");
        reply(ApiUrls.URL_PAYTM_CONFIGURE, StatusModel.class, 402);
        rest.checkCouponCodeExist("JAIPUR50", uid, "200", "Rajasthan", "Jaipur");
        reply(ApiUrls.URL_IS_COUPONCODE_EXIST, CouponCodeSuccessModel.class, 200);
        rest.crestCommentOnMemo(uid, "7", "Nice", photo);
        reply(ApiUrls.creat_comment_list, StatusModel.class, 200);
        rest.forgotPassword(mobile);
        reply(ApiUrls.URL_FORGOT_PASSWORD, MobileVerifyModel.class, 200);
        rest.getAvailableCars("Rajasthan", "Jaipur", LAT, LNG);
        reply(ApiUrls.URL_CAB_LIST, VehicleTypeModel.class, 200);
        rest.getBookingSubject();
        reply(ApiUrls.URL_GET_SUPPORT_SUBJECT, SupportSubjectModel.class, 200);
        rest.getCityList(1);
        reply(ApiUrls.URL_CITYLIST, CityModel.class, 200);
        rest.getCommentOnMeme("7");
        reply(ApiUrls.get_comment_list, CommentListModel.class, 200);
        rest.getComplements();
        reply(ApiUrls.URL_GET_COMPLEMENTS, ComplementModel.class, 200);
        rest.getCouponCodes("Rajasthan", "Jaipur");
        reply(ApiUrls.URL_GET_COUPON_CODES, CouponCodeModel.class, 200);
        rest.getDriverList(p, q, "Rajasthan", "Jaipur");
        reply(ApiUrls.URL_DRIVER_LIST, DriverModel.class, 200);
        rest.getDrivers(p, q);
        // This is the same endpoint as getDriverList, but getDrivers comes back as a different
        // model, whose status is a boolean.
        reply(ApiUrls.URL_DRIVER_LIST, DriverListModel.class, true);
        rest.getEsimatedFairCharge(LAT, LNG, 26.95, 75.85, "1", "8.5", "20");
        reply(ApiUrls.URL_ESTIMATED_FAIR, EstimatedFairModel.class, 200);
        rest.getEstimateFaire(d, p, q, "26.95", "75.85", "1", "Jaipur", "Amer Fort", uid, "8.5", "20");
        reply(ApiUrls.USER_FAREESTIMATE, EstimatedFairModel.class, 200);
        rest.getEventList(uid);
        reply(ApiUrls.get_event_list, EventListModel.class, 200);
        rest.getShareDetails();
        reply(ApiUrls.URL_GET_SHAREDRIDE, ShareDetailsModel.class, 200);
        rest.getStateList();
        reply(ApiUrls.URL_STATELIST, StateModel.class, 200);
        rest.getSupport();
        reply(ApiUrls.URL_GET_BOOKING_SUPPORT, SupportModel.class, 200);
        rest.getUserCurrentStatus(uid);
        reply(ApiUrls.URL_USER_CURRENT_STATUS, UserStatusModel.class, 200);
        rest.getUserRating(uid);
        reply(ApiUrls.URL_GET_RATING, UserRatingModel.class, true);
        rest.getVehicleType("Rajasthan", "Jaipur");
        reply(ApiUrls.URL_VEHICLE_TYPE, VehicleModel.class, 200);
        rest.getWalletBalance();
        reply(ApiUrls.URL_GET_WALLET_BALANCE, WalletBalanceModel.class, 200);
        rest.getwalletHistory(uid);
        reply(ApiUrls.URL_GET_WALLET_HISTORY, WalletHistoryModel.class, 200);
        // The password matches the one given to signedInRider in openRest.
        rest.loginUser(mobile, "secret1", "android", "token", "test", "user");
        reply(ApiUrls.URL_LOGIN, LoginRegister.class, 200);
        rest.logoutUser(uid);
        reply(ApiUrls.URL_LOGOUT, LogoutModel.class, 200);
        rest.registerUser("New Rider", "new@example.com", newMobile(), "secret2", "android", "test", "token", "Jaipur", photo, "Rajasthan", "");
        reply(ApiUrls.URL_REGISTER, UserRegisterModel.class, 200);
        rest.sendEvent("Meetup", "Riders meet", "Jaipur", "1", "1700000000", photo, "", "", "");
        reply(ApiUrls.add_event, StatusModel.class, 200);
        rest.setPaymentMethod(uid, "cash");
        reply(ApiUrls.URL_PAYMENT_METHOD, StatusModel.class, 200);
        rest.updatePass(uid, "secret1", "secret1");
        reply(ApiUrls.URL_UPDATE_PASS, StatusModel.class, 200);
        rest.updatePassword(uid, "secret1", "secret1");
        reply(ApiUrls.URL_CHANGE_PASSWORD, StatusModel.class, 200);
        rest.updateProfile(uid, "Test Rider", photo);
        reply(ApiUrls.URL_UPDATE_PROFILE, ProfileModel.class, 200);
        rest.validateMobileNumber(mobile);
        reply(ApiUrls.URL_ISMOBILE_NUMBEREXIST, MobileVerifyModel.class, 200);
    }

    @Test
    public void memeCommentsAndEventsAreStoredAndComeBack() throws Exception {
        // The size check of 1 below needs a post id that no earlier comment used. The rider's
        // mobile is put into the id to make it distinct.
        String post = "post-" + mobile;
        rest.crestCommentOnMemo(uid, post, "Nice ride", photo);
        reply(ApiUrls.creat_comment_list, StatusModel.class, 200);
        rest.getCommentOnMeme(post);
        CommentListModel comments = reply(ApiUrls.get_comment_list, CommentListModel.class, 200);
        assertEquals(1, comments.getData().size());
        CommentListModel.DataBean comment = comments.getData().get(0);
        // The three fields are joined into one string, so a mismatch shows all of them at once.
        assertEquals(uid + "/" + post + "/Nice ride", comment.getUserId() + "/" + comment.getPostId() + "/" + comment.getComment());
        // The local file went up as the "file" part and comes back as a served image.
        assertTrue(comment.getFile(), comment.getFile().startsWith("http"));

        String name = "Meetup " + mobile;
        rest.sendEvent(name, "Riders meet", "Jaipur", "1", "1700000000", photo, "http://example.com/remote.png", photo, "");
        // The remote and the empty image are left out; both local ones went up.
        assertEquals("Event added with 2 image(s)", reply(ApiUrls.add_event, StatusModel.class, 200).getMessage());
        rest.getEventList(uid);
        // found keeps the last event with this name. If none matches it stays null, and the check
        // below fails with a NullPointerException.
        EventListModel.DataBean found = null;
        for (EventListModel.DataBean event : reply(ApiUrls.get_event_list, EventListModel.class, 200).getData()) {
            found = name.equals(event.getName()) ? event : found;
        }
        assertEquals("Riders meet/Jaipur/1/1700000000", found.getDesc() + "/" + found.getLocation() + "/" + found.getIspublic() + "/" + found.getTimestamp());
    }

    @Test
    public void offlineTheCheckingCallsAlertAndSendNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Rest's own progress dialog is shown first. It is then the latest dialog, and the test
        // can see whether an offline call replaces it and whether OK dismisses it.
        rest.ShowDialogue("Please wait");
        AlertDialog loader = ShadowAlertDialog.getLatestAlertDialog();
        // A network that is not connected: a call that does not alert stays silent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        rest.addfavorateLocation("home", LAT, LNG, "Jaipur");
        idle();
        // The same dialog is still the latest, so this offline call created no AlertDialog.
        assertSame(loader, ShadowAlertDialog.getLatestAlertDialog());
        // No network at all: a checking call alerts, and the alert's OK takes the loader away too.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network at all, this call alerts instead of sending.
        rest.saveContactNumber("Asha", "9000000001");
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert text must match exactly, spelling included.
        assertEquals("Internet Not avalible", shadowOf(alert).getMessage().toString());
        // The progress dialog stays up while the alert is shown. Only the alert's OK closes it.
        assertTrue(rest.dialog.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(rest.dialog.isShowing());

        // Back online, one call. Neither offline call went out: no reply came for them before the
        // server fell quiet after this one's, and the contact was not stored.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        rest.getTrustedContact();
        // Both conditions sit in one check, so the wait ends only after this call's reply is in
        // and the server has also gone quiet. Any offline call that did go out would have had time
        // to be answered.
        waitFor("the reply, then a quiet server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !replies.isEmpty() && server.quiet(200);
            }
        });
        idle();
        // Exactly one entry. A second one would mean an offline call reached the server.
        assertEquals(1, replies.size());
        // seen is still 0 in this test, so reply() reads the single entry recorded.
        assertEquals(0, reply(ApiUrls.URL_GET_TRUSTED_CONTACTS, TrustedContactModel.class, 200).getData().size());
    }
}
