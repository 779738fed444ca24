/*
 * Drives the driver's home screen: a map, a card for the first accepted order and a card for the
 * first waiting order. onCreateView builds an OrderService with this fragment as its callback and
 * requests both lists; onServiceOrders fills the waiting card and onServiceOrdersUpdated fills the
 * active card, and onResume and a local refresh broadcast ask for both lists again. For location,
 * onStart checks permission and then settings before starting fused updates into locationCallback,
 * and onStop removes them. Each fix either starts a LocationTask polling chain, when the
 * dashboard's status switch is on, or centres the map once. Accepting goes through
 * showConfirmDialog and acceptOrder into onOrder, which saves the route and opens the driver map.
 */
package app.home;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.LimitConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.common.ApiConfig;
import app.common.WaterJugKeys;

import app.api.OrderCallback;
import app.api2.OrderService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.zxing.integration.android.IntentIntegrator;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.DriverMapActivity;
import com.driver.enterprise.activities.MyOrderActivity;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.activities.OrdersOfTheDayActivity;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.ResponseTanks;
import com.driver.enterprise.dataobject.ServiceOrders;
import com.driver.enterprise.dataobject.Token;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements OnMapReadyCallback so that getMapAsync in loadMap hands the map back here, and
 * OrderCallback so that the OrderService built in onCreateView reports every list, accept and
 * error result to this fragment.
 */
public class HomeFragment extends BaseFragment implements OnMapReadyCallback, OrderCallback {

    LinearLayout activeOrderLayout;
    LinearLayout waitOrderLayout;

    LinearLayout waitButtons;
    LinearLayout activeButtons;

    LinearLayout waitData;
    LinearLayout activeData;

    TextView activeDetailButton;
    TextView routeButton;

    TextView waitDetailButton;
    TextView acceptButton;

    /**
     * Each card has an info layout, holding a loader and an empty text, and an order layout.
     * onResume, the two list callbacks and the empty branches each show exactly one of the two:
     * the info layout while loading or when the list is empty, and the order layout once an order
     * is bound.
     */
    FrameLayout activeInfoLayout;
    FrameLayout waitInfoLayout;

    ProgressBar activeLoader;
    ProgressBar waitLoader;

    TextView activeEmptyText;
    TextView waitEmptyText;

    TextView activeTitleText;
    TextView activePrice;

    TextView activeTitle;
    TextView activeDetail;
    TextView activeType;
    TextView activeOrderId;

    TextView waitTitle;
    TextView waitDetail;
    TextView waitType;
    TextView waitPrice;
    TextView waitDate;

    TextView viewAllWaitButton;
    TextView viewAllActiveButton;
    TextView scanOrderText;

    private TextView noAcceptedText;
    private TextView noWaitingText;

    /**
     * Hold the latest list results and stay null until the first result arrives. The detail,
     * accept and route buttons read the first element of these lists.
     */
    List<OrderResponse> waitOrders = null;
    List<OrderResponse> activeOrders = null;

    /**
     * Makes an unauthorized code log out at most once per fragment instance. The first such code
     * in onError, onFailure, onTimeout or onNetworkError clears this flag, and nothing in this
     * class sets it back to true.
     */
    boolean canRetry = true;
    /**
     * Session token read in onCreateView. Its driver type is appended as chargeType to every list
     * query, and it also selects gas or water wording on both cards.
     */
    Token token = null;

    DialogHelper sessionHelper;
    /**
     * Host activity, cast in onCreateView. Its status switch decides whether positions are sent to
     * the server and whether the polling chain continues.
     */
    DashBoard dashBoard;
    /**
     * Newest link of the polling chain. Every new task overwrites this field, so it never holds
     * more than the latest one.
     */
    Runnable locationTask;
    /**
     * Kept in a field so that the dialog's own button listeners can dismiss it. showConfirmDialog
     * replaces it on each call.
     */
    AlertDialog confirmDialog;

    /**
     * True until updateLocation runs once. While it is true, locationCallback acts on each fix.
     * After that, fixes only refresh lastLocation.
     */
    boolean followLocation = true;

    /**
     * These flags describe the order a card is being filled with; each card clears them before it
     * reads its order.
     */
    private boolean hasJugOrders = false;
    private boolean hasWaterTruck = false;

    /**
     * Built in onCreateView with the access token and this fragment as the callback. It is used
     * for the list loads, acceptOrder and sendLocation.
     */
    OrderService orderService;

