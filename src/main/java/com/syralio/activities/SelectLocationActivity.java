/*
 * Lets a rider choose a pickup point, a drop point and who the ride is for, and returns them in a
 * RideRequestModel. Each point can come from a Places autocomplete suggestion, from the map
 * camera's centre (reverse-geocoded), or from a saved "home" or "work" favourite. Every choice
 * writes both the activity's own coordinate fields and rideRequestModel, then calls
 * drawRootOverMap. That method draws a route only when all four coordinates are nonzero. Map
 * gestures depend on the map being ready and location permission being granted, because the pinch
 * detector is created only then. Touches with more than one finger bypass the map and zoom it
 * through that detector.
 */
package com.syralio.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syralio.R;
import com.syralio.adapters.BookingTypeAdapter;
import com.syralio.adapters.DropPlaceAdapter;
import com.syralio.adapters.PlaceArrayAdapter;
import com.syralio.interfaces.MapRutePoliLine;
import com.syralio.modelClass.FavLocationModel;
import com.syralio.modelClass.RideRequestModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.MapRouteHandler;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The activity is its own click, key, Places connection, map-ready, route and Retrofit callback.
 * Rest replies arrive in onResponse and onFailure, and MapRouteHandler reports back through
 * poliLinePath.
 */
public class SelectLocationActivity extends AppCompatActivity implements OnClickListener, OnKeyListener,
        ConnectionCallbacks, OnConnectionFailedListener, OnMapReadyCallback, MapRutePoliLine, Callback<Object> {

    static {
        // Runs once when the class loads, before any instance exists, so compat widgets in this
        // screen can inflate vector drawable resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Client id given to enableAutoManage, which ties the Places client's connect and disconnect
     * to this activity's lifecycle.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * The southwest and northeast corners are the same point, so the bounds cover no area. They
     * are read from Config once, when the class loads; while Config holds no location yet, there
     * are no bounds (null) and the suggestions are not biased.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = TextUtils.isEmpty(Config.getLattitude()) ? null
            : new LatLngBounds(new LatLng(Double.parseDouble(Config.getLattitude()),
            Double.parseDouble(Config.getLongitude())), new LatLng(Double.parseDouble(Config.getLattitude()),
            Double.parseDouble(Config.getLongitude())));

    private AutoCompleteTextView et_pickUpLocation, et_whereToGo;
    private Button btn_done;
    private TextView tv_addressHome, tv_selectForFriend, tv_addressWork;
    private Spinner spin_selectUser;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    private GoogleApiClient mGoogleApiClient;
    private ImageView img_haderBack, img_crossPickup, img_crossDrop;
    /**
     * Shared by enableScrolling and disableScrolling. disableScrolling clears its queue so a
     * pending delayed re-enable cannot switch gestures back on during a pinch.
     */
    private Handler handler = new Handler();
    private GoogleMap googleMapHome;
    /**
     * Scratch LatLng written by every place lookup, pickup or drop. Its value after a callback
     * belongs to whichever lookup finished last.
     */
    private LatLng place;
    /**
     * Pickup state mirrored into rideRequestModel. A latitude or longitude of 0.0 means "not
     * chosen" to goTOhome and drawRootOverMap.
     */
    private String pickupAddress;
    private double pickupLattitude = 0.0;
    private double pickupLongitude = 0.0;
    private SupportMapFragment mapFragment;
    private View mapView;
    private PopupWindow mPopupWindow;
    /**
     * Null until favourites are read from Config in initView or replaced by a status-200 server
     * reply. Entries are matched by the exact labels "home" and "work".
     */
    private ArrayList<FavLocationModel.DataBean> favLocationList;
    private boolean isSpinorSelected;
    private String userName;
    private String userNumber;
    private BookingTypeAdapter bookingTypeAdapter;
    /**
     * Holds two options: index 0 is "For Me" and index 1 is the label passed to showSpinor.
     * onClick relies on these positions.
     */
    List<String> bookingOptions;
    private String friendNumber;
    private String friendName;
    private Rest rest;
    /**
     * Set to this activity in onCreate and handed to each MapRouteHandler, so route results come
     * back to poliLinePath.
     */
    private MapRutePoliLine mapRutePoliLine;
    private String rutePolyline;

    /**
     * The object returned to the caller on Done. onCreate seeds it with the logged-in user's name
     * and number, and every pickup, drop or rider choice overwrites the matching fields.
     */
    private RideRequestModel rideRequestModel;
    /**
     * Stays null until googleMapCurrentLocation runs with a location permission granted. Until
     * then dispatchTouchEvent sends multi-finger touches through normal dispatch.
     */
    private ScaleGestureDetector gestureDetector;
    /**
     * Running count of pointers on screen, kept by dispatchTouchEvent from the masked action
     * codes.
     */
    private int fingers = 0;
    private long lastZoomTime = 0;
    /**
     * -1 means no baseline span yet. onScaleBegin and onScaleEnd reset it, and the first onScale
     * of a pinch only records the baseline.
     */
    private float lastSpan = -1;

    /**
     * Cancels any delayed re-enable posted by enableScrolling, then turns off every map gesture.
     * Gestures are switched off only while scrolling is still on, so repeated multi-finger events
     * do no extra work.
     */
    private void disableScrolling() {
        handler.removeCallbacksAndMessages(null);
        if (googleMapHome != null) {
            if (googleMapHome.getUiSettings().isScrollGesturesEnabled()) {
                googleMapHome.getUiSettings().setAllGesturesEnabled(false);
            }
        }
    }

    /**
     * Converts a change in finger span into camera zoom levels as a logarithm of the ratio in base
     * 1.55. For example, a span growing from 200 to 310 (ratio 1.55) gives +1, and a span halving
     * gives about -0.693 / 0.438 ≈ -1.58. lastSpan must be nonzero, which onScale ensures by first
     * storing a real span.
     */
    private float getZoomValue(float currentSpan, float lastSpan) {
        double value = (Math.log(currentSpan / lastSpan) / Math.log(1.55d));
        return (float) value;
    }

    /**
     * Does two jobs before normal dispatch: it hides the keyboard when the user touches outside
     * the focused text field, and it routes pinches away from the map. Multi-finger events return
     * the detector's result and never reach the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        View view = getCurrentFocus();
        if (view != null &&
                (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Shifts the raw screen point into the field's parent coordinates. Example: a field
            // with left 40 drawn at screen x 60, touched at raw x 30, gives 30 + 40 - 60 = 10.
            // That is below left 40, so it counts as outside.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];

            // Any point outside the field's bounds hides the keyboard, using the decor view's
            // application window token, or null when there is none.
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((null == getWindow().
                        getDecorView().
                        getApplicationWindowToken()) ? null : getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        // Count the fingers on screen to switch between map scrolling and pinch zoom
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // ACTION_DOWN resets the count to 1 instead of incrementing it, so a count left over
            // from a stream that ended without ACTION_UP cannot carry into the next gesture.
            case MotionEvent.ACTION_DOWN:
                fingers = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                fingers--;
                break;
            case MotionEvent.ACTION_UP:
                fingers = 0;
                break;
        }
        // Two or more fingers switch map gestures off. Zero fingers schedule them back on. Exactly
        // one finger leaves the current state unchanged.
        if (fingers > 1)
            disableScrolling();
        else if (fingers < 1)
            enableScrolling();

        if (fingers > 1 && gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);

        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Runs only from onMapReady, so googleMapHome is set. Without either location permission the
     * method does nothing, and no pinch detector is created.
     */
    private void googleMapCurrentLocation() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)) {

            googleMapHome.setMyLocationEnabled(true);
            // Finds a view inside the map fragment's view tree by fixed ids and re-anchors it to
            // the bottom of its parent. It sets 30 px right and 130 px bottom margins and clears
            // the top alignment.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2")).getLayoutParams();


            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 130);

            // Recentres on the location stored in Config at zoom 15. Returning true marks the
            // click as consumed, so the map's own recentring does not run.
            googleMapHome.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

                @Override
                public boolean onMyLocationButtonClick() {

                    if (Config.getLattitude() != null && !Config.getLattitude().equalsIgnoreCase("")) {
                        googleMapHome.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                Double.parseDouble(Config.getLattitude()),
                                Double.parseDouble(Config.getLongitude())), 15));
                    }

                    return true;
                }
            });
            // Applies pinch zoom in steps throttled to one every 50 ms. Each step animates over 50
            // ms by the zoom level from getZoomValue, then makes the current span the new
            // baseline.
            gestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector
                    .OnScaleGestureListener() {

                @Override
                public boolean onScale(ScaleGestureDetector detector) {

                    if (lastSpan == -1) {
                        lastSpan = detector.getCurrentSpan();
                    } else if (detector.getEventTime() - lastZoomTime >= 50) {
                        lastZoomTime = detector.getEventTime();
                        googleMapHome.animateCamera(CameraUpdateFactory.zoomBy(getZoomValue
                                        (detector.getCurrentSpan(), lastSpan)),
                                50, null);
                        lastSpan = detector.getCurrentSpan();
                    }
                    // Returning false tells the detector the event was not handled, so it keeps
                    // accumulating movement. The step size here comes from lastSpan, not from the
                    // detector's previous span.
                    return false;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    lastSpan = -1;
                    return true;

                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    lastSpan = -1;
                }
            });
        }
    }

    /**
     * Returns at once if scrolling is already on. Otherwise it waits 50 ms before restoring every
     * gesture, and disableScrolling can cancel that if a second finger lands in time.
     */
    private void enableScrolling() {

        if (googleMapHome != null) {
            if (googleMapHome.getUiSettings().isScrollGesturesEnabled()) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    googleMapHome.getUiSettings().setAllGesturesEnabled(true);
                }
            }, 50);
        }
    }

    /**
     * Rest is built with this activity as both context and callback, so its replies reach
     * onResponse and onFailure. The model gets the logged-in user before initView, so "for me" is
     * the default rider.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        userName = Config.getUserName();
        userNumber = Config.getContactNo();
        mapRutePoliLine = this;
        rideRequestModel = new RideRequestModel();
        rideRequestModel.setUserName(userName);
        rideRequestModel.setUserNumber(userNumber);
        initView();
    }

    /**
     * Handles only FavLocationModel bodies, such as the reply to addfavorateLocation. On status
     * 200 it replaces favLocationList, caches the model in Config and redraws the home and work
     * labels. Any other status shows the server message. An unsuccessful HTTP reply only dismisses
     * the progress dialog.
     */
    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {

        rest.dismissProgressdialog();
        if (response.isSuccessful()) {
            Object responseObj = response.body();
            if (responseObj instanceof FavLocationModel) {
                FavLocationModel model = (FavLocationModel) responseObj;

                if (model.getStatus() == 200) {
                    favLocationList = model.getData();
                    Config.setFavLocationData(model);
                    showFavorateLocation();
                } else {
                    Utils.showSnackError(img_haderBack, model.getMessage());
                }
            }
        }
    }

    /**
     * A network failure only closes the progress dialog and logs the message, so the favourites on
     * screen stay as they were.
     */
    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        Log.e("error", "" + t.getMessage());
    }

    /**
     * Wires the screen. The map loads asynchronously into onMapReady. Both autocomplete fields get
     * adapters with a null API client until onConnected supplies one. Cached favourites are shown
     * immediately.
     */
    private void initView() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapSearch);
        mapView = mapFragment.getView();
        mapFragment.getMapAsync(this);
        et_pickUpLocation = (AutoCompleteTextView) findViewById(R.id.et_pickUpLocation);
        et_whereToGo = (AutoCompleteTextView) findViewById(R.id.et_whereToGo);
        tv_addressHome = (TextView) findViewById(R.id.tv_addressHome);
        tv_addressWork = (TextView) findViewById(R.id.tv_addressWork);
        btn_done = (Button) findViewById(R.id.btn_done);
        spin_selectUser = (Spinner) findViewById(R.id.spin_selectUser);
        tv_selectForFriend = (TextView) findViewById(R.id.tv_selectForFriend);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        img_crossPickup = (ImageView) findViewById(R.id.img_crossPickup);
        img_crossDrop = (ImageView) findViewById(R.id.img_crossDrop);
        showSpinor("For Friend");
        btn_done.setOnClickListener(this);
        tv_selectForFriend.setOnClickListener(this);
        img_haderBack.setOnClickListener(this);
        tv_addressHome.setOnClickListener(this);
        tv_addressWork.setOnClickListener(this);
        img_crossPickup.setOnClickListener(this);
        img_crossDrop.setOnClickListener(this);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();

        et_pickUpLocation.setOnItemClickListener(mAutocompleteClickListener);
        et_whereToGo.setOnItemClickListener(mAutocompleteClickListenerForDrop);


        new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS)
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ESTABLISHMENT)
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_REGIONS)
                .build();
        // Both adapters take the possibly null zero-area bounds described at BOUNDS_MOUNTAIN_VIEW.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_MOUNTAIN_VIEW, null);
        et_pickUpLocation.setAdapter(mPlaceArrayAdapter);

        dropPlaceAdapter = new DropPlaceAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_MOUNTAIN_VIEW, null);
        et_whereToGo.setAdapter(dropPlaceAdapter);


        FavLocationModel favlocationData = Config.getFavLocationData();
        if (favlocationData != null) {
            // Cached favourites fill the labels before any network call. A later status-200 reply
            // overwrites both the list and the cache.
            if (favlocationData.getData().size() > 0) {
                favLocationList = favlocationData.getData();
                showFavorateLocation();
            }
        }

        et_pickUpLocation.setOnKeyListener(this);
        et_whereToGo.setOnKeyListener(this);

        et_pickUpLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon follows the count of characters inserted by this change, not the
                // field's length. Typing or pasting shows it, while deleting one character of
                // "abc" gives count 0 and hides it.
                if (i2 > 0) {
                    img_crossPickup.setVisibility(View.VISIBLE);
                } else {
                    img_crossPickup.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_whereToGo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (i2 > 0) {
                    img_crossDrop.setVisibility(View.VISIBLE);
                } else {
                    img_crossDrop.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Expects favLocationList to be non-null, which both callers ensure. Matching is
     * case-sensitive, other labels are ignored, and a later entry with the same label overwrites
     * an earlier one's text.
     */
    private void showFavorateLocation() {
        if (favLocationList.size() > 0) {
            for (int i = 0; i < favLocationList.size(); i++) {
                if (favLocationList.get(i).getLabel().equals("home")) {
                    tv_addressHome.setText(Utils.viewShortAddress(favLocationList.get(i).getAddress()));
                } else if (favLocationList.get(i).getLabel().equals("work")) {
                    tv_addressWork.setText(Utils.viewShortAddress(favLocationList.get(i).getAddress()));
                }
            }
        }
    }

    /**
     * Opens the search screen with request 18. onActivityResult saves the picked place on the
     * server as the "work" favourite.
     */
    private void selectWorkLocation() {
        Intent intent = new Intent(this, SearchCustomActivity.class);
        intent.putExtra("searchTital", getResources().
                getString(R.string.enterPickupLocation));
        startActivityForResult(intent, 18);
    }

    /**
     * Same as selectWorkLocation, but request 17 saves the pick as the "home" favourite.
     */
    private void selectHomeLocation() {
        Intent intent = new Intent(this, SearchCustomActivity.class);
        intent.putExtra("searchTital", getResources().
                getString(R.string.enterPickupLocation));
        startActivityForResult(intent, 17);
    }

    /**
     * Copies the favourite with the given label into whichever field has focus. With no focus it
     * goes to pickup. Each match updates the fields, the model and the route, and if nothing
     * matches, nothing changes.
     */
    private void setDefaultLocationText(String typeLocation) {
        if (et_pickUpLocation.isFocused()) {
            for (int i = 0; i < favLocationList.size(); i++) {
                if (favLocationList.get(i).getLabel().equals(typeLocation)) {
                    pickupLattitude = Double.parseDouble(favLocationList.get(i).getLatitude());
                    pickupLongitude = Double.parseDouble(favLocationList.get(i).getLongitude());
                    pickupAddress = favLocationList.get(i).getAddress();
                    rideRequestModel.setPickupAddress(pickupAddress);
                    rideRequestModel.setPickupLattitude(pickupLattitude);
                    rideRequestModel.setPickupLongitude(pickupLongitude);
                    drawRootOverMap();
                    et_pickUpLocation.setText(Utils.viewShortAddress(pickupAddress));
                }
            }
        } else if (et_whereToGo.isFocused()) {
            // Shows the previously chosen drop address first; the loop below replaces it when a
            // favourite matches.
            et_whereToGo.setText(Utils.viewShortAddress(dropAddress));
            for (int i = 0; i < favLocationList.size(); i++) {
                if (favLocationList.get(i).getLabel().equals(typeLocation)) {
                    dropLattitude = Double.parseDouble(favLocationList.get(i).getLatitude());
                    dropLongitude = Double.parseDouble(favLocationList.get(i).getLongitude());
                    dropAddress = favLocationList.get(i).getAddress();
                    rideRequestModel.setDropAddress(dropAddress);
                    rideRequestModel.setDropLattitude(dropLattitude);
                    rideRequestModel.setDropLongitude(dropLongitude);
                    drawRootOverMap();
                    et_whereToGo.setText(Utils.viewShortAddress(dropAddress));
                }
            }
        } else {
            for (int i = 0; i < favLocationList.size(); i++) {
                if (favLocationList.get(i).getLabel().equals(typeLocation)) {
                    pickupLattitude = Double.parseDouble(favLocationList.get(i).getLatitude());
                    pickupLongitude = Double.parseDouble(favLocationList.get(i).getLongitude());
                    pickupAddress = favLocationList.get(i).getAddress();
                    rideRequestModel.setPickupAddress(pickupAddress);
                    rideRequestModel.setPickupLattitude(pickupLattitude);
                    rideRequestModel.setPickupLongitude(pickupLongitude);
                    drawRootOverMap();
                    et_pickUpLocation.setText(Utils.viewShortAddress(pickupAddress));
                }
            }
        }
    }

    /**
     * Builds and shows a popup each time it is called. "For me" restores the logged-in user, and
     * "for friend" opens the contact picker as request 16. Both clear mPopupWindow so the next tap
     * on tv_selectForFriend can build a fresh one.
     */
    private void initPopup() {
        LayoutInflater mLayoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = mLayoutInflater.inflate(R.layout.layout_for_friend, null);
        mPopupWindow = new PopupWindow(
                customView, WRAP_CONTENT, WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }

        TextView textMesageForFriend = (TextView) customView.findViewById(R.id.tv_ForME);
        TextView tv_ForFriend = (TextView) customView.findViewById(R.id.tv_ForFriend);

        textMesageForFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                rideRequestModel.setUserName(Config.getUserName());
                rideRequestModel.setUserNumber(Config.getContactNo());
                tv_selectForFriend.setText("For Me");
                mPopupWindow = null;
            }
        });

        tv_ForFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(in, 16);
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        });

        // A window created just above is not yet showing, so this shows it near the top-right of
        // the screen, offset 50 and 150 px.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(tv_selectForFriend, Gravity.TOP | Gravity.RIGHT, 50, 150);
        } else {
            mPopupWindow.dismiss();
            mPopupWindow = null;

        }
    }

    /**
     * Rebuilds the spinner's adapter with this activity as its listener. onClick reads the chosen
     * index from the tag of the tv_stateName view.
     */
    private void showSpinor(String forFriend) {
        bookingOptions = new ArrayList<>();
        bookingOptions.add("For Me");
        bookingOptions.add(forFriend);
        bookingTypeAdapter = new BookingTypeAdapter(this, bookingOptions, this);
        spin_selectUser.setAdapter(bookingTypeAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request 16 is the contact picker, reached from both the popup and the booking
            // options. The contact is taken only when HAS_PHONE_NUMBER is "1", with the first
            // phone row as its number. Otherwise the rider chosen before stays.
            case 16:
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        if (hasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            phones.moveToFirst();
                            friendNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phones.close();
                            System.out.println("number is:");
                            friendName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            rideRequestModel.setUserName(friendName);
                            rideRequestModel.setUserNumber(friendNumber);
                            tv_selectForFriend.setText(friendName);
                        }
                    }
                }
                break;

            case 17:
                if (resultCode == RESULT_OK) {
                    // Missing "lati" or "longi" extras read as 0.0. Only a null location name
                    // stops the save, and the server's reply updates the list through onResponse.
                    String location = data.getExtras().getString("selectedLocation");
                    double lati = data.getExtras().getDouble("lati");
                    double longi = data.getExtras().getDouble("longi");
                    if (location != null) {
                        rest.addfavorateLocation("home", lati, longi, location);
                    }
                }
                break;

            case 18:
                if (resultCode == RESULT_OK) {
                    String location = data.getExtras().getString("selectedLocation");
                    double lati = data.getExtras().getDouble("lati");
                    double longi = data.getExtras().getDouble("longi");
                    if (location != null) {
                        rest.addfavorateLocation("work", lati, longi, location);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes through the default back handling, then swaps in the slide-right transition
        // used when leaving this screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tag 1 selects "for friend" and opens the contact picker (request 16). Tag 0 restores
            // the logged-in user as rider.
            case R.id.tv_stateName:
                int position = (int) v.getTag();
                spin_selectUser.setSelection(position);
                if (position == 1) {
                    Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(in, 16);
                } else if (position == 0) {
                    rideRequestModel.setUserName(userName);
                    rideRequestModel.setUserNumber(userNumber);
                    bookingTypeAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.tv_selectForFriend:
                if (mPopupWindow == null) {
                    initPopup();
                }
                break;

            case R.id.img_haderBack:
                onBackPressed();
                break;

            case R.id.btn_done:
                goTOhome();
                break;

            // Decides between picking a new home place and using the saved one. Example: a list of
            // [work] has size 1 and no "home" label, so the picker opens. With three or more
            // entries no label is checked here, and setDefaultLocationText simply matches nothing
            // if none is "home".
            case R.id.tv_addressHome:
                if (favLocationList == null) {
                    selectHomeLocation();
                } else if (favLocationList.size() == 0) {
                    selectHomeLocation();
                } else if (favLocationList.size() == 1) {
                    if (!favLocationList.get(0).getLabel().equals("home")) {
                        selectHomeLocation();
                    } else {
                        setDefaultLocationText("home");
                    }
                } else if (favLocationList.size() == 2) {
                    if (!favLocationList.get(0).getLabel().equals("home") &&
                            !favLocationList.get(1).getLabel().equals("home")) {
                        selectHomeLocation();
                    } else {
                        setDefaultLocationText("home");
                    }
                } else {
                    setDefaultLocationText("home");
                }
                break;

            // Mirrors the home branch with the "work" label and request 18.
            case R.id.tv_addressWork:
                if (favLocationList == null) {
                    selectWorkLocation();
                } else if (favLocationList.size() == 0) {
                    selectWorkLocation();
                } else if (favLocationList.size() == 1) {
                    if (!favLocationList.get(0).getLabel().equals("work")) {
                        selectWorkLocation();
                    } else {
                        setDefaultLocationText("work");
                    }
                } else if (favLocationList.size() == 2) {
                    if (!favLocationList.get(0).getLabel().equals("work") &&
                            !favLocationList.get(1).getLabel().equals("work")) {
                        selectWorkLocation();
                    } else {
                        setDefaultLocationText("work");
                    }
                } else {
                    setDefaultLocationText("work");
                }

                break;

            case R.id.img_crossPickup:
                et_pickUpLocation.setText("");
                break;

            case R.id.img_crossDrop:
                et_whereToGo.setText("");
                break;
        }
    }

    /**
     * Zero latitude means the point was never chosen. Both errors are anchored at the pickup
     * field. When both points are set, the model goes back as the "mobileData" extra with
     * RESULT_OK and the screen closes.
     */
    private void goTOhome() {

        if (pickupLattitude == 0) {
            Utils.showSnackError(et_pickUpLocation,
                    getResources().getString(R.string.pleaseEnterPickupLocation));
        } else if (dropLattitude == 0) {
            Utils.showSnackError(et_pickUpLocation,
                    getResources().getString(R.string.pleaseEnterDropLocation));
        } else {
            Intent intent = new Intent();
            intent.putExtra("mobileData", rideRequestModel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Adapters can fetch predictions only once they hold a connected client, so both receive it
     * here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        dropPlaceAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i("", "Google Places API connected.");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("", "Google Places API connection failed with error code: "
                + connectionResult.getErrorCode());

        Toast.makeText(this,
                "Google Places API connection failed with error code:" +
                        connectionResult.getErrorCode(),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Resolves a pickup suggestion to coordinates and an address, then updates the fields, the
     * model and the route.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i("", "Selected: " + item.description);
            Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId)
                    .setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(PlaceBuffer places) {
                            try {
                                // Any exception in this block, for example from reading the first
                                // place, falls back to geocoding the suggestion's text through
                                // Utils. The buffer is released after either path.
                                if (places.getStatus().isSuccess() && places.get(0) != null) {
                                    final LatLng Coordinates = places.get(0).getLatLng();
                                    Log.v("Latitude is", "" + Coordinates.latitude);
                                    Log.v("Longitude is", "" + Coordinates.longitude);
                                    place = places.get(0).getLatLng();
                                    places.getAttributions();
                                    pickupLattitude = place.latitude;
                                    pickupLongitude = place.longitude;
                                    pickupAddress = places.get(0).getAddress() + "";
                                    rideRequestModel.setPickupAddress(pickupAddress);
                                    rideRequestModel.setPickupLattitude(pickupLattitude);
                                    rideRequestModel.setPickupLongitude(pickupLongitude);
                                    drawRootOverMap();

                                }
                            } catch (Exception e) {
                                place = Utils.getLocationFromAddress(item.description.toString(), SelectLocationActivity.this);

                                pickupLattitude = place.latitude;
                                pickupLongitude = place.longitude;
                                pickupAddress = item.description.toString() + "";
                                rideRequestModel.setPickupAddress(pickupAddress);
                                rideRequestModel.setPickupLattitude(pickupLattitude);
                                rideRequestModel.setPickupLongitude(pickupLongitude);
                                drawRootOverMap();
                            }
                            places.release();
                        }
                    });

            Log.i("", "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * Sets pickup from the first place in a successful lookup. A failed status is logged and the
     * current pickup stays.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e("", "Place query did not complete. Error: " +
                        places.getStatus().toString());
                return;
            }
            place = places.get(0).getLatLng();
            places.getAttributions();
            pickupLattitude = place.latitude;
            pickupLongitude = place.longitude;
            pickupAddress = places.get(0).getAddress() + "";
            rideRequestModel.setPickupAddress(pickupAddress);
            rideRequestModel.setPickupLattitude(pickupLattitude);
            rideRequestModel.setPickupLongitude(pickupLongitude);
            drawRootOverMap();
        }
    };

    /**
     * Takes the client away from both adapters until onConnected hands it back.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
        dropPlaceAdapter.setGoogleApiClient(null);
        Log.e("", "Google Places API connection suspended.");
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Enter hides the keyboard and Back, on its key down, leaves the screen, and then the key
        // is passed on to the default key handling.
        if (i == KeyEvent.KEYCODE_ENTER) {
            Utils.hideSoftKeyboard(this);
        } else if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Drop state, with the same 0.0-means-unset rule as the pickup fields.
     */
    private double dropLattitude = 0.0;
    private double dropLongitude = 0.0;
    private String dropAddress;

    /**
     * Drop-field twin of mAutocompleteClickListener. It writes the drop fields and falls back to
     * geocoding the suggestion text in the same way.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListenerForDrop
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final DropPlaceAdapter.PlaceAutocomplete item = dropPlaceAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i("", "Selected: " + item.description);
            Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);

            Log.i("", "Fetching details for ID: " + item.placeId);

            Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId)
                    .setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(PlaceBuffer places) {

                            try {
                                if (places.getStatus().isSuccess() && places.get(0) != null) {
                                    final LatLng Coordinates = places.get(0).getLatLng();
                                    Log.v("Latitude is", "" + Coordinates.latitude);
                                    Log.v("Longitude is", "" + Coordinates.longitude);
                                    place = places.get(0).getLatLng();
                                    dropLattitude = place.latitude;
                                    dropLongitude = place.longitude;
                                    dropAddress = places.get(0).getAddress() + "";
                                    rideRequestModel.setDropAddress(dropAddress);
                                    rideRequestModel.setDropLattitude(dropLattitude);
                                    rideRequestModel.setDropLongitude(dropLongitude);
                                    drawRootOverMap();

                                }
                            } catch (Exception e) {

                                place = Utils.getLocationFromAddress(item.description.toString(), SelectLocationActivity.this);

                                dropLattitude = place.latitude;
                                dropLongitude = place.longitude;
                                dropAddress = item.description.toString() + "";
                                rideRequestModel.setDropAddress(dropAddress);
                                rideRequestModel.setDropLattitude(dropLattitude);
                                rideRequestModel.setDropLongitude(dropLongitude);
                                drawRootOverMap();
                            }
                            places.release();
                        }
                    });
        }
    };

    /**
     * Drop-side twin of mUpdatePlaceDetailsCallback. A failed status leaves the drop point
     * unchanged.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallbackForDrop
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e("", "Place query did not complete. Error: " +
                        places.getStatus().toString());
                return;
            }
            place = places.get(0).getLatLng();
            places.getAttributions();
            dropLattitude = place.latitude;
            dropLongitude = place.longitude;
            dropAddress = places.get(0).getAddress() + "";
            rideRequestModel.setDropAddress(dropAddress);
            rideRequestModel.setDropLattitude(dropLattitude);
            rideRequestModel.setDropLongitude(dropLongitude);
            drawRootOverMap();
        }
    };
    /**
     * Assigned in initView. It is declared this far down but used earlier, which Java allows for
     * fields.
     */
    private DropPlaceAdapter dropPlaceAdapter;

    /**
     * Stores the map, sets up location UI and pinch zoom, and centres on Config's location at zoom
     * 15 when one is stored.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMapHome = googleMap;
        googleMapCurrentLocation();
        if (Config.getLattitude() != null && !Config.getLattitude().equalsIgnoreCase("")) {
            googleMapHome.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    Double.parseDouble(Config.getLattitude()),
                    Double.parseDouble(Config.getLongitude())), 15));
        }

        // Every camera move makes its centre the focused field's point, with the address
        // reverse-geocoded by Utils. With no focus the centre becomes pickup. The text and route
        // follow right after.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.i("centerLat", cameraPosition.target.latitude + "");
                Log.i("centerLong", cameraPosition.target.longitude + "");
                if (et_pickUpLocation.isFocused()) {
                    pickupLattitude = cameraPosition.target.latitude;
                    pickupLongitude = cameraPosition.target.longitude;
                    pickupAddress = Utils.getCompleteAddressString(SelectLocationActivity.this,
                            cameraPosition.target.latitude, cameraPosition.target.longitude);

                    rideRequestModel.setPickupAddress(pickupAddress);
                    rideRequestModel.setPickupLattitude(pickupLattitude);
                    rideRequestModel.setPickupLongitude(pickupLongitude);
                } else if (et_whereToGo.isFocused()) {
                    dropLattitude = cameraPosition.target.latitude;
                    dropLongitude = cameraPosition.target.longitude;
                    dropAddress = Utils.getCompleteAddressString(SelectLocationActivity.this,
                            cameraPosition.target.latitude, cameraPosition.target.longitude);

                    rideRequestModel.setDropAddress(dropAddress);
                    rideRequestModel.setDropLattitude(dropLattitude);
                    rideRequestModel.setDropLongitude(dropLongitude);
                } else {
                    pickupLattitude = cameraPosition.target.latitude;
                    pickupLongitude = cameraPosition.target.longitude;
                    pickupAddress = Utils.getCompleteAddressString(SelectLocationActivity.this,
                            cameraPosition.target.latitude, cameraPosition.target.longitude);
                    rideRequestModel.setPickupAddress(pickupAddress);
                    rideRequestModel.setPickupLattitude(pickupLattitude);
                    rideRequestModel.setPickupLongitude(pickupLongitude);
                }
                setLocationinText();
                drawRootOverMap();
            }
        });


    }

    /**
     * Uses the same focus rule as the camera listener: the focused field, or pickup when neither
     * field has focus, shows the short form of its address.
     */
    private void setLocationinText() {

        if (et_pickUpLocation.isFocused()) {
            et_pickUpLocation.setText(Utils.viewShortAddress(pickupAddress));
        } else if (et_whereToGo.isFocused()) {
            et_whereToGo.setText(Utils.viewShortAddress(dropAddress));
        } else {
            et_pickUpLocation.setText(Utils.viewShortAddress(pickupAddress));
        }
    }

    /**
     * Draws only when all four coordinates are nonzero, so an exact 0.0 counts as unset. Example:
     * with pickup set and drop still 0.0, nothing is drawn and any earlier route stays. Otherwise
     * it clears the map and a new MapRouteHandler draws from pickup to drop.
     */
    private void drawRootOverMap() {
        if (pickupLattitude != 0.0 && pickupLongitude != 0.0 && dropLattitude != 0.0 && dropLongitude != 0.0) {
            if (googleMapHome != null) googleMapHome.clear();
            final LatLng origin = new LatLng(pickupLattitude, pickupLongitude);
            final LatLng destination = new LatLng(dropLattitude, dropLongitude);
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(origin);
            latLngList.add(destination);
            if (googleMapHome != null) {
                MapRouteHandler mapRouteHandler = new MapRouteHandler(this, googleMapHome, false, mapRutePoliLine);
                mapRouteHandler.drawRoute(origin, destination);
            }
        }
    }

    /**
     * Required by MapRutePoliLine. The body ignores the path and coordinates passed in, so
     * rutePolyline is never set.
     */
    @Override
    public void poliLinePath(String value, String lattitude, String longitude) {

    }
}
