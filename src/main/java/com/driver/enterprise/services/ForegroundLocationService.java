/*
 * Runs as a foreground service that collects high-accuracy location fixes. Each fix is sent
 * through DirectionsApi and stored as the current location in preferences. While the service
 * tracks at the medium interval and has a nonzero destination, each fix also triggers a
 * driving-route request. The steps of that route's first leg are saved under the order pid and
 * rebroadcast locally. The interval and minimum distance start from defaults, are changed by the
 * persisted in-route flag and then by company settings, and a local "intervalReceiver" broadcast
 * can later replace them along with the destination. DirectionsApi reports back through the
 * RouteLocationCallback methods here, and onRoute and onOrder turn those results into local
 * broadcasts.
 */
package com.driver.enterprise.services;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.LimitConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Location;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.dataobject.Legs;
import com.driver.enterprise.dataobject.LocationResponse;
import com.driver.enterprise.dataobject.MapRoute;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Route;
import com.driver.enterprise.dataobject.Steps;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import app.api.RouteLocationCallback;

import app.api2.DirectionsApi;

public class ForegroundLocationService extends Service implements RouteLocationCallback {

    private static final String TAG = ForegroundLocationService.class.getSimpleName();
    /**
     * Destination coordinates. When either one is 0, route requests are skipped both in the
     * location callback and in requestRoadMap.
     */
    private Double destinationLatitude;
    private Double destinationLongitude;
    /**
     * Pid of the order being routed, passed to saveSteps with each set of steps. The receiver sets
     * it to null when a broadcast carries no destination.
     */
    private String orderPid;
    /**
     * Persisted in-route flag, read only in onCreate. It only picks the starting interval and
     * distance.
     */
    private boolean customInterval;
    /**
     * Current update interval in milliseconds. The location callback compares it for exact
     * equality with LimitConstants.mediumIntervalMs to decide whether to fetch a route, so any
     * other value turns routing off.
     */
    private int intervalMillis;
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Minimum movement in meters between fixes, used as the request's smallest displacement.
     */
    private int minDistance;
    private Double originLatitude;
    private Double originLongitude;
    private DirectionsApi directionsApi;
    /**
     * Latest fix as a LatLng, read by requestRoadMap to build the query origin. The callback sets
     * it before it calls requestRoadMap.
     */
    private LatLng originLatLng;
    private DialogHelper session;

    /**
     * Reconfigures tracking from a local broadcast. A destination is taken only when all three
     * extras (latitude, longitude and order pid) are present. Otherwise the destination is zeroed
     * and the cleared values are persisted, so a restarted service does not resume routing. A
     * destination set here is only held in the fields and is not written to preferences.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //actualizando parametros
            intervalMillis =
                    intent.getIntExtra("interval", LimitConstants.longIntervalMs);

            // A missing extra falls back to the long interval or the short distance, not to the
            // current value. Company settings are not applied again here, so the broadcast values
            // hold until the service is created again.
            minDistance = intent.getIntExtra("min_distance",
                    LimitConstants.shortDistanceMeters);
            boolean inRoute = false;
            if (intent.hasExtra("destination_latitude")
                    && intent.hasExtra("destination_longitude")
                    && intent.hasExtra("order_pid")) {
                inRoute = true;
                destinationLatitude =
                        intent.getDoubleExtra("destination_latitude", 0);
                destinationLongitude =
                        intent.getDoubleExtra("destination_longitude", 0);
                orderPid = intent.getStringExtra("order_pid");
            }

            if (!inRoute) {
                destinationLatitude = 0D;
                destinationLongitude = 0D;
                orderPid = null;
                PrefsHelper.putDouble(context, PreferenceKeys.destinationLatitudeKey,
                        destinationLatitude);
                PrefsHelper.putDouble(context, PreferenceKeys.destinationLongitudeKey,
                        destinationLongitude);
                PrefsHelper.putString(context, "pid_order_in_route", orderPid);
            }

            //actualizando el locationRequest
            removeLocationUpdates();
            // The callback was unregistered just above, so building a new request and registering
            // again applies the new interval and distance while keeping a single registration.
            createLocationRequest(intervalMillis, minDistance);
            requestLocationUpdates();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Overrides minDistance and intervalMillis only where the company holds a value. A null
     * anywhere along token, person, user and company leaves both unchanged. The company time is in
     * seconds and is multiplied by 1000, so a value of 30 becomes 30000 ms.
     */
    private void loadCompanySettings() {
        if (session.getToken() != null
                && session.getToken().getPerson() != null
                && session.getToken().getPerson().getUser() != null
                && session.getToken().getPerson().getUser().getCompany() != null) {
            if (session.getToken().getPerson().getUser().getCompany().getDistanceUpdateLocationApp() != null) {
                minDistance = session.getToken().getPerson().getUser().getCompany().getDistanceUpdateLocationApp();
            }
            if (session.getToken().getPerson().getUser().getCompany().getTimeUpdateLocationApp() != null) {
                intervalMillis = session.getToken().getPerson().getUser().getCompany()
                        .getTimeUpdateLocationApp().intValue() * 1000;
            }
        }
    }

