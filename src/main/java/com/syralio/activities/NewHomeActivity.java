/*
 * Runs the rider's home screen: a map with nearby cars, a drawer menu, and the booking flow from
 * choosing a route through cab type, fare estimate, driver search, live driver tracking and ride
 * end. Every Rest reply comes back to the single onResponse/onFailure pair, which branches on the
 * body's model type and moves the screen between states by switching cards and panels on and off.
 * Ride progress arrives either through the RideRequestInterface methods or through a status fetch
 * on each resume, which rebuilds a NotificationDetailModel and calls those same methods. While a
 * ride is accepted, arrived or started, the driver's position comes over a Pusher private channel
 * and moves a car marker. Shared fields such as rideStatus, bookingId, rideRequestModel and
 * notificationDataModel must be filled by earlier steps before the map and booking methods that
 * read them run.
 */
package com.syralio.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.syralio.R;
import com.syralio.adapters.CabTypeAdapter;
import com.syralio.customUtil.CustomInfoWindowGoogleMap;
import com.syralio.customUtil.SimpleGestureFilter;
import com.syralio.customUtil.SlidingDrawer;
import com.syralio.dialogs.CabEstimateDialog;
import com.syralio.dialogs.ForceUpdate;
import com.syralio.dialogs.LookingDriverDialog;
import com.syralio.dialogs.PaymentMethodDialog;
import com.syralio.exteas.RideStatus;
import com.syralio.interfaces.CancleRideInterface;
import com.syralio.interfaces.EstimateDialogInterface;
import com.syralio.interfaces.MapRutePoliLine;
import com.syralio.interfaces.RideRequestInterface;
import com.syralio.interfaces.UpdateLocationInterface;
import com.syralio.model.CancleRideModel;
import com.syralio.model.EstimatedFairModel;
import com.syralio.model.LogoutModel;
import com.syralio.model.NotificationDetailModel;
import com.syralio.model.UserPrevRideListModel;
import com.syralio.modelClass.BookigRequestModel;
import com.syralio.modelClass.CouponCodeSuccessModel;
import com.syralio.modelClass.DriverModel;
import com.syralio.modelClass.InfoWindowData;
import com.syralio.modelClass.RideRequestModel;
import com.syralio.modelClass.ShareRideModel;
import com.syralio.modelClass.UserStatusModel;
import com.syralio.modelClass.VehicleTypeModel;
import com.syralio.models.PusharDataModel;
import com.syralio.pref.Config;
import com.syralio.rest.ApiUrls;
import com.syralio.rest.Rest;
import com.syralio.utils.MapRouteHandler;
import com.syralio.utils.MarkerMove;
import com.syralio.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements every listener it registers with itself: clicks, swipes on the bottom panel, map
 * readiness, Pusher messages, dialog and route callbacks, ride events, and the Retrofit callback
 * whose bodies are the models handled in onResponse.
 */
