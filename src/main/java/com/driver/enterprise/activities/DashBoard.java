/*
 * Runs the driver's main screen, which has a side drawer with profile details and links, a pager
 * that holds the home fragment, and an online/offline switch that sends the driver's availability
 * to the server and starts or stops the foreground location service. Setup in onCreate must run in
 * order: views, then listeners, then the pager, then the stored session token and API service,
 * then the switch state and FCM token registration. Server replies come back through the
 * DashBoardCallbacks methods. A flag shared between the switch listener and the code that moves
 * the switch keeps app-made changes from sending requests. Logout and exit go through confirmation
 * dialogs that share one dialog field.
 */
package com.driver.enterprise.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.DownloadRequestObject;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Notification;
import com.driver.enterprise.dataobject.Sleep;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.dataobject.TokenFcm;
import com.driver.enterprise.dataobject.TokenFcmSend;
import com.driver.enterprise.services.ForegroundLocationService;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.ImageLoadTask;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import app.driver.core.api.DriverApiService;
import app.driver.core.callbacks.DashBoardCallbacks;
import app.home.HomeFragment;
import androidx.core.content.ContextCompat;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the API callback target, the drawer's item listener and the pager's page listener, so
 * one instance holds the responses, the navigation and the page events for this screen.
 */
public class DashBoard extends AppActivity implements DashBoardCallbacks,
        NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Static, so it holds the pager of the most recently created instance; initViews assigns it
     * before setupViewPager and setOffscreenPageLimit use it.
     */
    public static ViewPager viewPager;
    public SwitchCompat statusSwitch;
    /**
     * Set to true just before the app itself calls setChecked with a value that will change the
     * switch; the listener then clears it instead of sending an availability request, so it covers
     * exactly one event.
     */
    public boolean suppressSwitchEvent = false;
    ImageView hamburgerButton, profileImage;
    TextView statusText;
    TextView profileName;
    TextView profileEmail;
    String status = "";
    DriverApiService apiService;
    TokenFcm fcmToken;
    String deviceId;
    DialogHelper loadingHelper;
    /**
     * Shared by the exit and logout dialogs; their button handlers dismiss whatever this field
     * holds, which is the dialog built last.
     */
    AlertDialog dialog = null;
    Token token = null;
    HomeFragment homeFragment;
    private TabPagerAdapter pagerAdapter;
    private FusedLocationProviderClient locationClient;
    /**
     * Requested with code 1 in onStart; onRequestPermissionsResult and onActivityResult both act
     * on that code.
     */
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Returns false as soon as one permission is not granted. With a null context, a null array or
     * an empty array the loop never runs and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_main);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // initViews must run first: it finds the switch, the button and the static pager that
        // setupListeners and setupViewPager use.
        initViews();
        setupListeners();
        loadingHelper = new DialogHelper(DashBoard.this);
        setupViewPager(viewPager);

        // Without a stored token the user is sent to logout, and apiService stays unset.
        token = readToken(this);
        if (token != null) {

            // A session saved with no driver type gets "gas" and is saved again under the same
            // key, so later reads see the default.
            if (token.getDriverType() == null) {
                token.setDriverType("gas");
                PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, token);
            }

            // Passing this activity as the callback routes replies such as onAvailabilityUpdated
            // and onFcmTokenSent back here.
            apiService = new DriverApiService(DashBoard.this,
                    token.getToken(), DashBoard.this);
        } else {
            loadingHelper.logout(DashBoard.this);
        }

        // Keeps up to four pages on each side of the current one alive; only the home page is
        // added now.
        viewPager.setOffscreenPageLimit(4);

        // Must run after setupListeners, because moving the switch here fires the listener; the
        // flag set inside stops that event from sending a request.
        refreshAvailability();

        markClientMode(DashBoard.this);

        // The "d-" prefix marks the ID used for FCM registration; download requests in onStart use
        // a "c-" prefix on the same Android ID.
        deviceId = "d-"
                + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        // A notification passed by the launcher opens its order detail screen straight away on top
        // of the dashboard; a bad or missing parcel is ignored.
        if (getIntent().getExtras() != null) {
            try {
                Notification notification = getIntent().getExtras().getParcelable("NOTIFICATION");
                if (notification != null) {
                    Intent intent = new Intent(DashBoard.this, OrderDetailActivity.class);
                    intent.putExtra("NOTIFICATION", notification);
                    startActivity(intent);
                    overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }
            } catch (Exception e) {
            }
        }

        // Any exception while registering the FCM token, such as a missing session, apiService or
        // person, logs the user out.
        try {
            fcmToken = PrefsHelper.getObject(
                    DashBoard.this,
                    PreferenceKeys.fcmTokenKey,
                    TokenFcm.class);


            String token = FirebaseInstanceId.getInstance().getToken();

            // The stored token matches the current Firebase token, so it is sent again with the
            // current session PID and the stored device ID.
            if (fcmToken != null && fcmToken.getToken() != null && fcmToken.getToken().equals(token)) {
                TokenFcmSend tokenFcmSend = new TokenFcmSend();
                tokenFcmSend.setFirebaseToken(fcmToken.getToken());
                tokenFcmSend.setSessionPid(readToken(this).getPerson().getUser().getSessionPid());
                tokenFcmSend.setDeviceId(fcmToken.getDeviceId());
                apiService.sendFcmToken(tokenFcmSend);
                Log.e("Dashboard", "5 FCM");
            } else {
                Log.e("Firebase", "FCM token changed");
                // For a new or changed Firebase token a fresh record is saved with send=false
                // before the request, so onFcmTokenSent can mark it sent once the server replies.
                fcmToken = new TokenFcm();
                fcmToken.setSend(false);
                fcmToken.setToken(token);
                fcmToken.setDeviceId(deviceId);
                PrefsHelper.putObject(
                        DashBoard.this,
                        PreferenceKeys.fcmTokenKey,
                        fcmToken);

                TokenFcmSend tokenFcmSend = new TokenFcmSend();
                tokenFcmSend.setFirebaseToken(fcmToken.getToken());
                tokenFcmSend.setSessionPid(readToken(this).getPerson().getUser().getSessionPid());
                tokenFcmSend.setDeviceId(fcmToken.getDeviceId());
                apiService.sendFcmToken(tokenFcmSend);
            }
        } catch (Exception ex) {
            loadingHelper.logout(DashBoard.this);
        }
    }

    /**
     * Builds an adapter that holds only the home fragment; homeFragment is kept so availability
     * and location callbacks can call into it.
     */
    private void setupViewPager(ViewPager viewPager) {

        homeFragment = new HomeFragment();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(homeFragment, "Home");


        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onFcmTokenSent(Message message) {
        // Called after the server accepts the token; the record is saved again with send=true
        // under the same key.
        fcmToken.setSend(true);
        PrefsHelper.putObject(
                DashBoard.this,
                PreferenceKeys.fcmTokenKey,
                fcmToken);
        Log.e("Dashboard", "SI FCM " + message.getMessage());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dash_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Intent intent;

        // Cases that end in break fall through to the shared closeDrawer after the switch and use
        // the slide animation; cases that return close the drawer themselves without it. Every
        // path returns true, so the tapped item is shown as selected.
        switch (item.getItemId()) {
            case R.id.profile:
                intent = new Intent(DashBoard.this, ProfileInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                break;
            case R.id.notification:
                intent = new Intent(DashBoard.this, NotificationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                break;
            case R.id.earnings:
                intent = new Intent(DashBoard.this, EarningsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                break;
            case R.id.order_history:
                intent = new Intent(DashBoard.this, MyOrderActivity.class);
                intent.putExtra(AppConstants.typeValue, (AppConstants.orderTypeValue).toLowerCase());
                startActivity(intent);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                break;
            case R.id.how_it_works:
                intent = new Intent(DashBoard.this, IntroductionVideoActivity.class);
                intent.putExtra(AppConstants.isFromNav, true);
                startActivity(intent);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                break;
            case R.id.chat:
                intent = new Intent(DashBoard.this, ChatActivity.class);
                intent.putExtra(AppConstants.isAdmin, true);
                startActivity(intent);
                ((DrawerLayout) DashBoard.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return true;
            case R.id.terms:
                intent = new Intent(DashBoard.this, TermsActivity.class);
                intent.putExtra(AppConstants.isFromNav, true);
                startActivity(intent);
                ((DrawerLayout) DashBoard.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return true;
            case R.id.privacy_police:
                intent = new Intent(DashBoard.this, PrivacyPolicyActivity.class);
                intent.putExtra(AppConstants.isFromNav, true);
                startActivity(intent);
                ((DrawerLayout) DashBoard.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return true;
            case R.id.orders_of_the_day:
                intent = new Intent(DashBoard.this, OrdersOfTheDayActivity.class);
                intent.putExtra(AppConstants.typeValue, (AppConstants.orderTypeValue).toLowerCase());

                startActivity(intent);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                break;
            case R.id.logout:
                // Logout happens only after the user confirms in the dialog, while the drawer
                // closes at once.
                showLogoutDialog();
                ((DrawerLayout) DashBoard.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return true;
            default:
                ((DrawerLayout) DashBoard.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return true;
        }

        ((DrawerLayout) DashBoard.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Reached only by the cases ending in break: profile, notification, earnings, order
        // history, how it works and orders of the day.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setupListeners() {
        // Every real toggle sends a Sleep object with the new state and shows a progress dialog;
        // the reply arrives in onAvailabilityUpdated or onAvailabilityError.
        statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made by the app itself only reset the flag
                if (!suppressSwitchEvent) {
                    Sleep sleep = new Sleep();
                    sleep.setAvailable(isChecked);
                    loadingHelper.showProgress(DashBoard.this, getString(R.string.loading));
                    apiService.updateAvailability(sleep);
                } else {
                    suppressSwitchEvent = false;
                }
            }
        });
        // Opens the drawer from the start edge, the same edge the item handlers close.
        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) DashBoard.this.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Non-cancelable, so only its two buttons close it; accept ends this activity and every
     * activity below it in the task.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(DashBoard.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        builder.setView(dialogLayout);

        Button acceptButton = dialogLayout.findViewById(R.id.accept_button);
        Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);
        TextView tvTitle = dialogLayout.findViewById(R.id.title);
        TextView tvInfo = dialogLayout.findViewById(R.id.info);

        tvTitle.setVisibility(View.VISIBLE);

        tvTitle.setText(getText(R.string.app_name));
        tvInfo.setText(this.getResources().getString(R.string.exit));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishAffinity();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The field is assigned before show, so the handlers above, which run later on a click,
        // dismiss this dialog.
        dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.show();
    }


    @Override
    public void showToast(String information) {

        Toast.makeText(DashBoard.this, information, Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the drawer header from the stored token and wires the drawer and pager listeners;
     * fields left null when the token or person is missing stay as in the layout.
     */
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.container);
        // onCreate builds another DialogHelper after this, so the one created here is replaced.
        loadingHelper = new DialogHelper(DashBoard.this);

        statusSwitch = (SwitchCompat) findViewById(R.id.switch_user_status);
        statusText = (TextView) findViewById(R.id.textview_status);
        hamburgerButton = findViewById(R.id.hamburger);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View navHeader = navigationView.getHeaderView(0);
        profileImage = navHeader.findViewById(R.id.profile_imageview);
        profileName = navHeader.findViewById(R.id.profile_name);
        profileEmail = navHeader.findViewById(R.id.profile_email);
        Token token = readToken(this);

        if (token != null && token.getPerson() != null) {

            // Joins the names with one space only when both exist: first "A" and last "B" give "A
            // B", first null and last "B" give "B", both null give "".
            String name = "";
            if (token.getPerson().getFirstName() != null) {
                name = token.getPerson().getFirstName();
            }

            if (token.getPerson().getLastName() != null) {
                name = name.equals("") ? token.getPerson().getLastName() : name + " " + token.getPerson().getLastName();
            }

            // A stored Base64 image takes precedence. Otherwise the user URL, if any, is loaded
            // with its "http:" scheme rewritten to "https:".
            if (token.getImgBase64() != null) {
                Log.e("image64", token.getImgBase64());
                loadingHelper.loadBase64Image(DashBoard.this, profileImage, token.getImgBase64());
            } else if (token.getPerson().getUser() != null && token.getPerson().getUser().getUrl() != null) {
                Log.e("image", token.getPerson().getUser().getUrl());
                new ImageLoadTask(profileImage, this)
                        .execute(token.getPerson().getUser().getUrl().replace("http:", "https:"));
            }
            profileName.setText(name);

            if (token.getPerson().getUser() != null) {
                profileEmail.setText(token.getPerson().getUser().getEmail());
            }

            // The orders-of-the-day item is shown only when the user's company sets isShowRoute;
            // otherwise it keeps its layout visibility.
            if (token.getPerson().getUser() != null && token.getPerson().getUser().getCompany() != null && token.getPerson().getUser().getCompany().isShowRoute()) {
                Menu menu = navigationView.getMenu();
                MenuItem itemOrdersDay = menu.findItem(R.id.orders_of_the_day);
                itemOrdersDay.setVisible(true);
            }

        }

        navigationView.setNavigationItemSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onLogoutSucceeded(Message message) {
        // Success and error run the same steps: hide progress, clear the local session and stop
        // location tracking, so a failed close still logs the user out locally.
        loadingHelper.hideProgress();
        loadingHelper.logout(this);
        stopLocationService();
    }

    /**
     * Non-cancelable; accept sends the close-session request and shows progress, and the reply
     * goes to onLogoutSucceeded or onLogoutError.
     */
    public void showLogoutDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(DashBoard.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        builder.setView(dialogLayout);

        Button acceptButton = dialogLayout.findViewById(R.id.accept_button);
        Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);
        TextView tvTitle = dialogLayout.findViewById(R.id.title);
        TextView tvInfo = dialogLayout.findViewById(R.id.info);

        tvTitle.setVisibility(View.VISIBLE);

        tvTitle.setText(getText(R.string.app_name));
        tvInfo.setText(this.getResources().getString(R.string.log_out_confirm));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The token is read again on click so the session PID comes from what is stored
                // now, not from onCreate.
                token = readToken(DashBoard.this);
                JsonObject requestParams = new JsonObject();
                requestParams.addProperty("deviceId", deviceId);
                requestParams.addProperty("sessionPid", token.getPerson().getUser().getSessionPid());
                apiService.closeSession(requestParams);
                loadingHelper.showProgress(DashBoard.this, getString(R.string.closing_session));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Starts the service as a foreground service and passes it the "online" status text under
     * "inputExtra".
     */
    public void startLocationService() {

        Intent serviceIntent = new Intent(this, ForegroundLocationService.class);
        serviceIntent.putExtra("inputExtra", getResources().getString(R.string.status_online));
        ContextCompat.startForegroundService(this, serviceIntent);
    }

    public void stopLocationService() {
        Intent serviceIntent = new Intent(this, ForegroundLocationService.class);
        stopService(serviceIntent);
    }

    @Override
    public void onLogoutError(int errorId, String errorDescription) {
        loadingHelper.hideProgress();
        loadingHelper.logout(this);
        stopLocationService();
    }

    @Override
    public void onAvailabilityUpdated(Message responseMessage) {

        // The switch already shows the state the user chose, so its value decides whether tracking
        // starts or stops and which status text is shown.
        loadingHelper.hideProgress();

        if (statusSwitch.isChecked()) {
            // The home fragment's location task starts only when going online; going offline only
            // stops the service.
            homeFragment.startLocationTask();
            status = getResources().getString(R.string.status_online);
            Toast.makeText(DashBoard.this, getString(R.string.info_on_line), Toast.LENGTH_LONG).show();

            startLocationService();
        } else {
            status = getResources().getString(R.string.status_offline);
            Toast.makeText(DashBoard.this, getString(R.string.info_off_line), Toast.LENGTH_LONG).show();

            stopLocationService();
        }

        // Stores the new availability in the saved token. The key is first written as null, then
        // the updated object is written under it.
        Token savedToken = readToken(DashBoard.this);
        savedToken.setAvailable(statusSwitch.isChecked());
        PrefsHelper.putString(this, PreferenceKeys.accessTokenKey, null);
        PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, savedToken);
        statusText.setText(status);
    }

    @Override
    public void onAvailabilityError(int errorId, String errorSummary) {
        loadingHelper.hideProgress();
        // Set before setChecked so that moving the switch back does not send another request. The
        // switch always changes here, so the listener always clears the flag.
        suppressSwitchEvent = true;
        Toast.makeText(DashBoard.this, getString(R.string.error_info_order), Toast.LENGTH_LONG).show();
        // Reverts the user's toggle: on becomes off and off becomes on, with the matching status
        // text.
        if (statusSwitch.isChecked()) {
            status = getResources().getString(R.string.status_offline);
            statusSwitch.setChecked(false);
        } else {
            status = getResources().getString(R.string.status_online);
            statusSwitch.setChecked(true);
        }
        statusText.setText(status);

    }

    /**
     * The saved availability decides the start state. Online turns the switch on and starts the
     * service; offline turns it off and stops it. The flag is set only when the switch really
     * changes, so no request is sent and the next user toggle is not skipped.
     */
    void refreshAvailability() {
        if (hasValidToken()) {
            // hasValidToken decides the start state. The flag is true only when setChecked will
            // change the switch and fire the listener, so no request is sent. Example: switch off
            // and a valid token gives flag true, setChecked(true) fires and clears it; switch
            // already on gives flag false and no event fires.
            suppressSwitchEvent = !statusSwitch.isChecked();
            status = getResources().getString(R.string.status_online);
            statusSwitch.setChecked(true);
            statusText.setText(status);
            Toast.makeText(DashBoard.this, getString(R.string.info_on_line), Toast.LENGTH_LONG).show();

            startLocationService();
        } else {
            // Same rule for offline: the flag is true only if the switch is on now and is about to
            // turn off.
            suppressSwitchEvent = statusSwitch.isChecked();
            status = getResources().getString(R.string.status_offline);
            statusSwitch.setChecked(false);
            statusText.setText(status);
            Toast.makeText(DashBoard.this, getString(R.string.info_off_line), Toast.LENGTH_LONG).show();

            stopLocationService();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 with RESULT_OK makes the home fragment check location settings again, but only
        // while it is attached to this activity.
        switch (requestCode) {

            case 1: {
                if (resultCode == Activity.RESULT_OK) {

                    if (homeFragment != null) {
                        if (homeFragment.isAdded())
                            homeFragment.checkLocationSettings();


                    }
                }
            }
            break;

        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();


        // With location permission, the last known location is read. Without it, permission is
        // requested with code 1 and the same location step runs in onRequestPermissionsResult.
        if (hasPermissions(this, locationPermissions)) {

            Task<Location> task = locationClient.getLastLocation();
            task.addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // A download request goes out only when the stored "download_sent" int is not
                    // 1 and the device has a last location; a null location sends nothing.
                    if (PrefsHelper.getInt(DashBoard.this, "download_sent") != 1 && location != null) {
                        DownloadRequestObject downloadRequestObject = new DownloadRequestObject();
                        downloadRequestObject.setLatitude(location.getLatitude());
                        downloadRequestObject.setLongitude(location.getLongitude());
                        downloadRequestObject.setDeviceType(getString(R.string.application_id));
                        downloadRequestObject.setDeviceId("c-"
                                + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        apiService.sendDownloadRequest(downloadRequestObject);
                    }
                }
            });

            // Failures are not handled; no request is sent and nothing is shown.
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });


        } else {
            ActivityCompat.requestPermissions(this, locationPermissions, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the header image from the stored token each time the screen returns to the
        // front; only a Base64 image is refreshed here, not a URL image.
        token = readToken(DashBoard.this);
        if (token.getImgBase64() != null) {
            Log.e("image64", token.getImgBase64());
            loadingHelper.loadBase64Image(DashBoard.this, profileImage, token.getImgBase64());
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The home fragment's own request (code 34) reaches it through super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the request in onStart; when the first result is granted, the same
        // one-time download request as in onStart is tried. An empty result array, as when the
        // request is cancelled, does nothing.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    locationClient.getLastLocation().addOnSuccessListener(DashBoard.this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (PrefsHelper.getInt(DashBoard.this, "download_sent") != 1 && location != null) {
                                DownloadRequestObject downloadRequestObject = new DownloadRequestObject();
                                downloadRequestObject.setLatitude(location.getLatitude());
                                downloadRequestObject.setLongitude(location.getLongitude());
                                downloadRequestObject.setDeviceType(getString(R.string.application_id));
                                downloadRequestObject.setDeviceId("c-"
                                        + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                apiService.sendDownloadRequest(downloadRequestObject);
                            }
                        }
                    });
                }
            }


        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, so the title at index i belongs to the
     * fragment at index i; addFragment is the only way they grow, which keeps them the same
     * length.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
            return pageTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }
    }
}