    /**
     * Replaces locationRequest without registering it. Setting the fastest interval equal to the
     * interval keeps updates from arriving faster than the chosen rate. The smallest displacement
     * holds back a fix until the device has moved at least that many meters.
     */
    private void createLocationRequest(int interval, int distance) {
        //creando locationRequest
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(interval);
        locationRequest.setSmallestDisplacement(distance);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Channels exist only from Android O on, so older versions skip this. The messaging service
     * also creates a channel under the same notification_channel_virtech id.
     */
    private void createNotificationChannel(Uri defaultSoundUri) {
        //notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_virtech);
            CharSequence name = "Foreground Service Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel serviceChannel = new NotificationChannel(channelId, name, importance);

            serviceChannel.setSound(defaultSoundUri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(serviceChannel);
            }
        }
    }

    /**
     * Order matters here. The session must exist before DirectionsApi receives its access token
     * and before loadCompanySettings reads the token. Defaults, then the in-route flag, then
     * company settings are applied in that sequence before the request is built. The request must
     * be built before the settings check, which wraps it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //inicializando las preferencias
        session = new DialogHelper(this);

        //inicializando directaionsapi
        directionsApi = new DirectionsApi(this, this, session.getAccessToken());
        //registrando el receiver
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(locationReceiver, new IntentFilter("intervalReceiver"));

        //inicializando el locationClient
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        //cargando valores iniciales de preferencias y variables
        customInterval = PrefsHelper.getBoolean(this, PreferenceKeys.isInRouteKey);
        // The destination and order pid persisted by the receiver or the home screen, or zero
        // after they were cleared, survive a restart.
        destinationLatitude =
                PrefsHelper.getDouble(this, PreferenceKeys.destinationLatitudeKey);
        destinationLongitude =
                PrefsHelper.getDouble(this, PreferenceKeys.destinationLongitudeKey);
        orderPid = PrefsHelper.getString(this, "pid_order_in_route");

        // These defaults stay in force when the in-route flag is off and the company has no
        // values.
        intervalMillis = LimitConstants.longIntervalMs;
        minDistance = LimitConstants.shortDistanceMeters;

        // The in-route flag switches to the medium interval and uses
        // LimitConstants.routeDistanceMeters as the distance. Company settings loaded next override
        // both.
        if (customInterval) {
            intervalMillis = LimitConstants.mediumIntervalMs;
            minDistance = LimitConstants.routeDistanceMeters;
        }

        //cargar valores sobrescritos de company
        loadCompanySettings();

        //creando locationRequest
        createLocationRequest(intervalMillis, minDistance);

        //llamada para obtener locationsettings
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Updates start once the settings check answers (also when it fails, below). They register
        // locationCallback, which is assigned further down in onCreate and must be set before this
        // listener runs.
        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                //inmediatamente con el resultado de esta respuesta se pueden solicitar las
                // ubicaciones
                requestLocationUpdates();
            }
        });

        //esto es para el callback de la ubicacion actual mediante locationclient
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }

                // A result can hold several fixes, and each one is sent, stored and may trigger
                // its own route request. A batch of three fixes in route mode therefore makes
                // three directions requests.
                for (Location location : locationResult.getLocations()) {

                    Log.d(TAG, "location: " + location.getLatitude() + " "
                            + location.getLongitude());
                    //llamada a emisor
                    JsonObject requestParams = new JsonObject();
                    requestParams.addProperty(AppConstants.latitudeExtra, location.getLatitude());
                    requestParams.addProperty(AppConstants.longitudeExtra, location.getLongitude());

                    originLatitude = location.getLatitude();
                    originLongitude = location.getLongitude();

                    directionsApi.sendLocation(requestParams);

                    originLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    // Each fix overwrites the value under currentLocationKey, so preferences hold
                    // only the latest position.
                    PrefsHelper.putObject(ForegroundLocationService.this,
                            PreferenceKeys.currentLocationKey, originLatLng);

                    // Routing requires both the medium interval and a destination whose latitude
                    // and longitude are both nonzero.
                    if (intervalMillis == LimitConstants.mediumIntervalMs) {
                        if (destinationLatitude != 0D
                                && destinationLongitude != 0D) {
                            requestRoadMap();
                        }
                    }
                }
            }
        };

        //escuchando errores de location settings
        // A service can't show the resolution, so updates are requested anyway and fixes arrive
        // once the user turns location on.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // For any other failure no updates are requested here. They start later only if
                // the receiver handles a broadcast.
                if (e instanceof ResolvableApiException) {
                    requestLocationUpdates();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback and the receiver stops fixes and broadcasts from reaching a
        // destroyed service.
        removeLocationUpdates();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
    }

    /**
     * Forwards an order delivered by DirectionsApi to listeners of the "orden_response_receiver"
     * action.
     */
    private void broadcastOrderResponse(OrderResponse orderResponse) {
        Intent orderResponseIntent = new Intent("orden_response_receiver");
        orderResponseIntent.putExtra("order_response", orderResponse);
        LocalBroadcastManager.getInstance(this).sendBroadcast(orderResponseIntent);
    }

