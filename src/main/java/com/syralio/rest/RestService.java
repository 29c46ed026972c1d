/*
 * Declares each server call as a Retrofit method, and RestAdapter turns this interface into a
 * working client whose methods return Call objects that the caller runs. Most methods post a
 * multipart form built from a map of named parts, a few post URL-encoded fields or issue GETs with
 * a query, and several upload files as extra parts. Each Call can run only once, so a retry needs
 * clone(). Gson decodes replies into the listed models, so each model's field names must match the
 * JSON keys.
 */
package com.syralio.rest;

import com.syralio.model.CancleRideModel;
import com.syralio.model.DriverListModel;
import com.syralio.model.EstimatedFairModel;
import com.syralio.model.LogoutModel;
import com.syralio.model.RatingModel;
import com.syralio.model.ScheduleRideModel;
import com.syralio.model.UserPrevRideListModel;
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

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The cab service's HTTP API. Most calls post the multipart form that Rest builds and get back
 * the model the caller checks with instanceof; the status inside the JSON carries the result.
 */
public interface RestService {
    /**
     * Each map key names one form part. Retrofit throws IllegalArgumentException if the map, a key
     * or a value is null, so callers must put only non-null bodies in the map.
     */
    @Multipart
    @POST(ApiUrls.URL_BOOKING_SUPPORT)
    Call<StatusModel> RequestForSupport(@PartMap Map<String, RequestBody> map);

    /**
     * Adding, deleting and fetching favourite places all return FavLocationModel, so one handler
     * can read each of those replies.
     */
    @Multipart
    @POST(ApiUrls.URL_ADD_FAVLOCATION)
    Call<FavLocationModel> addfavorateLocation(@PartMap Map<String, RequestBody> map);

    /**
     * Both cancel calls return CancleRideModel but post to separate paths, URL_BOOKING_CANCLE and
     * URL_CANCEL_SCHDULEDRIDE.
     */
    @Multipart
    @POST(ApiUrls.URL_BOOKING_CANCLE)
    Call<CancleRideModel> cancleRide(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_CANCEL_SCHDULEDRIDE)
    Call<CancleRideModel> cancleScheduleRide(@PartMap Map<String, RequestBody> map);

    /**
     * Changing a destination posts to the ride-update path and gets back only a status and a
     * message.
     */
    @Multipart
    @POST(ApiUrls.URL_UPDATE_RIDE)
    Call<StatusModel> changeDestination(@PartMap Map<String, RequestBody> map);

    /**
     * A matching coupon comes back with its id and code in the same flat reply.
     */
    @Multipart
    @POST(ApiUrls.URL_IS_COUPONCODE_EXIST)
    Call<CouponCodeSuccessModel> checkCouponCodeExist(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_DELETE_FAV_LOCATION)
    Call<FavLocationModel> deletFevriteLocation(@PartMap Map<String, RequestBody> map);

    /**
     * Deleting a contact returns the same contact-list model as adding or fetching one.
     */
    @Multipart
    @POST(ApiUrls.URL_DELETE_CONTACT)
    Call<TrustedContactModel> deletTrustedContact(@PartMap Map<String, RequestBody> map);

    /**
     * Editing a scheduled ride and creating one both decode into ScheduleRideModel.
     */
    @Multipart
    @POST(ApiUrls.URL_EDIT_SCHEDULED_RIDE)
    Call<ScheduleRideModel> editScheduleBooking(@PartMap Map<String, RequestBody> map);

    /**
     * forgotPassword and validateMobileNumber share MobileVerifyModel, so both replies carry a
     * user id and a number.
     */
    @Multipart
    @POST(ApiUrls.URL_FORGOT_PASSWORD)
    Call<MobileVerifyModel> forgotPassword(@PartMap Map<String, RequestBody> map);

    /**
     * Available cabs decode into VehicleTypeModel, which gives a price and an arrival time for
     * each type.
     */
    @Multipart
    @POST(ApiUrls.URL_CAB_LIST)
    Call<VehicleTypeModel> getAvailableCars(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_GET_SUPPORT_SUBJECT)
    Call<SupportSubjectModel> getBookingSubject(@PartMap Map<String, RequestBody> map);

