/*
 * Static facade over one private SharedPreferences file that holds the app's session, profile and
 * settings values. init opens the file once and keeps a single Editor that every setter shares.
 * Each setter puts one key and commits it at once. Each getter reads the same key and falls back
 * to an INVALID_* default when the key is missing. Favourite locations are stored as Gson JSON.
 * The password is stored as a salted hash rather than as text.
 */
package com.syralio.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.syralio.modelClass.FavLocationModel;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Config {

    /**
     * These are the fallbacks the getters return for a missing key: false for booleans and "" for
     * strings. A caller cannot tell an unset value from a stored empty string or false.
     */
    public final static boolean INVALID_BOOLEN = false;
    public final static int INVALID_INT = 0;
    public final static String INVALID_STRING = "";

    /**
     * This is the name of the preferences file; changing it makes every value stored earlier
     * unreachable.
     */
    public final static String CONFIG_FILE = "SEO10";
    public final static String TOKEN = "gcm_id";

    public final static String FLD_PROVIDER="providerType";
    public final static String FLD_CLIENT_ID="clientId";
    public final static String FLD_CONTACT_NO="contactNo";
    public final static String FLD_CITY="city";
    public final static String FLD_COUNTRY="country";
    public final static String FLD_LAT="lat";
    public final static String FLD_LONG="lng";
    public final static String FLD_STATE="state";

    public final static String FLD_IS_SEO_DATA="isSEOData";
    public final static String FLD_IS_MOBILE_DATA="isMobileData";
    public final static String FLD_IS_USABILITY_DATA="isUsabilityData";


    public final static String FLD_USER_NAME="userName";
    public final static String FLD_PASSWORD="password";

    public final static String FLD_USER_EMAIL="email";
    public final static String FLD_USER_IMG="userImage";
    public final static String INSTAGRAM_TOKEN="instagram_token";
    public final static String FLD_USER_ID="userID";
    public final static String FLD_MESSAGE_COUNT="msgCount";
    public final static String FLD_IS_REGISTER="isRegister";
    public final static String FLD_SKIP_LOGIN="skipLogin";
    public final static String FLD_RATE_US="rateUs";
    public final static String FLD_CAT_DATA="catData";
    public final static String FLD_CAT_ID="cat_id";
    public final static String FLD_DEVICE_ID="deviceId";
    public final static String FLD_NEVER_SHOW="neverShow";
    public final static String FLD_DEVICE_TOKEN="deviceToken";
    public final static String FLD_LANGUAGE="language";
    /**
     * FLD_USER_IMAGE and FLD_USER_IMG hold the same key text, so both refer to one stored entry.
     */
    public final static String FLD_USER_IMAGE="userImage";
    public final static String RIDE_OTP="rideOTP";
    public final static String FLD_REMEMBER_EMAIL="rEmail";
    public final static String FLD_REMEMBER_PASSWORD="rPassword";
    public final static String FLD_FAV_LOCATION="favLocation";
    public final static String FLD_HADER="haser";
    public final static String FLD_PAYMENT_TYPE="paymentType";
    public final static String FLD_REFERAL_CODE="referalCode";
    public final static String FLD_REFERAL_MESSAGE="referalMessage";
    /**
     * All of this state is static and is filled only by init; any getter or setter called before
     * init dereferences a null field.
     */
    private static SharedPreferences preference = null;
    private static SharedPreferences.Editor editor;
    private static Context mContext;

    /**
     * Must be called before any getter or setter. The single Editor created here is shared by
     * every setter.
     */
    public static void init(Context context) {
        mContext=context;
        preference = mContext.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
        editor = preference.edit();
    }

    /**
     * A null key, or one that is blank after trimming (for example "  "), wipes every entry in the
     * file. Any other key removes just that entry. Either way, commit writes the change
     * synchronously.
     */
    public static void removeOrClearPerferance(String key) {
        if (key == null || key.trim().length() == 0) {
            editor.clear();
        } else {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Each String getter below follows this shape: it reads one key and returns "" when the key
     * was never written.
     */
    public static String getClientId() {
        return preference.getString(FLD_CLIENT_ID, INVALID_STRING);
    }

    /**
     * Each setter below puts one value on the shared editor and commits straight away. Values are
     * saved one at a time rather than batched, and the boolean that commit returns is ignored.
     */
    public static void setClientId(String ctry) {
        editor.putString(FLD_CLIENT_ID, ctry);
        editor.commit();
    }

    public static String getContactNo() {
        return preference.getString(FLD_CONTACT_NO, INVALID_STRING);
    }

    public static void setContactNo(String ctry) {
        editor.putString(FLD_CONTACT_NO, ctry);
        editor.commit();
    }

    public static String getCity() {
        return preference.getString(FLD_CITY, INVALID_STRING);
    }

    public static void setCity(String ctry) {
        editor.putString(FLD_CITY, ctry);
        editor.commit();
    }

    public static String getState() {
        return preference.getString(FLD_STATE, INVALID_STRING);
    }

    public static void setState(String ctry) {
        editor.putString(FLD_STATE, ctry);
        editor.commit();
    }

    public static String getCountry() {
        return preference.getString(FLD_COUNTRY, INVALID_STRING);
    }

    public static void setCountry(String ctry) {
        editor.putString(FLD_COUNTRY, ctry);
        editor.commit();
    }

    public static String getLattitude() {
        return preference.getString(FLD_LAT, INVALID_STRING);
    }

    public static void setLattitude(String ctry) {
        editor.putString(FLD_LAT, ctry);
        editor.commit();
    }

    public static String getLongitude() {
        return preference.getString(FLD_LONG, INVALID_STRING);
    }

    public static void setLongitude(String ctry) {
        editor.putString(FLD_LONG, ctry);
        editor.commit();
    }


    public static String getProvider() {
        return preference.getString(FLD_PROVIDER, INVALID_STRING);
    }

    public static void setProvider(String ctry) {
        editor.putString(FLD_PROVIDER, ctry);
        editor.commit();
    }

    public static String getDeviceToke() {
        return preference.getString(FLD_DEVICE_TOKEN, INVALID_STRING);
    }

    public static void setDeviceToke(String token) {
        editor.putString(FLD_DEVICE_TOKEN, token);
        editor.commit();
    }

    public static FavLocationModel getFavLocationData() {
        FavLocationModel favLocationModel;
        Gson gson = new Gson();
        // The default "favLocation" acts as a marker for "nothing saved". When the key is absent,
        // the marker comes back and the method returns null instead of parsing. Any other string
        // is parsed as JSON into a FavLocationModel.
        String json = preference.getString(FLD_FAV_LOCATION, "favLocation");
        if (json == null || json.equals("favLocation")) {
            favLocationModel = null;
        } else {
            favLocationModel = gson.fromJson(json, FavLocationModel.class);
        }
        return favLocationModel;
    }



    public static void setFavLocationData(FavLocationModel response) {
        Gson gson = new Gson();
        // Gson turns a null argument into the text "null", which is stored like any other JSON.
        // Reading it back with fromJson gives null again.
        String json = gson.toJson(response);
        editor.putString(FLD_FAV_LOCATION, json);
        editor.commit();
    }

    public static String getDeviceId() {
        return preference.getString(FLD_DEVICE_ID, INVALID_STRING);
    }

    public static void setDeviceId(String token) {
        editor.putString(FLD_DEVICE_ID, token);
        editor.commit();
    }

    public static String getReferalCode() {
        return preference.getString(FLD_REFERAL_CODE, INVALID_STRING);
    }

    public static void setReferalCode(String token) {
        editor.putString(FLD_REFERAL_CODE, token);
        editor.commit();
    }

    public static String getReferalMessage() {
        return preference.getString(FLD_REFERAL_MESSAGE, INVALID_STRING);
    }

    public static void setReferalMessage(String token) {
        editor.putString(FLD_REFERAL_MESSAGE, token);
        editor.commit();
    }

    public static String getRideOtp() {
        return preference.getString(RIDE_OTP, INVALID_STRING);
    }

    public static void setRideOtp(String token) {
        editor.putString(RIDE_OTP, token);
        editor.commit();
    }

    public static String getUserName() {
        return preference.getString(FLD_USER_NAME, INVALID_STRING);
    }

    public static void setUserName(String userName) {
        editor.putString(FLD_USER_NAME, userName);
        editor.commit();
    }

    public static String getUserEmail() {
        return preference.getString(FLD_USER_EMAIL, INVALID_STRING);
    }

    public static void setUserEmail(String userEmail) {
        editor.putString(FLD_USER_EMAIL, userEmail);
        editor.commit();
    }
    /**
     * getEmail/setEmail and getUserEmail/setUserEmail use the same key, so either pair reads and
     * writes one shared value.
     */
    public static String getEmail() {
        return preference.getString(FLD_USER_EMAIL, INVALID_STRING);
    }

    public static void setEmail(String userEmail) {
        editor.putString(FLD_USER_EMAIL, userEmail);
        editor.commit();
    }

    public static String getProfileUrl() {
        return preference.getString(FLD_USER_IMAGE, INVALID_STRING);
    }

    public static void setProfileUrl(String profileUrl) {
        editor.putString(FLD_USER_IMAGE, profileUrl);
        editor.commit();
    }

    public static String getUserid() {
        return preference.getString(FLD_USER_ID, INVALID_STRING);
    }

    public static void setUserId(String userId) {
        editor.putString(FLD_USER_ID, userId);
        editor.commit();
    }

    public static boolean getIsRegister() {
        return preference.getBoolean(FLD_IS_REGISTER, INVALID_BOOLEN);
    }

    public static void setIsRegister(boolean isRegister) {
        editor.putBoolean(FLD_IS_REGISTER, isRegister);
        editor.commit();
    }

    public static boolean getIsSEOData() {
        return preference.getBoolean(FLD_IS_SEO_DATA, INVALID_BOOLEN);
    }

    public static void setIsSEOData(boolean isRegister) {
        editor.putBoolean(FLD_IS_SEO_DATA, isRegister);
        editor.commit();
    }

    public static boolean getIsMobileData() {
        return preference.getBoolean(FLD_IS_MOBILE_DATA, INVALID_BOOLEN);
    }

    public static void setIsMobileData(boolean isRegister) {
        editor.putBoolean(FLD_IS_MOBILE_DATA, isRegister);
        editor.commit();
    }

    public static boolean getIsUsabilityData() {
        return preference.getBoolean(FLD_IS_USABILITY_DATA, INVALID_BOOLEN);
    }

    public static void setIsUsabilityData(boolean isRegister) {
        editor.putBoolean(FLD_IS_USABILITY_DATA, isRegister);
        editor.commit();
    }

    public static boolean getIsNeverShow() {
        return preference.getBoolean(FLD_NEVER_SHOW, INVALID_BOOLEN);
    }

    public static void setIsNeverShow(boolean isNeverShow) {
        editor.putBoolean(FLD_NEVER_SHOW, isNeverShow);
        editor.commit();
    }

    public static boolean getIsSkip() {
        return preference.getBoolean(FLD_SKIP_LOGIN, INVALID_BOOLEN);
    }

    public static void setIsSkip(boolean isSkip) {
        editor.putBoolean(FLD_SKIP_LOGIN, isSkip);
        editor.commit();
    }

    /**
     * This returns what setUserPassword stored: the Base64 "salt:hash" text, not the password that
     * was typed in. It returns "" if nothing was stored.
     */
    public static String getUserPassword() {
        return preference.getString(FLD_PASSWORD, INVALID_STRING);
    }

    /**
     * Keeps only a salted PBKDF2 hash of the password, as Base64 "salt:hash"; null stays null.
     */
    public static void setUserPassword(String userPassword) {
        String stored = null;
        if (userPassword != null) {
            try {
                // The salt is 16 random bytes. The hash comes from 10000 iterations with a 256-bit
                // output, which is 32 bytes. In Base64 these are 24 and 44 characters, so the
                // stored text is 69 characters including the colon. NO_WRAP keeps any line break
                // out of it.
                byte[] salt = new byte[16];
                new SecureRandom().nextBytes(salt);
                byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                        .generateSecret(new PBEKeySpec(userPassword.toCharArray(), salt, 10000, 256)).getEncoded();
                stored = Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                // If the algorithm is unavailable, the checked exception becomes an unchecked one
                // before the put runs, so the old stored value stays.
                throw new IllegalStateException(e);
            }
        }
        // When the password is null, stored stays null. On Android, putString with a null value
        // removes the key, so getUserPassword then returns "".
        editor.putString(FLD_PASSWORD, stored);
        editor.commit();
    }

    public static String getPaymentType() {
        return preference.getString(FLD_PAYMENT_TYPE, INVALID_STRING);
    }

    public static void setPaymentType(String paymentType) {
        editor.putString(FLD_PAYMENT_TYPE, paymentType);
        editor.commit();
    }

    public static String getShareCount() {
        return preference.getString(FLD_MESSAGE_COUNT, INVALID_STRING);
    }

    public static void setShareCount(String shareCount) {
        editor.putString(FLD_MESSAGE_COUNT, shareCount);
        editor.commit();
    }

    public static String getRateUsCount() {
        return preference.getString(FLD_RATE_US, INVALID_STRING);
    }

    public static void setRateUsCount(String rateUsCount) {
        editor.putString(FLD_RATE_US, rateUsCount);
        editor.commit();
    }
}