    /**
     * Sends the steps together with both endpoints: the origin from the latest fix and the
     * destination from the current fields. The cast requires the list passed in to be an
     * ArrayList.
     */
    private void broadcastSteps(List<Steps> steps) {
        Intent stepsIntent = new Intent("steps_receiver");
        stepsIntent.putParcelableArrayListExtra("steps", (ArrayList<Steps>) steps);
        stepsIntent.putExtra("origin_latitude", originLatitude);
        stepsIntent.putExtra("origin_longitude", originLongitude);
        stepsIntent.putExtra("destination_latitude", destinationLatitude);
        stepsIntent.putExtra("destination_longitude", destinationLongitude);
        LocalBroadcastManager.getInstance(this).sendBroadcast(stepsIntent);
    }

    /**
     * Builds a driving-mode directions query from the latest fix to the destination. The key is
     * made by joining three string resources in order.
     */
    private void requestRoadMap() {
        Log.d(TAG, "getting road map, origin: " + originLatLng.latitude + ", "
                + originLatLng.longitude + " destination: "
                + destinationLatitude + ", " + destinationLongitude);
        if (destinationLatitude != 0D &&
                destinationLongitude != 0D) {
            String directionsApiEndPoint = "maps/api/directions/json?" +
                    "origin=" + originLatLng.latitude + "," + originLatLng.longitude +
                    "&destination=" + destinationLatitude + "," + destinationLongitude +
                    "&mode=driving" + "&key=" + getString(R.string.google_steps_key_1)
                    + getString(R.string.google_steps_key_2)
                    + getString(R.string.google_steps_key_3);
            directionsApi.requestDirections(directionsApiEndPoint);
        }
    }

    /**
     * Each start creates the channel and the notification again and promotes the service under id
     * 10, so repeated starts replace the same notification. The content text comes from the
     * inputExtra extra. With START_NOT_STICKY the system does not recreate the service after
     * killing it, so the caller has to start it again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //obteniendo extras del intent
        String input = intent.getStringExtra("inputExtra");

        Uri defaultSoundUri = Uri.parse("android.resource://" +
                this.getApplicationContext().getPackageName() +
                "/2131689473");
        createNotificationChannel(defaultSoundUri);

        Intent mainActivityIntent = new Intent(ForegroundLocationService.this, DashBoard.class);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 with no update flag, so every start uses a PendingIntent that simply
            // opens DashBoard.
            pendingIntent = PendingIntent.getActivity(this, 0
                    , mainActivityIntent
                    , PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0
                    , mainActivityIntent
                    , 0);
        }

        String channelId = getString(R.string.notification_channel_virtech);

        Resources res = getResources();
        // Looks up the logo's drawable id again by its entry name in the com.driver.enterprise
        // package before using it as the small icon.
        int iconId = res.getIdentifier(
                res.getResourceEntryName(R.drawable.enterprise_logo), "drawable",
                "com.driver.enterprise");

        //definiendo la notificacion del servicio
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(input)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(iconId)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        //iniciando el foreground
        startForeground(10, builder.build());
        return START_NOT_STICKY;
    }

    /**
     * Solicitando actualizaciones en el locationClient con locationRequest y locationCallback
     */
    private void requestLocationUpdates() {
        // Results are delivered on the main looper, the same thread that runs the local receiver,
        // so the fields the two share are not changed concurrently.
        locationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.getMainLooper());
    }

    /**
     * Eliminando actualizaciones de locationClient con locationCallback
     */
    private void removeLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onOrder(OrderResponse orderResponse) {
        // A null order produces no broadcast.
        if (orderResponse != null) {
            broadcastOrderResponse(orderResponse);
        }
    }

    @Override
    public void onResponseMessage(Message responseMessage) {

    }

    /**
     * Saves the steps under the current order pid before broadcasting them. If the receiver has
     * cleared the route, that pid is null.
     */
    void onStepsReceived(List<Steps> steps) {
        directionsApi.saveSteps(orderPid, steps);
        broadcastSteps(steps);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onTimeout(int code, String message) {

    }

    @Override
    public void onNetworkError(int code, String message) {

    }

    @Override
    public void onFailure(int code, String message) {

    }

    @Override
    public void onLocation(com.driver.enterprise.dataobject.Location location) {

    }

    @Override
    public void onLocations(LocationResponse locationResponse) {

    }

    /**
     * Only the first leg of the first route is used. An empty list of routes or legs produces no
     * save and no broadcast.
     */
    @Override
    public void onRoute(MapRoute mapRoute) {
        if (mapRoute != null) {
            if (mapRoute.getRoutes().size() > 0) {
                Route route = mapRoute.getRoutes().get(0);
                if (route.getLegs().size() > 0) {
                    Legs legs = route.getLegs().get(0);
                    onStepsReceived(legs.getSteps());

                }
            }
        }
    }
}