    /**
     * Both company flags are copied from the token in onCreateView before bindViews runs. The scan
     * link appears only when both flags are true, and qrEnabled alone can hide the accept button.
     */
    private boolean qrEnabled = false;
    private boolean qrDriver = false;

    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. LocationTask posts its map and network step through it.
     */
    private Handler mainHandler = new Handler();
    /**
     * Runs every step of the LocationTask polling chain; idle threads are reused, then let go.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest locationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest locationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback locationCallback;

    /**
     * Distance in metres from anchorLatLng to the newest fix. It carries over between tasks and is
     * recomputed only while an anchor exists.
     */
    double distanceMeters=0;
    /**
     * Newest fix delivered to locationCallback. LocationTask reads it inside the runnable it posts
     * to mainHandler.
     */
    private Location lastLocation;
    private GoogleMap map;

    /**
     * Position last sent by the polling chain. A new fix is sent only when no anchor exists yet or
     * when the fix lies more than 200 m from this point.
     */
    LatLng anchorLatLng = null;

    private SettingsClient settingsClient;
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * One request serves both the settings check and the updates: high accuracy with an interval
     * of 50000 ms, which is 50 s. It must run before buildLocationSettingsRequest, which reads
     * locationRequest.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        Log.e("mCurrentLocation",lastLocation+"");
        locationRequest.setInterval(50000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Starts a QR scan with request code 2206. The integrator is built on the activity, and this
     * fragment's onActivityResult handles only code 1.
     */
    private void onScanClick(View view) {
        startQrScan(2206, "Escanea el QR de la orden");
    }

    /**
     * Requests fine location with code 34, which onRequestPermissionsResult matches. If the system
     * says a rationale should be shown, the request waits behind an indefinite snackbar and its OK
     * action makes the request. Otherwise the request is made at once.
     */
    private void requestLocationPermission()
    {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (shouldProvideRationale) {
            Log.i("SetLocation Activity", "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }
                    });
        } else {
            Log.i("SetLocation Activity", "Requesting permission");
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    /**
     * Requests the child map fragment's map only while map is null. Once onMapReady stores the
     * map, later calls from onStart do nothing.
     */
    private void loadMap() {
        if (map == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Asks the driver to confirm before the active order goes on route.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_confirmation_on_route, null);
        dialogBuilder.setView(dialogView);

        Button acceptButton = (Button) dialogView.findViewById(R.id.accept_button);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);

        // Sends the pid of the first active order to acceptOrder while a progress dialog is shown.
        // onOrder and onError hide that dialog.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                sessionHelper.showProgress(getActivity(), getString(R.string.loading));
                JsonObject params = new JsonObject();
                params.addProperty("requestPid", activeOrders.get(0).getPid());
                orderService.acceptOrder(params);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog = dialogBuilder.create();
        // A transparent window lets the layout's own background show. Because the dialog is not
        // cancelable, only its two buttons close it.
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Shows an indefinite snackbar on the activity's content view. It stays until it is dismissed,
     * and its action runs listener.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(getActivity().findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Wraps locationRequest for settingsClient, so createLocationRequest must already have run;
     * onCreateView calls the two in that order.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every fix updates lastLocation first. While followLocation holds and the status switch is
     * on, the fix starts a LocationTask, which in turn calls updateLocation and clears the flag.
     * With the switch off, the map is centred directly through updateLocation. For example, with
     * the switch on, the first fix starts a chain, and the chain's first task finds no anchor and
     * clears followLocation.
     */
    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
                if (followLocation) {
                    if (dashBoard != null && dashBoard.statusSwitch.isChecked()) {
                        locationTask = new LocationTask();
                        executor.execute(locationTask);
                    } else {
                        updateLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    }
                }
            }
        };
    }