@SuppressWarnings("ALL")
public class NewHomeActivity extends AppCompatActivity implements View.OnClickListener, PusherListner,
        OnMapReadyCallback,SimpleGestureFilter.SimpleGestureListener,
        CancleRideInterface,EstimateDialogInterface,MapRutePoliLine,RideRequestInterface,
        UpdateLocationInterface,Callback<Object> {

    private DrawerLayout drawer_layout;
    private NavigationView navigationView;
    private SlidingDrawer mSlidingDrawer;
    private RecyclerView recy_cabType;
    private GoogleMap googleMapHome;
    private SupportMapFragment mapFragment;
    private CardView card_whereToGo,card_cabType,card_changeDestination;
    private ImageView img_scheduleRide,img_haderDrawer,img_haderBack,img_call,img_driverImage,img_UserpaymenTytpeS;
    private TextView tv_drawerMyRides,tv_drawerLiveLocation,tv_drawerWallet,tv_drawerSupport,tv_drawerScheduleRide;
    private TextView tv_drawerMyContacts,tv_drawerRefer,tv_drawerTermsCondition,tv_drawerFAQ,txtOTP;
    private TextView tv_drawerAbout,tv_drawerLogout,tv_name,tv_ratingCount,tv_whereToGO,tv_driverName;
    private TextView tv_driverRating,tv_driverCarName,tv_driverCarNumber,tv_liveCount,tv_whoWeAre;
    private RatingBar rating_driver,rating_profileDrawer;
    private RelativeLayout rel_bottom,content;
    private LinearLayout lin_drawerProfile,lin_afterStartBottom,lin_beforeStartBottom;
    private ImageView profile_image;
    private Rest rest;
    /**
     * Id of the current booking, taken from the booking reply, a pending status or a ride event;
     * cancel, share, SOS and change destination all send it.
     */
    private String bookingId;
    /**
     * Null until the first subscription; setupPubnub fills it from PusherHandler.getInstance().
     */
    private PusherHandler pusherHandler;
    private SimpleGestureFilter detector;
    private Button btn_sos,btn_cancleRide,btn_shareLocation;
    private LookingDriverDialog lookingDriverDialog;
    /**
     * Main-thread handler used only for the delayed re-enable of map gestures; disableScrolling
     * empties its queue.
     */
    private Handler handler = new Handler();
    /**
     * Built only when a location permission was granted in googleMapCurrentLocation, and null
     * otherwise, in which case dispatchTouchEvent never diverts pinches.
     */
    private ScaleGestureDetector gestureDetector;
    /**
     * Count of pointers currently down, kept by dispatchTouchEvent; above one, map gestures are
     * switched off and touches go to the pinch detector instead.
     */
    private int fingers = 0;
    /**
     * Event time of the last applied pinch zoom step, so that at most one zoom step is applied
     * every 50 ms.
     */
    private long lastZoomTime=0;
    /**
     * Finger span at the last zoom step; -1 means a pinch has just begun and the next onScale only
     * records the span without zooming.
     */
    private float lastSpan=-1;
    /**
     * The car marker that Pusher positions move; set to null whenever the map is cleared, so the
     * next message builds a new marker instead of moving one that was removed. drawCarMarker also
     * writes the last loaded nearby car into it.
     */
    Marker driverMarker;
    /**
     * Non-null while a location-settings check is connecting; onConnected clears it so a later
     * check can build a new client.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Last position received over Pusher; a message moves the marker only when both of its
     * coordinates differ from these.
     */
    double lastLatitude =0.0;
    double lastLongitude =0.0;
    /**
     * Current ride state as a RideStatus string; starting at RIDE_DECLINE keeps
     * UpdateCUrrentLocation from subscribing to a driver channel until a real state arrives.
     */
    private String rideStatus = RideStatus.RIDE_DECLINE;
    private EstimateDialogInterface estimateDialogInterface;
    /**
     * The last estimate dialog shown; a coupon result under request code 17 writes its code into
     * this dialog, so it must still exist then.
     */
    private CabEstimateDialog cabEstimateDialog;
    /**
     * Pickup and drop points chosen in SelectLocationActivity; the route drawing, cab list, fare
     * estimate and booking request all read it, so they can run only after request code 12 has
     * returned.
     */
    private RideRequestModel rideRequestModel;
    /**
     * cabId is the vehicle type picked from the cab list; totalTime and totalDistance come from
     * the last route result and stay null until MapRouteHandler reports one, which blocks the fare
     * estimate.
     */
    private String cabId,totalTime,totalDistance;
    /**
     * poliLine is the path of the last drawn route and goes out with the booking; CouponCodeId is
     * the applied coupon, reset after every booking reply or when the coupon is removed.
     */
    private String poliLine,CouponCodeId="";
    /**
     * Points at this activity and is handed to every MapRouteHandler, so each route result lands
     * in poliLinePath.
     */
    private MapRutePoliLine mapRutePoliLine;
    /** Picasso holds its targets weakly, so the driver car's target is held here while it loads. */
    private Target driverTarget;
    /** The nearby cars' targets, held for the same reason, one for each car of the latest driver list. */
    private Target[] carTargets;
    /**
     * Static handles to the most recently created instance, so code outside this activity can
     * deliver location and ride events. A newer instance overwrites them; a destroyed one clears
     * its own.
     */
    public static UpdateLocationInterface updateLocationInterface;
    public static RideRequestInterface rideRequestInterface;
    /**
     * True from onStart and onResume until onPause; read by the Pusher message handler, and public
     * so other classes can read it.
     */
    public static boolean isHome = false;
    private CabTypeAdapter cabTypeAdapter;
    /**
     * Cab types from the last VehicleTypeModel reply, indexed by the position tag of the tapped
     * list item.
     */
    private ArrayList<VehicleTypeModel.DataBean> vehicleList;
    /**
     * While true, onResume skips getUserCurrentStatus. It is cleared when the booking response
     * arrives or the request fails.
     */
    private boolean isBookAgainRequest = false;
    /**
     * Ride passed in under previousRideDetails to be booked again.
     */
    UserPrevRideListModel.DataBean previousRide;
    /**
     * Details of the current booking and driver, either from a ride event or rebuilt from the
     * status reply; its user id names the Pusher channel, and the map and driver panel read its
     * fields.
     */
    public NotificationDetailModel notificationDataModel;
    /**
     * Animator for driverMarker, created with each new car marker and cleared before nearby cars
     * are drawn.
     */
    MarkerMove markerMove;


    static {
        // Lets AppCompat inflate vector drawables from resources on platforms without native
        // vector support; done once, in a static block, before any view is built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Rest is built before initView, because initView may start a driver-list, rebook or
        // status request at once.
        rest = new Rest(NewHomeActivity.this,NewHomeActivity.this);
        detector  = new SimpleGestureFilter(this,this);
        // The search dialog must exist before initView, since the rebook path shows it straight
        // away.
        lookingDriverDialog = new LookingDriverDialog(this,NewHomeActivity.this);
        mapRutePoliLine = this;
        // Publishes this instance through the static handles, so outside code can deliver location
        // updates and ride events to it.
        updateLocationInterface = this;
        rideRequestInterface = this;
        estimateDialogInterface = this;
        initView();
    }


    /**
     * Binds the views, wires click and touch listeners, then picks the start-up action from the
     * intent extras: a status fetch after a notification, a rebook for a previous ride, or else a
     * nearby-driver fetch around the saved location.
     */
    private void initView() {
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        mSlidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        mSlidingDrawer.setClosedPostionHeight(150);
        mSlidingDrawer.setPartlyPositionHeight(230);
        mSlidingDrawer.setAutoRewindHeight(280);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapHome);
        mapView = mapFragment.getView();
        // The map arrives later in onMapReady; until then googleMapHome is null, which is why map
        // steps elsewhere check it first.
        mapFragment.getMapAsync(this);
        tv_drawerMyRides = (TextView)navigationView.findViewById(R.id.tv_drawerMyRides);
        tv_drawerLiveLocation = (TextView)navigationView.findViewById(R.id.tv_drawerLiveLocation);
        tv_drawerWallet = (TextView)navigationView.findViewById(R.id.tv_drawerWallet);
        tv_drawerSupport = (TextView)navigationView.findViewById(R.id.tv_drawerSupport);
        tv_drawerScheduleRide = (TextView)navigationView.findViewById(R.id.tv_drawerScheduleRide);
        tv_drawerMyContacts = (TextView)navigationView.findViewById(R.id.tv_drawerMyContacts);
        tv_drawerRefer = (TextView)navigationView.findViewById(R.id.tv_drawerRefer);
        tv_drawerTermsCondition = (TextView)navigationView.findViewById(R.id.tv_drawerTermsCondition);
        tv_drawerFAQ = (TextView)navigationView.findViewById(R.id.tv_drawerFAQ);
        tv_drawerAbout = (TextView)navigationView.findViewById(R.id.tv_drawerAbout);
        tv_drawerLogout = (TextView)navigationView.findViewById(R.id.tv_drawerLogout);
        tv_name = (TextView)navigationView.findViewById(R.id.tv_name);
        tv_ratingCount = (TextView)navigationView.findViewById(R.id.tv_ratingCount);
        profile_image  = (ImageView)navigationView.findViewById(R.id.profile_image);
        lin_drawerProfile = (LinearLayout) navigationView.findViewById(R.id.lin_drawerProfile);
        rating_profileDrawer = (RatingBar)navigationView.findViewById(R.id.rating_profileDrawer);
        tv_liveCount = (TextView)navigationView.findViewById(R.id.tv_liveCount);
        tv_whoWeAre = (TextView)navigationView.findViewById(R.id.tv_whoWeAre);

        //BookingViewItems
        txtOTP = (TextView)findViewById(R.id.tv_otp);
        card_whereToGo = (CardView)findViewById(R.id.card_whereToGo);
        card_changeDestination = (CardView)findViewById(R.id.card_changeDestination);
        img_call = (ImageView)findViewById(R.id.img_call);
        img_scheduleRide = (ImageView)findViewById(R.id.img_scheduleRide);
        img_haderDrawer = (ImageView)findViewById(R.id.img_haderDrawer);
        img_haderBack = (ImageView)findViewById(R.id.img_haderBack);
        tv_whereToGO = (TextView)findViewById(R.id.tv_whereToGO);
        card_cabType  = (CardView)findViewById(R.id.card_cabType);
        img_driverImage = (ImageView)findViewById(R.id.img_driverImage);
        img_UserpaymenTytpeS = (ImageView)findViewById(R.id.img_UserpaymenTytpeS);
        tv_driverName = (TextView)findViewById(R.id.tv_driverName);
        tv_driverRating = (TextView)findViewById(R.id.tv_driverRating);
        tv_driverCarName = (TextView)findViewById(R.id.tv_driverCarName);
        tv_driverCarNumber = (TextView)findViewById(R.id.tv_driverCarNumber);
        rating_driver = (RatingBar)findViewById(R.id.rating_driver);
        lin_afterStartBottom = (LinearLayout)findViewById(R.id.lin_afterStartBottom);
        lin_beforeStartBottom = (LinearLayout)findViewById(R.id.lin_beforeStartBottom);
        btn_sos = (Button)findViewById(R.id.btn_sos);
        btn_cancleRide = (Button)findViewById(R.id.btn_cancleRide);
        btn_shareLocation = (Button)findViewById(R.id.btn_shareLocation);
        content = (RelativeLayout)findViewById(R.id.contentss);
        rel_bottom = (RelativeLayout)findViewById(R.id.rel_bottom);
        recy_cabType = (RecyclerView)findViewById(R.id.recy_cabType);
        // Horizontal list of cab types, filled when a VehicleTypeModel reply arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recy_cabType.setLayoutManager(layoutManager);
        recy_cabType.setItemAnimator(new DefaultItemAnimator());

        //WhereToGo
        img_call.setOnClickListener(this);
        btn_cancleRide.setOnClickListener(this);
        tv_whereToGO.setOnClickListener(this);
        card_changeDestination.setOnClickListener(this);

        //BookingView
        btn_shareLocation.setOnClickListener(this);
        btn_sos.setOnClickListener(this);


        img_scheduleRide.setOnClickListener(this);
        img_haderDrawer.setOnClickListener(this);
        img_haderBack.setOnClickListener(this);

        //DrawerScreen
        lin_drawerProfile.setOnClickListener(this);
        tv_drawerMyRides.setOnClickListener(this);
        tv_drawerLiveLocation.setOnClickListener(this);
        tv_drawerWallet.setOnClickListener(this);
        tv_drawerSupport.setOnClickListener(this);
        tv_drawerScheduleRide.setOnClickListener(this);
        tv_drawerMyContacts.setOnClickListener(this);
        tv_drawerRefer.setOnClickListener(this);
        tv_drawerTermsCondition.setOnClickListener(this);
        tv_drawerFAQ.setOnClickListener(this);
        tv_drawerAbout.setOnClickListener(this);
        tv_drawerLogout.setOnClickListener(this);
        tv_whoWeAre.setOnClickListener(this);


        // The call button shows only while the panel is fully open; the partly open state leaves
        // its visibility unchanged.
        mSlidingDrawer.setOnStatusChangeListener(new SlidingDrawer.OnStatusChangeListener() {

            @Override
            public void onClosed() {
                img_call.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onOpen() {
                img_call.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOpenPartly() {
            }
        });

        // Every touch on the bottom panel goes to the swipe detector and is consumed there;
        // onSwipe then shows or hides the content layout.
        rel_bottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });

        // Asks for a payment method until the rider chooses "never" in the prompt.
        if (!Config.getIsNeverShow()) {
            new PaymentMethodDialog(this).show();
        }

        Bundle bundle = getIntent().getExtras();
        // A launch from a notification refreshes the ride state from the server rather than
        // trusting the extras.
        if(bundle!=null && bundle.containsKey("notificationType")){
            getUserCurrentStatus();
        }else if(bundle!=null && bundle.containsKey("previousRideDetails")) {
            previousRide = (UserPrevRideListModel.DataBean) (bundle.getSerializable("previousRideDetails"));
            // The flag is set before the request so the onResume that follows does not also fetch
            // the status; the extra is stripped so later reads of the intent do not see the
            // previous ride again.
            isBookAgainRequest = true;
            bundle.remove("previousRideDetails");
            bundle.clear();
            getIntent().removeExtra("previousRideDetails");
            sendRequestAgain(""+previousRide.getBooking_id());
        } else if(!Config.getLattitude().equalsIgnoreCase("")&&
                !Config.getLongitude().equalsIgnoreCase("")){
            // Otherwise, with a saved location, nearby drivers are loaded; state and city names
            // are looked up from the coordinates for the request.
            String stateName = Utils.getStateName(this, Double.parseDouble(Config.getLattitude()
            ), Double.parseDouble(Config.getLongitude()
            ));
            String cityName = Utils.getCityName(this, Double.parseDouble(Config.getLattitude()
            ), Double.parseDouble(Config.getLongitude()
            ));
            rest.getDriverList(Config.getLattitude(), Config.getLongitude(), stateName, cityName);
        }
    }

    /**
     * Books the previous ride again; the cancel button stays hidden until the booking id comes
     * back, since cancleRideDialog sends bookingId and bookingSend is what shows the button.
     */
    private void sendRequestAgain(String bookingId) {
        lookingDriverDialog.show();
        lookingDriverDialog.hideCancleButton();
        rest.sendRequestAgain(bookingId);
    }

    /**
     * Only up and down swipes act: up makes the content layout visible, down removes it from the
     * layout.
     */
    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            case SimpleGestureFilter.SWIPE_UP:
                content.setVisibility(View.VISIBLE);
                break;
            case SimpleGestureFilter.SWIPE_DOWN:
                content.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onSingleTap() {
    }

    /**
     * Drawer entries close the drawer and open their screen; header, booking and ride buttons
     * drive the booking flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_drawerMyRides:
                // toggleDrawer toggles the drawer. Since these items sit inside the open drawer,
                // the call closes it before the next screen opens.
                toggleDrawer();
                startActivity(new Intent(this, RideActivity.class));
                break;
            case R.id.tv_drawerLiveLocation:
                toggleDrawer();
                startActivity(new Intent(this, LiveLocationActivity.class));
                break;
            case R.id.tv_drawerWallet:
                toggleDrawer();
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.tv_drawerSupport:
                toggleDrawer();
                startActivity(new Intent(this, SupportActivity.class));
                break;
            case R.id.tv_drawerScheduleRide:
                toggleDrawer();
                startActivity(new Intent(this, ScheduleRideActivity.class));
                break;
            case R.id.tv_drawerMyContacts:
                toggleDrawer();
                startActivity(new Intent(this, MyContactActivity.class));
                break;
            case R.id.tv_drawerRefer:
                toggleDrawer();
                startActivity(new Intent(this, FreeRideActivity.class));
                break;
            case R.id.tv_drawerTermsCondition:
                toggleDrawer();
                startActivity(new Intent(this, TermsAndCondition.class));
                break;
            case R.id.tv_drawerFAQ:
                toggleDrawer();
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.tv_drawerAbout:
                toggleDrawer();
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_drawerLogout:
                toggleDrawer();
                // Logout is sent to the server first; the LogoutModel branch of onResponse does
                // the local sign-out only on success.
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                rest.logoutUser(Config.getUserid());
                break;
            case R.id.lin_drawerProfile:
                toggleDrawer();
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.img_scheduleRide:
                startActivity(new Intent(this, ScheduleRideActivity.class));
                break;
            case R.id.img_haderDrawer:
                toggleDrawer();
                break;
            case R.id.img_haderBack:
                // The back icon appears once a route is chosen and before booking; it resets the
                // screen locally through cancelRideRequest without any server call.
                cancelRideRequest("");
                break;
            case R.id.tv_whereToGO:
                selectLocation();
                break;
            case R.id.tv_address:
                selectLocation();
                break;
            case R.id.btn_cancleRide:
                // No confirmation is shown: a progress dialog opens and the cancel goes out for
                // bookingId, answered by a CancleRideModel.
                cancleRideDialog();
                break;
            case R.id.tv_whoWeAre:
                toggleDrawer();
                startActivity(new Intent(this, WhoWeAreActivity.class));
                break;
            case R.id.card_changeDestination:
                Intent intent = new Intent(this, ChangeDestinationActivity.class);
                // The destination screen needs the active booking's id, set by the ride-event
                // handlers.
                intent.putExtra("bookingID",bookingId);
                startActivity(intent);
                break;

            case R.id.rel_cabItem:
                // Hides the cab list and the where-to card while the estimate loads.
                showEsitmateFair(true);
                // The tapped item's tag must hold its Integer position in vehicleList; the chosen
                // type id is kept in cabId for both the estimate and the booking.
                int pos = (Integer) v.getTag();
                cabId = ""+vehicleList.get(pos).getId();
                getfairEstimate();
                break;
            case  R.id.btn_sos:
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                // SOS and location sharing both call shareRide for the current booking and differ
                // only in the type string; the ShareRideModel reply is shown as a snackbar either
                // way.
                rest.shareRide(bookingId,"sos");
                break;

            case  R.id.btn_shareLocation:
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                rest.shareRide(bookingId,"trusted_contacts");
                break;
        }
    }

    /**
     * Toggles the left drawer.
     */
    public void toggleDrawer() {
        if (drawer_layout.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout.closeDrawer(Gravity.LEFT);
        } else {
            drawer_layout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Request code 12 is matched in onActivityResult, which then reads the chosen RideRequestModel
     * from the result.
     */
    private void selectLocation(){
        Intent intent = new Intent(this, SelectLocationActivity.class);
        startActivityForResult(intent,12);
    }

    /**
     * Fills the drawer header from Config; an empty rating count shows as 0, and Integer.parseInt
     * throws on a non-numeric one.
     */
    private void showProfileData() {
        tv_name.setText(Config.getUserName());
        int rateCount = 0;
        if(!Config.getRateUsCount().isEmpty()){
            rateCount = Integer.parseInt(Config.getRateUsCount());
        }
        rating_profileDrawer.setRating(rateCount);
        tv_ratingCount.setText(String.valueOf(rateCount));
        tv_liveCount.setText(Config.getShareCount());
        Utils.loadImageUsingGlidePlaceHolder(this,Config.getProfileUrl(),profile_image,R.mipmap.user_placeholder);

    }

    /**
     * Shows a progress dialog and asks the server for the rider's state; the UserStatusModel
     * branch of onResponse restores the screen from the reply.
     */
    public void getUserCurrentStatus(){
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getUserCurrentStatus(Config.getUserid());
    }

    /**
     * Stores the map, sets up the location layer and pinch zoom, then centres on the saved
     * location at zoom 15 if one is saved.
     */
    @Override
    @SuppressWarnings("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        this.googleMapHome = googleMap;
        googleMapCurrentLocation();
        if(Config.getLattitude()!=null && !Config.getLattitude().equalsIgnoreCase("")){
            googleMapHome.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    Double.parseDouble(Config.getLattitude()),Double.parseDouble(Config.getLongitude())), 15));
        }
    }

    /**
     * Without a location permission none of this runs, so the location layer stays off and the map
     * keeps its own pinch handling.
     */
    private void googleMapCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            googleMapHome.setMyLocationEnabled(true);
            // Looks up a view inside the map fragment's hierarchy by literal ids and rewrites its
            // layout rules and margins.
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 30);
            // The button recentres on the saved Config location, not on the device fix; returning
            // true stops the map's own handling of the click.
            googleMapHome.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    if(Config.getLattitude()!=null && !Config.getLattitude().equalsIgnoreCase("")) {
                        googleMapHome.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                Double.parseDouble(Config.getLattitude()), Double.parseDouble(Config.getLongitude())), 15));
                    }
                    return true;
                }
            });
            // Pinches are applied by hand: each zoom step comes from the change in finger span and
            // steps are throttled to one per 50 ms.
            gestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if(lastSpan == -1) {
                        lastSpan = detector.getCurrentSpan();
                    } else if (detector.getEventTime() - lastZoomTime >= 50) {
                        lastZoomTime = detector.getEventTime();
                        googleMapHome.animateCamera(CameraUpdateFactory.zoomBy(getZoomValue(detector.getCurrentSpan()  ,lastSpan)),50,null);
                        lastSpan = detector.getCurrentSpan();
                    }
                    return false;
                }
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // Resetting the span at begin and end makes each pinch start from its own
                    // first span instead of the last pinch's.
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
    private View mapView;

    /**
     * Log base 1.55 of the span ratio: each 1.55-fold spread is one zoom level, so 100 to 155
     * gives 1.0 and halving the span gives about -1.58.
     */
    private float getZoomValue(float currentSpan, float lastSpan) {
        return (float) (Math.log(currentSpan / lastSpan) / Math.log(1.55));
    }

    /**
     * Only RESULT_OK results act: request 12 is a chosen route, 17 an applied coupon, 199 the
     * location-settings dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            if(requestCode==12){
                // Swaps the drawer icon for the back icon, draws the route (which also starts the
                // distance and time lookup), loads cab types for the pickup and shows the cab
                // list.
                rideRequestModel = (RideRequestModel) data.getExtras().getSerializable("mobileData");
                img_haderDrawer.setVisibility(View.GONE);
                img_haderBack.setVisibility(View.VISIBLE);
                drawRootOverMap();
                getAvailableCars();
                locatonSelected();
            }
            if(requestCode==17){
                // Keeps the coupon id for the booking and shows its code in the estimate dialog
                // that opened the coupon screen.
                CouponCodeSuccessModel couponResponce = (CouponCodeSuccessModel) data.getExtras().getSerializable("couponCodeResponse");
                CouponCodeId = ""+couponResponce.getCoupon_code_id();
                cabEstimateDialog.setCouponCode(couponResponce.getCoupon_code());
            }
            if(requestCode==199) {
                // After the location setting is turned on, the rider's state is fetched again.
                getUserCurrentStatus();
            }

        }
    }

    /**
     * Requests cab types for the pickup's state and city; the VehicleTypeModel reply fills the cab
     * list.
     */
    private void getAvailableCars(){
        String stateName = Utils.getStateName(this,rideRequestModel.getPickupLattitude(),
                rideRequestModel.getPickupLongitude());
        String cityName = Utils.getCityName(this,rideRequestModel.getPickupLattitude(),
                rideRequestModel.getPickupLongitude());
        rest.getAvailableCars(stateName,cityName,
                rideRequestModel.getPickupLattitude(),rideRequestModel.getPickupLongitude());
    }

    /**
     * Clears every marker and line, fits the camera to pickup and drop, adds their markers and
     * asks MapRouteHandler for the road route, whose path, distance and time come back in
     * poliLinePath.
     */
    private void drawRootOverMap(){
        if(googleMapHome!=null){
            googleMapHome.clear();
        }
        // Clearing the map removed the car marker too, so the reference is dropped with it.
        driverMarker = null;
        LatLng src = new LatLng(rideRequestModel.getPickupLattitude(),rideRequestModel.getPickupLongitude());
        LatLng dest = new LatLng(rideRequestModel.getDropLattitude(),rideRequestModel.getDropLongitude());
        List<LatLng> positions = new ArrayList<>();
        positions.add(src);
        positions.add(dest);
        if(googleMapHome!=null){
            zoomRoute(googleMapHome,positions);
        }
        createPickupMarker();
        createDropMarker();
        if(googleMapHome!=null){
            new MapRouteHandler(this,googleMapHome,true,mapRutePoliLine).drawRoute(src,dest);
        }
    }


    /**
     * Moves the camera without animation so all given points fit with 200 px of padding; a null
     * map or a null or empty list does nothing. newLatLngBounds with padding alone needs the map
     * view to be laid out already.
     */
    public void zoomRoute(GoogleMap googleMap, List<LatLng> lstLatLngRoute) {

        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);

        int routePadding = 200;
        LatLngBounds latLngBounds = boundsBuilder.build();

        googleMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding)
        );
    }

    /**
     * Adds the pickup marker with a 50 px icon and its address as title and info-window data, then
     * opens its info window.
     */
    private void createPickupMarker() {
        LatLng latLng = new LatLng(rideRequestModel.getPickupLattitude(),rideRequestModel.getPickupLongitude());
        MarkerOptions options = new MarkerOptions();
        options.position(latLng)
                .title(rideRequestModel.getPickupAddress())
                .icon(BitmapDescriptorFactory.fromBitmap(getmarkerIcon(R.mipmap.current_location)));
        InfoWindowData info = new InfoWindowData();
        info.setAddress(rideRequestModel.getPickupAddress());
        // Instantiate a custom info window
        CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this,NewHomeActivity.this);
        googleMapHome.setInfoWindowAdapter(customInfoWindow);
        Marker m = googleMapHome.addMarker(options);
        m.setTag(info);
        m.showInfoWindow();
        // The map keeps only one info-window click listener, so the one set in createDropMarker
        // replaces this one; each handler therefore checks both titles, and either window reopens
        // location selection.
        googleMapHome.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if(marker.getTitle().equals(rideRequestModel.getPickupAddress())) {
                    selectLocation();
                }
                else if(marker.getTitle().equals(rideRequestModel.getDropAddress())){
                    selectLocation();
                }
            }
        });
    }

    private void createDropMarker() {
        LatLng latLng = new LatLng(rideRequestModel.getDropLattitude(),rideRequestModel.getDropLongitude());
        MarkerOptions options = new MarkerOptions();
        options.position(latLng)
                .title(rideRequestModel.getDropAddress())
                .icon(BitmapDescriptorFactory.fromBitmap(getmarkerIcon(R.mipmap.location_destination)));
        InfoWindowData info = new InfoWindowData();
        info.setAddress(rideRequestModel.getDropAddress());
        // Instantiate a custom info window
        CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this,NewHomeActivity.this);
        googleMapHome.setInfoWindowAdapter(customInfoWindow);
        Marker m = googleMapHome.addMarker(options);
        m.setTag(info);
        // The map shows one info window at a time, so opening this one closes the pickup's.
        m.showInfoWindow();

        googleMapHome.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if(marker.getTitle().equals(rideRequestModel.getDropAddress())) {
                    selectLocation();
                }
                else if(marker.getTitle().equals(rideRequestModel.getPickupAddress())){
                    selectLocation();
                }
            }
        });
    }

    /**
     * Scales a bitmap resource to 50 x 50 without filtering; the drawable must be a BitmapDrawable
     * or the cast throws.
     */
    private Bitmap getmarkerIcon(int resID) {
        BitmapDrawable bitmapdraw=(BitmapDrawable)this.getResources().getDrawable(resID);
        Bitmap b=bitmapdraw.getBitmap();
        return Bitmap.createScaledBitmap(b, 50,50, false);
    }

    private Bitmap getmarker() {
        BitmapDrawable bitmapdraw=(BitmapDrawable)this.getResources().getDrawable(R.mipmap.car_marker);
        Bitmap b=bitmapdraw.getBitmap();
        return Bitmap.createScaledBitmap(b, 100,100, false);
    }

    /**
     * Adds a marker whose icon is centred on the position, as the anchor is the icon's middle;
     * used for car icons.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String snippet, Bitmap icon) {
        return googleMapHome.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(icon)));
    }

    /**
     * Handles a Pusher message carrying the driver's position: it creates the car marker from the
     * aerial image on first use and animates it on later messages.
     */
    @Override
    public void messageRecieved(String channel, String event,final Object message) {
        Log.e("Pushar",message.toString());
        // The client keeps earlier drivers' channels, so only the current driver's events count.
        if (notificationDataModel == null || !channel.equals("private-driver_" + notificationDataModel.getUser_id())) {
            return;
        }

        // The message must be JSON with latitude and longitude as strings; Double.parseDouble
        // throws on a missing or non-numeric value.
        PusharDataModel pusharDataModel = new Gson().fromJson(message.toString(),PusharDataModel.class);

        final double lattitude = Double.parseDouble(pusharDataModel.getLattitude());
        final double longitude = Double.parseDouble(pusharDataModel.getLongitude());
        // Example: from (12.0, 77.0) to (12.1, 77.0) the longitude is equal, so nothing is posted;
        // to (12.1, 77.1) the update is posted.
        if (lastLatitude != lattitude && lastLongitude != longitude) {
            // Map and marker calls are posted to the main looper, because the map may only be
            // touched from the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    // With a driver marker present, the new position is animated through
                    // markerMove, which was built for that marker.
                    if (driverMarker != null && (driverMarker.getPosition() != null || isDestroyed() || !isHome
                            || notificationDataModel == null || notificationDataModel.getAerial_image() == null)) {
                        LatLng driverPosition = new LatLng(lattitude, longitude);
                        markerMove.animateMarkerToGB(driverPosition);
                    } else if (notificationDataModel != null && notificationDataModel.getAerial_image() != null) {
                        // No driver marker yet: load the aerial car image and create it
                        Picasso.with(NewHomeActivity.this)
                                .load(notificationDataModel.getAerial_image())
                                .resize(100,100)
                                .into(driverTarget = new Target() {
                                    // The first loaded image becomes the driver marker and gets
                                    // its own MarkerMove, so later messages take the animate
                                    // branch.
                                    @Override
                                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                        driverMarker = createMarker(lattitude, longitude, "", "", bitmap);
                                        MarkerOptions marker = new MarkerOptions();
                                        marker.position(driverMarker.getPosition());
                                        marker.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                                        markerMove = new MarkerMove(driverMarker,googleMapHome);
                                        driverMarker.hideInfoWindow();
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                    }
                }
            });
        }
        // The last position is stored even when no update was posted.
        lastLatitude = lattitude;
        lastLongitude = longitude;
    }

    @Override
    public void channelConnected(String channelName) {
        Log.e("Pushar",channelName.toString());
    }

    @Override
    public void pusherError(String message, Exception e) {
        Log.e("Pushar",message.toString());
    }

    /**
     * Called with each location update; during an active ride it makes sure the driver's private
     * channel is subscribed, and in any other state it closes the Pusher connection.
     */
    @Override
    public void UpdateCUrrentLocation(double latitude, double longitude) {
        Log.e("Currence...", "Latitude=" + latitude + "Longitude=" + longitude);
        // Of the states set in this class, only RIDE_ACCEPT, RIDE_ARRIVED and RIDE_START get past
        // this list.
        if (!rideStatus.equalsIgnoreCase(RideStatus.RIDE_DECLINE)
                && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_CANCEL)
                && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_FINISH)
                && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_PENDING)
                && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_END)
                && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_SCHEDULE)
                && !rideStatus.equalsIgnoreCase(RideStatus.RIDE_FREE)) {
            if(pusherHandler!=null && pusherHandler.ispusherConnected()) {
                // The channel name is built from the driver's user id in notificationDataModel,
                // which the ride handlers fill.
                String channelName = "private-driver_"+notificationDataModel.getUser_id();
                // A connected client without this driver's channel is torn down and rebuilt, so it
                // ends up subscribed to the current driver.
                if(pusherHandler.getPusher().getPrivateChannel(channelName)==null){
                    if(pusherHandler!=null && pusherHandler.ispusherConnected())
                        pusherHandler.destroyPusher();
                    setupPubnub(notificationDataModel.getUser_id());
                }
            }
            else{
                setupPubnub(notificationDataModel.getUser_id());
            }
        } else if(pusherHandler!=null && pusherHandler.ispusherConnected()) {
            pusherHandler.destroyPusher();
        }
    }

    /**
     * Shared success callback for every Rest request: it closes the progress dialog and branches
     * on the body's model type; unsuccessful HTTP replies do nothing beyond closing the dialog.
     */
    @Override
    public void onResponse(Call<Object> call, final Response<Object> response) {
        rest.dismissProgressdialog();
        if (response.isSuccessful()) {
            Object object = response.body();
            if (object instanceof LogoutModel) {
                LogoutModel logoutModel = (LogoutModel) object;
                // Status 200 signs out: the registration flag is cleared and the number screen
                // starts with a cleared task, which finishes this activity and the rest of the
                // back stack.
                if (logoutModel.getStatus() == 200) {
                    Config.setIsRegister(false);
                    Utils.showToast(this, logoutModel.getMessage());
                    Intent intent = new Intent(this, MobileNoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Utils.showSnackError(img_haderDrawer, logoutModel.getMessage());
                }
            } else if (object instanceof DriverModel) {
                DriverModel driverModel = (DriverModel) object;
                if (driverModel.getStatus() == 200) {
                    // An empty driver list leaves the map as it is.
                    if (driverModel.getData().size() > 0) {
                        drawCarMarker(driverModel);
                    }
                } else {
                    Utils.showSnackError(img_haderDrawer, driverModel.getMessage());
                }
            } else if (object instanceof VehicleTypeModel) {
                final VehicleTypeModel vehicleTypeModel = (VehicleTypeModel) object;
                if (vehicleTypeModel.getStatus() == 200) {
                    if (vehicleTypeModel.getData().size() > 0) {
                        // The list is kept for onClick, which maps a tapped item's position to its
                        // vehicle id.
                        vehicleList = (ArrayList<VehicleTypeModel.DataBean>) vehicleTypeModel.getData();
                        cabTypeAdapter = new CabTypeAdapter(this, NewHomeActivity.this, vehicleTypeModel.getData());
                        recy_cabType.setAdapter(cabTypeAdapter);
                        showCartype(true);
                    }
                } else {
                    Utils.showSnackError(img_haderDrawer, vehicleTypeModel.getMessage());
                }
            } else if (object instanceof EstimatedFairModel) {
                rest.dismissProgressdialog();
                EstimatedFairModel estimatedFairModel = (EstimatedFairModel) object;
                if (estimatedFairModel.getStatus() == 200) {
                    showEsitmateFair(true);
                    // The dialog gets this activity as its EstimateDialogInterface and reports the
                    // rider's choice back through it.
                    cabEstimateDialog = new CabEstimateDialog(this,estimatedFairModel,estimateDialogInterface);
                    cabEstimateDialog.show();
                } else {
                    Utils.showSnackError(img_haderDrawer, estimatedFairModel.getMessage());
                }
            } else if (object instanceof BookigRequestModel) {
                rest.dismissProgressdialog();
                // The coupon is used up by any booking reply, placed or refused.
                CouponCodeId="";
                BookigRequestModel bookigRequestModel = (BookigRequestModel) object;
                // Only status 146 counts as a placed booking: its id is kept for cancel and
                // destination changes and the search dialog gains its cancel button; any other
                // status closes the search and returns to the cab list.
                if (bookigRequestModel.getStatus() == 146) {
                    isBookAgainRequest = false;
                    bookingId = bookigRequestModel.getBooking_id()+"";
                    bookingSend();
                } else {
                    isBookAgainRequest = false;
                    lookingDriverDialog.dismiss();
                    Utils.showSnackError(img_haderDrawer, bookigRequestModel.getMessage());
                    showEsitmateFair(false);
                }
            }else if (object instanceof CancleRideModel) {
                rest.dismissProgressdialog();
                CancleRideModel cancleRideModel = (CancleRideModel) object;
                // Status 135 confirms the cancel; the screen then resets the same way a local
                // cancel does.
                if (cancleRideModel.getStatus() == 135) {
                    lookingDriverDialog.dismiss();
                    rideStatus = RideStatus.RIDE_CANCEL;
                    cancelRideRequest(cancleRideModel.getMessage());
                } else {
                    Utils.showSnackError(img_haderDrawer, cancleRideModel.getMessage());
                }
            }else if (object instanceof UserStatusModel) {
                rest.dismissProgressdialog();
                UserStatusModel statusModel = (UserStatusModel) object;
                if (statusModel.getStatus() == 200) {
                    // The server's state replaces the local one before checkCurrentStatus branches
                    // on it, and the force-update rules come in the same reply.
                    rideStatus ="" +statusModel.getUser_status().getUser_status();
                    checkCurrentStatus(statusModel);
                    checkForceUpdate(statusModel.getApp_info());
                }
            }else if (object instanceof ShareRideModel) {
                rest.dismissProgressdialog();
                ShareRideModel shareRideModel = (ShareRideModel) object;
                if (shareRideModel.getStatus() == 200) {
                    Utils.showSnackError(img_haderDrawer, shareRideModel.getMessage());
                } else {
                    Utils.showSnackError(img_haderDrawer, shareRideModel.getMessage());
                }
            }
        }
    }

    /**
     * Reads four rules from the app info list, the last match winning for each, and shows
     * ForceUpdate only when the update flag is "1" and the server's version code is above the
     * installed one. Example: rule 12, installed 10 and flag "1" shows it; flag "0" or rule 10
     * does not. Any exception, such as a non-numeric version or a null list, ends the method
     * without a dialog.
     */
    private void checkForceUpdate(List<UserStatusModel.AppInfoBean> appInfo) {
        try {

            String message ="";
            String flag ="";
            String url ="";
            int version =0;
            for (int i =0;i<appInfo.size();i++){
                if(appInfo.get(i).getRule_name().equalsIgnoreCase("android_version_user"))
                    version = Integer.parseInt(appInfo.get(i).getRule_value());
                if(appInfo.get(i).getRule_name().equalsIgnoreCase("app_update_msg"))
                    message = appInfo.get(i).getRule_value();
                if(appInfo.get(i).getRule_name().equalsIgnoreCase("android_url_user"))
                    url = appInfo.get(i).getRule_value();
                if(appInfo.get(i).getRule_name().equalsIgnoreCase("android_update_user"))
                    flag = appInfo.get(i).getRule_value();
            }
            try {
                android.content.pm.PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                int currentVersion = pInfo.versionCode;

                if(flag.equalsIgnoreCase("1")){
                    if(version>currentVersion) {
                        ForceUpdate update = new ForceUpdate(this,message,url);
                        update.show();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }catch (Exception e){}

    }

    /**
     * Saves the driver data, refreshes the drawer, and replays the server state through the same
     * handlers that live ride events use, so a resumed screen rebuilds its ride view from scratch.
     */
    private void checkCurrentStatus(final UserStatusModel statusModel) {
        Utils.saveDriverData(statusModel);
        showProfileData();
        if (rideStatus.equals(RideStatus.RIDE_ACCEPT) || rideStatus.equals(RideStatus.RIDE_ARRIVED)
                || rideStatus.equals(RideStatus.RIDE_START) || rideStatus.equals(RideStatus.RIDE_END) || rideStatus.equals(RideStatus.RIDE_FINISH)) {
            // For these five states both last_booking and driver_status must be non-null in the
            // reply, since every field below is read from one of them.
            NotificationDetailModel detailModel = new NotificationDetailModel();
            detailModel.setBody("TaxiApp");
            detailModel.setUser_status(rideStatus);
            detailModel.setBooking_id(statusModel.getLast_booking().getId()+"");
            detailModel.setDropoff_latitude(statusModel.getLast_booking().getDropoff_latitude());
            detailModel.setDropoff_longitude(statusModel.getLast_booking().getDropoff_longitude());
            detailModel.setImage(statusModel.getDriver_status().getProfile_picture());
            detailModel.setMessage("");
            detailModel.setRide_otp(statusModel.getDriver_status().getRide_otp());
            detailModel.setName(statusModel.getDriver_status().getName());
            detailModel.setPayment_method(statusModel.getLast_booking().getPayment_mode());
            detailModel.setPhone_no(statusModel.getDriver_status().getMobile_number());
            detailModel.setPickup_latitude(statusModel.getLast_booking().getPickup_latitude());
            detailModel.setPickup_longitude(statusModel.getLast_booking().getPickup_longitude());
            detailModel.setPickup_address(statusModel.getLast_booking().getPickup_address());
            detailModel.setBooking_status(statusModel.getLast_booking().getBooking_status());
            detailModel.setDropoff_address(statusModel.getLast_booking().getDropoff_address());
            detailModel.setPath_image(statusModel.getLast_booking().getPath_image());
            detailModel.setRating(statusModel.getDriver_status().getRating());
            detailModel.setUser_id(statusModel.getDriver_status().getUser_id()+"");
            // The driver's own position goes into latitude and longitude, which
            // drawRootOverMapAccept uses as the start of the route to the pickup.
            detailModel.setLatitude(statusModel.getDriver_status().getLatitude());
            detailModel.setLongitude(statusModel.getDriver_status().getLongitude());
            detailModel.setNumber_plate(statusModel.getDriver_status().getNumber_plate());
            detailModel.setVehicle_type(statusModel.getDriver_status().getVehicle_type());
            detailModel.setProfile_picture(statusModel.getDriver_status().getProfile_picture());
            detailModel.setTotalDistance(statusModel.getLast_booking().getDistance());
            detailModel.setTotalRideCharge(statusModel.getLast_booking().getTotal());
            detailModel.setPromo_deduct(statusModel.getLast_booking().getPromo_deduct());
            detailModel.setAerial_image(statusModel.getDriver_status().getAerial_image());
            if(rideStatus.equals(RideStatus.RIDE_ACCEPT)){
                acceptRideRequest(detailModel);
            }
            else if(rideStatus.equals(RideStatus.RIDE_ARRIVED)){
                driverArrivedRequest(detailModel);
            }
            else if(rideStatus.equals(RideStatus.RIDE_START)){
                startRideRequest(detailModel);
            }
            else if(rideStatus.equals(RideStatus.RIDE_END)){
                endRideRequest(detailModel);
            }
            else if(rideStatus.equals(RideStatus.RIDE_FINISH)){
                finishRideRequest(detailModel);
            }
        } else if (rideStatus.equals(RideStatus.RIDE_PENDING)) {
            // A pending booking reopens the driver search with its cancel button and shows the
            // drawer icon in the header.
            bookingId = ""+statusModel.getLast_booking().getId();
            lookingDriverDialog.show();
            img_haderDrawer.setVisibility(View.VISIBLE);
            img_haderBack.setVisibility(View.GONE);
            bookingSend();

        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        Log.e("error",""+t.getMessage());
        // A booking or rebooking that never reached the server returns to the cab list, as a
        // refused one does.
        String path = call.request().url().encodedPath();
        // Matched by URL path, because the shared callback has no other way to tell which request
        // failed.
        if(path.endsWith(ApiUrls.URL_BOOKING_REQUEST) || path.endsWith(ApiUrls.URL_BOOK_AGAIN)){
            isBookAgainRequest = false;
            lookingDriverDialog.dismiss();
            Utils.showSnackError(img_haderDrawer, getResources().getString(R.string.sorry));
            showEsitmateFair(false);
        }
    }

    @Override
    public void cancleRideDialog() {
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.cancleRide(bookingId);
    }

    /**
     * Resets the screen to the where-to state on the UI thread, so it can be called from any
     * thread.
     */
    @Override
    public void cancelRideRequest(String msg) {
        NewHomeActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lookingDriverDialog.dismiss();
                rideStatus = RideStatus.RIDE_CANCEL;
                cancelRide();
            }
        });
    }


    /**
     * Showing the cab list hides the ride panel; hiding the list touches nothing else.
     */
    private void showCartype(boolean showCartype){
        if(showCartype){
            card_cabType.setVisibility(View.VISIBLE);
            rel_bottom.setVisibility(View.GONE);
        }else{
            card_cabType.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches hide the where-to card and the ride panel; true also hides the cab list for
     * the estimate dialog, false brings the list back after a refused booking or when another cab
     * is wanted.
     */
    private void showEsitmateFair(boolean showEstimate){
        if(showEstimate){
            card_cabType.setVisibility(View.GONE);
            card_whereToGo.setVisibility(View.GONE);
            rel_bottom.setVisibility(View.GONE);
        }else{
            card_cabType.setVisibility(View.VISIBLE);
            rel_bottom.setVisibility(View.GONE);
            card_whereToGo.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility as showCartype(true) plus hiding the where-to card, used once a route is
     * chosen.
     */
    private void locatonSelected() {
        card_cabType.setVisibility(View.VISIBLE);
        rel_bottom.setVisibility(View.GONE);
        card_whereToGo.setVisibility(View.GONE);
    }

    /**
     * Called once a booking id exists: the search dialog gains its cancel button and the cab list
     * goes away.
     */
    private void bookingSend() {
        lookingDriverDialog.showCancleButton();
        card_cabType.setVisibility(View.GONE);
    }

    /**
     * Ride panel in its before-start layout with the call button and drawer icon; shared by the
     * accepted and arrived states.
     */
    private void acceptRide() {
        card_cabType.setVisibility(View.GONE);
        rel_bottom.setVisibility(View.VISIBLE);
        img_call.setVisibility(View.VISIBLE);
        card_whereToGo.setVisibility(View.GONE);
        lin_beforeStartBottom.setVisibility(View.VISIBLE);
        lin_afterStartBottom.setVisibility(View.GONE);
        img_haderDrawer.setVisibility(View.VISIBLE);
        img_haderBack.setVisibility(View.GONE);
    }

    /**
     * Switches the panel to its after-start layout and redraws the map from pickup to drop.
     */
    private void startRide() {
        card_cabType.setVisibility(View.GONE);
        rel_bottom.setVisibility(View.VISIBLE);
        card_whereToGo.setVisibility(View.GONE);
        img_call.setVisibility(View.VISIBLE);
        lin_beforeStartBottom.setVisibility(View.GONE);
        lin_afterStartBottom.setVisibility(View.VISIBLE);
        img_haderDrawer.setVisibility(View.VISIBLE);
        img_haderBack.setVisibility(View.GONE);
        drawRootOverMapAfterAccept();
    }

    /**
     * Shared by end and finish events: it turns off the location layer, closes the Pusher
     * connection and opens RideFinishActivity with the current notificationDataModel. It sets
     * rideStatus to RIDE_END, so after a finish event the stored state is RIDE_END as well.
     */
    private void endRide() {
        // Only setMyLocationEnabled requires a location permission; the ride ends either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if(googleMapHome!=null)
                googleMapHome.setMyLocationEnabled(false);
        }

        rideStatus = RideStatus.RIDE_END;
        card_cabType.setVisibility(View.GONE);
        img_haderDrawer.setVisibility(View.VISIBLE);
        img_haderBack.setVisibility(View.GONE);
        rel_bottom.setVisibility(View.GONE);
        if(pusherHandler!=null)
            pusherHandler.destroyPusher();

        Intent intent = new Intent(this, RideFinishActivity.class);
        intent.putExtra("endRide",notificationDataModel);
        startActivity(intent);
    }

    /**
     * Clears the map and returns to the where-to card, hiding every booking and ride panel.
     */
    private void cancelRide() {
        if(googleMapHome!=null) {
            googleMapHome.clear();
            driverMarker = null;
        }
        card_cabType.setVisibility(View.GONE);
        img_haderDrawer.setVisibility(View.VISIBLE);
        img_haderBack.setVisibility(View.GONE);
        rel_bottom.setVisibility(View.GONE);
        card_changeDestination.setVisibility(View.GONE);
        card_whereToGo.setVisibility(View.VISIBLE);
        // With a saved location in Config it reloads nearby drivers and recentres at zoom 15.
        if(Config.getLattitude()!=null && !Config.getLattitude().equalsIgnoreCase("")){
            String state = Utils.getStateName(this, Double.parseDouble(Config.getLattitude()
            ), Double.parseDouble(Config.getLongitude()
            ));
            String city = Utils.getCityName(this, Double.parseDouble(Config.getLattitude()
            ), Double.parseDouble(Config.getLongitude()
            ));
            rest.getDriverList(Config.getLattitude(), Config.getLongitude(), state, city);
            googleMapHome.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    Double.parseDouble(Config.getLattitude()),Double.parseDouble(Config.getLongitude())), 15));
        }
    }

    /**
     * Needs the distance and time of a finished route lookup; if no route result has arrived yet,
     * the rider sees the sorry message instead of an estimate.
     */
    private void getfairEstimate(){
        if(totalTime!=null && totalDistance!=null) {
            rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
            rest.getEsimatedFairCharge(rideRequestModel.getPickupLattitude(), rideRequestModel.getPickupLongitude(),
                    rideRequestModel.getDropLattitude(), rideRequestModel.getDropLongitude(), cabId, totalDistance, totalTime);
        }
        else{
            Utils.showSnackError(img_haderDrawer, getResources().getString(R.string.sorry));
        }
    }

    /**
     * Sends the booking built from the chosen route, cab type, route path, payment type and any
     * coupon; the city name goes as the city code. The search dialog opens without its cancel
     * button until a booking id comes back.
     */
    @Override
    public void continueBooking(String paymentType) {
        String user_id = Config.getUserid();
        String pickup_lat = ""+rideRequestModel.getPickupLattitude();
        String pickup_lng = ""+rideRequestModel.getPickupLongitude();
        final String vehicle_type_id = cabId;
        String droplat = ""+rideRequestModel.getDropLattitude();
        String droplng = ""+rideRequestModel.getDropLongitude();
        String pickupAddress = rideRequestModel.getPickupAddress();
        String dropAddress = rideRequestModel.getDropAddress();
        String polyLIine = poliLine;
        String booking_name = rideRequestModel.getUserName();
        String booking_phone_no = rideRequestModel.getUserNumber();
        String cityCode = Utils.getCityName(this,rideRequestModel.getPickupLattitude(),
                rideRequestModel.getPickupLongitude());
        String payment_mode = paymentType;
        String coupon_code_id = CouponCodeId;

        lookingDriverDialog.show();
        lookingDriverDialog.hideCancleButton();
        rest.sendBookingRequest(user_id,pickup_lat,pickup_lng,droplat,droplng,vehicle_type_id,pickupAddress,dropAddress,polyLIine,
                booking_name,booking_phone_no,cityCode,payment_mode,coupon_code_id);
    }

    /**
     * Every route drawn, including the driver routes after acceptance, overwrites these three
     * values.
     */
    @Override
    public void poliLinePath(String path, String totalDistance, String totalTime) {
        Log.e("poliLine=",path);
        poliLine = path;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
    }

    /**
     * Returns from the estimate dialog to the cab list.
     */
    @Override
    public void selectAnother() {
        showEsitmateFair(false);
    }

    /**
     * Runs on the UI thread so it can be called from any thread; it records the booking and
     * driver, hides destination change and shows the accepted view.
     */
    @Override
    public void acceptRideRequest(final NotificationDetailModel message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = message;
                Log.e("Notification Data ",message.toString());

                bookingId = message.getBooking_id();
                rideStatus = RideStatus.RIDE_ACCEPT;
                card_changeDestination.setVisibility(View.GONE);
                acceptRide();
                showRequestAccepted();
            }
        });
    }

    /**
     * Fills the driver panel, stores a new OTP if one came, makes sure the driver's channel is
     * subscribed and draws the route from the driver to the pickup.
     */
    private void showRequestAccepted() {
        rest.dismissProgressdialog();
        lookingDriverDialog.dismiss();
        int driverRate = 0;
        if(notificationDataModel.getRating()!=null){
            // Integer.parseInt needs a whole number here; an empty rating shows as 0.
            if(!notificationDataModel.getRating().isEmpty())
                driverRate = Integer.parseInt(notificationDataModel.getRating());
            rating_driver.setRating(driverRate);
            tv_driverRating.setText(notificationDataModel.getRating());
        }
        Utils.loadImageUsingGlidePlaceHolder(this,notificationDataModel.getImage(),img_driverImage,R.mipmap.user_placeholder);
        tv_driverName.setText(notificationDataModel.getName());
        // Only a non-null OTP replaces the one saved in Config, so an event without one still
        // shows the last saved OTP.
        if(notificationDataModel.getRide_otp()!=null){
            Config.setRideOtp(notificationDataModel.getRide_otp());
        }
        txtOTP.setText("OTP : "+Config.getRideOtp());
        tv_driverCarName.setText(notificationDataModel.getVehicle_type());
        tv_driverCarNumber.setText(notificationDataModel.getNumber_plate());
        // ACTION_CALL dials at once and needs the CALL_PHONE permission at run time; the lint
        // check is suppressed here.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+notificationDataModel.getPhone_no()));
                startActivity(callIntent);
            }
        });
        // Any payment method other than cash, compared without case, gets the wallet placeholder
        // image.
        if(notificationDataModel.getPayment_method().equalsIgnoreCase("cash")){
            img_UserpaymenTytpeS.setImageResource(R.mipmap.cash);
        }else{
          Utils.loaddefaultImage(this,"http//hello", img_UserpaymenTytpeS,R.mipmap.rigo_wallet_red);
        }
        rideStatus = RideStatus.RIDE_ACCEPT;
        // Reuses a connected client only when it already holds this driver's private channel;
        // otherwise it connects again and subscribes.
        if(pusherHandler!=null && pusherHandler.ispusherConnected()) {
            String channelName = "private-driver_"+notificationDataModel.getUser_id();
            com.pusher.client.channel.PrivateChannel channel = pusherHandler.getPusher().getPrivateChannel(channelName);
            if(channel==null){
                if(pusherHandler!=null && pusherHandler.ispusherConnected())
                    pusherHandler.destroyPusher();
                setupPubnub(notificationDataModel.getUser_id());
            }
        }
        else{
            setupPubnub(notificationDataModel.getUser_id());
        }
        if(googleMapHome!=null) {
            googleMapHome.clear();
            // Dropping the marker makes the next Pusher position create the car marker afresh.
            driverMarker = null;
            drawRootOverMapAccept();
        }
    }

    /**
     * Connects the shared PusherHandler, registers this activity as listener and subscribes to the
     * driver's private channel for three client events; a failed subscription is only printed.
     */
    private void setupPubnub(String user_id) {
        pusherHandler = PusherHandler.getInstance();
        pusherHandler.connectPusher();
        pusherHandler.addPubnubListner(this);
        try {
            String channel = "private-driver_"+user_id;
            pusherHandler.subcribeChannelwithEvent(channel,"client-driverlocation","client-driverdrop","client-driverarrive");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the route from the driver's position to the pickup, without pickup or drop markers,
     * after clearing the map so nearby cars and the old route disappear.
     */
    private void drawRootOverMapAccept(){
        googleMapHome.clear();
        driverMarker = null;
        LatLng src = new LatLng(Double.parseDouble(notificationDataModel.getPickup_latitude()),Double.parseDouble(notificationDataModel.getPickup_longitude()));
        LatLng dest = new LatLng(Double.parseDouble(notificationDataModel.getLatitude()),Double.parseDouble(notificationDataModel.getLongitude()));
        List<LatLng> positions = new ArrayList<>();
        positions.add(dest);
        positions.add(src);
        if(googleMapHome!=null){
            zoomRoute(googleMapHome,positions);
        }

        if(googleMapHome!=null){
            new MapRouteHandler(this,googleMapHome,false,mapRutePoliLine).drawRoute(dest,src);
        }
    }
    /**
     * Route from pickup to drop with both markers, used once the driver has arrived or the ride
     * has started.
     */
    private void drawRootOverMapAfterAccept(){
        googleMapHome.clear();
        driverMarker = null;
        LatLng src = new LatLng(Double.parseDouble(notificationDataModel.getPickup_latitude()),Double.parseDouble(notificationDataModel.getPickup_longitude()));
        LatLng dest = new LatLng(Double.parseDouble(notificationDataModel.getDropoff_latitude()),Double.parseDouble(notificationDataModel.getDropoff_longitude()));
        List<LatLng> positions = new ArrayList<>();
        positions.add(src);
        positions.add(dest);
        if(googleMapHome!=null){
            zoomRoute(googleMapHome,positions);
        }
        pickMarker();
        dropMarker();
        if(googleMapHome!=null){
            new MapRouteHandler(this,googleMapHome,false,mapRutePoliLine).drawRoute(src,dest);
        }
    }

    /**
     * Pickup marker built like createPickupMarker but from notificationDataModel, and without an
     * info-window click listener.
     */
    private void pickMarker(){
        LatLng pickUP = new LatLng(Double.parseDouble(notificationDataModel.getPickup_latitude()),Double.parseDouble(notificationDataModel.getPickup_longitude()));
        MarkerOptions pickOption = new MarkerOptions();
        pickOption.position(pickUP)
                .title(notificationDataModel.getPickup_address())
                .icon(BitmapDescriptorFactory.fromBitmap(getmarkerIcon(R.mipmap.current_location)));
        InfoWindowData info = new InfoWindowData();
        info.setAddress(notificationDataModel.getPickup_address());
        // Instantiate a custom info window
        CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this,NewHomeActivity.this);
        googleMapHome.setInfoWindowAdapter(customInfoWindow);
        Marker m = googleMapHome.addMarker(pickOption);
        m.setTag(info);
        m.showInfoWindow();
    }
    /**
     * Drop marker built like createDropMarker but from notificationDataModel, and without an
     * info-window click listener.
     */
    private void dropMarker(){
        LatLng droplatLng = new LatLng(Double.parseDouble(notificationDataModel.getDropoff_latitude()),Double.parseDouble(notificationDataModel.getDropoff_longitude()));
        MarkerOptions options = new MarkerOptions();
        options.position(droplatLng)
                .title(notificationDataModel.getDropoff_address())
                .icon(BitmapDescriptorFactory.fromBitmap(getmarkerIcon(R.mipmap.location_destination)));
        InfoWindowData info = new InfoWindowData();
        info.setAddress(notificationDataModel.getDropoff_address());
        // Instantiate a custom info window
        CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this,NewHomeActivity.this);
        googleMapHome.setInfoWindowAdapter(customInfoWindow);
        Marker m = googleMapHome.addMarker(options);
        m.setTag(info);
        m.showInfoWindow();
    }

    /**
     * Same flow as acceptance, but showRequestArrived draws the pickup-to-drop route instead of
     * the driver's approach.
     */
    @Override
    public void driverArrivedRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                Log.e("Notification Data ",notificationDetailModel.toString());

                bookingId = notificationDetailModel.getBooking_id();
                rideStatus = RideStatus.RIDE_ARRIVED;
                card_changeDestination.setVisibility(View.GONE);
                acceptRide();
                showRequestArrived();
            }
        });
    }

    /**
     * Fills the driver panel like showRequestAccepted and resubscribes if needed, but draws the
     * pickup-to-drop route; it leaves rideStatus as its caller set it, so startRideRequest can
     * reuse it.
     */
    private void showRequestArrived() {
        rest.dismissProgressdialog();
        lookingDriverDialog.dismiss();
        int driverRate = 0;
        if(notificationDataModel.getRating()!=null){
            if(!notificationDataModel.getRating().isEmpty())
                driverRate = Integer.parseInt(notificationDataModel.getRating());
            rating_driver.setRating(driverRate);
            tv_driverRating.setText(notificationDataModel.getRating());
        }
        Utils.loadImageUsingGlidePlaceHolder(this,notificationDataModel.getImage(),img_driverImage,R.mipmap.user_placeholder);
        tv_driverName.setText(notificationDataModel.getName());
        tv_driverCarName.setText(notificationDataModel.getVehicle_type());
        tv_driverCarNumber.setText(notificationDataModel.getNumber_plate());
        if(notificationDataModel.getRide_otp()!=null){
            Config.setRideOtp(notificationDataModel.getRide_otp());
        }
        txtOTP.setText("OTP : "+Config.getRideOtp());
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+notificationDataModel.getPhone_no()));
                startActivity(callIntent);
            }
        });
        if(notificationDataModel.getPayment_method().equalsIgnoreCase("cash")){
            img_UserpaymenTytpeS.setImageResource(R.mipmap.cash);
        }else{
            Utils.loaddefaultImage(this,"http//hello", img_UserpaymenTytpeS,R.mipmap.rigo_wallet_red);
        }
        if(pusherHandler!=null && pusherHandler.ispusherConnected()) {
            String channelName = "private-driver_"+notificationDataModel.getUser_id();
            com.pusher.client.channel.PrivateChannel channel = pusherHandler.getPusher().getPrivateChannel(channelName);
            if(channel==null){
                if(pusherHandler!=null && pusherHandler.ispusherConnected())
                    pusherHandler.destroyPusher();
                setupPubnub(notificationDataModel.getUser_id());
            }
        }
        else{
            setupPubnub(notificationDataModel.getUser_id());
        }
        if(googleMapHome!=null) {
            googleMapHome.clear();
            driverMarker = null;
            drawRootOverMapAfterAccept();
        }
    }

    /**
     * Only the started state makes the change-destination card visible.
     */
    @Override
    public void startRideRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                Log.e("Notification Data ",notificationDetailModel.toString());

                bookingId = notificationDetailModel.getBooking_id();
                rideStatus = RideStatus.RIDE_START;
                card_changeDestination.setVisibility(View.VISIBLE);
                startRide();
                showRequestArrived();
            }
        });
    }

    /**
     * Leaves bookingId as it was and hands off to endRide.
     */
    @Override
    public void endRideRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                Log.e("Notification Data ",notificationDetailModel.toString());

                rideStatus = RideStatus.RIDE_END;
                card_changeDestination.setVisibility(View.GONE);
                endRide();
            }
        });
    }

    @Override
    public void finishRideRequest(final NotificationDetailModel notificationDetailModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notificationDataModel = notificationDetailModel;
                Log.e("Notification Data ",notificationDetailModel.toString());

                rideStatus = RideStatus.RIDE_FINISH;
                card_changeDestination.setVisibility(View.GONE);
                endRide();
            }
        });
    }

    /**
     * Passes the estimate to the coupon screen; its answer comes back under request code 17.
     */
    @Override
    public void applyCoupon(EstimatedFairModel estimatedFairModel) {
        Intent intent = new Intent(this,ApplyCouponActivity.class);
        intent.putExtra("estimateData",estimatedFairModel);
        startActivityForResult(intent,17);
    }

    /**
     * Drops the coupon, so the next booking goes without one.
     */
    @Override
    public void cancelCoupon() {
        CouponCodeId = "";
    }

    /**
     * Called when device location is off; enableLoc runs on the UI thread because it may show the
     * settings dialog.
     */
    @Override
    public void locationDisable() {
        NewHomeActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableLoc();
            }
        });

    }

    /**
     * Each return to the screen refreshes the ride state from the server, which also reconnects
     * Pusher through the ride handlers after onPause closed it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isHome = true;
        if(!isBookAgainRequest)
            getUserCurrentStatus();
    }

    /**
     * The drawer header is refreshed from Config before any server reply arrives.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isHome = true;
        showProfileData();
    }

    /**
     * Leaving the screen closes the search dialog and drops the Pusher connection; onResume brings
     * both back from the server state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isHome = false;
        if(lookingDriverDialog!=null)
            lookingDriverDialog.dismiss();
        if(pusherHandler!=null && pusherHandler.ispusherConnected())
            pusherHandler.destroyPusher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(updateLocationInterface==this)
            updateLocationInterface = null;
        if(rideRequestInterface==this)
            rideRequestInterface = null;
    }

    /**
     * While a route is chosen but not yet booked, back resets the screen instead of leaving it.
     */
    @Override
    public void onBackPressed() {
        if(img_haderBack.getVisibility()==View.VISIBLE){
            cancelRideRequest("");
        }
        else{
            super.onBackPressed();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }

    private Bitmap getLocationMakerIcon(int resID) {
        BitmapDrawable bitmapdraw=(BitmapDrawable)this.getResources().getDrawable(resID);
        Bitmap b=bitmapdraw.getBitmap();
        return Bitmap.createScaledBitmap(b, 80,80, false);
    }

    /**
     * Asks Play services whether location settings meet a high-accuracy request with a 30 s
     * interval and 5 s fastest interval and, when they can be fixed, shows the system dialog under
     * request code 199. A new client is built only while the field is null; onConnected clears it
     * so a later call can check again.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {
                            googleApiClient =null;
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error","Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Always shows the dialog, without the option to never be asked again.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // Other results, including success and settings that cannot be changed, do
                        // nothing.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be managed by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result
                                // in onActivityResult().
                                status.startResolutionForResult(NewHomeActivity.this, 199);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }
    }


    /**
     * Hides the keyboard on touches outside a focused EditText, then counts pointers: with two or
     * more down, map gestures are switched off and the event goes only to the pinch detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the EditText parent's coordinates so it can be
            // compared with the view's left, top, right and bottom.
            float x = ev.getRawX() + view.getLeft() - scrcoords[0];
            float y = ev.getRawY() + view.getTop() - scrcoords[1];

            if (x < (view.getLeft()) || x > (view.getRight()) || y < (view.getTop()) || y > (view.getBottom())) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
            }
        }


        final int action = ev.getAction();
        // Example: the first finger down gives 1, a second gives 2 and disables map gestures,
        // lifting one gives 1 and changes nothing, and lifting the last gives 0, which re-enables
        // them after 50 ms.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                fingers = 1;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                fingers += 1;
                break;
            }
            case MotionEvent.ACTION_UP:
                fingers = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                fingers -= 1;
                break;
        }
        if (fingers > 1) {
            disableScrolling();
        }else if (fingers < 1) {
            enableScrolling();
        }
        // Multi-touch events are consumed by the detector and never reach the views, the map
        // included.
        return (fingers > 1 && gestureDetector != null) ? gestureDetector.onTouchEvent(ev): super.dispatchTouchEvent(ev);
    }

    /**
     * Cancels a pending re-enable, so a pinch that starts within 50 ms of the last finger lifting
     * is not undone.
     */
    private void disableScrolling(){
        handler.removeCallbacksAndMessages(null);
        if (googleMapHome != null && googleMapHome.getUiSettings().isScrollGesturesEnabled())
            googleMapHome.getUiSettings().setAllGesturesEnabled(false);
    }

    private void enableScrolling(){
        if (googleMapHome != null && !googleMapHome.getUiSettings().isScrollGesturesEnabled())
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    googleMapHome.getUiSettings().setAllGesturesEnabled(true);
                }
            }, 50);
    }


    /**
     * Adds a car marker for each driver with coordinates, using the driver's aerial image at 100 x
     * 100; markers appear as their images load, in any order.
     */
    private void drawCarMarker(final DriverModel driverModel) {

        markerMove = null ;
        // One target slot per driver keeps every pending load referenced; drivers without
        // coordinates leave their slot null.
        carTargets = new Target[driverModel.getData().size()];
        for ( int i =0;i<driverModel.getData().size();i++) {

            if (googleMapHome != null) {
            String lattitude = driverModel.getData().get(i).getLatitude();
            String longitude = driverModel.getData().get(i).getLongitude();
            if (lattitude != null && !lattitude.isEmpty() && longitude != null && !longitude.isEmpty()) {

                final int finalI = i;
                    Picasso.with(this)
                            .load(driverModel.getData().get(i).getAerial_image())
                            .resize(100,100)
                            .into(carTargets[i] = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // Each loaded car overwrites driverMarker and markerMove, so
                                    // afterwards both refer to whichever image finished last.
                                    driverMarker = createMarker(Double.parseDouble(driverModel.getData().get(finalI).getLatitude()), Double.parseDouble(driverModel.getData().get(finalI).getLongitude()), "", "", bitmap);
                                    MarkerOptions marker = new MarkerOptions();
                                    marker.position(driverMarker.getPosition());
                                    marker.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                                    markerMove = new MarkerMove(driverMarker,googleMapHome);
                                    driverMarker.hideInfoWindow();
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                }
            }
        }
    }


}
