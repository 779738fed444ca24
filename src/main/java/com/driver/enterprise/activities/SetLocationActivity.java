/*
 * Lets the user choose a location on a map, from a spinner of saved locations, or through Places
 * autocomplete, and returns the chosen address and coordinates to the caller. In onStart the
 * activity checks the location permission, checks the device location settings and then starts
 * fused location updates, while the map fragment delivers the map asynchronously. Location results
 * geocode the GPS fix and move the camera. Each time the camera settles, the map centre is
 * reverse-geocoded into addressText, and location updates are then stopped. The address, latitude
 * and longitude fields are shared state: updateLocation writes them, and the next button and
 * openCategories read them. A presenter loads saved locations and reports back through the
 * callback methods, which fill the spinner.
 */
package com.driver.enterprise.activities;

import app.api.RouteLocationCallback;
import app.api2.LocationRequest2;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.common.StatusCodes;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.OnMapReadyCallback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.LocationResponse;
import com.driver.enterprise.dataobject.Locations;
import com.driver.enterprise.dataobject.MapRoute;
import com.driver.enterprise.dataobject.OrderInfo;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Message;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements RouteLocationCallback so the presenter built in onCreate can deliver its responses
 * here, and OnMapReadyCallback so initMap's getMapAsync hands the map to onMapReady.
 */
public class SetLocationActivity extends AppActivity implements RouteLocationCallback, OnMapReadyCallback {

    /**
     * Both clients are obtained in bindViews, so they exist before onStart starts or stops
     * location updates.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    /**
     * The callback, request and settings request are built in that order by setupLocationServices,
     * because the settings request is assembled from locationRequest.
     */
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;
    /**
     * Most recent GPS fix. It stays null until the location callback receives a result.
     */
    private Location currentLocation;

    //Map
    private GoogleMap map;
    private TextView addressText;
    Button nextButton;
    private LinearLayout backContainer;
    ImageView centeredMarker;
    Spinner locationSpinner;
    /**
     * Created in onCreate with the stored token. Its answers arrive through onLocation,
     * onLocations and onError.
     */
    LocationRequest2 presenter = null;
    /**
     * An empty string means no address has been chosen yet. startLocationUpdates shows the loading
     * text only in that case, and openCategories refuses to continue while it is empty.
     */
    String address="";
    /**
     * Stays null until onLocation fills it. Spinner position p maps to index p-1, because position
     * 0 holds the select-option placeholder.
     */
    private List<Locations> locationsList = null;
    /**
     * Only the first successfully geocoded GPS fix moves the camera. Later fixes leave the map
     * where the user put it.
     */
    boolean firstFix = true;
    /**
     * True after a saved location is chosen from the spinner. A camera move started by a user
     * gesture clears it.
     */
    boolean locationFromList = false;
    String selectedName= "", selectedCode="";
    String locationId= "";
    private ArrayAdapter<String> spinnerAdapter;
    private String selectOption;
    private String serviceType = "";
    private String productType = "";

    /**
     * When non-null, onLocation treats the presenter response as the answer to a save rather than
     * as the list for the spinner.
     */
    private Locations locationToSave;
    /**
     * Set by an autocomplete result. pickBestAddress consumes it once, on the next geocode.
     */
    private boolean addressPicked = false;
    private boolean returnResult = false;
    /**
     * Coordinates are kept as strings. They come from the intent extras, from orderInfo, or from
     * updateLocation through String.valueOf.
     */
    private String latitude;
    private String longitude;
    private boolean editAddress = false;
    /**
     * Set only when the intent carries an address, a latitude and a longitude. The first location
     * result then moves to those values instead of using the GPS fix.
     */
    private boolean hasInitialLocation = false;

    /**
     * Request code that onActivityResult uses to recognise the autocomplete result. Code 1 marks
     * the settings resolution and 34 marks the permission request.
     */
    int autocompleteRequestCode = 111;
    DialogHelper messageDialog;
    AlertDialog alertDialog;
    OrderInfo orderInfo;

    /**
     * Message shown in addressText when geocoding fails. An empty value means no error has been
     * recorded, so the no-address message is used instead.
     */
    String lastError = "";

