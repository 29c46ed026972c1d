/*
 * Static helpers for an Android app, covering string checks and digit extraction, date formatting
 * and parsing, reverse and forward geocoding, route polylines on a GoogleMap, image loading with
 * Picasso or Glide, snackbars, toasts and slide animations. The helpers hold no state of their own
 * and can be called in any order. Some chain together: getTenDigitContactNo runs getOnlyDigits and
 * then getLastnCharacters, and getCityName and getStateName call showToast when the geocoder
 * fails. The saveDriverData overloads copy profile fields from different server response models
 * into Config, and each one ends by marking the user as registered. getLatLongFromAddress and
 * getRoot do blocking HTTP GETs with 50-second timeouts on the calling thread.
 */
package com.syralio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.syralio.R;
import com.syralio.model.DriverStatusModel;
import com.syralio.modelClass.LoginRegister;
import com.syralio.modelClass.UserRegisterModel;
import com.syralio.modelClass.UserStatusModel;
import com.syralio.models.GoogleResponseModel;
import com.syralio.models.LocationModel;
import com.syralio.pref.AppSettings;
import com.syralio.pref.Config;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils
{

    /**
     * Returns true only when value is non-null and has at least one non-whitespace character, so
     * null, "" and "   " all give false. The class-level lock guards no shared data here.
     */
    public static synchronized boolean checkValidString(String value)
    {
        if (value != null && !value.trim().isEmpty())
        {
            return true;
        }
        return false;
    }

    /**
     * Copies every point, in order, into a fresh list and adds one polyline through all of them,
     * 10 px wide in the accent colour. An empty list still adds a polyline, but it has no
     * vertices, so nothing is visible.
     */
    public static void drawRouteCustom(Context context, ArrayList<LatLng> points, GoogleMap mMap)
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<LatLng> points1 = null;
        PolylineOptions polyLineOptions = null;

        // traversing through routes

        points1 = new ArrayList<LatLng>();
        polyLineOptions = new PolylineOptions();
        for (int i = 0; i < points.size(); i++)
        {
            points1.add(points.get(i));
            builder.include(points.get(i));
        }

        polyLineOptions.addAll(points1);
        polyLineOptions.width(10);
        polyLineOptions.color(context.getResources().getColor(R.color.colorAccent));


        if (polyLineOptions != null)
        {
            mMap.addPolyline(polyLineOptions);
        }
    }

    /**
     * Draws only one short segment that ends at currentLatlng, instead of the whole route. The
     * start point is chosen by list size: with 5 points it is index 3 (second-to-last), with 2
     * points it is index 1 (the last), with 1 point it is index 0. With an empty list the polyline
     * has currentLatlng as its only vertex.
     */
    public static void drawRouteCustom(Context context, ArrayList<LatLng> points, GoogleMap mMap, LatLng currentLatlng)
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<LatLng> points1 = null;
        PolylineOptions polyLineOptions = null;

        points1 = new ArrayList<LatLng>();
        polyLineOptions = new PolylineOptions();

        if (points.size() > 2)
        {
            points1.add(points.get(points.size() - 2));
        } else if (points.size() == 2)
        {
            points1.add(points.get(points.size() - 1));
        } else if (points.size() == 1)
        {
            points1.add(points.get(0));
        }
        points1.add(currentLatlng);
        builder.include(currentLatlng);

        polyLineOptions.addAll(points1);
        polyLineOptions.width(10);
        polyLineOptions.color(context.getResources().getColor(R.color.colorAccent));


        if (polyLineOptions != null)
        {
            mMap.addPolyline(polyLineOptions);
        }
    }

    /**
     * mkdirs also returns false when the directory already exists, so the "not created" message
     * does not mean the folder is missing. The File is returned either way, and callers should
     * check exists() if it matters.
     */
    public static File getApplicationFolder(String myDir)
    {
        File folder = new File(myDir); //folder name
        try
        {
            if (folder.mkdirs())
            {
                System.out.println("Directory created");
            } else
            {
                System.out.println("Directory is not created");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return folder;
    }

    /**
     * Reverse-geocodes to a single result with an English locale, so the locality comes back in
     * English whatever the device language. Returns "" when the geocoder throws IOException (after
     * showing a toast), when there is no result, or when the result has no locality. The other
     * address fields read below only feed local variables.
     */
    public static String getCityName(Context context, double latitude, double longitude)
    {
        String cityName = "";
        List<Address> addresses = null;

        Log.e("city_latitide", ";" + latitude);
        Log.e("city_longitude", ":" + longitude);

        Locale locale = new Locale("en");
        Geocoder gcd = new Geocoder(context, locale);
        try
        {
            addresses = gcd.getFromLocation(latitude,
                    longitude, 1);
        } catch (IOException e)
        {
            Utils.showToast(context, "Please reboot your device");
            e.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty())
        {

            String address = addresses.get(0).getAddressLine(1);
            String address2 = addresses.get(0).getAddressLine(2);
            cityName = addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : "";
            String stateName = addresses.get(0).getAdminArea();
            String countryName = addresses.get(0).getCountryName();
        }

        Log.e("city_name_outside", cityName);
        Log.e("city_name_outside", String.valueOf(addresses));

        return cityName;
    }

    public static String getCompleteAddressString(Context context, double latitude, double longitude)
    {
        String strAdd = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try
        {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0)
            {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++)
                {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }

                strReturnedAddress.append(returnedAddress.getLocality()).append("\n");
                strReturnedAddress.append(returnedAddress.getPostalCode()).append("\n");
                strReturnedAddress.append(returnedAddress.getCountryName());
                if (returnedAddress != null)
                {
                    strAdd = returnedAddress.getAddressLine(0);
                }
            }
        } catch (IOException e)
        {
        }
        return strAdd;
    }

    /**
     * Formats epoch milliseconds with the caller's pattern in the default time zone and locale.
     * For example, getDate(0, "yyyy-MM-dd") gives "1970-01-01" on a UTC device but "1969-12-31" in
     * a zone west of UTC.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Returns the input unchanged when it is no longer than subStringLength; otherwise it returns
     * the tail of that length. Example: "ab1234567890" with 10 gives length 12, startIndex 2, and
     * returns "1234567890". A null input throws.
     */
    public static String getLastnCharacters(String inputString, int subStringLength)
    {
        int length = inputString.length();
        if (length <= subStringLength)
        {
            return inputString;
        }
        int startIndex = length - subStringLength;
        return inputString.substring(startIndex);
    }

    /**
     * Forward-geocodes through an HTTP geocode request and returns null on any failure. Only
     * spaces are percent-encoded in the address, and the URL is passed through AppSettings.url
     * before use.
     */
    public static LocationModel getLatLongFromAddress(Context context, String strAddress)
    {
        LocationModel locationModel = new LocationModel();
        HttpURLConnection conn = null;
        final StringBuilder json = new StringBuilder();

        String url = AppSettings.url("http://maps.google.com/maps/api/geocode/json?address=" +
                strAddress.replaceAll(" ", "%20") + "&sensor=false");
        try
        {
            URL urll = new URL(url);
            conn = (HttpURLConnection) urll.openConnection();
            conn.setReadTimeout(50000);
            conn.setConnectTimeout(50000);
            conn.setRequestMethod("GET");
            // On any status other than 200, json stays empty. The JSONObject constructor below
            // then throws, and the method returns null.
            if (conn.getResponseCode() == 200)
            {
                // Success
                InputStream in = conn.getInputStream();
                // Read the response
                int read;
                // Reads one byte at a time and appends each byte as its own char.
                while ((read = in.read()) != -1)
                {
                    json.append((char) read);
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        JSONObject jsonObj = new JSONObject();
        try
        {
            // The org.json path walk throws if "results" is empty or lacks geometry.location. This
            // stops execution before the Gson parse, so an empty result set returns null instead
            // of reaching get(0) on the model.
            jsonObj = new JSONObject(json.toString());
            double longitute = jsonObj.getJSONArray("results").getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lng");

            GoogleResponseModel googleResponseModel = new Gson().fromJson(String.valueOf(json), GoogleResponseModel.class);
            locationModel.setLattitude(googleResponseModel.getResults().get(0).getGeometry().getLocation().getLat());
            locationModel.setLongitude(googleResponseModel.getResults().get(0).getGeometry().getLocation().getLng());

            Log.d("latitude", String.valueOf(googleResponseModel.getResults().get(0).getGeometry().getLocation().getLat()));
            Log.d("longitude", String.valueOf(googleResponseModel.getResults().get(0).getGeometry().getLocation().getLng()));
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return locationModel;
    }

    /**
     * Asks the platform Geocoder for up to 5 matches and keeps only the first. An empty list makes
     * get(0) throw, and that exception is caught, so "no match", IOException and any other failure
     * all return null.
     */
    public static LatLng getLocationFromAddress(String strAddress, Context context)
    {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;
        try
        {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null)
            {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();
            p1 = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return p1;
    }

    /**
     * Strips every character that is not an ASCII digit. For example, "(12) 34-5" becomes "12345",
     * and input with no digits gives "". A null input throws.
     */
    public static String getOnlyDigits(String s)
    {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    /**
     * GETs the URL and returns the raw body only if it parses as a JSON object. A non-200
     * response, a network error or a body that is not JSON (for example a JSON array) all give "".
     */
    public static String getRoot(String url)
    {

        final StringBuilder json = new StringBuilder();
        HttpURLConnection conn = null;
        try
        {
            URL urll = new URL(url);
            conn = (HttpURLConnection) urll.openConnection();
            conn.setReadTimeout(50000);
            conn.setConnectTimeout(50000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200)
            {
                // Success
                InputStream in = conn.getInputStream();
                // Read the response
                int read;
                while ((read = in.read()) != -1)
                {
                    json.append((char) read);
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        JSONObject jsonObj = new JSONObject();
        String json1 = "";

        try
        {
            jsonObj = new JSONObject(json.toString());
            json1 = json.toString();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return json1;
    }

    /**
     * Works like getCityName but returns the admin area (state) from one English-locale result. It
     * returns "" on IOException (after a toast), when there is no result, or when the admin area
     * is null.
     */
    public static String getStateName(Context context, double latitude, double longitude)
    {
        String stateName = "";
        List<Address> addresses = null;

        Log.e("state_latitide", ";" + latitude);
        Log.e("state_longitude", ":" + longitude);

        Locale locale = new Locale("en");
        Geocoder gcd = new Geocoder(context, locale);
        try
        {
            addresses = gcd.getFromLocation(latitude,
                    longitude, 1);
        } catch (IOException e)
        {
            Utils.showToast(context, "Please reboot your device");
            e.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty())
        {

            String address = addresses.get(0).getAddressLine(0);
            String address2 = addresses.get(0).getAddressLine(2);
            String cityName = addresses.get(0).getLocality();
            stateName = addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() : "";
            Log.e("state_name_inside", stateName);
            String countryName = addresses.get(0).getCountryName();
        }

        Log.e("state_name_outside", stateName);
        Log.e("state_name_outside", String.valueOf(addresses));

        return stateName;
    }

    /**
     * Normalises a phone number to at most 10 digits by keeping the trailing ones, which drops any
     * country prefix. Example: "+00 12345 67890" gives the digits "001234567890" (12 of them), and
     * the last 10 are "1234567890". Null or "" gives "", and numbers with fewer than 10 digits are
     * returned as they are.
     */
    public static String getTenDigitContactNo(String contactnumber)
    {
        String phone = "";
        if (contactnumber != null && !contactnumber.equals(""))
        {
            phone = Utils.getOnlyDigits(contactnumber);
            if (phone.length() > 10)
            {
                phone = Utils.getLastnCharacters(phone, 10);
            }
        }
        return phone;
    }

    /**
     * Joins date "yyyy-MM-dd" and time "HH:mm" and parses the result in the default time zone.
     * Returns 0 on a ParseException, so callers cannot tell a parse failure apart from the epoch
     * itself. The parser is lenient by default, so out-of-range fields roll over instead of
     * failing.
     */
    public static long getTimeInMilisecond(String date, String time)
    {
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateInString = date + " " + time;
        Date mDate = null;
        try
        {
            mDate = sdf.parse(dateInString);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    /**
     * The input must match "yyyy-MM-dd HH:mm:ss". If parsing fails, the original string is
     * returned unchanged, so callers always get something they can display.
     */
    public static String getformatedDate(String strDate, String dateFormat)
    {
        String formatedDate = strDate;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            long milliseconds = f.parse(strDate).getTime();
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
            // Create a calendar object that will convert the date and time value in milliseconds to date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            formatedDate = formatter.format(calendar.getTime());
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return formatedDate;
    }

    /**
     * Hiding the keyboard needs a window token from the focused view. When nothing has focus the
     * call does nothing, so the keyboard may stay open.
     */
    public static void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null)
        {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Loads the image at full size with the car icon as both placeholder and error image. The
     * three helpers below instead resize to 100x100.
     */
    public static void loadImage(Context context, String url, ImageView img)
    {
        Picasso.with(context)
                .load(url)
                .placeholder(R.mipmap.car_icon)
                .error(R.mipmap.car_icon)
                .into(img);
    }

    /**
     * Same as loadImageSelected except for the colour: light grey is shown while loading and on
     * error, so the two helpers can mark unselected and selected states.
     */
    public static void loadImageNotSelected(Context context, String url, ImageView img)
    {
        Picasso.with(context)
                .load(url)
                .placeholder(R.color.colorGrayLight)
                .resize(100, 100)
                .error(R.color.colorGrayLight)
                .into(img);
    }

    /**
     * Shows the primary-dark colour while loading and on error, and resizes the image to 100x100.
     */
    public static void loadImageSelected(Context context, String url, ImageView img)
    {
        Picasso.with(context)
                .load(url)
                .placeholder(R.color.colorPrimaryDark)
                .resize(100, 100)
                .error(R.color.colorPrimaryDark)
                .into(img);
    }

    /**
     * Resizes to 100x100 and uses the car placeholder image for both the loading and error states.
     */
    public static void loadImageSmall(Context context, String url, ImageView img)
    {
        Picasso.with(context)
                .load(url)
                .placeholder(R.mipmap.car_placeholder)
                .resize(100, 100)
                .error(R.mipmap.car_placeholder)
                .into(img);
    }

    /**
     * For a null or empty URL, this loads the app icon resource directly instead of handing Glide
     * an empty URL. Both branches set the app icon as the error and placeholder default options.
     */
    public static void loadImageUsingGlide(Context context, String url, ImageView img)
    {
        if (url != null && !url.isEmpty())
        {
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions.errorOf(R.mipmap.app_icon))
                    .applyDefaultRequestOptions(RequestOptions.placeholderOf(R.mipmap.app_icon))
                    .load(url)
                    .into(img);
        } else
        {
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions.errorOf(R.mipmap.app_icon))
                    .applyDefaultRequestOptions(RequestOptions.placeholderOf(R.mipmap.app_icon))
                    .load(R.mipmap.app_icon)
                    .into(img);
        }

    }

    /**
     * Does nothing at all when context is null. Otherwise it behaves like loadImageUsingGlide but
     * uses the caller's resource id in place of the app icon.
     */
    public static void loadImageUsingGlidePlaceHolder(Context context, String url, ImageView img, int placeholder)
    {
        if (context != null)
        {
            if (url != null && !url.isEmpty())
            {
                Glide.with(context)
                        .applyDefaultRequestOptions(RequestOptions.errorOf(placeholder))
                        .applyDefaultRequestOptions(RequestOptions.placeholderOf(placeholder))
                        .load(url)
                        .into(img);
            } else
            {
                Glide.with(context)
                        .applyDefaultRequestOptions(RequestOptions.errorOf(placeholder))
                        .applyDefaultRequestOptions(RequestOptions.placeholderOf(placeholder))
                        .load(placeholder)
                        .into(img);
            }
        }

    }

    /**
     * A Picasso load with 100x100 resizing, where the caller's resource id serves as both
     * placeholder and error image.
     */
    public static void loaddefaultImage(Context context, String url, ImageView img, int id)
    {
        Picasso.with(context)
                .load(url)
                .placeholder(id)
                .resize(100, 100)
                .error(id)
                .into(img);
    }

    /**
     * Opens a share chooser with plain text taken from Config.getReferalMessage(). Any exception,
     * such as a failure to start the chooser, is swallowed, so the call fails silently.
     */
    public static void referApp(Context context)
    {

        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "RIGO RIDE");
            // Add data to the intent, the receiving app will decide what to do with this.
            shareIntent.putExtra(Intent.EXTRA_TEXT, Config.getReferalMessage());
            context.startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e)
        {

        }
    }

    /**
     * Saves the profile from a driver-status bean, including the password stored on that bean.
     * City, state and referral fields are not written, so any earlier values stay in Config.
     */
    public static void saveDriverData(DriverStatusModel.UserProfileBean userProfileBean)
    {
        Config.setUserId(userProfileBean.getId());
        Config.setEmail(userProfileBean.getEmail());
        Config.setUserName(userProfileBean.getName());
        Config.setContactNo(userProfileBean.getPhone_no());
        Config.setUserPassword(userProfileBean.getPassword());
        Config.setProfileUrl(userProfileBean.getImage());
        Config.setRateUsCount(userProfileBean.getRating());
        Config.setPaymentType(userProfileBean.getPayment_method());
        Config.setIsRegister(true);
    }

    /**
     * Converts the numeric id to a String by appending it to "". The password is taken from the
     * parameter s instead of the response model. This overload also stores city, state and the
     * referral code and message.
     */
    public static void saveDriverData(LoginRegister loginRegister, String s)
    {
        Config.setUserId(loginRegister.getData().getId() + "");
        Config.setEmail(loginRegister.getData().getEmail());
        Config.setUserName(loginRegister.getData().getName());
        Config.setContactNo(loginRegister.getData().getmobile_number());
        Config.setUserPassword(s);
        Config.setProfileUrl(loginRegister.getData().getProfile_picture());
        Config.setCity(loginRegister.getData().getCity());
        Config.setState(loginRegister.getData().getState());
        Config.setRateUsCount(loginRegister.getData().getRating());
        Config.setPaymentType(loginRegister.getData().getPayment_method());
        Config.setReferalCode(loginRegister.getData().getReferral_code());
        Config.setReferalMessage(loginRegister.getData().getRefer_message());
        Config.setIsRegister(true);
    }

    /**
     * Stores the same fields as the LoginRegister overload, but takes the data from a registration
     * response. The caller supplies the password.
     */
    public static void saveDriverData(UserRegisterModel userRegisterModel, String password)
    {
        Config.setUserId(userRegisterModel.getData().getId() + "");
        Config.setEmail(userRegisterModel.getData().getEmail());
        Config.setUserName(userRegisterModel.getData().getName());
        Config.setContactNo(userRegisterModel.getData().getmobile_number());
        Config.setCity(userRegisterModel.getData().getCity());
        Config.setState(userRegisterModel.getData().getState());
        Config.setUserPassword(password);
        Config.setProfileUrl(userRegisterModel.getData().getProfile_picture());
        Config.setRateUsCount(userRegisterModel.getData().getRating());
        Config.setPaymentType(userRegisterModel.getData().getPayment_method());
        Config.setReferalCode(userRegisterModel.getData().getReferral_code());
        Config.setReferalMessage(userRegisterModel.getData().getRefer_message());
        Config.setIsRegister(true);
    }

    /**
     * No password, city or state is written here, so any earlier values stay in Config. The
     * referral message comes from the top-level model, not from user_status, and the share-ride
     * count is stored as well.
     */
    public static void saveDriverData(UserStatusModel userStatusModel)
    {

        Config.setUserId(userStatusModel.getUser_status().getId() + "");
        Config.setEmail(userStatusModel.getUser_status().getEmail());
        Config.setUserName(userStatusModel.getUser_status().getName());
        Config.setContactNo(userStatusModel.getUser_status().getMobile_number());
        Config.setProfileUrl(userStatusModel.getUser_status().getProfile_picture());
        Config.setRateUsCount(userStatusModel.getUser_status().getRating());
        Config.setPaymentType(userStatusModel.getUser_status().getPayment_method());
        Config.setShareCount(userStatusModel.getUser_status().getShare_ride_count());
        Config.setReferalMessage(userStatusModel.getRefer_message());
        Config.setIsRegister(true);
    }

    /**
     * The empty OK action gives the user a button. Tapping it dismisses the snackbar, since
     * Snackbar closes after its action is clicked.
     */
    public static void showSnackError(View view, String text)
    {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        }).show();

    }

    public static void showSnackMessage(View view, String text)
    {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();

    }

    public static void showToast(Context context, String message)
    {

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Moves the view down by its own height over 500 ms, and fillAfter keeps it drawn at the end
     * position. The visibility is not changed, so the view keeps its layout space. A view that has
     * not been laid out has height 0 and does not move.
     */
    public static void slideDown(View view)
    {
        TranslateAnimation animate = new TranslateAnimation(
                0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);

    }

    public static void slideUp(View view)
    {
        // Made visible before the animation starts, so the view is drawn while it slides up from
        // one height below to its resting position.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);

    }

    /**
     * Keeps the first two or three comma-separated parts. Parts keep their leading spaces, so "A,
     * B, C, D" becomes "A,  B,  C" with doubled spaces. Text with no comma gives "", not the
     * input.
     */
    public static String viewShortAddress(String fulladdress)
    {
        String shortAdddress = "";
        if (fulladdress != null && !fulladdress.equals(""))
        {

            List<String> mList = Arrays.asList(fulladdress.split(","));
            if (mList.size() > 1)
            {
                shortAdddress = mList.get(0) + ", " + mList.get(1);
            }

            if (mList.size() > 2)
            {
                shortAdddress = mList.get(0) + ", " + mList.get(1) + ", " + mList.get(2);
            }
        }

        return shortAdddress;
    }

    /**
     * Returns the text before the first comma, or the whole string when there is no comma. Null or
     * "" gives "".
     */
    public static String viewShortAddressOne(String fulladdress)
    {
        String shortAdddress = "";
        if (fulladdress != null && !fulladdress.equals(""))
        {
            List<String> mList = Arrays.asList(fulladdress.split(","));
            shortAdddress = mList.get(0);
        }

        return shortAdddress;
    }

}
