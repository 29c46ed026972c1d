package com.syralio.rest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every public call of Rest, made from an activity as the screens make them, against the server
 * replacement: the path it reaches and the model that comes back; and what each does offline.
 */
public class RestTest extends RiderTestSupport {

    /** Offline: shows the alert and sends nothing; sends nothing and stays silent; sends anyway. */
    private static final int ALERT = 0, SILENT = 1, SENDS = 2;

    /** Path and body (or failure) of each reply, in the order they came. */
    private final List<Object[]> replies = Collections.synchronizedList(new ArrayList<Object[]>());
    private Activity activity;
    private Rest rest;
    private String uid, mobile, photo;

    @Before
    public void openRest() throws Exception {
        mobile = signedInRider("secret1");
        uid = Config.getUserid();
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        photo = file.getPath();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rest = new Rest(activity, new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                replies.add(new Object[]{response.raw().request().url().encodedPath(), response.body()});
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                replies.add(new Object[]{call.request().url().encodedPath(), t});
            }
        });
    }

    /** One row per call: endpoint, reply model, offline kind, Rest method and its arguments. */
    private List<Object[]> calls() {
        String b = "1", d = "2026-01-10 10:30:00", p = "" + LAT, q = "" + LNG;
        List<Object[]> rows = new ArrayList<>();
        rows.add(row(ApiUrls.URL_BOOKING_SUPPORT, StatusModel.class, SILENT, "RequestForSupport", b, uid, "Driver was late", "1"));
        rows.add(row(ApiUrls.URL_PAYTM_CONFIGURE, StatusModel.class, SILENT, "addAmount", uid, "100"));
        rows.add(row(ApiUrls.URL_ADD_FAVLOCATION, FavLocationModel.class, SILENT, "addfavorateLocation", "home", LAT, LNG, "Jaipur"));
        rows.add(row(ApiUrls.URL_BOOKING_CANCLE, CancleRideModel.class, ALERT, "cancleRide", b));
        rows.add(row(ApiUrls.URL_CANCEL_SCHDULEDRIDE, CancleRideModel.class, ALERT, "cancleScheduleRide", b));
        rows.add(row(ApiUrls.URL_UPDATE_RIDE, StatusModel.class, SILENT, "changeDestination", b, LAT, LNG, "Amer Fort"));
        rows.add(row(ApiUrls.URL_IS_COUPONCODE_EXIST, CouponCodeSuccessModel.class, SILENT, "checkCouponCodeExist", "FIRST", uid, "200", "Rajasthan", "Jaipur"));
        rows.add(row(ApiUrls.creat_comment_list, StatusModel.class, ALERT, "crestCommentOnMemo", uid, "7", "Nice", photo));
        rows.add(row(ApiUrls.URL_DELETE_FAV_LOCATION, FavLocationModel.class, SENDS, "deletFevriteLocation", uid, 1));
        rows.add(row(ApiUrls.URL_DELETE_CONTACT, TrustedContactModel.class, ALERT, "deletTrustedContact", "1"));
        rows.add(row(ApiUrls.URL_EDIT_SCHEDULED_RIDE, ScheduleRideModel.class, ALERT, "editScheduleBooking", uid, d, p, q, p, q, "1", "6",
                "Jaipur", "Amer Fort", b, "Rajasthan", "Jaipur", "Test Rider", mobile, "cash"));
        rows.add(row(ApiUrls.URL_FORGOT_PASSWORD, MobileVerifyModel.class, ALERT, "forgotPassword", mobile));
        rows.add(row(ApiUrls.URL_CAB_LIST, VehicleTypeModel.class, ALERT, "getAvailableCars", "Rajasthan", "Jaipur", LAT, LNG));
        rows.add(row(ApiUrls.URL_GET_SUPPORT_SUBJECT, SupportSubjectModel.class, SILENT, "getBookingSubject"));
        rows.add(row(ApiUrls.URL_CITYLIST, CityModel.class, ALERT, "getCityList", 1));
        rows.add(row(ApiUrls.get_comment_list, CommentListModel.class, ALERT, "getCommentOnMeme", "7"));
        rows.add(row(ApiUrls.URL_GET_COMPLEMENTS, ComplementModel.class, ALERT, "getComplements"));
        rows.add(row(ApiUrls.URL_GET_COUPON_CODES, CouponCodeModel.class, ALERT, "getCouponCodes", "Rajasthan", "Jaipur"));
        rows.add(row(ApiUrls.URL_DRIVER_LIST, DriverModel.class, ALERT, "getDriverList", p, q, "Rajasthan", "Jaipur"));
        rows.add(row(ApiUrls.URL_DRIVER_LIST, DriverListModel.class, ALERT, "getDrivers", p, q));
        rows.add(row(ApiUrls.URL_ESTIMATED_FAIR, EstimatedFairModel.class, ALERT, "getEsimatedFairCharge", LAT, LNG, 26.95, 75.85, "1", "8.5", "20"));
        rows.add(row(ApiUrls.USER_FAREESTIMATE, EstimatedFairModel.class, ALERT, "getEstimateFaire", d, p, q, p, q, "1", "Jaipur", "Amer Fort", uid, "8.5", "20"));
        rows.add(row(ApiUrls.get_event_list, EventListModel.class, ALERT, "getEventList", uid));
        rows.add(row(ApiUrls.URL_GET_FAVLOCATION, FavLocationModel.class, SILENT, "getFavorateLocation"));
        rows.add(row(ApiUrls.URL_GET_SHAREDRIDE, ShareDetailsModel.class, SENDS, "getShareDetails"));
        rows.add(row(ApiUrls.URL_STATELIST, StateModel.class, ALERT, "getStateList"));
        rows.add(row(ApiUrls.URL_GET_BOOKING_SUPPORT, SupportModel.class, SILENT, "getSupport"));
        rows.add(row(ApiUrls.URL_GET_TRUSTED_CONTACTS, TrustedContactModel.class, ALERT, "getTrustedContact"));
        rows.add(row(ApiUrls.URL_USER_CURRENT_STATUS, UserStatusModel.class, ALERT, "getUserCurrentStatus", uid));
        rows.add(row(ApiUrls.URL_GET_RATING, UserRatingModel.class, ALERT, "getUserRating", uid));
        rows.add(row(ApiUrls.URL_VEHICLE_TYPE, VehicleModel.class, ALERT, "getVehicleType", "Rajasthan", "Jaipur"));
        rows.add(row(ApiUrls.URL_GET_WALLET_BALANCE, WalletBalanceModel.class, SENDS, "getWalletBalance"));
        rows.add(row(ApiUrls.URL_GET_WALLET_HISTORY, WalletHistoryModel.class, SILENT, "getwalletHistory", uid));
        rows.add(row(ApiUrls.URL_RATE_USER, RatingModel.class, ALERT, "giveRating", uid, "1", "5", "Good", b, "user", "test", "1"));
        rows.add(row(ApiUrls.URL_LOGIN, LoginRegister.class, ALERT, "loginUser", mobile, "secret1", "android", "token", "test", "user"));
        rows.add(row(ApiUrls.URL_LOGOUT, LogoutModel.class, ALERT, "logoutUser", uid));
        rows.add(row(ApiUrls.URL_REGISTER, UserRegisterModel.class, ALERT, "registerUser", "New Rider", "new@example.com", newMobile(), "secret2",
                "android", "test", "token", "Jaipur", photo, "Rajasthan", ""));
        rows.add(row(ApiUrls.URL_ADD_TRUSTED_CONTACTS, TrustedContactModel.class, ALERT, "saveContactNumber", "Asha", "9000000001"));
        rows.add(row(ApiUrls.USER_SCHEDULEDRIDE, ScheduleRideModel.class, ALERT, "scheduleBooking", uid, d, p, q, "26.95", "75.85", "1", "6",
                "Jaipur", "Amer Fort", "Rajasthan", "Jaipur", "Test Rider", mobile, "", "cash"));
        rows.add(row(ApiUrls.URL_BOOKING_REQUEST, BookigRequestModel.class, ALERT, "sendBookingRequest", uid, p, q, "26.95", "75.85", "1",
                "Jaipur", "Amer Fort", ""));
        rows.add(row(ApiUrls.URL_BOOKING_REQUEST, BookigRequestModel.class, ALERT, "sendBookingRequest", uid, p, q, "26.95", "75.85", "1",
                "Jaipur", "Amer Fort", "", "Test Rider", mobile, "Jaipur", "cash", ""));
        rows.add(row(ApiUrls.add_event, StatusModel.class, ALERT, "sendEvent", "Meetup", "Riders meet", "Jaipur", "1", "1700000000", photo, "", "", ""));
        rows.add(row(ApiUrls.URL_BOOK_AGAIN, BookigRequestModel.class, ALERT, "sendRequestAgain", b));
        rows.add(row(ApiUrls.URL_PAYMENT_METHOD, StatusModel.class, ALERT, "setPaymentMethod", uid, "cash"));
        rows.add(row(ApiUrls.URL_SHARE_RIDE, ShareRideModel.class, SILENT, "shareRide", b, "sos"));
        rows.add(row(ApiUrls.URL_UPDATE_PASS, StatusModel.class, ALERT, "updatePass", uid, "secret1", "secret1"));
        rows.add(row(ApiUrls.URL_CHANGE_PASSWORD, StatusModel.class, ALERT, "updatePassword", uid, "secret1", "secret1"));
        rows.add(row(ApiUrls.URL_UPDATE_PROFILE, ProfileModel.class, ALERT, "updateProfile", uid, "Test Rider", photo));
        rows.add(row(ApiUrls.URL_ISMOBILE_NUMBEREXIST, MobileVerifyModel.class, ALERT, "validateMobileNumber", mobile));
        return rows;
    }

    private static Object[] row(String endpoint, Class<?> model, int offline, String method, Object... args) {
        return new Object[]{endpoint, model, offline, method, args};
    }

    /** Calls the Rest method the row names (overloads told apart by their number of arguments). */
    private void call(Object[] row) throws Exception {
        Object[] args = (Object[]) row[4];
        for (Method method : Rest.class.getMethods()) {
            if (method.getName().equals(row[3]) && method.getParameterTypes().length == args.length) {
                method.invoke(rest, args);
                return;
            }
        }
        throw new AssertionError("no Rest." + row[3] + " with " + args.length + " arguments");
    }

    private static String path(Object[] row) {
        String endpoint = (String) row[0];
        return endpoint.startsWith("http") ? endpoint : "/api/" + endpoint;
    }

    /** Makes one call and returns its reply body once it is back. */
    private Object reply(Object[] row) throws Exception {
        final int before = replies.size();
        call(row);
        waitFor("reply to " + row[3], new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replies.size() > before;
            }
        });
        Object[] reply = replies.get(before);
        assertEquals(row[3] + " path", path(row), reply[0]);
        assertTrue(row[3] + " gave " + reply[1], ((Class<?>) row[1]).isInstance(reply[1]));
        return reply[1];
    }

    @Test
    public void everyCallReachesItsEndpointAndComesBackAsItsModel() throws Exception {
        List<Object[]> rows = calls();
        for (Object[] row : rows) {
            reply(row);
        }
        assertEquals(rows.size(), replies.size());
    }

    @Test
    public void memeCommentsAndEventsAreStoredAndComeBack() throws Exception {
        String post = "post-" + mobile;
        assertEquals(200, ((StatusModel) reply(row(ApiUrls.creat_comment_list, StatusModel.class, ALERT, "crestCommentOnMemo", uid, post, "Nice ride", photo))).getStatus());
        CommentListModel comments = (CommentListModel) reply(row(ApiUrls.get_comment_list, CommentListModel.class, ALERT, "getCommentOnMeme", post));
        assertEquals(1, comments.getData().size());
        CommentListModel.DataBean comment = comments.getData().get(0);
        assertEquals(uid + "/" + post + "/Nice ride", comment.getUserId() + "/" + comment.getPostId() + "/" + comment.getComment());
        // The local file went up as the "file" part and comes back as a served image.
        assertTrue(comment.getFile(), comment.getFile().startsWith("http"));

        String name = "Meetup " + mobile;
        StatusModel added = (StatusModel) reply(row(ApiUrls.add_event, StatusModel.class, ALERT, "sendEvent", name, "Riders meet", "Jaipur", "1", "1700000000",
                photo, "http://example.com/remote.png", photo, ""));
        // The remote and the empty image are left out; both local ones went up.
        assertEquals("Event added with 2 image(s)", added.getMessage());
        EventListModel.DataBean found = null;
        for (EventListModel.DataBean event : ((EventListModel) reply(row(ApiUrls.get_event_list, EventListModel.class, ALERT, "getEventList", uid))).getData()) {
            found = name.equals(event.getName()) ? event : found;
        }
        assertEquals("Riders meet/Jaipur/1/1700000000", found.getDesc() + "/" + found.getLocation() + "/" + found.getIspublic() + "/" + found.getTimestamp());
    }

    @Test
    public void offlineTheCheckingCallsAlertAndSendNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(rest.isInterentAvaliable());
        shadowOf(connectivity).setActiveNetworkInfo(null);

        List<String> sent = new ArrayList<>();
        for (Object[] row : calls()) {
            rest.ShowDialogue("Please wait");
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            call(row);
            idle();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if ((Integer) row[2] == ALERT) {
                assertNotSame(row[3] + " alerts", before, alert);
                assertEquals("Internet Not avalible", shadowOf(alert).getMessage().toString());
                // Its OK also takes the loader away.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                assertFalse(row[3] + " loader", rest.dialog.isShowing());
            } else {
                assertSame(row[3] + " is silent", before, alert);
                rest.dismissProgressdialog();
            }
            if ((Integer) row[2] == SENDS) {
                sent.add(path(row));
            }
        }
        final int sends = sent.size();
        waitFor("the calls that never check went out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replies.size() >= sends;
            }
        });
        // Back online, one more call: only the calls that never check had gone out before it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        reply(row(ApiUrls.URL_STATELIST, StateModel.class, ALERT, "getStateList"));
        Thread.sleep(300);
        idle();
        List<String> paths = new ArrayList<>();
        for (Object[] reply : replies) {
            paths.add((String) reply[0]);
        }
        sent.add("/api/" + ApiUrls.URL_STATELIST);
        Collections.sort(sent);
        Collections.sort(paths);
        assertEquals(sent, paths);
    }
}