    /**
     * If the system says a rationale should be shown, an indefinite snackbar appears and the
     * request waits for its OK tap. Otherwise the request is made at once. Request code 34 is the
     * one onRequestPermissionsResult checks.
     */
    private void requestLocationPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(SetLocationActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(SetLocationActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }
                    });

        } else {
            ActivityCompat.requestPermissions(SetLocationActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    /**
     * Asks the fragment for the map only while map is null. The map arrives later in onMapReady,
     * so a call made before then can trigger another getMapAsync.
     */
    private void initMap() {
        if (map == null) {
            Log.e("Location", "falla 3");
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(SetLocationActivity.this);
        }
    }

    /**
     * The snackbar stays until its action is tapped. Ten lines are allowed so the longer
     * permission explanations are not cut short.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE).setAction(getString(actionStringId), listener);

        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(10);

        snackbar.show();
    }



    /**
     * The settings check must pass before updates are requested. On RESOLUTION_REQUIRED the system
     * dialog is shown, and its result comes back to onActivityResult with code 1. A RESULT_OK
     * there calls this method again.
     */
    private void startLocationUpdates() {
        if("".equals(address)){
            addressText.setText(getString(R.string.loading));
        }
        settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Passing Looper.myLooper() delivers results on the thread that registered
                        // the callback. Here that is the thread running the lifecycle and listener
                        // code.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                                Looper.myLooper());


                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    Log.e("Location", "falla 1");
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(SetLocationActivity.this, 1);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            // The settings cannot be changed from a dialog, so only a toast is
                            // shown and no updates are requested.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                                String  errorMessage = getString(R.string.not_setting);
                                Toast.makeText(SetLocationActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Called from onStop and after each successful reverseGeocode. Stopping there keeps later GPS
     * fixes from overriding a map position the user has already settled on.
     */
    private void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }


    /**
     * The settings check covers exactly the high-accuracy request that startLocationUpdates will
     * register.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The first result after an initial location from the intent moves the map to those
     * coordinates and not to the fix. For example, latitude "19.43" and longitude "-99.13" animate
     * to (19.43, -99.13) with the intent's address. Later results store the fix and geocode it.
     * Both strings must parse as doubles.
     */
    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (hasInitialLocation) {
                    hasInitialLocation = false;
                    updateLocation(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), address, true );

                } else {
                    currentLocation = locationResult.getLastLocation();
                    if (currentLocation != null) {

                        useCurrentLocation();
                    }
                }
            }
        };
    }

    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Interval in milliseconds: a fix is asked for about every 10 seconds, with high accuracy.
        locationRequest.setInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Expects a non-empty list, because get(0) throws on an empty one. Both callers check the size
     * first. The method returns the first address that has both a locality and a sublocality, or
     * else the first address. For example, with [A without a sublocality, B with both], it returns
     * B.
     */
    private Address pickBestAddress(List<Address> addresses) {
        Address result = addresses.get(0);
        for (Address currentAddress : addresses) {
            if (currentAddress.getLocality() != null && currentAddress.getSubLocality() != null) {
                result = currentAddress;
                break;
            }
        }

        if (addressPicked) {
            addressPicked = false;

            if (!TextUtils.isEmpty(addressText.getText())) {
                if (result.getMaxAddressLineIndex() >= 0) {
                    if (!addressText.getText().toString().
                            equals(getString(R.string.loading)) &&
                            !addressText.getText().toString()
                                    .equals(result.getAddressLine(0))) {
                        showSnackbar(R.string.please_validate_address,
                                android.R.string.ok,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                    }
                }
            }
        }

        return result;
    }

    /**
     * Passes the selection, address, coordinates, service type and order info forward. It starts
     * the next screen only when address is non-empty, and otherwise shows a toast.
     */
    private void openCategories() {
        Intent intent = new Intent(this, CategoriesActivity.class);

        intent.putExtra(AppConstants.myLocation, selectedName);
        intent.putExtra(AppConstants.promoCode, selectedCode);
        intent.putExtra(AppConstants.addressKey, address);
        intent.putExtra(AppConstants.latitudeKey, latitude);
        intent.putExtra(AppConstants.longitudeKey, longitude);
        intent.putExtra(AppConstants.orderType, serviceType);
        intent.putExtra(AppConstants.orderInfo, orderInfo);
        intent.putExtra("locationId", locationId);

        if (address.length()>0){
            startActivity(intent);
            overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
        }else{
            String errorMessage = getString(R.string.not_address);
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Runs each time the camera settles. The Geocoder uses Spanish (Mexico) and asks for up to 2
     * results. A failure puts lastError in addressText without moving the map or changing the
     * coordinates. A success stores the centre position without animation, because the camera is
     * already there.
     */
    void reverseGeocode(LatLng pos) {
        Geocoder geocoder = new Geocoder(this, new Locale("es", "MX"));
        List<Address> addresses = null;


        try {
            addresses = geocoder.getFromLocation(pos.latitude,
                    pos.longitude,
                    2);
        } catch (IOException ioException) {
            Log.e("SetLocation Activity", getString(R.string.service_not_available), ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            lastError = getString(R.string.invalid_lat_long_used);
            Log.e("SetLocation Activity", lastError
                    + ". Latitude = " + currentLocation.getLatitude() +
                    ", Longitude = " + currentLocation.getLongitude(), illegalArgumentException);
        }


        // addresses is null when getFromLocation threw, and empty when no address matched. Both
        // cases are handled the same way.
        if (addresses == null || addresses.size() == 0) {
            if (lastError.isEmpty()) {
                lastError = getString(R.string.no_address_found);
                Log.e("SetLocation Activity", lastError);
            }
            updateLocation(null,
                    lastError,
                    true);
        } else {
            Address bestAddress = pickBestAddress(addresses);

            ArrayList<String> addressFragments = new ArrayList<String>();
            // The bound uses <= because getMaxAddressLineIndex is the highest valid index. It is
            // -1 when there are no lines, which adds nothing.
            for (int i = 0; i <= bestAddress.getMaxAddressLineIndex(); i++) {
                addressFragments.add(bestAddress.getAddressLine(i));

            }


            // Address lines are joined with the platform line separator, so a two-line address
            // shows as two lines in addressText.
            updateLocation(pos,
                    TextUtils.join(System.getProperty("line.separator"), addressFragments),
                    false);
            stopLocationUpdates();
        }
    }

    /**
     * Must run after bindViews, because setMarkerIcon uses centeredMarker.
     */
    void setupLocationServices() {
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        setMarkerIcon();

    }

    /**
     * Called at the end of onMapReady, so the map exists when the camera animates to the order's
     * saved delivery point. Without orderInfo, only the loading text is shown.
     */
    void restoreOrderLocation(){
        if (orderInfo != null) {
            addressText.setText(orderInfo.getDelivery_address());
            latitude = orderInfo.getLatitude();
            longitude = orderInfo.getLongitude();
            address = orderInfo.getDelivery_address();
            updateLocation(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), address, true);
        }else{
            addressText.setText(getText(R.string.loading));
        }
    }

    /**
     * Every product type ends with the same marker image.
     */
    void setMarkerIcon(){
        if (productType != null && !productType.equals(AppConstants.prefilledService)
                && !productType.equals(AppConstants.carboyService)) {
            productType.equals(AppConstants.truckService);
        }
        centeredMarker.setImageResource(R.drawable.icon_loc);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        UiSettings mapUiSettings = map.getUiSettings();

        mapUiSettings.setZoomControlsEnabled(false);

        mapUiSettings.setMyLocationButtonEnabled(true);

        mapUiSettings.setMapToolbarEnabled(false);

        mapUiSettings.setMyLocationButtonEnabled(true);

        // With neither fine nor coarse permission granted, the method returns before enabling the
        // my-location layer, attaching the camera listeners or restoring the order location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        map.setMyLocationEnabled(true);
        // Every settle triggers a reverse geocode, including the end of animations started by
        // updateLocation. After a spinner choice or an autocomplete pick, the description shown is
        // therefore replaced by the geocoded address of the map centre.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LatLng mapCenter = map.getCameraPosition().target;
                reverseGeocode(mapCenter);
            }
        });

        // Only gesture moves reset the spinner. Camera animations started by the code keep the
        // chosen entry. If the spinner was on another entry, its listener then runs with position
        // 0. Because locationFromList is already false, that only clears selectedName and
        // selectedCode.
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // 1: the move was started by a user gesture
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    locationFromList = false;
                    locationSpinner.setSelection(0);
                }
            }
        });

        restoreOrderLocation();
    }

    /**
     * A null pos changes only the text, which is how error messages are shown. Otherwise the
     * coordinates are stored as strings, for example (19.4326, -99.1332) becomes "19.4326" and
     * "-99.1332", and address is stored in the field. The camera animates to zoom 19 only when
     * animated is true and the map has arrived.
     */
    void updateLocation(LatLng pos, String address, boolean animated) {
        if(map == null) initMap();
        if (pos != null) {
            if(animated)
                if (map != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 19.0f));
                }
            latitude = String.valueOf(pos.latitude);
            longitude = String.valueOf(pos.longitude);
            this.address = address;

        }
        addressText.setText(address);
    }


    /**
     * An unauthorized response clears the stored token and closes the screen. Every other code is
     * ignored here.
     */
    @Override
    public void onError(int codeHttp, String data){
        if(codeHttp == StatusCodes.httpUnauthorized)
        {
            PrefsHelper.putString(this, PreferenceKeys.tokenKey, null);
            finish();
        }
    }

    @Override
    public void onFailure(int code, String message) {

    }

    @Override
    public void onTimeout(int code, String message) {

    }

    @Override
    public void onResponseMessage(Message response) {

    }

    @Override
    public void onRoute(MapRoute response) { }

    @Override
    public void onOrder(OrderResponse order) {

    }

    /**
     * Code 1 is the location settings dialog: OK restarts the updates. The autocomplete code sets
     * the text, marks addressPicked and animates to the place. The resulting camera idle
     * reverse-geocodes the spot, and pickBestAddress compares the two addresses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(this, "Update the Ui",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }

        if (requestCode == autocompleteRequestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    addressText.setText(place.getAddress());
                    addressPicked = true;
                    updateLocation(place.getLatLng(), place.getAddress(), true);
                }
                break;
                case AutocompleteActivity.RESULT_ERROR:
                {
                    // The error status is read but not used.
                    Autocomplete.getStatusFromIntent(data);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
    }

    /**
     * The intent extras are read before bindViews, because bindViews styles and labels the next
     * button from productType and editAddress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_activity);

        com.google.android.libraries.places.api.Places.initialize(getApplicationContext(), getString(R.string.placces_key_1)+getString(R.string.placces_key_2)+getString(R.string.placces_key_3)+getString(R.string.placces_key_4));


        orderInfo = getIntent().getParcelableExtra(AppConstants.orderInfo);
        productType = getIntent().getStringExtra(AppConstants.productType);
        serviceType = getIntent().getStringExtra(AppConstants.orderType);
        returnResult = getIntent().getBooleanExtra(AppConstants.saveAddress, false);
        editAddress = getIntent().getBooleanExtra(AppConstants.editAddress, false);
        this.readToken(this);

        // All three extras are required. If one is missing, the screen starts from GPS, or from
        // orderInfo once the map is ready.
        if (getIntent().hasExtra(AppConstants.addressKey)
        && getIntent().hasExtra(AppConstants.latitudeKey)
        && getIntent().hasExtra(AppConstants.longitudeKey)) {
            address = getIntent().getStringExtra(AppConstants.addressKey);
            latitude = getIntent().getStringExtra(AppConstants.latitudeKey);
            longitude = getIntent().getStringExtra(AppConstants.longitudeKey);

            hasInitialLocation = true;
        }

        presenter = new LocationRequest2(this, this, this.readToken(this).getToken());

        bindViews();
        setClickListeners();
        setupLocationServices();
        messageDialog = new DialogHelper(this);
        Resources resources = this.getResources();
        selectOption = resources.getString(R.string.select_option);
        // The adapter starts with only the placeholder at position 0. presenter.loadLocation's
        // answer arrives in onLocation and is appended after it.
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.custom_xml_spinner_layout);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.add(selectOption);
        locationSpinner.setAdapter(spinnerAdapter);
        presenter.loadLocation();

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position p selects locationsList.get(p-1). For example, position 2 selects index
                // 1 and animates to its coordinates. An exception while reading the code leaves
                // selectedCode empty.
                if(position > 0) {
                    selectedName = parent.getItemAtPosition(position).toString();
                    addressText.setText(locationsList.get(position-1).getDescription());
                    LatLng pos = new LatLng(locationsList.get(position-1).getLatitude(), locationsList.get(position-1).getLongitude());
                    updateLocation(pos, locationsList.get(position-1).getDescription(), true);
                    locationFromList = true;
                    try {
                        selectedCode = locationsList.get(position - 1).getCode();
                    }catch (Exception e){selectedCode = "";}
                }else {
                    selectedName = "";
                    selectedCode = "";
                    if(locationFromList && currentLocation != null){
                        // Leaving a spinner-chosen location returns the map to the last GPS fix,
                        // if there is one.
                        LatLng pos = new LatLng(currentLocation.getLatitude(),
                                currentLocation.getLongitude());
                        updateLocation(pos, "", true );
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Log.i("SetLocation Activity", "onRequestPermissionResult");
        // Only the first result is checked, since one permission was requested. An empty array
        // means the dialog was cancelled. A grant loads the map and starts updates. A denial
        // offers a snackbar that opens this app's details in the system settings.
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                Log.i("SetLocation Activity", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initMap();
                startLocationUpdates();
            } else {
                showSnackbar(R.string.permission_denied_explanation,
                        R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.driver.enterprise", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Updates restart on every start, so a returning user gets new fixes until the next successful
     * reverse geocode.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start. Updates stop after a successful reverseGeocode and on stop.
        if (hasLocationPermission()) {
            startLocationUpdates();
            initMap();
        } else if (!hasLocationPermission()) {
            requestLocationPermission();
        }

    }

    /**
     * Pairs with onStart, so no location updates arrive while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    void setClickListeners(){
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
            }
        });

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchAutocomplete();
            }
        });

        // Returns whatever updateLocation last stored. The coordinates can still be null if no
        // position was ever set.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(AppConstants.addressKey, address);
                intent.putExtra(AppConstants.latitudeKey, latitude);
                intent.putExtra(AppConstants.longitudeKey, longitude);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * ADDRESS and LAT_LNG are the fields onActivityResult reads from the chosen place. The overlay
     * mode shows the search over this screen.
     */
    void launchAutocomplete() {
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields)
                .build(this);
        startActivityForResult(intent, autocompleteRequestCode);
    }

    @Override
    public void onNetworkError(int errorCode, String message) {

    }

    /**
     * After a save response, the list is loaded again. That reload arrives in onLocation.
     */
    @Override
    public void onLocations(LocationResponse response) {
        messageDialog.hideProgress();
        if(response != null && locationToSave != null){
            presenter.loadLocation();
        }
    }

    /**
     * The dialog cannot be cancelled, so only its button closes it. That button opens the
     * categories screen and finishes this one. Any dialog still showing is dismissed before
     * alertDialog is replaced. The title view is shown only for a non-empty title, which must not
     * be null.
     */
    public void showInfoDialog(String title, String message, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_info, null);
        builder.setView(dialogLayout);

        Button btnOk = dialogLayout.findViewById(R.id.accept_button);
        if (productType != null && productType.equals(AppConstants.carboyService)){
            btnOk.setBackgroundResource(R.drawable.bg_waterjug_button);
        }else if (productType != null && productType.equals(AppConstants.truckService)){
            btnOk.setBackgroundResource(R.drawable.bg_waterjug_button);
        }

        TextView textTitle = dialogLayout.findViewById(R.id.title);
        TextView textMessage = dialogLayout.findViewById(R.id.info);

        if (!title.equals("")){
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(title);
        }

        textMessage.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.cancel();
                alertDialog.dismiss();

                openCategories();
                finish();
            }
        });

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Has two modes, chosen by locationToSave. After a save, the response is stored and the last
     * entry's id becomes the favourite address. The screen then either finishes with RESULT_OK or
     * shows the info dialog. Otherwise the names are appended to the spinner after the
     * placeholder.
     */
    @Override
    public void onLocation(com.driver.enterprise.dataobject.Location response) {
        if(response != null && response.getLocations() != null){
            if(locationToSave != null){
                PrefsHelper.putObject(this, PreferenceKeys.locationsSavedKey, response);
                String locationAddId = response.getLocations().get(response.getLocations().size() - 1).get_id();
                PrefsHelper.putString(this, PreferenceKeys.favAddressKey, locationAddId);
                locationToSave = null;
                if (returnResult) {
                    setResult(Activity.RESULT_OK);
                    messageDialog.showInfoDialogAndFinish("", getString(R.string.location_saved), this);
                } else {
                    showInfoDialog("",getString(R.string.location_saved),this);
                }
            }else {
                locationsList =  response.getLocations();
                String[] spinnerDataList;
                spinnerDataList	= new String[locationsList.size()];
                // The names stay in the same order as locationsList, which keeps the p-1 mapping
                // in the spinner listener valid. locationId ends up holding the last entry's id.
                for(int i =0; i < locationsList.size(); i++){
                    spinnerDataList[i] =  locationsList.get(i).getName();
                    locationId = locationsList.get(i).get_id();
                    Log.e("_id",locationId);
                }
                spinnerAdapter.addAll(spinnerDataList);
                locationSpinner.setAdapter(spinnerAdapter);
            }
        }
    }

    /**
     * Geocodes the latest fix with the same locale and result count as reverseGeocode. An
     * IOException leaves lastError unchanged, so an empty lastError becomes the no-address
     * message. The address text and camera change only on the first fix, and the following camera
     * idle stops the updates.
     */
    void useCurrentLocation() {
        if (currentLocation == null) {
            Log.e("Location", "falla 2");
            lastError = getString(R.string.no_location_data_provided);
            updateLocation(null, lastError, true);
            return;
        }
        Geocoder geocoder = new Geocoder(this, new Locale("es", "MX"));
        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(currentLocation.getLatitude(),
                    currentLocation.getLongitude(),
                    2);
        } catch (IOException ioException) {
            getString(R.string.service_not_available);
        } catch (IllegalArgumentException illegalArgumentException) {
            lastError = getString(R.string.invalid_lat_long_used);
        }


        if (addresses == null || addresses.size() == 0) {
            if (lastError.isEmpty()) {
                lastError = getString(R.string.no_address_found);
                Log.e("SetLocation Activity", lastError);
            }
            updateLocation(null, lastError, true);

        } else {
            Address bestAddress = pickBestAddress(addresses);

            ArrayList<String> addressFragments = new ArrayList<String>();
            for (int i = 0; i <= bestAddress.getMaxAddressLineIndex(); i++) {
                addressFragments.add(bestAddress.getAddressLine(i));
            }
            LatLng pos = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            if (firstFix) {
                firstFix = false;
                updateLocation(pos,
                        TextUtils.join(System.getProperty("line.separator"), addressFragments),
                        true );
            }

        }

    }

    /**
     * Besides finding the views, the method obtains the location and settings clients. The next
     * button reads "accept" when an address is being edited, and "save location" otherwise.
     */
    void bindViews() {
        backContainer = findViewById(R.id.back_container);
        locationSpinner = findViewById(R.id.my_locations);
        addressText = findViewById(R.id.edittext_location);
        nextButton = findViewById(R.id.btnNext);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

        centeredMarker = findViewById(R.id.img_centered_marker);

        if (productType != null && productType.equals(AppConstants.carboyService)){
            nextButton.setBackgroundResource(R.drawable.bg_waterjug_button);
        }else if (productType != null && productType.equals(AppConstants.truckService)){
            nextButton.setBackgroundResource(R.drawable.bg_waterjug_button);
        }

        nextButton.setText(editAddress?R.string.accept:R.string.save_location);
    }
}
