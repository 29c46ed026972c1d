/*
 * Runs the rider's home screen: a map whose centre sets the pickup point, search screens for
 * pickup and drop, a list of cab types, and panels that show the driver once a booking is taken.
 * Ride state lives in the rideStatus string. It is set from the server's status reply in
 * onResponse, from notification extras read in initVIew, and from callbacks that arrive through
 * the static interface fields, and each state decides which panels show and what the map draws.
 * While a ride is accepted, arrived or started, setupPubnub subscribes to the driver's channel and
 * messageRecieved moves a car marker on the map. Replies to the calls made through rest are
 * handled in onResponse and onFailure, which tell them apart by body type or by request path.
 */
package com.syralio.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavan.pusher.PusherHandler;
import com.fensavan.pusher.PusherListner;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.syralio.R;
import com.syralio.adapters.CabEstimateAdapter;
import com.syralio.adapters.CabTypeAdapter;
import com.syralio.dialogs.CabEstimateDialog;
import com.syralio.dialogs.ForceUpdate;
import com.syralio.dialogs.LookingDriverDialog;
import com.syralio.exteas.RideStatus;
import com.syralio.interfaces.CancleRideInterface;
import com.syralio.interfaces.EstimateDialogInterface;
import com.syralio.interfaces.MapRutePoliLine;
import com.syralio.interfaces.ResponseInterface;
import com.syralio.interfaces.RideRequestInterface;
import com.syralio.interfaces.UpdateLocationInterface;
import com.syralio.model.BookingRequestModel;
import com.syralio.model.CancleRideModel;
import com.syralio.model.DriverListModel;
import com.syralio.model.DriverStatusModel;
import com.syralio.model.EstimatedFairModel;
import com.syralio.model.FinishRideModel;
import com.syralio.model.LogoutModel;
import com.syralio.model.NotificationDetailModel;
import com.syralio.model.UserPrevRideListModel;
import com.syralio.model.UserRatingModel;
import com.syralio.models.PusharDataModel;
import com.syralio.pref.Config;
import com.syralio.rest.ApiUrls;
import com.syralio.rest.Rest;
import com.syralio.utils.LocationManager_check;
import com.syralio.utils.MapRouteHandler;
import com.syralio.utils.MarkerMove;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, map readiness, Pusher events, route results,
 * network replies and the estimate dialog. Most of its state is therefore mutable fields touched
 * from many entry points. Paths that use the map check googleMapHome for null because it is set
 * only once getMapAsync reports back.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, PusherListner, OnMapReadyCallback,
        CancleRideInterface, EstimateDialogInterface, MapRutePoliLine, ResponseInterface, RideRequestInterface,
        UpdateLocationInterface, Callback<Object> {

    static {
        // Runs once when the class loads, before any instance inflates a layout, so vector
        // drawables referenced from resources can be used by the compat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static so other components can hand ride and location events to the current HomeActivity;
     * onCreate points them at the newest instance, and onDestroy clears its own.
     */
    public static RideRequestInterface rideRequestInterface;
    public static UpdateLocationInterface updateLocationInterface;
    /**
     * True from onResume until onPause. The polling runnable in getDriverList re-arms only while
     * this is true, so leaving the screen ends that loop.
     */
    public static boolean isHome = false;
    private DrawerLayout drawer_layout;
    private NavigationView navigationView;
    private ImageView img_haderDrawer, img_haderDrawerClose;
    private LinearLayout lin_drawerProfile;
    private TextView tv_name;
    private ImageView profile_image;
    private TextView tv_ratingCount, tv_drawerBookFriend, tv_drawerRide, tv_drawerSettings,
            tv_drawerMyWallet, tv_drawerShareRide, tv_drawerLogout, tv_drawerShareRideDetails, tv_drawerFavoritLocation;
    private ImageView img_selectCarType, img_scheduleLater, img_driverDetail, img_paymentType;
    private RatingBar rating_profileDrawer;
    private SupportMapFragment mapFragment;
    private View layout_bottomCabType;
    private RecyclerView recy_cabType, recy_availableCabTypes;
    private RelativeLayout rel_cab_booking;
    View mapView;
    private LinearLayout lin_pickUp, lin_drop;
    private Rest rest;
    private GoogleMap googleMapHome;

    /**
     * For all four coordinates, 0.0 means unset. drawRootOverMap, getfairEstimate and the drop
     * check in onClick treat a value of exactly 0.0 as missing, so a point lying exactly on the
     * equator or the prime meridian also counts as unset.
     */
    private double pickupLattitude = 0.0;
    private double pickupLongitude = 0.0;
    private double dropLattitude = 0.0;
    private double dropLongitude = 0.0;

    /**
     * Replaced by each successful DriverListModel reply. onClick indexes it by the tag position of
     * a clicked cab item, so the tags must match the order of this list.
     */
    private ArrayList<DriverListModel.DataBean.CabsBean> vehicleList = new ArrayList<>();


    private TextView tv_pickupLocation, tv_dropLocation;
    /**
     * Id of the chosen cab type, set when a cab item is clicked. It stays null until the first
     * pick, and getfairEstimate needs it before doing anything.
     */
    private String cabId;
    private String pickupAddress, dropAddress;
    /**
     * Server booking status, compared case-insensitively against the RideStatus constants. Because
     * it starts at RIDE_DECLINE, onCameraChange can move the pickup point before any status reply
     * has arrived.
     */
    private String rideStatus = RideStatus.RIDE_DECLINE;

    //Driver Request Data
    private RelativeLayout rel_driverDetails, rel_driverDetailsAfterStart;
    private TextView tv_driverName, tv_carName, tv_carNumber;
    private TextView tv_driverNameS, tv_driverRating, tv_driverCarName, tv_driverCarNumber;
    private ImageView img_driverImage, img_UserpaymenTytpeS;
    private RatingBar rating_driver, rating_driverS;
    private LinearLayout lin_callToDriver;
    private TextView tv_ratingCountDriver;
    private BookingRequestModel bookingRequestModel;
    private LookingDriverDialog lookingDriverDialog;
    /**
     * Set from a successful booking reply or from a RIDE_PENDING status, and read by
     * cancleRideDialog. The btn_cancelRide click takes its id from notificationDataModel instead.
     */
    private String bookingId;
    private Button btn_cancelRide;
    /**
     * isDriverRequest follows isHome: onResume sets it and onPause clears it, and it only gates
     * the RIDE_FINISH case of the polling test. isBookAgainRequest is true from a rebook extra
     * until userFree, cancelRideRequest or a FinishRideModel reply clears it. While it is true,
     * getDriverList does nothing.
     */
    private boolean isDriverRequest = false, isBookAgainRequest = false;
    PusherHandler pusherHandler;
    /**
     * Becomes true once the user picks a pickup or drop point from search. From then on,
     * onMapReady stops recentring on the stored location and DriverListModel replies no longer
     * draw driver markers.
     */
    private boolean isPickUpSelect = false;
    MarkerMove markerMove;
    private CabTypeAdapter cabTypeAdapter;
    private LinearLayout lin_locationPicDrop, lin_backBottomCabs;
    /**
     * Route string from the last poliLinePath callback. It is sent with the booking request and is
     * null until a route has been reported.
     */
    private String rutePolyline;
    /**
     * Both point back at this activity once onCreate runs. They are handed to MapRouteHandler and
     * CabEstimateDialog as callback targets.
     */
    private MapRutePoliLine mapRutePoliLine;
    private EstimateDialogInterface estimateDialogInterface;


    /**
     * Created only in googleMapCurrentLocation, and only once location permission is held. While
     * it is null, multi-finger touches take the normal dispatch path.
     */
    private ScaleGestureDetector gestureDetector;
    /**
     * Number of pointers currently down, kept up to date by dispatchTouchEvent.
     */
    private int fingers = 0;
    /**
     * Throttle for pinch zoom: the event time of the last zoom that was applied.
     */
    private long lastZoomTime = 0;
    /**
     * Finger span at the last applied zoom step. -1 means the current gesture has no baseline yet.
     */
    private float lastSpan = -1;
    /**
     * Details of the ride in progress, taken from a notification, a ride callback or a status
     * reply. The cancel button, the location callback and the driver panels read it.
     */
    public NotificationDetailModel notificationDataModel;
    /**
     * Created when the activity is constructed and used here only for the delayed re-enabling of
     * map gestures. That lets disableScrolling drop every pending re-enable with
     * removeCallbacksAndMessages(null) without touching anything else.
     */
    private Handler handler = new Handler();

    /**
     * Reads four rules from the server's app_info list, matching names case-insensitively; if a
     * name repeats, its last entry wins. The update dialog opens only when android_update_user is
     * "1" and android_version_user is greater than the installed versionCode. For example, 12
     * against an installed 10 shows it, while 10 against 10 does not. With no version rule,
     * version stays 0 and no dialog opens for a positive versionCode.
     */
    private void checkForceUpdate(List<DriverStatusModel.AppInfoBean> app_info) {
        int version = 0;
        String is_android_update_on = "";
        String android_url_user = "";
        String description_android = "";
        for (int i = 0; i < app_info.size(); i++) {
            if (app_info.get(i).getRule_name().equalsIgnoreCase("android_version_user")) {
                // The rule value must be a whole number. This parseInt sits outside the try below,
                // so a non-numeric value is not caught by it.
                version = Integer.parseInt(app_info.get(i).getRule_value());
            }
            if (app_info.get(i).getRule_name().equalsIgnoreCase("app_update_msg")) {
                description_android = app_info.get(i).getRule_value();
            }
            if (app_info.get(i).getRule_name().equalsIgnoreCase("android_url_user")) {
                android_url_user = app_info.get(i).getRule_value();
            }
            if (app_info.get(i).getRule_name().equalsIgnoreCase("android_update_user")) {
                is_android_update_on = app_info.get(i).getRule_value();
            }
        }
        try {
            PackageManager pm = getPackageManager();
            // Looks up this app's own package info, so the catch below only guards this lookup.
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
            int version_code = pInfo.versionCode;
            if (is_android_update_on.equalsIgnoreCase("1")) {
                if (version > version_code) {
                    new ForceUpdate(HomeActivity.this, description_android, android_url_user).show();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up only what persists across pauses: the Rest client, the callback fields and the
     * looking-for-driver dialog. Views, listeners, intent extras and the map are wired in
     * initVIew, which onResume calls each time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);
        // Entrance animation; onBackPressed plays the mirrored pair on the way out.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // The class implements Callback<Object>, and onResponse below handles the reply types of
        // the calls made through rest.
        rest = new Rest(this, this);
        updateLocationInterface = this;
        rideRequestInterface = this;
        estimateDialogInterface = this;
        mapRutePoliLine = this;
        // Created once and reused. Each onResume dismisses it, and it is reopened while a booking
        // waits for a driver.
        lookingDriverDialog = new LookingDriverDialog(this, this);
        isPickUpSelect = false;
    }

    /**
     * Runs on every onResume. It finds the views again, re-registers click listeners, asks for the
     * map again so onMapReady runs again, and then consumes any notification or rebook extras from
     * the launch intent. Each extra is removed after handling so a later resume does not replay
     * the same popup.
     */
    private void initVIew() {
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        img_haderDrawer = (ImageView) findViewById(R.id.img_haderDrawer);

        //Drawer Section
        img_haderDrawerClose = (ImageView) navigationView.findViewById(R.id.img_haderDrawerClose);
        rating_profileDrawer = (RatingBar) navigationView.findViewById(R.id.rating_profileDrawer);
        tv_drawerLogout = (TextView) navigationView.findViewById(R.id.tv_drawerLogout);
        tv_drawerRide = (TextView) navigationView.findViewById(R.id.tv_drawerRide);
        tv_drawerSettings = (TextView) navigationView.findViewById(R.id.tv_drawerSettings);
        tv_drawerMyWallet = (TextView) navigationView.findViewById(R.id.tv_drawerMyWallet);
        tv_drawerShareRide = (TextView) navigationView.findViewById(R.id.tv_drawerShareRide);
        tv_drawerBookFriend = (TextView) navigationView.findViewById(R.id.tv_drawerBookFriend);
        tv_drawerShareRideDetails = (TextView) navigationView.findViewById(R.id.tv_drawerShareRideDetails);
        tv_drawerFavoritLocation = (TextView) navigationView.findViewById(R.id.tv_drawerFavoritLocation);
        lin_drawerProfile = (LinearLayout) navigationView.findViewById(R.id.lin_drawerProfile);
        tv_name = (TextView) navigationView.findViewById(R.id.tv_name);
        tv_ratingCount = (TextView) navigationView.findViewById(R.id.tv_ratingCount);
        profile_image = (ImageView) navigationView.findViewById(R.id.profile_image);
        recy_cabType = (RecyclerView) findViewById(R.id.recy_cabType);
        recy_availableCabTypes = (RecyclerView) findViewById(R.id.recy_availableCabTypes);
        img_driverDetail = (ImageView) findViewById(R.id.img_driverDetail);
        img_paymentType = (ImageView) findViewById(R.id.img_paymentType);

        tv_driverName = (TextView) findViewById(R.id.tv_driverName);
        tv_ratingCountDriver = (TextView) findViewById(R.id.tv_ratingCountDriver);
        tv_carName = (TextView) findViewById(R.id.tv_carName);
        tv_carNumber = (TextView) findViewById(R.id.tv_carNumber);
        lin_callToDriver = (LinearLayout) findViewById(R.id.lin_callToDriver);
        rating_driver = (RatingBar) findViewById(R.id.rating_driver);

        img_driverImage = (ImageView) findViewById(R.id.img_driverImage);
        img_UserpaymenTytpeS = (ImageView) findViewById(R.id.img_UserpaymenTytpeS);
        tv_driverNameS = (TextView) findViewById(R.id.tv_driverNameS);
        tv_driverRating = (TextView) findViewById(R.id.tv_driverRating);
        tv_driverCarName = (TextView) findViewById(R.id.tv_driverCarName);
        tv_driverCarNumber = (TextView) findViewById(R.id.tv_driverCarNumber);
        rating_driverS = (RatingBar) findViewById(R.id.rating_driverS);

        img_selectCarType = (ImageView) findViewById(R.id.img_selectCarType);
        img_scheduleLater = (ImageView) findViewById(R.id.img_scheduleLater);
        layout_bottomCabType = findViewById(R.id.layout_bottomCabType);
        rel_driverDetails = (RelativeLayout) findViewById(R.id.rel_driverDetails);
        rel_driverDetailsAfterStart = (RelativeLayout) findViewById(R.id.rel_driverDetailsAfterStart);
        rel_cab_booking = (RelativeLayout) findViewById(R.id.rel_cab_booking);

        btn_cancelRide = (Button) findViewById(R.id.btn_cancelRide);

        lin_pickUp = (LinearLayout) findViewById(R.id.lin_pickUp);
        lin_drop = (LinearLayout) findViewById(R.id.lin_drop);
        lin_locationPicDrop = (LinearLayout) findViewById(R.id.lin_locationPicDrop);
        lin_backBottomCabs = (LinearLayout) findViewById(R.id.lin_backBottomCabs);

        tv_pickupLocation = (TextView) findViewById(R.id.tv_pickupLocation);
        tv_dropLocation = (TextView) findViewById(R.id.tv_dropLocation);

        // mapView is kept so googleMapCurrentLocation can find the built-in location button inside
        // it. getMapAsync delivers the map to onMapReady later, on the main thread.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapView = mapFragment.getView();
        mapFragment.getMapAsync(this);


        img_haderDrawer.setOnClickListener(this);
        img_haderDrawerClose.setOnClickListener(this);
        tv_drawerRide.setOnClickListener(this);
        tv_drawerSettings.setOnClickListener(this);
        tv_drawerMyWallet.setOnClickListener(this);
        tv_drawerShareRide.setOnClickListener(this);
        tv_drawerBookFriend.setOnClickListener(this);
        tv_drawerShareRideDetails.setOnClickListener(this);
        tv_drawerFavoritLocation.setOnClickListener(this);
        img_selectCarType.setOnClickListener(this);
        btn_cancelRide.setOnClickListener(this);
        img_scheduleLater.setOnClickListener(this);
        lin_pickUp.setOnClickListener(this);
        lin_drop.setOnClickListener(this);
        tv_drawerLogout.setOnClickListener(this);
        lin_backBottomCabs.setOnClickListener(this);

        lin_drawerProfile.setOnClickListener(this);

        // Resets the panels to booking mode on each resume. The popup methods reached from the
        // extras below, or from the status reply, hide them again when a ride is active.
        tv_drawerMyWallet.setVisibility(View.VISIBLE);
        tv_drawerBookFriend.setVisibility(View.GONE);
        tv_drawerShareRide.setVisibility(View.GONE);
        tv_drawerShareRideDetails.setVisibility(View.GONE);
        tv_drawerFavoritLocation.setVisibility(View.GONE);
        recy_cabType.setVisibility(View.VISIBLE);
        layout_bottomCabType.setVisibility(View.VISIBLE);
        lin_locationPicDrop.setVisibility(View.VISIBLE);
        rel_driverDetails.setVisibility(View.GONE);


        if (!Config.getIsNeverShow()) {
        }

        // notificationType selects which ride stage the notification opened. Each branch reads the
        // serialized requestBooking model and removes the type key so this resume handles it only
        // once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("notificationType")) {
            // Closes any progress dialog before a ride panel is shown straight from a
            // notification.
            rest.dismissProgressdialog();
            String notificationType = bundle.getString("notificationType");
            if (notificationType.equalsIgnoreCase("acceptBooking")) {
                notificationDataModel = (NotificationDetailModel) bundle.getSerializable("requestBooking");
                getIntent().removeExtra("notificationType");

                showRideRequestPopup(notificationDataModel);
            } else if (notificationType.equalsIgnoreCase("driverArrived")) {
                notificationDataModel = (NotificationDetailModel) bundle.getSerializable("requestBooking");
                getIntent().removeExtra("notificationType");

                // The arrived panel is shown only when the extra carries a model that has a
                // booking id.
                if (notificationDataModel != null && notificationDataModel.getBooking_id() != null)
                    showDriverArrivedPopup(notificationDataModel);
            } else if (notificationType.equalsIgnoreCase("startRide")) {
                notificationDataModel = (NotificationDetailModel) bundle.getSerializable("requestBooking");
                getIntent().removeExtra("notificationType");
                showStartRidePopup(notificationDataModel);
            } else if (notificationType.equalsIgnoreCase("endRide")) {
                notificationDataModel = (NotificationDetailModel) bundle.getSerializable("requestBooking");
                getIntent().removeExtra("notificationType");
                showEndRidePopup(notificationDataModel);
            } else if (notificationType.equalsIgnoreCase("finish ride")) {
                notificationDataModel = (NotificationDetailModel) bundle.getSerializable("requestBooking");
                getIntent().removeExtra("notificationType");
                showFinishRidePopup(notificationDataModel);
            } else if (notificationType.equalsIgnoreCase("AutoCancelBooking")) {
                notificationDataModel = (NotificationDetailModel) bundle.getSerializable("requestBooking");
                getIntent().removeExtra("notificationType");
                // An automatic cancellation resets to booking mode and shows the carried message
                // as a toast.
                cancelRideRequest(notificationDataModel.getMessage());
            }
        } else if (bundle != null && bundle.containsKey("previousRideDetails")) {
            // A ride picked to be booked again. isBookAgainRequest is set first, so getDriverList
            // and the FREE status branch leave the screen alone while the rebook request is out.
            previousRide = (UserPrevRideListModel.DataBean) bundle.getSerializable("previousRideDetails");
            isBookAgainRequest = true;
            bundle.remove("previousRideDetails");
            bundle.clear();
            // Removing the key from the intent itself is what keeps the next resume from sending
            // the rebook again.
            getIntent().removeExtra("previousRideDetails");
            // The numeric booking id becomes a string through concatenation with an empty string.
            sendRequestAgain("" + previousRide.getBooking_id());
        }
    }

    /**
     * Fills the drawer header from Config. The rating text is shown as stored and also parsed into
     * whole stars, so the stored value must be empty or an integer string. For example, "4" gives
     * 4 stars and "" gives 0, while "4.5" is rejected by parseInt.
     */
    private void showProfileData() {
        tv_name.setText(Config.getUserName());
        tv_ratingCount.setText(Config.getRateUsCount());
        int rrating = 0;
        if (!Config.getRateUsCount().isEmpty()) {
            rrating = Integer.parseInt(Config.getRateUsCount());
        }
        rating_profileDrawer.setRating(rrating);
        Utils.loadImageUsingGlidePlaceHolder(this, Config.getProfileUrl(), profile_image, R.mipmap.user_placeholder);

    }

    /**
     * Also called directly by userFree and cancelRideRequest to reinstall the camera listener and
     * recentre after a ride ends. Each call replaces the previous listener, so only one runs per
     * camera change.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMapHome = googleMap;
        googleMapCurrentLocation();
        googleMapHome.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.i("centerLat", "" + cameraPosition.target.latitude);
                Log.i("centerLong", "" + cameraPosition.target.longitude);

                // Only outside an active ride does the map centre set the pickup. In these five
                // states, each camera change copies the centre into the pickup fields,
                // reverse-geocodes it into pickupAddress, updates the text and redraws the route
                // if a drop is set.
                if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_DECLINE) || rideStatus.equalsIgnoreCase(RideStatus.RIDE_CANCEL) ||
                        rideStatus.equalsIgnoreCase(RideStatus.RIDE_FINISH)
                        || rideStatus.equalsIgnoreCase(RideStatus.RIDE_SCHEDULE) || rideStatus.equalsIgnoreCase(RideStatus.RIDE_FREE)) {
                    pickupLattitude = cameraPosition.target.latitude;
                    pickupLongitude = cameraPosition.target.longitude;
                    pickupAddress = Utils.getCompleteAddressString(HomeActivity.this, cameraPosition.target.latitude, cameraPosition.target.longitude);
                    setLocationinText();
                    drawRootOverMap();
                }
            }
        });
        // Recentres on the location stored in Config at zoom 15, unless the user has already
        // picked a point from search, so a chosen point is not overridden. The longitude is parsed
        // without a check of its own, so both stored values must be present together.
        if (Config.getLattitude() != null && !Config.getLattitude().equalsIgnoreCase("") && !isPickUpSelect) {
            googleMapHome.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
                    .parseDouble(Config.getLattitude()), Double.parseDouble(Config.getLongitude())), 15));
        }
    }

    /**
     * Needs all four coordinates to be non-zero; with only a pickup set, it does nothing. It
     * clears everything on the map, driver markers included, so currentDriverMarker is nulled and
     * the next driver-location message creates a fresh marker instead of animating one that was
     * removed.
     */
    private void drawRootOverMap() {
        if (pickupLattitude != 0.0 && pickupLongitude != 0.0 && dropLattitude != 0.0 && dropLongitude != 0.0) {
            googleMapHome.clear();
            currentDriverMarker = null;
            LatLng source = new LatLng(pickupLattitude, pickupLongitude);
            LatLng destination = new LatLng(dropLattitude, dropLongitude);
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(source);
            latLngList.add(destination);
            createPickupMarker(pickupLattitude, pickupLongitude, R.mipmap.pickup_marker);
            createPickupMarker(dropLattitude, dropLongitude, R.mipmap.drop_marker);
            if (googleMapHome != null) {
                // mapRutePoliLine, which is this activity, is passed so the finished route can
                // reach poliLinePath and be kept for the booking request.
                final MapRouteHandler mapRouteHandler = new MapRouteHandler(this, googleMapHome, false, mapRutePoliLine);
                mapRouteHandler.drawRoute(source, destination);

            }
        }
    }

    /**
     * Adds a car icon centred on the point, with anchor 0.5 and 0.5. It returns the marker so
     * callers can give it to MarkerMove. The map must be ready, because googleMapHome is used
     * without a check.
     */
    protected Marker addCarMarker(double lattitude, double longitude, String title, String snippet) {
        Marker driverMarker = googleMapHome.addMarker(new MarkerOptions()
                .position(new LatLng(lattitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(getmarker())));
        return driverMarker;
    }

    /**
     * Pickup and drop pins, centred on their point and not kept, so they are removed only when the
     * whole map is cleared.
     */
    private void createPickupMarker(double lattitude, double longitude, int icon) {
        googleMapHome.addMarker(new MarkerOptions().position(new LatLng(lattitude, longitude)).
                anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(getmarkerIcon(icon))));
    }

    /**
     * Scales car_marker to 100 by 100 pixels, whatever the screen density. The resource must
     * decode to a BitmapDrawable, otherwise the cast throws.
     */
    private Bitmap getmarker() {
        Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.car_marker)).getBitmap();
        int height = 100;
        int width = 100;
        Bitmap smallMarker = Bitmap.createScaledBitmap(icon, width, height, false);
        return smallMarker;
    }

    /**
     * Same scaling as getmarker for any icon resource, at 50 by 50 pixels; used for the pickup and
     * drop pins.
     */
    private Bitmap getmarkerIcon(int icon) {
        Bitmap iconBitmap = ((BitmapDrawable) getResources().getDrawable(icon)).getBitmap();
        int height = 50;
        int width = 50;
        Bitmap smallMarker = Bitmap.createScaledBitmap(iconBitmap, width, height, false);
        return smallMarker;
    }

    /**
     * Skipped entirely while a rebook is pending. Otherwise it shows the booking panels, asks the
     * server for drivers near the location stored in Config, and starts a timer of 1000 * 100 =
     * 100 000 ms. Each call creates its own local Handler and runnable, so disableScrolling's
     * clearing of the field handler never touches this loop.
     */
    private void getDriverList() {
        if (!isBookAgainRequest) {
            recy_cabType.setVisibility(View.VISIBLE);
            layout_bottomCabType.setVisibility(View.VISIBLE);
            lin_locationPicDrop.setVisibility(View.VISIBLE);
            rest.getDrivers(Config.getLattitude(), Config.getLongitude());
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Because && binds tighter than ||, isDriverRequest qualifies only the
                    // RIDE_FINISH test. With a pickup set, no drop and status FREE, the runnable
                    // re-arms even if isDriverRequest is false. Re-arming also needs a stored
                    // latitude and isHome. Once any test fails, the loop stops until getDriverList
                    // runs again.
                    if (pickupLattitude != 0.0 && pickupLongitude != 0.0 && dropLattitude == 0.0 && dropLongitude == 0.0
                            && (rideStatus.equalsIgnoreCase(RideStatus.RIDE_DECLINE) || rideStatus.equalsIgnoreCase(RideStatus.RIDE_CANCEL) || rideStatus.equalsIgnoreCase(RideStatus.RIDE_FREE)
                            || rideStatus.equalsIgnoreCase(RideStatus.RIDE_FINISH) && isDriverRequest)) {
                        if (Config.getLattitude() != null && !Config.getLattitude().equalsIgnoreCase("")) {
                            if (isHome) {
                                handler.postDelayed(this, 1000 * 100);
                            }
                        }
                    }
                }
            };
            handler.postDelayed(runnable, 1000 * 100);

        }
    }


    /**
     * Turns the server's status reply into the same NotificationDetailModel that the push paths
     * use, so one set of popup methods serves both, and then switches on the booking status.
     */
    private void setDataAccordingToStatus(DriverStatusModel driverStatusModel) {
        rideStatus = driverStatusModel.getData().getBooking_status();
        NotificationDetailModel notificationDetailModel = new NotificationDetailModel();
        notificationDetailModel.setBody("TaxiApp");
        notificationDetailModel.setUser_status(rideStatus);
        notificationDetailModel.setBooking_id(driverStatusModel.getData().getBooking_id());
        notificationDetailModel.setDropoff_latitude(driverStatusModel.getData().getDropoff_latitude());
        notificationDetailModel.setDropoff_longitude(driverStatusModel.getData().getDropoff_longitude());
        notificationDetailModel.setImage(driverStatusModel.getData().getImage());
        notificationDetailModel.setMessage(driverStatusModel.getData().getMessage());
        notificationDetailModel.setName(driverStatusModel.getData().getName());
        notificationDetailModel.setPayment_method(driverStatusModel.getData().getPayment_method());
        notificationDetailModel.setPhone_no(driverStatusModel.getData().getPhone_no());
        notificationDetailModel.setPickup_latitude(driverStatusModel.getData().getPickup_latitude());
        notificationDetailModel.setPickup_longitude(driverStatusModel.getData().getPickup_longitude());
        notificationDetailModel.setRating(driverStatusModel.getData().getRating());
        notificationDetailModel.setUser_id(driverStatusModel.getData().getUser_id());
        notificationDetailModel.setLatitude(driverStatusModel.getData().getLatitude());
        notificationDetailModel.setLongitude(driverStatusModel.getData().getLongitude());
        notificationDetailModel.setNumber_plate(driverStatusModel.getData().getNumber_plate());
        notificationDetailModel.setVehicle_type(driverStatusModel.getData().getVehicle_type());
        notificationDetailModel.setTotalDistance(driverStatusModel.getData().getTotalDistance());
        notificationDetailModel.setTotalRideCharge(driverStatusModel.getData().getTotalRideCharge());

        // Stored before the branches run, because btn_cancelRide and UpdateCUrrentLocation read
        // notificationDataModel later.
        notificationDataModel = notificationDetailModel;
        if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_FINISH)) {
            recy_cabType.setVisibility(View.GONE);
            layout_bottomCabType.setVisibility(View.GONE);
            lin_locationPicDrop.setVisibility(View.GONE);
            showEndRidePopup(notificationDataModel);
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_CANCEL)) {
            userFree();
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_FREE) && !isBookAgainRequest) {
            userFree();
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_DECLINE)) {
            userFree();
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_ACCEPT)) {
            recy_cabType.setVisibility(View.GONE);
            layout_bottomCabType.setVisibility(View.GONE);
            lin_locationPicDrop.setVisibility(View.GONE);
            showRideRequestPopup(notificationDataModel);
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_ARRIVED)) {
            recy_cabType.setVisibility(View.GONE);
            layout_bottomCabType.setVisibility(View.GONE);
            lin_locationPicDrop.setVisibility(View.GONE);
            showDriverArrivedPopup(notificationDataModel);
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_START)) {
            recy_cabType.setVisibility(View.GONE);
            layout_bottomCabType.setVisibility(View.GONE);
            lin_locationPicDrop.setVisibility(View.GONE);
            showStartRidePopup(notificationDataModel);
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_END)) {
            recy_cabType.setVisibility(View.GONE);
            layout_bottomCabType.setVisibility(View.GONE);
            lin_locationPicDrop.setVisibility(View.GONE);
            showEndRidePopup(notificationDataModel);
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_FINISH)) {
            recy_cabType.setVisibility(View.GONE);
            layout_bottomCabType.setVisibility(View.GONE);
            lin_locationPicDrop.setVisibility(View.GONE);
            showFinishRidePopup(notificationDataModel);
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_SCHEDULE)) {
            userFree();
        } else if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_PENDING)) {
            bookingId = driverStatusModel.getData().getBooking_id();
            recy_cabType.setVisibility(View.GONE);
            layout_bottomCabType.setVisibility(View.GONE);
            lookingDriverDialog.show();
            lookingDriverDialog.showCancleButton();
        }
    }

    /**
     * Returns the screen to booking mode. isBookAgainRequest is cleared before getDriverList
     * because that method does nothing while it is true. onMapReady is run again to restore the
     * camera listener and the recentring.
     */
    private void userFree() {
        rel_driverDetails.setVisibility(View.GONE);
        rideStatus = RideStatus.RIDE_FREE;
        lin_locationPicDrop.setVisibility(View.VISIBLE);
        recy_cabType.setVisibility(View.VISIBLE);
        layout_bottomCabType.setVisibility(View.VISIBLE);
        isBookAgainRequest = false;
        lookingDriverDialog.dismiss();
        getDriverList();
        if (googleMapHome != null) {
            onMapReady(googleMapHome);
        }
    }

    /**
     * Marker of the tracked driver's car, or null after any map clear. messageRecieved creates it
     * on the first position it receives and animates it afterwards.
     */
    Marker currentDriverMarker;

    public Marker getCurrentDriverMarker() {
        return currentDriverMarker;
    }

    /**
     * Hands the ride to RideFinishActivity with user_status forced to RIDE_FINISH. rideStatus
     * drops to RIDE_DECLINE, so camera moves set the pickup again and the next location update
     * disconnects Pusher.
     */
    private void showFinishRidePopup(NotificationDetailModel notificationDetailModel) {
        rideStatus = RideStatus.RIDE_DECLINE;
        notificationDetailModel.setUser_status(RideStatus.RIDE_FINISH);
        Intent intent = new Intent(this, RideFinishActivity.class);
        intent.putExtra("endRide", notificationDetailModel);
        startActivity(intent);
    }

    /**
     * Same hand-off as showFinishRidePopup, but the model keeps its own user_status, and the map's
     * my-location layer is turned off first.
     */
    private void showEndRidePopup(NotificationDetailModel notificationDetailModel) {
        // Only setMyLocationEnabled requires fine or coarse location permission.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (googleMapHome != null) {
                googleMapHome.setMyLocationEnabled(false);
            }
        }
        rideStatus = RideStatus.RIDE_DECLINE;
        Intent intent = new Intent(this, RideFinishActivity.class);
        intent.putExtra("endRide", notificationDetailModel);
        startActivity(intent);
    }


    /**
     * Everything here, including the status change and the Pusher subscription, is inside the
     * permission check. Without location permission, a started ride leaves the screen as it was.
     */
    private void showStartRidePopup(final NotificationDetailModel notificationDetailModel) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (googleMapHome != null) {
                googleMapHome.setMyLocationEnabled(false);
            }
            rel_driverDetails.setVisibility(View.GONE);
            rel_driverDetailsAfterStart.setVisibility(View.VISIBLE);
            recy_cabType.setVisibility(View.GONE);
            layout_bottomCabType.setVisibility(View.GONE);
            lin_locationPicDrop.setVisibility(View.GONE);
            // The rating string must be empty or a whole number. The star bar and the number text
            // get the parsed value, while the count label gets the raw string.
            if (notificationDetailModel.getRating() != null) {
                int rating = 0;
                if (!notificationDetailModel.getRating().isEmpty())
                    rating = Integer.parseInt(notificationDetailModel.getRating());
                rating_driverS.setRating(rating);
                tv_driverRating.setText("" + rating);
                tv_ratingCountDriver.setText(notificationDetailModel.getRating());
            }
            Utils.loadImageUsingGlidePlaceHolder(this, notificationDetailModel.getImage(), img_driverImage, R.mipmap.user_placeholder);
            tv_driverNameS.setText(notificationDetailModel.getName());
            tv_driverCarName.setText(notificationDetailModel.getVehicle_type());
            tv_driverCarNumber.setText(notificationDetailModel.getNumber_plate());
            // Replaces any earlier call listener on the same view. ACTION_CALL places the call
            // directly and requires the CALL_PHONE permission.
            lin_callToDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onClick(View view) {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + notificationDetailModel.getPhone_no()));
                    startActivity(callIntent);
                }
            });
            // Any value other than "cash", in any letter case, shows the wallet icon.
            if (notificationDetailModel.getPayment_method().equalsIgnoreCase("cash")) {
                img_UserpaymenTytpeS.setImageResource(R.mipmap.cash);
            } else {
                img_UserpaymenTytpeS.setImageResource(R.mipmap.wallet);
            }
            rideStatus = RideStatus.RIDE_START;
            // routePoints is assigned just after this subscription. Location messages are posted
            // to the main looper and this method runs on the main thread, so the assignment
            // completes before any posted message adds to the list.
            setupPubnub(notificationDetailModel.getUser_id());
            // A fresh list for each started ride; messageRecieved appends each driver position to
            // it while the status is RIDE_START.
            routePoints = new ArrayList<>();
            LatLng source = new LatLng(Double.parseDouble(notificationDetailModel.getLatitude()), Double.parseDouble(notificationDetailModel.getLongitude()));
            if (googleMapHome != null) {
                googleMapHome.clear();
                currentDriverMarker = null;
                // Once the ride has started, the route runs from the pickup point to the drop
                // point.
                drawRuteToUser(notificationDetailModel.getPickup_latitude(), notificationDetailModel.getPickup_longitude(), notificationDetailModel.getDropoff_latitude(),
                        notificationDetailModel.getDropoff_longitude());
            }
        }

    }

    //For Request Ride
    private void showRideRequestPopup(final NotificationDetailModel notificationDetailModel) {
        // Accepted-booking panel. It closes the progress and looking-for-driver dialogs, fills the
        // driver card, subscribes to the driver's channel and draws a route from the model's
        // latitude and longitude to the pickup point.
        rest.dismissProgressdialog();
        lookingDriverDialog.dismiss();
        recy_cabType.setVisibility(View.GONE);
        layout_bottomCabType.setVisibility(View.GONE);
        lin_locationPicDrop.setVisibility(View.GONE);
        rel_driverDetails.setVisibility(View.VISIBLE);
        // A null rating leaves the previous stars and text in place; an empty one shows 0.
        if (notificationDetailModel.getRating() != null) {
            int rating = 0;
            if (!notificationDetailModel.getRating().isEmpty())
                rating = Integer.parseInt(notificationDetailModel.getRating());
            rating_driver.setRating(rating);
            tv_ratingCountDriver.setText(notificationDetailModel.getRating());
        }
        Utils.loadImageUsingGlidePlaceHolder(this, notificationDetailModel.getImage(), img_driverDetail, R.mipmap.user_placeholder);
        tv_driverName.setText(notificationDetailModel.getName());
        tv_carName.setText(notificationDetailModel.getVehicle_type());
        tv_carNumber.setText(notificationDetailModel.getNumber_plate());
        lin_callToDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + notificationDetailModel.getPhone_no()));
                startActivity(callIntent);
            }
        });
        // Non-cash methods get a different icon here from the wallet icon used on the started-ride
        // card.
        if (notificationDetailModel.getPayment_method().equalsIgnoreCase("cash")) {
            img_paymentType.setImageResource(R.mipmap.cash);
        } else {
            img_paymentType.setImageResource(R.mipmap.paytm_logo);
        }
        rideStatus = RideStatus.RIDE_ACCEPT;
        setupPubnub(notificationDetailModel.getUser_id());
        lin_locationPicDrop.setVisibility(View.GONE);
        if (googleMapHome != null) {
            googleMapHome.clear();
            currentDriverMarker = null;
            drawRuteToUser(notificationDetailModel);
        }
    }

    /**
     * Route from the model's latitude and longitude to its pickup point. All four strings are
     * parsed without a check, so each must be a valid number.
     */
    private void drawRuteToUser(NotificationDetailModel notificationDetailModel) {
        double sourceLat = Double.parseDouble(notificationDetailModel.getLatitude());
        double sourceLong = Double.parseDouble(notificationDetailModel.getLongitude());
        double destLat = Double.parseDouble(notificationDetailModel.getPickup_latitude());
        double destLong = Double.parseDouble(notificationDetailModel.getPickup_longitude());
        if (googleMapHome != null) {
            final MapRouteHandler mapRouteHandler = new MapRouteHandler(this, googleMapHome, true, mapRutePoliLine);
            mapRouteHandler.drawRoute(new LatLng(sourceLat, sourceLong), new LatLng(destLat, destLong));
        }
    }

    /**
     * String overload that skips drawing when any coordinate is null. It passes googleMapHome on
     * without a check, so callers test it first.
     */
    private void drawRuteToUser(String sourceLatitude, String sourceLongitude, String destLatitude, String destLongitude) {
        if (sourceLatitude != null && sourceLongitude != null && destLatitude != null && destLongitude != null) {
            double sourceLat = Double.parseDouble(sourceLatitude);
            double sourceLong = Double.parseDouble(sourceLongitude);
            double destLat = Double.parseDouble(destLatitude);
            double destLong = Double.parseDouble(destLongitude);
            final MapRouteHandler mapRouteHandler = new MapRouteHandler(this, googleMapHome, true, mapRutePoliLine);
            mapRouteHandler.drawRoute(new LatLng(sourceLat, sourceLong), new LatLng(destLat, destLong));
        }

    }

    /**
     * Like the string overload of drawRuteToUser, but with no null guard and with false as the
     * handler's third argument, the same value drawRootOverMap passes.
     */
    private void drawRuteToUserAfterStart(String sourceLatitude, String sourceLongitude, String destLatitude, String destLongitude) {
        double sourceLat = Double.parseDouble(sourceLatitude);
        double sourceLong = Double.parseDouble(sourceLongitude);
        double destLat = Double.parseDouble(destLatitude);
        double destLong = Double.parseDouble(destLongitude);
        final MapRouteHandler mapRouteHandler = new MapRouteHandler(this, googleMapHome, false, mapRutePoliLine);
        mapRouteHandler.drawRoute(new LatLng(sourceLat, sourceLong), new LatLng(destLat, destLong));
    }

    /**
     * Only the route string is kept. Each new route overwrites the previous one, driver-to-pickup
     * routes included, and the distance and duration are dropped.
     */
    @Override
    public void poliLinePath(String result, String distance, String duration) {
        rutePolyline = result;

    }

    /**
     * Reuses the accepted-ride card with RIDE_ARRIVED status, but the route it draws runs from the
     * pickup point to the drop point.
     */
    private void showDriverArrivedPopup(final NotificationDetailModel notificationDetailModel) {
        recy_cabType.setVisibility(View.GONE);
        layout_bottomCabType.setVisibility(View.GONE);
        lin_locationPicDrop.setVisibility(View.GONE);
        rel_driverDetails.setVisibility(View.VISIBLE);
        if (notificationDetailModel.getRating() != null) {
            int rating = 0;

            if (!notificationDetailModel.getRating().isEmpty())
                rating = Integer.parseInt(notificationDetailModel.getRating());
            rating_driver.setRating(rating);
            tv_ratingCountDriver.setText(notificationDetailModel.getRating());
        }
        Utils.loadImageUsingGlidePlaceHolder(this, notificationDetailModel.getImage(), img_driverDetail, R.mipmap.user_placeholder);
        tv_driverName.setText(notificationDetailModel.getName());
        tv_carName.setText(notificationDetailModel.getVehicle_type());
        tv_carNumber.setText(notificationDetailModel.getNumber_plate());
        lin_callToDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + notificationDetailModel.getPhone_no()));
                startActivity(callIntent);
            }
        });
        if (notificationDetailModel.getPayment_method().equalsIgnoreCase("cash")) {
            img_paymentType.setImageResource(R.mipmap.cash);
        } else {
            img_paymentType.setImageResource(R.mipmap.paytm_logo);
        }
        rideStatus = RideStatus.RIDE_ARRIVED;
        setupPubnub(notificationDetailModel.getUser_id());
        if (googleMapHome != null) {
            googleMapHome.clear();
            currentDriverMarker = null;
            drawRuteToUser(notificationDetailModel.getPickup_latitude(), notificationDetailModel.getPickup_longitude(), notificationDetailModel.getDropoff_latitude(), notificationDetailModel.getDropoff_longitude());

        }

    }


    /**
     * Gives the cab list a new horizontal layout manager each time a driver list arrives.
     */
    private void setCabType() {
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recy_cabType.setLayoutManager(linearLayoutManager);
        recy_cabType.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Request codes match the launches in this class: 14 is the drop search and 13 the pickup
     * search, both from onClick, and 15 is BookRideActivity from requestBooking. Non-OK results
     * and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 14) {
                isPickUpSelect = true;
                String dropLoaction = data.getExtras().getString("selectedLocation");
                // A missing double reads as 0.0 and so counts as unset for the route and the
                // estimate.
                dropLattitude = data.getExtras().getDouble("lati");
                dropLongitude = data.getExtras().getDouble("longi");
                dropAddress = dropLoaction;
                setLocationinText();
                drawRootOverMap();
                getfairEstimate();
            } else if (requestCode == 13) {
                isPickUpSelect = true;
                String pickupLocation = data.getExtras().getString("selectedLocation");
                pickupLattitude = data.getExtras().getDouble("lati");
                pickupLongitude = data.getExtras().getDouble("longi");
                pickupAddress = pickupLocation;
                setLocationinText();
                // Moves the camera to the chosen pickup at zoom 15; googleMapHome must already be
                // ready here.
                googleMapHome.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        pickupLattitude, pickupLongitude
                ), 15));
                drawRootOverMap();
                getfairEstimate();
            } else if (requestCode == 15) {
                showBottomCabEstimate();
            }
        }
    }

    /**
     * Acts only when both points are set and a cab has been chosen. After a drop pick with no cab
     * clicked yet, for example, it does nothing.
     */
    private void getfairEstimate() {
        if (pickupLattitude != 0.0 && pickupLongitude != 0.0 && dropLattitude != 0.0 && dropLongitude != 0.0 && cabId != null && !cabId.isEmpty()) {
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        }
    }

    /**
     * Builds a new adapter on every call, so the estimate list is replaced rather than added to.
     */
    private void showCabEstimate() {
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recy_availableCabTypes.setLayoutManager(linearLayoutManager);
        recy_availableCabTypes.setItemAnimator(new DefaultItemAnimator());
        CabEstimateAdapter cabEstimateAdapter = new CabEstimateAdapter(this, this);
        recy_availableCabTypes.setAdapter(cabEstimateAdapter);
    }

    /**
     * Fills the estimate list, then slides the booking panel up; clicking lin_backBottomCabs
     * slides it back down.
     */
    private void showBottomCabEstimate() {

        showCabEstimate();
        Utils.slideUp(rel_cab_booking);
    }

    private void setLocationinText() {
        tv_pickupLocation.setText(pickupAddress);
        tv_dropLocation.setText(dropAddress);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the exit animation overrides the transition of the
        // finish that call starts.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Does two jobs. It hides the keyboard when a touch lands outside the focused EditText, and it
     * counts fingers so that pinch gestures go to the scale detector while the map's own gestures
     * are off.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev
                .getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName()
                .startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the EditText's parent coordinates so it can be
            // compared with getLeft, getRight, getTop and getBottom. For a field at screen x 100
            // with left 20, a touch at raw x 150 gives x = 150 + 20 - 100 = 70, which is inside
            // when right is past 70.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v
                    .getBottom()) {
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getApplicationWindowToken(), 0);
            }
        }

        // Masking strips the pointer index from the pointer actions so they match the plain
        // constants.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                fingers--;
                break;
            case MotionEvent.ACTION_DOWN:
                // first finger down only
                fingers = 1;

                break;
            case MotionEvent.ACTION_UP:

                // first finger lifted

                fingers = 0;

                break;
        }
        // With two or more fingers down, the map's gestures are turned off. When none are left
        // (0), they come back after a short delay. Exactly one finger changes nothing.
        if (fingers > 1) {
            disableScrolling();

        } else if (fingers < 1) {
            enableScrolling();

        }
        // Multi-finger events go only to the scale detector and skip super, so the map never sees
        // them. Without a detector, everything takes the normal path.
        return fingers > 1 && gestureDetector != null ? gestureDetector.onTouchEvent(ev) : super.dispatchTouchEvent(ev);
    }

    /**
     * Drops any pending re-enable first, so a quick lift followed by a new pinch cannot switch the
     * map's gestures back on in the middle of the pinch.
     */
    private void disableScrolling() {
        handler.removeCallbacksAndMessages(null);

        if (googleMapHome != null && googleMapHome.getUiSettings().isScrollGesturesEnabled()) {
            googleMapHome.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    /**
     * Turns all map gestures back on 50 ms later when scrolling is off; disableScrolling can
     * cancel this inside that window.
     */
    private void enableScrolling() {
        if (googleMapHome != null && !googleMapHome.getUiSettings().isScrollGesturesEnabled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    googleMapHome.getUiSettings().setAllGesturesEnabled(true);

                }
            }, 50);
        }
    }

    /**
     * Needs fine or coarse location permission. Without it, the my-location layer, the button
     * move, the button handler and the pinch detector are all skipped, and gestureDetector stays
     * null.
     */
    private void googleMapCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            googleMapHome.setMyLocationEnabled(true);

            // Reaches the map's built-in location button through mapView's child views by fixed
            // ids.
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).
                    findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Margins are raw pixels: 30 from the right edge and 30 from the bottom.
            rlp.setMargins(0, 0, 30, 30);
            // Returning true stops the map's default move. The camera goes instead to the location
            // stored in Config at zoom 15, or stays put when none is stored.
            googleMapHome.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    if (Config.getLattitude() != null && !Config.getLattitude().equalsIgnoreCase("")) {
                        googleMapHome.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
                                .parseDouble(Config.getLattitude()), Double.parseDouble(Config
                                .getLongitude())), 15));
                    }
                    return true;
                }
            });
            gestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The first onScale of a gesture only records the span. Later calls apply a
                    // zoom at most once per 50 ms of event time, each one measured against the
                    // span at the previous applied step.
                    if (lastSpan == -1) {
                        lastSpan = detector.getCurrentSpan();
                    } else if (detector.getEventTime() - lastZoomTime >= 50) {
                        lastZoomTime = detector.getEventTime();
                        googleMapHome.animateCamera(CameraUpdateFactory.zoomBy(getZoomValue(detector.getCurrentSpan(),
                                lastSpan)), 50, null);
                        lastSpan = detector.getCurrentSpan();
                    }
                    // Returning false means the detector does not reset its previous span; the
                    // zoom here reads getCurrentSpan directly, so this does not change the step
                    // size.
                    return false;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                    lastSpan = -1;
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                    lastSpan = -1;
                }
            });
        }
    }

    /**
     * Zoom levels to add for a span change, computed as log base 1.55 of the span ratio. Spreading
     * from 200 to 400 px gives log 2 / log 1.55, about 1.58 levels in. Pinching from 400 to 200
     * gives about -1.58, and equal spans give 0.
     */
    private float getZoomValue(float currentSpan, float lastSpan) {
        double value = (Math.log(currentSpan / lastSpan) / Math.log(1.55D));
        return (float) value;
    }

    //Cancle Ride Interface
    @Override
    public void cancleRideDialog() {
        // Cancels using the bookingId field, which a successful booking reply or a pending status
        // has set.
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.cancleRide(bookingId);
    }

    //Driver Request Accept
    @Override
    public void acceptRideRequest(final NotificationDetailModel notificationDetailModel) {
        // These ride-stage callbacks can be called from any thread, so each one moves to the UI
        // thread before storing the model and showing its panel.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                showRideRequestPopup(notificationDataModel);
            }
        });

    }


    @Override
    public void driverArrivedRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                showDriverArrivedPopup(notificationDataModel);
            }
        });

    }

    @Override
    public void startRideRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                showStartRidePopup(notificationDataModel);
            }
        });
    }

    @Override
    public void endRideRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                showEndRidePopup(notificationDataModel);
            }
        });

    }

    @Override
    public void finishRideRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                showFinishRidePopup(notificationDataModel);
            }
        });

    }

    @Override
    public void cancelRideRequest(final String message) {
        // Same reset as userFree, plus a toast with the given message. It is also the path taken
        // by an AutoCancelBooking notification in initVIew.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rel_driverDetails.setVisibility(View.GONE);
                rideStatus = RideStatus.RIDE_FREE;
                lin_locationPicDrop.setVisibility(View.VISIBLE);
                recy_cabType.setVisibility(View.VISIBLE);
                layout_bottomCabType.setVisibility(View.VISIBLE);
                isBookAgainRequest = false;
                lookingDriverDialog.dismiss();
                Utils.showToast(HomeActivity.this, message);
                getDriverList();
                if (googleMapHome != null) {
                    onMapReady(googleMapHome);
                }
            }
        });
    }

    @Override
    public void locationDisable() {
        // Moved to the UI thread because the location-service prompt builds UI on this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationManager_check locationManager_check = new LocationManager_check(HomeActivity.this);
                locationManager_check.createLocationServiceError(HomeActivity.this);
            }
        });
    }

    /**
     * On each location update, re-subscribes to the driver's channel while a ride is active:
     * accepted, arrived, started, or any status not listed here. Otherwise it disconnects Pusher
     * if connected. In the active case notificationDataModel must be set, which the paths that set
     * those statuses also do.
     */
    @Override
    public void UpdateCUrrentLocation(double lat, double lng) {
        Log.e("Currence...", "Latitude=" + lat + "Longitude=" + lng);
        if (!rideStatus.equalsIgnoreCase(RideStatus.RIDE_DECLINE) && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_CANCEL) &&
                !rideStatus.equalsIgnoreCase(RideStatus.RIDE_FINISH)
                && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_PENDING) && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_END)
                && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_SCHEDULE) && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_FREE)) {
            setupPubnub(notificationDataModel.getUser_id());
        } else {
            if (pusherHandler != null && pusherHandler.ispusherConnected()) {
                pusherHandler.destroyPusher();
            }
        }
    }

    @Override
    public void channelConnected(String result) {
        // Connection results are only logged.
        Log.e("Pushar", result.toString());
    }

    /**
     * The payload is parsed from JSON into PusharDataModel before any map work, and its lattitude
     * and longitude strings must be numbers. The map changes are then posted to the main looper.
     */
    @Override
    public void messageRecieved(String channelname, String eventname, Object pubnubData) {
        Log.e("Pushar", pubnubData.toString());
        PusharDataModel pusharDataModel = new Gson().fromJson(pubnubData.toString(), PusharDataModel.class);
        final double latitude = Double.parseDouble(pusharDataModel.getLattitude());
        final double longitude = Double.parseDouble(pusharDataModel.getLongitude());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a started ride collects the driver's trail in routePoints.
                if (rideStatus.equalsIgnoreCase(RideStatus.RIDE_START)) {
                    LatLng newLatLng = new LatLng(latitude, longitude);
                    routePoints.add(newLatLng);
                }
                // The first position, or the first one after a map clear nulled the marker, adds a
                // new car marker and a MarkerMove for it. Later positions animate that same
                // marker.
                if (currentDriverMarker != null && currentDriverMarker.getPosition() != null) {
                    LatLng newLatLng = new LatLng(latitude, longitude);
                    markerMove.animateMarkerToGB(newLatLng);
                } else {
                    currentDriverMarker = addCarMarker(latitude, longitude, "", "");
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(currentDriverMarker.getPosition());
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.car_marker));
                    markerMove = new MarkerMove(currentDriverMarker, googleMapHome);

                }
            }
        });

    }

    /**
     * Null until the first showStartRidePopup call, and filled only while the status is
     * RIDE_START.
     */
    ArrayList<LatLng> routePoints;

    @Override
    public void pusherError(String result, Exception e) {
        // Pusher errors are only logged; the subscription is not retried here.
        Log.e("Pushar", result.toString());
    }

    /**
     * Uses the instance returned by PusherHandler.getInstance. It connects, adds this activity as
     * a listener, and subscribes channel "private-driver_" plus the user id to three driver
     * events. It runs each time a driver panel opens and on every active location update. A failed
     * subscription is printed, not rethrown.
     */
    private void setupPubnub(String userId) {
        pusherHandler = PusherHandler.getInstance();
        pusherHandler.connectPusher();
        pusherHandler.addPubnubListner(this);
        try {
            String channel = "private-driver_" + userId;
            pusherHandler.subcribeChannelwithEvent(channel, "client-driverlocation",
                    "client-driverdrop", "client-driverarrive");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the looking-for-driver dialog without its cancel button while the rebook goes out. The
     * parameter shadows the bookingId field, which stays unchanged.
     */
    private void sendRequestAgain(String bookingId) {
        lookingDriverDialog.show();
        lookingDriverDialog.hideCancleButton();
        rest.sendRequestAgain(bookingId);
    }

    /**
     * Opens BookRideActivity with request code 15; an OK result slides the cab estimate panel up
     * in onActivityResult.
     */
    public void requestBooking() {
        startActivityForResult(new Intent(this, BookRideActivity.class), 15);
    }

    /**
     * Adds one car marker for each driver whose latitude and longitude strings are non-empty and
     * skips the rest. currentDriverMarker is nulled so a later driver-location message creates its
     * own tracked marker. markerMove is reassigned for each driver and ends up on the last one
     * drawn.
     */
    private void drawCarMarker(DriverListModel driverModel) {
        currentDriverMarker = null;
        for (int i = 0; i < driverModel.getData().getDrivers().size(); i++) {
            if (googleMapHome != null) {
                String lat = driverModel.getData().getDrivers().get(i).getLatitude();
                String lng = driverModel.getData().getDrivers().get(i).getLongitude();
                if (lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty()) {
                    Marker driverMarker = addCarMarker(Double.parseDouble(driverModel.getData().getDrivers().get(i).getLatitude()),
                            Double.parseDouble(driverModel.getData().getDrivers().get(i).getLongitude()), "", "");
                    markerMove = new MarkerMove(driverMarker, googleMapHome);
                    LatLng newLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                }

            }
        }
    }

    /**
     * Moves the camera, without animation, to fit every point with 100 px of padding. It does
     * nothing for a null map or a null or empty list. newLatLngBounds with padding needs the map
     * view to have been laid out.
     */
    public void zoomRoute(GoogleMap googleMap, List<LatLng> lstLatLngRoute) {
        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty())
            return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);

        int routePadding = 100;
        LatLngBounds latLngBounds = boundsBuilder.build();

        googleMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
    }

    /**
     * Each continue path from the estimate dialog sends the booking with the cab id that onClick
     * chose.
     */
    @Override
    public void continueBooking(String result) {
        sendRideRequest(cabId);
    }

    @Override
    public void applyCoupon(EstimatedFairModel estimatedFairModel) {

    }

    @Override
    public void selectAnother() {

    }

    @Override
    public void cancelCoupon() {

    }

    @Override
    public void getCouponCode(String couponCode) {
        sendRideRequest(cabId);
    }

    @Override
    public void getCouponCodeSkip() {
        sendRideRequest(cabId);
    }

    /**
     * Coordinates go out as Java's default double text: 12.5 becomes "12.5", and an unset 0.0
     * becomes "0.0". rutePolyline is whatever route was reported last. The dialog opens without a
     * cancel button; a successful booking reply adds one, and a refusal or a network failure
     * closes the dialog.
     */
    private void sendRideRequest(String cabId) {
        String userId = Config.getUserid();
        String origin_lat = pickupLattitude + "";
        String origin_long = pickupLongitude + "";
        String desti_lat = dropLattitude + "";
        String desti_long = dropLongitude + "";
        String origin = pickupAddress;
        String desti = dropAddress;

        lookingDriverDialog.show();
        lookingDriverDialog.hideCancleButton();
        rest.sendBookingRequest(userId, origin_lat, origin_long, desti_lat, desti_long, cabId, origin, desti, rutePolyline);
    }

    @Override
    public void getResponse(String status, String message, String arg2) {
    }

    /**
     * The progress dialog opened here closes when the DriverStatusModel reply arrives, or on any
     * failure.
     */
    public void getUserCurrentStatus() {
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getUserCurrentStatus(Config.getUserid());
    }

    /**
     * Ride chosen to be booked again, taken from the previousRideDetails extra.
     */
    UserPrevRideListModel.DataBean previousRide;

    /**
     * One handler for every view registered in initVIew, plus the cab items, each of which carries
     * its list position as a tag.
     */
    @Override
    public void onClick(View view) {
        int position;
        switch (view.getId()) {
            case R.id.img_haderDrawer:
                toggleDrawer();
                break;
            case R.id.img_haderDrawerClose:
                toggleDrawer();
                break;
            case R.id.lin_drop:
                Intent dropSearchIntent = new Intent(this, SearchCustomActivity.class);
                dropSearchIntent.putExtra("searchTital", getResources().getString(R.string.enterDropLocation));
                startActivityForResult(dropSearchIntent, 14);
                break;
            case R.id.img_scheduleLater:
                startActivity(new Intent(this, ScheduleRideActivity.class));
                break;
            case R.id.btn_cancelRide:
                // Takes the booking id from notificationDataModel, which the driver panels set,
                // not from the bookingId field.
                String bookingId = notificationDataModel.getBooking_id();
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                rest.cancleRide(bookingId);
                break;
            case R.id.lin_pickUp:
                Intent pickupSearchIntent = new Intent(this, SearchCustomActivity.class);
                pickupSearchIntent.putExtra("searchTital", getResources().getString(R.string.enterPickupLocation));
                startActivityForResult(pickupSearchIntent, 13);
                break;
            case R.id.lin_backBottomCabs:
                Utils.slideDown(rel_cab_booking);
                break;
            case R.id.img_selectCarType:

                if (recy_cabType.getVisibility() == View.VISIBLE) {
                    recy_cabType.setVisibility(View.GONE);
                } else {
                    recy_cabType.setVisibility(View.VISIBLE);
                }
                break;
            // A cab type with a non-empty user_id counts as available. Picking one first asks for
            // a drop location if none is set; otherwise it goes on to getfairEstimate.
            case R.id.rel_cabItem:
                position = (int) view.getTag();
                cabId = vehicleList.get(position).getId();
                if (vehicleList.get(position).getUser_id() != null && !vehicleList.get(position).getUser_id().isEmpty() &&
                        !vehicleList.get(position).getUser_id().equalsIgnoreCase("")) {
                    if (dropLattitude != 0.0 && dropLongitude != 0.0) {
                        getfairEstimate();
                    } else {
                        Intent intent = new Intent(this, SearchCustomActivity.class);
                        intent.putExtra("searchTital", getResources().getString(R.string.enterDropLocation));
                        startActivityForResult(intent, 14);
                    }
                } else {
                    Utils.showToast(this, getResources().getString(R.string.thiscabTypeNotAvailable));
                }

                break;
            // Closes the drawer before sending the logout request; the LogoutModel reply only
            // dismisses the progress dialog.
            case R.id.tv_drawerLogout:
                toggleDrawer();
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                rest.logoutUser(Config.getUserid());
                break;
            default:
                break;
        }
    }

    public void toggleDrawer() {
        if (drawer_layout.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout.closeDrawer(Gravity.LEFT);
        } else {
            drawer_layout.openDrawer(Gravity.LEFT);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Handles the replies of the Rest calls, told apart by the body's runtime type. An
     * unsuccessful HTTP reply or an unknown body type only dismisses the progress dialog.
     */
    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if (response.isSuccessful()) {
            Object body = response.body();
            if (body instanceof DriverListModel) {
                DriverListModel driverListModel = (DriverListModel) body;
                if (driverListModel.isStatus()) {
                    // The unchecked cast needs getCabs to return an ArrayList. Drivers are drawn
                    // only before the user has picked a point from search.
                    vehicleList = (ArrayList<DriverListModel.DataBean.CabsBean>) driverListModel.getData().getCabs();
                    setCabType();
                    if (driverListModel.getData().getDrivers() != null && driverListModel.getData().getDrivers().size() > 0 && !isPickUpSelect) {
                        drawCarMarker(driverListModel);
                    }
                } else {
                    Utils.showToast(this, driverListModel.getMessage());
                }
            } else if (body instanceof BookingRequestModel) {
                rest.dismissProgressdialog();
                bookingRequestModel = (BookingRequestModel) body;
                // When the server accepts, the looking-for-driver dialog stays open, now with its
                // cancel button, and bookingId is kept for cancleRideDialog. When it refuses, the
                // dialog closes.
                if (bookingRequestModel.isStatus()) {
                    recy_cabType.setVisibility(View.GONE);
                    layout_bottomCabType.setVisibility(View.GONE);
                    lookingDriverDialog.showCancleButton();
                    bookingId = bookingRequestModel.getBooking_id();
                    Utils.showToast(this, bookingRequestModel.getMessage());
                } else {
                    lookingDriverDialog.dismiss();
                    Utils.showToast(this, bookingRequestModel.getMessage());
                }
            } else if (body instanceof CancleRideModel) {
                rest.dismissProgressdialog();
                CancleRideModel cancleRideModel = (CancleRideModel) body;
            } else if (body instanceof LogoutModel) {
                rest.dismissProgressdialog();
                LogoutModel logoutModel = (LogoutModel) body;
            } else if (body instanceof FinishRideModel) {
                // A finish reply reopens the looking-for-driver dialog without a cancel button and
                // clears the rebook flag before checking the status.
                rest.dismissProgressdialog();
                lookingDriverDialog.show();
                lookingDriverDialog.hideCancleButton();
                isBookAgainRequest = false;
                FinishRideModel finishRideModel = (FinishRideModel) body;
                if (finishRideModel.isStatus()) {
                    recy_cabType.setVisibility(View.GONE);
                    layout_bottomCabType.setVisibility(View.GONE);

                    Utils.showToast(this, finishRideModel.getMessage());
                } else {
                    Utils.showToast(this, finishRideModel.getMessage());
                }
            } else if (body instanceof DriverStatusModel) {
                rest.dismissProgressdialog();
                DriverStatusModel driverStatusModel = (DriverStatusModel) body;
                if (driverStatusModel.isStatus()) {
                    // The update check runs before the status is applied. A false status falls
                    // back to loading the driver list.
                    checkForceUpdate(driverStatusModel.getApp_info());

                    setDataAccordingToStatus(driverStatusModel);

                } else {
                    getDriverList();
                }
            } else if (body instanceof UserRatingModel) {
                UserRatingModel userRatingModel = (UserRatingModel) body;
                if (userRatingModel.isStatus()) {
                    // Stores the average rating string, then redraws the drawer, which parses it
                    // as a whole number.
                    Config.setRateUsCount(userRatingModel.getData().getAverage_rating());
                    showProfileData();
                } else {
                    Utils.showToast(this, userRatingModel.getMessage());
                }
            } else if (body instanceof EstimatedFairModel) {
                rest.dismissProgressdialog();
                EstimatedFairModel estimatedFairModel = (EstimatedFairModel) body;
                // Estimate replies carry a numeric status code. Only 200 opens the estimate
                // dialog, which reports continue and coupon choices back to this activity.
                if (estimatedFairModel.getStatus() == 200) {

                    new CabEstimateDialog(this, estimatedFairModel, estimateDialogInterface).show();

                } else {
                    Utils.showToast(this, estimatedFairModel.getMessage());
                }
            } else {
                rest.dismissProgressdialog();
            }
        } else {
            rest.dismissProgressdialog();

        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        if (t != null) {
            Log.e("error", "" + t.getMessage());
        }
        // A booking or rebooking that never reached the server closes the looking-for-driver
        // dialog, as a refused one does.
        String path = call.request().url().encodedPath();
        // Matches on the end of the encoded path, so the check holds whatever base URL the request
        // was built on.
        if (path.endsWith(ApiUrls.URL_BOOKING_REQUEST) || path.endsWith(ApiUrls.URL_BOOK_AGAIN)) {
            lookingDriverDialog.dismiss();
            Utils.showToast(this, getResources().getString(R.string.sorry));
        }
    }

    /**
     * The UserRatingModel reply stores the rating and redraws the drawer.
     */
    private void getUserCurrentRating() {
        rest.getUserRating(Config.getUserid());
    }

    /**
     * Order matters here. The looking-for-driver dialog is closed first, so that a pending status
     * or a rebook extra handled later can reopen it. initVIew must run before the calls that touch
     * views. Setting isHome and isDriverRequest lets the polling test in getDriverList pass.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lookingDriverDialog.dismiss();
        initVIew();
        getUserCurrentRating();
        getUserCurrentStatus();
        showProfileData();
        isHome = true;
        isDriverRequest = true;
    }

    /**
     * Clears the flags that keep the polling runnable alive and disconnects Pusher. On the next
     * resume, the status reply leads back to setupPubnub if a ride is still active.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isHome = false;
        isDriverRequest = false;
        if (pusherHandler != null && pusherHandler.ispusherConnected()) {
            pusherHandler.destroyPusher();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rideRequestInterface == this) {
            rideRequestInterface = null;
        }
        if (updateLocationInterface == this) {
            updateLocationInterface = null;
        }
    }
}