    /**
     * City and state lists come from separate paths and decode into separate models.
     */
    @Multipart
    @POST(ApiUrls.URL_CITYLIST)
    Call<CityModel> getCityList(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_GET_COMPLEMENTS)
    Call<ComplementModel> getComplements(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_GET_COUPON_CODES)
    Call<CouponCodeModel> getCouponCodes(@PartMap Map<String, RequestBody> map);

    /**
     * Decodes into DriverModel, whose entries carry user_id and string values for the coordinates
     * and aerial_image.
     */
    @Multipart
    @POST(ApiUrls.URL_DRIVER_LIST)
    Call<DriverModel> getDriverList(@PartMap Map<String, RequestBody> map);

    // Same endpoint as getDriverList; without a "city" part the server answers the older shape.
    @Multipart
    @POST(ApiUrls.URL_DRIVER_LIST)
    Call<DriverListModel> getDrivers(@PartMap Map<String, RequestBody> map);

    /**
     * Two fare-estimate paths decode into the same EstimatedFairModel, each reached through its
     * own method name.
     */
    @Multipart
    @POST(ApiUrls.URL_ESTIMATED_FAIR)
    Call<EstimatedFairModel> getEsimatedFairCharge(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.USER_FAREESTIMATE)
    Call<EstimatedFairModel> getEstimateFaire(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_GET_FAVLOCATION)
    Call<FavLocationModel> getFavorateLocation(@PartMap Map<String, RequestBody> map);

    /**
     * Shared rides come back as ShareDetailsModel entries with a booking id and addresses.
     */
    @Multipart
    @POST(ApiUrls.URL_GET_SHAREDRIDE)
    Call<ShareDetailsModel> getShareDetails(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_STATELIST)
    Call<StateModel> getStateList(@PartMap Map<String, RequestBody> map);

    /**
     * Support tickets are read here, while opening a ticket goes through RequestForSupport.
     */
    @Multipart
    @POST(ApiUrls.URL_GET_BOOKING_SUPPORT)
    Call<SupportModel> getSupport(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_GET_TRUSTED_CONTACTS)
    Call<TrustedContactModel> getTrustedContact(@PartMap Map<String, RequestBody> map);

    /**
     * Returns the large UserStatusModel, which holds the user, the last booking, the driver and
     * the app rules in one reply.
     */
    @Multipart
    @POST(ApiUrls.URL_USER_CURRENT_STATUS)
    Call<UserStatusModel> getUserCurrentStatus(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_GET_RATING)
    Call<UserRatingModel> getUserRating(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_VEHICLE_TYPE)
    Call<VehicleModel> getVehicleType(@PartMap Map<String, RequestBody> map);

    /**
     * Balance and history use separate paths, and the balance arrives as a single string.
     */
    @Multipart
    @POST(ApiUrls.URL_GET_WALLET_BALANCE)
    Call<WalletBalanceModel> getWalletBalance(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_GET_WALLET_HISTORY)
    Call<WalletHistoryModel> getwalletHistory(@PartMap Map<String, RequestBody> map);

    /**
     * Rating a user and reading ratings use different models, RatingModel and UserRatingModel.
     */
    @Multipart
    @POST(ApiUrls.URL_RATE_USER)
    Call<RatingModel> giveRating(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_LOGOUT)
    Call<LogoutModel> logoutUser(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_ADD_TRUSTED_CONTACTS)
    Call<TrustedContactModel> saveContactNumber(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.USER_SCHEDULEDRIDE)
    Call<ScheduleRideModel> scheduleBooking(@PartMap Map<String, RequestBody> map);

    /**
     * A new booking and a repeat booking both decode into BookigRequestModel.
     */
    @Multipart
    @POST(ApiUrls.URL_BOOKING_REQUEST)
    Call<BookigRequestModel> sendBookingRequest(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_BOOK_AGAIN)
    Call<BookigRequestModel> sendRequestAgain(@PartMap Map<String, RequestBody> map);