    /**
     * The position goes to the server only while the status switch is on. The camera always moves
     * to it at zoom 14, and followLocation is cleared, so locationCallback stops acting on later
     * fixes.
     */
    void updateLocation(LatLng latLng){
        JsonObject params = new JsonObject();
        params.addProperty(AppConstants.latitudeExtra, latLng.latitude);
        params.addProperty(AppConstants.longitudeExtra, latLng.longitude);
        if(dashBoard != null && dashBoard.statusSwitch.isChecked()) {
            orderService.sendLocation(params);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,14));
        followLocation = false;
    }

    /**
     * Creates both location clients before binding views. checkLocationSettings and onStop rely on
     * these clients, and onCreateView reaches this method before onStart runs.
     */
    void setupView(View view) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        settingsClient = LocationServices.getSettingsClient(getActivity());
        bindViews(view);
        loadMap();
    }

    /**
     * Looks up every card view used by onResume, the list callbacks and bindClickListeners.
     * onCreateView calls bindClickListeners only after this method. The scan link is made visible
     * here only when both QR flags are set; otherwise it keeps its layout visibility.
     */
    void bindViews(View view) {
        activeInfoLayout = (FrameLayout) view.findViewById(R.id.info_order_active);
        activeLoader = (ProgressBar) view.findViewById(R.id.load_active);
        activeEmptyText = (TextView) view.findViewById(R.id.no_order_active);
        activeTitleText = (TextView) view.findViewById(R.id.title_active);
        activePrice = (TextView) view.findViewById(R.id.price_active);
        activeOrderLayout = (LinearLayout) view.findViewById(R.id.order_active);
        viewAllWaitButton = (TextView) view.findViewById(R.id.bt_all_wait);
        viewAllActiveButton = (TextView) view.findViewById(R.id.bt_all_active);
        waitInfoLayout = (FrameLayout) view.findViewById(R.id.info_order_wait);
        waitLoader = (ProgressBar) view.findViewById(R.id.load_wait);
        activeTitle = (TextView) view.findViewById(R.id.date_active);
        activeType = (TextView) view.findViewById(R.id.type_active);
        activeDetail = (TextView) view.findViewById(R.id.detail_active);
        waitEmptyText = (TextView) view.findViewById(R.id.no_order_wait);
        waitTitle = (TextView) view.findViewById(R.id.title_wait);
        waitPrice = (TextView) view.findViewById(R.id.price_wait);
        waitDate = (TextView) view.findViewById(R.id.date_wait);
        waitType = (TextView) view.findViewById(R.id.type_wait);
        waitDetail = (TextView) view.findViewById(R.id.detail_wait);
        waitOrderLayout = (LinearLayout) view.findViewById(R.id.order_wait);
        activeDetailButton = (TextView) view.findViewById(R.id.btn_detail_active);
        acceptButton = (TextView) view.findViewById(R.id.btn_accept_active);
        waitDetailButton = (TextView) view.findViewById(R.id.btn_detail_wait);
        routeButton = (TextView) view.findViewById(R.id.btn_route);
        activeOrderId = (TextView) view.findViewById(R.id.order_id_active);
        waitButtons = (LinearLayout) view.findViewById(R.id.buttons_wait);
        activeButtons = (LinearLayout) view.findViewById(R.id.buttons_active);
        activeData = (LinearLayout) view.findViewById(R.id.data_active);
        waitData = (LinearLayout) view.findViewById(R.id.data_wait);
        noAcceptedText  = (TextView) view.findViewById(R.id.no_accepted_orders);
        noWaitingText  = (TextView) view.findViewById(R.id.no_waiting_orders);
        scanOrderText = (TextView) view.findViewById(R.id.textView_scan_order);

        if(qrDriver && qrEnabled) {
            scanOrderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This starts a polling chain. Each task schedules its successor about 5 s later on the same
     * executor, as long as the fragment is added and the status switch stays on.
     */
    public void startLocationTask(){
        locationTask = new LocationTask();
        executor.execute(locationTask);
    }

    /**
     * One link of the polling chain: it posts a check of the newest fix to the main thread, sleeps
     * on its pool thread, and then queues the next link.
     */
    public class LocationTask implements Runnable {

        /**
         * The argument is in seconds. An interrupt ends the sleep early, and the chain check that
         * follows still runs.
         */
        private void pause(int time) {
            try {
                Thread.sleep(time * 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();    // restore interrupted status
            }
        }

        @Override
        public void run() {
            // The posted runnable does the distance check, the map move and the server call on
            // mainHandler's thread. The worker thread only controls the timing.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (lastLocation != null) {
                        LatLng newLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        // Two Location objects are built so that distanceTo can return the metres
                        // between the anchor and the fix.
                        if(anchorLatLng != null) {

                            Location locationA = new Location("localizacion 1");
                            locationA.setLatitude(anchorLatLng.latitude);
                            locationA.setLongitude(anchorLatLng.longitude);
                            Location locationB = new Location("localizacion 2");
                            locationB.setLatitude(newLatLng.latitude);
                            locationB.setLongitude(newLatLng.longitude);
                            distanceMeters = locationA.distanceTo(locationB);

                        }

                        // For example, a fix 150 m from the anchor leaves distanceMeters at 150,
                        // and nothing is sent. A fix 250 m away exceeds 200, so the anchor moves
                        // to the fix and updateLocation sends it and recentres the map. When there
                        // is no anchor, the first fix is always sent.
                        if (anchorLatLng == null || distanceMeters > 200) {
                            anchorLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                            updateLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                        }
                    }
                }
            });
            // This sleeps on the worker thread, not the main one: pause(5) blocks for 5 × 1000 =
            // 5000 ms. The task then starts its successor only while the fragment is added and the
            // status switch is checked, so destroying the screen or turning the switch off ends the
            // chain at the next check.
            pause(5);
            if (isAdded() && dashBoard != null && dashBoard.statusSwitch.isChecked()) {
                locationTask = new LocationTask();
                executor.execute(locationTask);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing
            return;
        } else {
            LatLng latLng = sessionHelper.getSavedLocation(getActivity());
            animateToLatLng(latLng);
        }
    }

    /**
     * Limits the scanner to QR codes and shows label as the prompt. requestCode lets the result be
     * matched to this scan.
     */
    public void startQrScan(int requestCode, String label) {
        IntentIntegrator qrscan = new IntentIntegrator(getActivity());
        qrscan.setDesiredBarcodeFormats("QR_CODE");
        qrscan.setPrompt(label);
        qrscan.setRequestCode(requestCode);
        qrscan.initiateScan();
    }

    /**
     * On success it starts fused updates into locationCallback on the calling thread's looper. On
     * a resolvable failure it shows the system dialog through this fragment with request code 1,
     * and onActivityResult runs this check again when the user agrees. An unfixable failure is
     * only logged.
     */
    public void checkLocationSettings() {
        settingsClient
                .checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.e("SetLocation Activity", "All location settings are satisfied.");
                        fusedLocationClient.requestLocationUpdates(locationRequest,
                                locationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The failure is read as an ApiException to get its status code. Only
                        // RESOLUTION_REQUIRED and SETTINGS_CHANGE_UNAVAILABLE are handled; other
                        // codes do nothing.
                        int statusCode = ((ApiException) e).getStatusCode();
                        String errorMessage = "";
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                errorMessage = "Location settingssettings are not satisfied. Attempting to upgradelocation settings ";
                                Log.e("SetLocation Activity", errorMessage);
                                try {
                                    // Show the dialog through this fragment, and check the
                                    // result in its onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    startIntentSenderForResult(rae.getResolution().getIntentSender(), 1, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException sie) {
                                    errorMessage = "PendingIntent unable to execute request.";
                                    Log.e("SetLocation Activity", errorMessage);
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Log.e("SetLocation Activity", errorMessage);
                        }
                    }
                });
    }

    @Override
    public void onOrder(OrderResponse order) {
        sessionHelper.hideProgress();
        Log.e("Delivery", new Gson().toJson(order));
        DialogHelper.sendDestinationBroadcast(getActivity(), LimitConstants.mediumIntervalMs, LimitConstants.routeDistanceMeters, new LatLng(order.getLatitude(), order.getLongitude()), order.getPid());
        PrefsHelper.putBoolean(context, PreferenceKeys.isInRouteKey, true);
        PrefsHelper.putDouble(context, PreferenceKeys.destinationLatitudeKey, order.getLatitude());
        PrefsHelper.putDouble(context, PreferenceKeys.destinationLongitudeKey, order.getLongitude());
        PrefsHelper.putString(context, "pid_order_in_route", order.getPid());
        Intent intent = new Intent(getActivity(), DriverMapActivity.class);
        intent.putExtra(AppConstants.orderValue, order);
        intent.putExtra(AppConstants.typeValue, AppConstants.roadValue);
        startActivity(intent);
        getActivity().overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
    }

    @Override
    public void onError(int code, String message) {
        sessionHelper.hideProgress();
        if (code == AppConstants.unauthorizedCode) {
            if (canRetry) {
                canRetry = false;
                sessionHelper.logout(getActivity());
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.server_error_manual), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (code == AppConstants.unauthorizedCode) {
            if (canRetry) {
                canRetry = false;
                sessionHelper.logout(getActivity());
            }
        } else {
            Log.e("onFailureOrderWait", code + " " + message);
        }
    }

    @Override
    public void onResponseMessage(Message responseMessage) {
        Log.e("onCurrentLocation", responseMessage.getMessage());
    }

    @Override
    public void onTimeout(int code, String message) {
        if (code == AppConstants.unauthorizedCode) {
            if (canRetry) {
                canRetry = false;
                sessionHelper.logout(getActivity());
            }
        } else {
            Log.e("onFailureOrderWait", code + " " + message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i("SetLocation Activity", "User agreed to make required location settings changes.");
                        checkLocationSettings();
                        break;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        loadMap();

        sessionHelper = new DialogHelper(getContext());
        dashBoard = (DashBoard) getActivity();

        token = sessionHelper.getToken();
        orderService = new OrderService(getActivity(), this, sessionHelper.getAccessToken());
        // Each query asks for page 1 of its list, and only the first element of that page is shown
        // on a card.
        orderService.loadCurrentOrders("service-orders?type=current&page=1&chargeType=" +  token.getDriverType());
        orderService.loadPendingOrders("service-orders?type=pending&page=1&chargeType=" +  token.getDriverType());

        // Each company flag is copied only when it is non-null, so a missing flag keeps the false
        // default.
        if (token.getPerson().getUser().getCompany().getGenerateQr() != null)
            qrEnabled = token.getPerson().getUser().getCompany().getGenerateQr();
        if (token.getPerson().getUser().getCompany().getQRDriver() != null)
            qrDriver = token.getPerson().getUser().getCompany().getQRDriver();

        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();

        setupView(view);
        bindClickListeners();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(orderReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.i("SetLocation Activity", "onRequestPermissionResult");
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i("SetLocation Activity", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationSettings();
            } else {
                showSnackbar(R.string.permission_denied_explanation, R.string.settings,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "com.driver.enterprise", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activeInfoLayout.setVisibility(View.VISIBLE);
        activeOrderLayout.setVisibility(View.GONE);
        activeLoader.setVisibility(View.VISIBLE);
        activeEmptyText.setVisibility(View.GONE);
        orderService.loadCurrentOrders("service-orders?type=current&page=1&chargeType=" +  token.getDriverType());
        waitInfoLayout.setVisibility(View.VISIBLE);
        waitEmptyText.setVisibility(View.GONE);
        waitLoader.setVisibility(View.VISIBLE);
        waitOrderLayout.setVisibility(View.GONE);
        orderService.loadPendingOrders("service-orders?type=pending&page=1&chargeType=" +  token.getDriverType());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(orderReceiver, new IntentFilter(AppConstants.refreshHome));
    }


    @Override
    public void onStart() {
        super.onStart();
        //On start, location updates start again, and are set up if they were not active
        Log.e("Start", hasLocationPermission() + "");
        // With permission, it checks settings, which starts updates, and requests the map. Without
        // permission, it runs the permission flow, whose grant handler then checks settings.
        if (hasLocationPermission()) {
            checkLocationSettings();
            loadMap();
        } else if (!hasLocationPermission()) {
            requestLocationPermission();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart asks for the updates again.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Any broadcast with the refreshHome action reloads both lists. Unlike onResume, it does not
     * reset the cards first, so the current cards stay visible until the results replace them.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            orderService.loadCurrentOrders("service-orders?type=current&page=1&chargeType=" +  token.getDriverType());
            orderService.loadPendingOrders("service-orders?type=pending&page=1&chargeType=" +  token.getDriverType());
        }
    };

    @Override
    public void onServiceOrders(ServiceOrders orders) {
        if(getActivity() == null || !isAdded())
            return;
        waitOrders = orders.getData();
        if (waitOrders != null && waitOrders.size() > 0) {
            waitButtons.setVisibility(View.VISIBLE);
            waitData.setVisibility(View.VISIBLE);
            noWaitingText.setVisibility(View.GONE);
            OrderResponse order = waitOrders.get(0);
            hasJugOrders = false;
            hasWaterTruck = false;
            String concept = "";
            // For gas drivers, a prefilled product shows its quantity and product weight: quantity
            // 2 and weight 20 give " 2 ", the prefilled string, and " (20lt)". Any other product
            // shows its own formatted weight as stationary. For other drivers, carboy, water truck
            // and jug kinds are told apart by comparing the product type name exactly as received.
            for (ResponseTanks tank : order.getDescription()) {
                // An exception thrown while reading a product, such as a null product or product
                // type, is caught. That product adds no text, and the loop moves on to the next
                // one.
                try {
                    if (token.getDriverType().toLowerCase().equals(ApiConfig.gasType)) {
                        if (tank.getProduct().getProductType().getName().equals(ApiConfig.prefilledType)) {
                            waitTitle.setText(getString(R.string.prefilled));
                            concept += " " + tank.getQuantity() + " " + getString(R.string.prefilled) + " (" + tank.getProduct().getWeight() + "lt)";
                        } else {
                            waitTitle.setText(getString(R.string.stationary));
                            concept += " " + sessionHelper.formatAmount(String.valueOf(tank.getWeight())) + "lt " + getString(R.string.stationary);
                        }
                    } else {
                        if (tank.getProduct().getProductType().getName().equals(ApiConfig.carboyType)) {
                            waitTitle.setText(getString(R.string.carboy));
                            concept += " " + tank.getQuantity() + " " + getString(R.string.carboy) + " (" + tank.getProduct().getWeight() + "lt)";
                        } else if (tank.getProduct().getProductType().getName().equals(ApiConfig.truckType)) {
                            waitTitle.setText(getString(R.string.water_truck));
                            hasWaterTruck = true;
                            // A water truck line shows its weight in lts, followed by the water
                            // use in parentheses when present. It also sets hasWaterTruck, which
                            // later replaces the price with the assigning text and turns an
                            // economic label into standard.
                            String waterUse = order.getWaterUse() != null ? "(" + order.getWaterUse() + ")" : "";
                            concept += tank.getWeight() + " lts " + waterUse;
                        } else {
                            waitTitle.setText(getString(R.string.carboy));
                            // Exchange and container jug lines are prefixed with the brand name
                            // when the product, brand and name are all non-null, and with an empty
                            // brand otherwise. Each such line ends with a newline and sets
                            // hasJugOrders.
                            if (tank.getProduct().getProductType().getName().equals(WaterJugKeys.exchangeType)) {
                                hasJugOrders = true;
                                String brand = "";
                                if (tank.getProduct() != null && tank.getProduct().getBrand() != null && tank.getProduct().getBrand().getName() != null) {
                                    tank.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel);
                                    brand = tank.getProduct().getBrand().getName();
                                }

                                concept += brand + " " + getString(R.string.water_jug_exchange) + " (" + tank.getQuantity() + ")\n";

                            } else if (tank.getProduct().getProductType().getName().equals(WaterJugKeys.containerType)) {
                                hasJugOrders = true;
                                String brand = "";
                                if (tank.getProduct() != null && tank.getProduct().getBrand() != null && tank.getProduct().getBrand().getName() != null) {
                                    tank.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel);
                                    brand = tank.getProduct().getBrand().getName();
                                }

                                concept += brand + " " + getString(R.string.water_jug_liquid_and_container) + " (" + tank.getQuantity() + ")\n";

                            } else if (tank.getProduct().getProductType().getName().equals(ApiConfig.edibleType)) {
                                hasJugOrders = true;
                                concept += getString(R.string.includes_other_products);
                            } else {
                                waitTitle.setText(tank.getProduct().getProductType().getName());
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
            // The timestamps are parsed with a literal Z. For a programmed order, programmedDate
            // is parsed in the device zone and shown with its time. For any other order, createdAt
            // is parsed as UTC and shown in the device zone as a date only, followed by a trailing
            // space.
            SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            SimpleDateFormat decode;
            if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                decode = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                parse.setTimeZone(TimeZone.getTimeZone("UTC"));
                decode = new SimpleDateFormat("yyyy-MM-dd ");
            }

            try {
                String date = "";
                if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                    date = decode.format(parse.parse(order.getProgrammedDate()));
                } else {
                    date = decode.format(parse.parse(order.getCreatedAt()));
                }
                waitDate.setText("" + date);

            } catch (ParseException e) {
                waitDate.setText("");
                e.printStackTrace();
            }

            waitDetail.setText(concept);
            // Programmed and express orders get fixed text and a fixed colour. An economic order
            // shows standard when it holds a jug or water truck product, and economic otherwise;
            // for example, an economic order with one exchange line shows standard. Any other
            // service type shows its raw name.
            if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                waitType.setText(getString(R.string.programmed));
                waitType.setTextColor(waitType.getContext().getResources().getColor(R.color.btn_text_color));
            } else if (order.getServiceType().getName().toLowerCase().equals(AppConstants.economicService)) {
                waitType.setTextColor(waitType.getContext().getResources().getColor(R.color.green));
                if (hasJugOrders || hasWaterTruck) {
                    waitType.setText(getString(R.string.standard));
                } else {
                    waitType.setText(getString(R.string.economic));
                }
            } else if (order.getServiceType().getName().toLowerCase().equals(AppConstants.expressService)) {
                waitType.setTextColor(waitType.getContext().getResources().getColor(R.color.bg_actionbar));
                waitType.setText(getString(R.string.express));
            } else {
                waitType.setTextColor(waitType.getContext().getResources().getColor(R.color.btn_text_color));
                waitType.setText(order.getServiceType().getName());
            }

            if (hasWaterTruck) {
                waitPrice.setText(getString(R.string.assigning));
            } else {
                // The price is the currency symbol followed by the formatted total.
                waitPrice.setText(sessionHelper.getCurrencySymbol(getActivity()) + sessionHelper.formatAmount("" + order.getTotalCost()));
            }
            waitInfoLayout.setVisibility(View.GONE);
            waitOrderLayout.setVisibility(View.VISIBLE);
        } else {
            // For a null or empty list, the loader is hidden and the empty text shown in place of
            // an order a refresh may have left on the card.
            waitLoader.setVisibility(View.GONE);
            waitEmptyText.setVisibility(View.VISIBLE);
            waitOrderLayout.setVisibility(View.GONE);
            waitInfoLayout.setVisibility(View.VISIBLE);
        }
        Log.e("OrderWait", (waitOrders != null ? waitOrders.size() : 0) + "");
    }

    @Override
    public void onServiceOrdersUpdated(ServiceOrders orders) {
        if(getActivity() == null || !isAdded())
            return;
        activeOrders = orders.getData();
        if (activeOrders != null && activeOrders.size() > 0) {
            activeButtons.setVisibility(View.VISIBLE);
            activeData.setVisibility(View.VISIBLE);
            noAcceptedText.setVisibility(View.GONE);

            OrderResponse order = activeOrders.get(0);
            hasJugOrders = false;
            hasWaterTruck = false;
            Log.e("ORder", new Gson().toJson(activeOrders));
            String concept = "";
            for (ResponseTanks tank : order.getDescription()) {
                if (token.getDriverType().toLowerCase().equals(ApiConfig.gasType)) {
                    if (tank.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.prefilledType)) {
                        activeTitleText.setText(getString(R.string.prefilled));
                        concept += " " + tank.getQuantity() + " " + getString(R.string.prefilled) + " (" + tank.getProduct().getWeight() + "lt)";
                    } else {
                        activeTitleText.setText(getString(R.string.stationary));
                        concept += " " + sessionHelper.formatAmount(String.valueOf(tank.getWeight())) + "lt " + getString(R.string.stationary);
                    }
                } else {
                    if (tank.getProduct().getProductType().getName() != null) {
                        if (tank.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.carboyType)) {
                            activeTitleText.setText(getString(R.string.carboy));
                            concept += " " + tank.getQuantity() + " " + getString(R.string.carboy) + " (" + tank.getProduct().getWeight() + "lt)";
                        } else if (tank.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.truckType)) {
                            activeTitleText.setText(getString(R.string.water_truck));
                            hasWaterTruck = true;
                            String waterUse = order.getWaterUse() != null ? "(" + order.getWaterUse() + ")" : "";
                            concept += tank.getWeight() + " lts " + waterUse;
                        } else {
                            activeTitleText.setText(getString(R.string.carboy));
                            if (tank.getProduct().getProductType().getName().equals(WaterJugKeys.exchangeType)) {
                                hasJugOrders = true;
                                String brand = "";
                                if (tank.getProduct() != null && tank.getProduct().getBrand() != null && tank.getProduct().getBrand().getName() != null) {
                                    tank.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel);
                                    brand = tank.getProduct().getBrand().getName();
                                }
                                concept += brand + " " + getString(R.string.water_jug_exchange) + " (" + tank.getQuantity() + ")\n";
                            } else if (tank.getProduct().getProductType().getName().equals(WaterJugKeys.containerType)) {
                                hasJugOrders = true;
                                String brand = "";
                                if (tank.getProduct() != null && tank.getProduct().getBrand() != null && tank.getProduct().getBrand().getName() != null) {
                                    tank.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel);
                                    brand = tank.getProduct().getBrand().getName();
                                }
                                concept += brand + " " + getString(R.string.water_jug_liquid_and_container) + " (" + tank.getQuantity() + ")\n";
                            } else if (tank.getProduct().getProductType().getName().equals(ApiConfig.edibleType)) {
                                hasJugOrders = true;
                                concept += getString(R.string.includes_other_products) + "\n";
                            } else {
                                activeTitleText.setText(tank.getProduct().getProductType().getName());
                            }
                        }
                    }
                }
            }

            // By default, timestamps are parsed as UTC and shown with both date and time. For a
            // programmed order, parsing switches to the device zone. When that order has a time
            // block, the date drops its time, and the block's start and close hours are added on a
            // new line.
            SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            parse.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat decode = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            SimpleDateFormat decodeTime = null;
            String blockInfo = "";

            if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                parse.setTimeZone(TimeZone.getDefault());
                decodeTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                decodeTime.setTimeZone(TimeZone.getDefault());
                if (order.getBlock() != null) {
                    decode = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    blockInfo = "\n" + getString(R.string.from) + order.getBlock().getInitHour() + getString(R.string.to) + order.getBlock().getCloseHour();
                }
            }

            try {
                String date = "";
                Date finalDate = null;
                // The timestamp comes from programmedDate for a programmed order. For any other
                // order it comes from estimatedTime when that is non-empty, and from createdAt
                // otherwise. A parse failure blanks the title.
                if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                    finalDate = parse.parse(order.getProgrammedDate());
                } else {
                    if (!TextUtils.isEmpty(order.getEstimatedTime())) {
                        String estimatedTime = order.getEstimatedTime();
                        if (!TextUtils.isEmpty(estimatedTime)) {
                            finalDate = parse.parse(estimatedTime);
                        }
                    } else {
                        finalDate = parse.parse(order.getCreatedAt());
                    }
                }
                if (finalDate != null) {
                    date = decode.format(finalDate);
                    if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                        activeTitle.setText(date + blockInfo);
                    } else {
                        activeTitle.setText("" + date);
                    }
                }
            } catch (ParseException e) {
                activeTitle.setText("");
                e.printStackTrace();
            }
            // The pid is shown upper-cased inside parentheses; for example, ab12 shows as (AB12).
            activeOrderId.setText("(".concat(order.getPid().toUpperCase()).concat(")"));
            activeDetail.setText(concept);
            if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                activeType.setTextColor(activeType.getContext().getResources().getColor(R.color.btn_text_color));
                activeType.setText(getString(R.string.programmed));
            } else if (order.getServiceType().getName().toLowerCase().equals(AppConstants.economicService)) {
                activeType.setTextColor(activeType.getContext().getResources().getColor(R.color.green));
                if (hasJugOrders || hasWaterTruck) {
                    activeType.setText(getString(R.string.standard));
                } else {
                    activeType.setText(getString(R.string.economic));
                }
            } else if (order.getServiceType().getName().toLowerCase().equals(AppConstants.expressService)) {
                activeType.setTextColor(activeType.getContext().getResources().getColor(R.color.bg_actionbar));
                activeType.setText(getString(R.string.express));
            } else {
                activeType.setTextColor(activeType.getContext().getResources().getColor(R.color.btn_text_color));
                activeType.setText(order.getServiceType().getName());
            }
            activePrice.setText(sessionHelper.getCurrencySymbol(getActivity()) + sessionHelper.formatAmount("" + order.getTotalCost()));

            // An in-route order shows only the route button. Otherwise the accept button is shown
            // unless QR generation is on and the helper reports the service as not yet received.
            // For example, qrEnabled set and the service not received leaves both buttons hidden.
            if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusInRoute)) {
                routeButton.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.GONE);
            } else {
                routeButton.setVisibility(View.GONE);
                if (qrEnabled && !sessionHelper.hasServiceReceived(order)) {
                    acceptButton.setVisibility(View.GONE);
                } else {
                    acceptButton.setVisibility(View.VISIBLE);
                }
            }

            activeInfoLayout.setVisibility(View.GONE);
            activeOrderLayout.setVisibility(View.VISIBLE);
        } else {
            activeLoader.setVisibility(View.GONE);
            activeEmptyText.setVisibility(View.VISIBLE);
            activeOrderLayout.setVisibility(View.GONE);
            activeInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkError(int code, String message) {
        if (code == AppConstants.unauthorizedCode) {
            if (canRetry) {
                canRetry = false;
                sessionHelper.logout(getActivity());
            }
        } else {
            Log.e("onFailureOrderWait", code + " " + message);
        }
    }

    @Override
    public void onCurrentOrdersError(int code, String message) {
        activeLoader.setVisibility(View.GONE);
        activeEmptyText.setVisibility(View.VISIBLE);
        activeButtons.setVisibility(View.GONE);
        activeData.setVisibility(View.GONE);
        noAcceptedText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPendingOrdersError(int code, String message) {
        waitLoader.setVisibility(View.GONE);
        waitEmptyText.setVisibility(View.VISIBLE);
        waitButtons.setVisibility(View.GONE);
        waitData.setVisibility(View.GONE);
        noWaitingText.setVisibility(View.VISIBLE);
    }

    /**
     * Turns on the my-location layer and its button, then animates to zoom 14 over 2000 ms. Its
     * only caller in this class, onMapReady, checks for a location permission first.
     */
    public void animateToLatLng(LatLng latLng) {
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14), 2000, null);
    }

    /**
     * The detail buttons open the first order of their list by pid. Accept asks for confirmation
     * first. Route broadcasts the stored destination again and reopens the map. The two view-all
     * links open the day's orders or the pending list.
     */
    void bindClickListeners() {
        waitDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(waitOrders.size() > 0) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra(AppConstants.orderValue, waitOrders.get(0).getPid());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }
            }
        });

        activeDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activeOrders.size() > 0) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra(AppConstants.orderValue, activeOrders.get(0).getPid());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activeOrders.size() > 0) {
                    showConfirmDialog();
                }
            }
        });

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination stored by onOrder is broadcast again only when both coordinates
                // are non-zero and a pid exists, so a zero coordinate counts as not stored. The
                // map opens in either case with the first active order.
                if(activeOrders.size() > 0) {
                    double latitude = PrefsHelper.getDouble(getActivity(), PreferenceKeys.destinationLatitudeKey);
                    double longitude = PrefsHelper.getDouble(getActivity(), PreferenceKeys.destinationLongitudeKey);
                    String pid = PrefsHelper.getString(getActivity(), "pid_order_in_route");
                    if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(pid)) {
                        DialogHelper.sendDestinationBroadcast(getActivity(), LimitConstants.mediumIntervalMs, LimitConstants.routeDistanceMeters, new LatLng(latitude, longitude), pid);
                    }
                    Intent intent = new Intent(getActivity(), DriverMapActivity.class);
                    intent.putExtra(AppConstants.orderValue, activeOrders.get(0));
                    intent.putExtra(AppConstants.typeValue, AppConstants.roadValue);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }
            }
        });

        viewAllActiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrdersOfTheDayActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
            }
        });

        viewAllWaitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra(AppConstants.typeValue, "pending");
                startActivity(intent);
                getActivity().overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
            }
        });

        // The scan link only shows when both QR flags are set, so the scan can start only from
        // that state.
        scanOrderText.setOnClickListener(this::onScanClick);
    }
}
