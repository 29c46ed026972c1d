/*
 * Holds, as string constants, the request addresses the app uses. Most entries are bare endpoint
 * names with no scheme or host. BASE_URL ends in a slash, so appending one of these names gives a
 * full path under the API root. The page links and the two ride-history entries are already
 * absolute.
 */
package com.syralio.rest;

public class ApiUrls {

    public static final String BASE_URL = "https://cabservice.example/api/";
    /**
     * This one points at the www host rather than BASE_URL's host. It already ends in "?", so a
     * query string appended directly completes the request. Its path name is the same as
     * URL_PAYTM_CONFIGURE.
     */
    public static final String URL_PAYTM_BASE_URL = "https://www.cabservice.example/api/paytmConfigure?";
    public static final String URL_PAYTM_CONFIGURE= "paytmConfigure";
    public static final String URL_REGISTER = "userRegister";
    public static final String URL_STATELIST = "stateList";
    public static final String URL_CITYLIST = "cityList";
    public static final String URL_LOGOUT = "logout";
    public static final String URL_ISMOBILE_NUMBEREXIST = "isMobileNumberExist";
    public static final String URL_LOGIN = "login";
    public static final String URL_FORGOT_PASSWORD = "forgotPassword";
    public static final String URL_CHANGE_PASSWORD = "changePassword";
    public static final String URL_UPDATE_PROFILE = "updateProfile";
    public static final String URL_GET_FAVLOCATION= "getFavLocation";
    public static final String URL_ADD_FAVLOCATION= "addFavLocation";
    public static final String URL_DELETE_FAV_LOCATION= "deleteFavLocation";
    public static final String URL_USER_CURRENT_STATUS= "getUserDetail";
    public static final String URL_VEHICLE_TYPE= "getVehicleType";
    public static final String URL_CAB_LIST= "cabList";
    public static final String URL_DRIVER_LIST= "driverList";
    public static final String URL_BOOKING_REQUEST= "bookRide";
    public static final String URL_BOOKING_CANCLE= "cancelRide";
    public static final String URL_RATE_USER= "userRating";
    public static final String URL_GET_RATING= "getUserRating";
    public static final String URL_GET_COMPLEMENTS= "getComplements";
    public static final String URL_GET_SUPPORT_SUBJECT= "getSupportSubject";
    public static final String URL_BOOKING_SUPPORT= "bookingSupport";
    public static final String URL_GET_BOOKING_SUPPORT= "getBookingSupport";
    public static final String URL_GET_WALLET_BALANCE= "getWalletBalance";
    public static final String URL_GET_WALLET_HISTORY= "getWalletHistory";
    public static final String URL_BOOK_AGAIN= "bookRideAgain";
    public static final String URL_GET_SHAREDRIDE= "getSharedRide";
    public static final String URL_SHARE_RIDE= "shareRide";
    public static final String URL_UPDATE_RIDE= "updateRunningRide";
    public static final String URL_IS_COUPONCODE_EXIST= "isCouponCodeExist";
    public static final String URL_PAYMENT_METHOD= "paymentMethod";
    /**
     * These site-page addresses are complete and are not under the API path.
     */
    public static final String URL_ABOUT_US =  "https://www.cabservice.example/about-us";
    public static final String URL_FAQ =  "https://www.cabservice.example/faq";
    public static final String URL_TERMES_CONDITIONS =  "https://www.cabservice.example/terms-and-conditions";
    public static final String URL_REFUND_POLICY =  "https://www.cabservice.example/refund-and-cancellation";
    public static final String URL_PRIVACY_POLICY =  "https://www.cabservice.example/privacy-policy";
    public static final String URL_CONTACT_US =  "https://www.cabservice.example/contact-us";
    public static final String URL_GET_COUPON_CODES=  "getCouponCodes";
    public static final String URL_ADD_TRUSTED_CONTACTS=  "addTrustedContacts";
    public static final String URL_GET_TRUSTED_CONTACTS=  "getTrustedContacts";
    public static final String URL_DELETE_CONTACT=  "deleteContact";
    public static final String URL_UPDATE_PASS= "updatePassword";
    /**
     * USER_FAREESTIMATE and URL_ESTIMATED_FAIR hold the same endpoint name, so either constant
     * reaches the same place.
     */
    public static final String USER_FAREESTIMATE = "getFareEstimate";
    public static final String USER_SCHEDULEDRIDE = "scheduleRide";
    public static final String URL_EDIT_SCHEDULED_RIDE= "editScheduledRide";
    public static final String URL_CANCEL_SCHDULEDRIDE= "cancelSchduledRide";
    public static final String URL_ESTIMATED_FAIR= "getFareEstimate";
    /**
     * These two are built at compile time from BASE_URL. They already include the API root, so
     * adding BASE_URL to them again would repeat it.
     */
    public static final String USER_UPCOMING_RIDE = BASE_URL+"upcomingRide";
    public static final String USER_PREVIOUS_RIDE = BASE_URL+"previousRide";

    /**
     * The get and create comment constants are the same string, so the path alone does not tell
     * the two operations apart. Unlike the other endpoint names, these include a path segment.
     */
    public static final String get_comment_list = "meme/comment" ;
    public static final String creat_comment_list = "meme/comment" ;
    public static final String get_event_list = "event/getEventsByDate" ;
    public static final String add_event = "event" ;

}