    /**
     * Setting the payment method, changing the password and requesting support all return the
     * plain StatusModel.
     */
    @Multipart
    @POST(ApiUrls.URL_PAYMENT_METHOD)
    Call<StatusModel> setPaymentMethod(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_SHARE_RIDE)
    Call<ShareRideModel> shareRide(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_CHANGE_PASSWORD)
    Call<StatusModel> updatePassword(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(ApiUrls.URL_ISMOBILE_NUMBEREXIST)
    Call<MobileVerifyModel> validateMobileNumber(@PartMap Map<String, RequestBody> map);

    // The two ride lists use absolute addresses, which Retrofit takes as they are.
    @Multipart
    @POST(ApiUrls.USER_PREVIOUS_RIDE)
    Call<UserPrevRideListModel> getPreviousRides(@PartMap Map<String, RequestBody> map);

    /**
     * Upcoming rides use the same list model as previous rides.
     */
    @Multipart
    @POST(ApiUrls.USER_UPCOMING_RIDE)
    Call<UserPrevRideListModel> getUpcomingRides(@PartMap Map<String, RequestBody> map);

    /**
     * The body is a URL-encoded form, and Retrofit leaves out any field whose value is null, so a
     * null amount sends only user_id.
     */
    @FormUrlEncoded
    @POST(ApiUrls.URL_PAYTM_CONFIGURE)
    Call<StatusModel> addAmount(@Field("user_id") String userId, @Field("amount") String amount);

    /**
     * The six values are posted as application/x-www-form-urlencoded fields, and any null argument
     * is left out rather than sent empty.
     */
    @FormUrlEncoded
    @POST(ApiUrls.URL_LOGIN)
    Call<LoginRegister> loginUser(@Field("mobile_number") String mobileNumber,
                                  @Field("password") String password,
                                  @Field("device_token") String deviceToken,
                                  @Field("device_id") String deviceId,
                                  @Field("device_type") String deviceType,
                                  @Field("user_type") String userType);

    /**
     * Sends password and new_password as separate fields next to user_id.
     */
    @FormUrlEncoded
    @POST(ApiUrls.URL_UPDATE_PASS)
    Call<StatusModel> updatePass(@Field("user_id") String userId,
                                 @Field("password") String password,
                                 @Field("new_password") String newPassword);

    /**
     * A GET with postId as a query parameter, and a null postId drops that parameter from the URL.
     */
    @GET(ApiUrls.get_comment_list)
    Call<CommentListModel> getCommentOnMeme(@Query("postId") String postId);

    /**
     * In the same way, a null userId sends the event-list GET with no query at all.
     */
    @GET(ApiUrls.get_event_list)
    Call<EventListModel> getEventList(@Query("userId") String userId);

    /**
     * Text fields go in the map, and Retrofit skips a null picture part, so a caller registering
     * without a photo passes null.
     */
    @Multipart
    @POST(ApiUrls.URL_REGISTER)
    Call<UserRegisterModel> registerUser(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part profilePicture);

    /**
     * Updating a profile follows the same pattern as registration: a map of text parts plus an
     * optional picture part.
     */
    @Multipart
    @POST(ApiUrls.URL_UPDATE_PROFILE)
    Call<ProfileModel> updateProfile(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part profilePicture);

    // Posts a comment (with an optional file) on a meme.
    @Multipart
    @POST(ApiUrls.creat_comment_list)
    Call<StatusModel> sendEvent(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    // Adds an event with up to four images; a null image part is left out.
    @Multipart
    @POST(ApiUrls.add_event)
    Call<StatusModel> sendEvent(@PartMap Map<String, RequestBody> map,
                                @Part MultipartBody.Part image1,
                                @Part MultipartBody.Part image2,
                                @Part MultipartBody.Part image3,
                                @Part MultipartBody.Part image4);
}
