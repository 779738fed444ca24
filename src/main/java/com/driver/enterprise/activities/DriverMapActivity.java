/*
 * onCreate reads the order and the mode, prepares the token-bound OrderTask, then either starts
 * the route through the location service or asks the directions service once, and only then
 * requests the map. Road data arrives by broadcast in road mode or through onRoute in map mode,
 * and both paths end in drawRoute, which waits for the map; onMapReady draws whatever arrived
 * first. Finishing, cancelling and rating go through OrderTask; each shows a progress dialog
 * first, and the callbacks hide it. The broadcast receivers listen only between onResume and
 * onPause.
 */
package com.driver.enterprise.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapters.MapNavAdapter;
import app.api.RouteCallback;
import app.api2.OrderTask;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.LimitConstants;
import app.common.OrderDetailSheet;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.common.RatingDialog;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.FinishOrder;
import com.driver.enterprise.dataobject.Legs;
import com.driver.enterprise.dataobject.MapRoute;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.OrderOfTheDayResponse;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Person;
import com.driver.enterprise.dataobject.Receipt;
import com.driver.enterprise.dataobject.ResponseTanks;
import com.driver.enterprise.dataobject.StatusRecollectionResponse;
import com.driver.enterprise.dataobject.Steps;
import com.driver.enterprise.dataobject.Token;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Route screen for one order. The order comes under AppConstants.orderValue, as an OrderResponse
 * or as an OrderOfTheDayResponse, and the mode under AppConstants.typeValue: roadValue while the
 * driver is on route, mapValue to only look at the delivery point. On route the location service
 * gets the order as its destination and sends back the steps of the road ("steps_receiver") and
 * the order updated with them ("orden_response_receiver"). From here the driver opens the route in
 * a navigation app, sees the order sheet, finishes or cancels the order and rates the client.
 */
public class DriverMapActivity extends AppActivity implements OnMapReadyCallback, RouteCallback {

    private static final String TAG = "DriverMapActivity";

    /**
     * The full order. It stays null for an order of the day until the location service sends the
     * updated order back.
     */
    OrderResponse order = null;
    /**
     * Set only when the extra is of this type. It is then the sole source of the card until the
     * full order arrives.
     */
    OrderOfTheDayResponse dayOrder = null;
    /**
     * Pid of whichever order came in; every request and the order broadcast check use it.
     */
    String orderPid;
    /**
     * roadValue starts routing; any other value, null included, means map mode.
     */
    String mode;

    private GoogleMap map;
    private OrderTask orderTask;
    private DialogHelper helper;
    /**
     * Taken from the company settings in the token; it stays false when any link of that chain is
     * missing.
     */
    private boolean generateQr = false;

    /**
     * Driver position: first the stored last location, later the service's. It is null until one
     * exists.
     */
    private LatLng origin;
    /**
     * Starts as the order's point; the service may replace it with non-zero coordinates.
     */
    private LatLng destination;
    /**
     * Null until the service or the directions answer supplies steps.
     */
    private List<Steps> steps;

    /**
     * Built on first show and dropped whenever a newer order arrives.
     */
    private OrderDetailSheet orderSheet;
    /**
     * Kept so that a failed rating can show the same dialog again.
     */
    private RatingDialog ratingDialog;
    private AlertDialog confirmDialog;
    private AlertDialog cancelDialog;

    private LinearLayout backContainer;
    private LinearLayout openWithMaps;
    private ImageButton showDialogButton;
    private TextView seeMoreButton;
    private TextView clientLocationText;
    private TextView addressText;
    private TextView messageText;
    private TextView descriptionText;
    private TextView estimatedTimeValue;
    private TextView estimatedArrivalTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_driver_map);

        // The extra's runtime type decides the source; anything else, null included, closes the
        // screen.
        Parcelable extra = getIntent().getParcelableExtra(AppConstants.orderValue);
        if (extra instanceof OrderResponse) {
            order = (OrderResponse) extra;
            orderPid = order.getPid();
            destination = new LatLng(order.getLatitude(), order.getLongitude());
        } else if (extra instanceof OrderOfTheDayResponse) {
            dayOrder = (OrderOfTheDayResponse) extra;
            orderPid = dayOrder.getPid();
            destination = new LatLng(dayOrder.getLatitude(), dayOrder.getLongitude());
        } else {
            // Nothing to show without an order.
            finish();
            return;
        }
        mode = getIntent().getStringExtra(AppConstants.typeValue);

        helper = new DialogHelper(this);
        // OrderTask reports back to this activity through RouteCallback and sends the stored token
        // with its requests.
        Token token = readToken(this);
        orderTask = new OrderTask(this, this, token.getToken());
        if (token.getPerson() != null && token.getPerson().getUser() != null
                && token.getPerson().getUser().getCompany() != null
                && token.getPerson().getUser().getCompany().getGenerateQr() != null) {
            generateQr = token.getPerson().getUser().getCompany().getGenerateQr();
        }
        // May be null when no location has been saved yet. Then requestRoute asks for nothing, and
        // only the destination marker is drawn.
        origin = PrefsHelper.getObject(this, PreferenceKeys.currentLocationKey, LatLng.class);

        initViews();
        setupListeners();
        // Runs before the map is requested, so addressText already holds the address when
        // drawRoute uses it as the marker title.
        showOrder();

        if (AppConstants.roadValue.equals(mode)) {
            startRoute();
        } else {
            requestRoute();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; route data that comes before it is drawn at
        // that point.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void initViews() {
        backContainer = findViewById(R.id.back_container);
        openWithMaps = findViewById(R.id.open_with_maps);
        showDialogButton = findViewById(R.id.btn_show_dialog);
        seeMoreButton = findViewById(R.id.btn_see_more);
        clientLocationText = findViewById(R.id.client_location);
        addressText = findViewById(R.id.address);
        messageText = findViewById(R.id.message);
        descriptionText = findViewById(R.id.textview_description);
        estimatedTimeValue = findViewById(R.id.estimated_time_value);
        estimatedArrivalTime = findViewById(R.id.estimated_arrival_time);
    }

    @Override
    public void setupListeners() {
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        openWithMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationOptions();
            }
        });
        // One listener serves both the icon and the see-more text.
        View.OnClickListener showSheet = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderSheet();
            }
        };
        showDialogButton.setOnClickListener(showSheet);
        seeMoreButton.setOnClickListener(showSheet);
    }

    /**
     * Fills the card from the full order when there is one, otherwise from the order of the day.
     */
    void showOrder() {
        // onCreate guarantees that one of the two orders exists; once the full order is set, it
        // takes precedence.
        Person client = order != null ? order.getClient() : dayOrder.getClient();
        String address = order != null ? order.getAddress() : dayOrder.getAddress();
        List<ResponseTanks> description = order != null ? order.getDescription() : dayOrder.getDescription();

        // Without a client, the name field keeps its layout text.
        if (client != null) {
            clientLocationText.setText(client.getFirstName() + " " + client.getLastName());
        }
        addressText.setText(address);

        // One line per product, e.g. "2 Garrafón 20 lt".
        StringBuilder text = new StringBuilder();
        if (description != null) {
            for (ResponseTanks tank : description) {
                // The newline goes only between lines, so the text has no trailing break; a tank
                // without a product shows only its quantity.
                if (text.length() > 0)
                    text.append("\n");
                text.append(tank.getQuantity());
                if (tank.getProduct() != null)
                    text.append(" ").append(tank.getProduct().getName());
            }
        }
        descriptionText.setText(text.toString());

        if (order != null && order.getArrivalTime() != null) {
            // The number plus the unit label that the helper derives from the service's text.
            estimatedTimeValue.setText(order.getArrivalTime().getValue() + " "
                    + helper.getTimeUnitLabel(order.getArrivalTime().getText(), this));
        }
        // The pattern reads a timestamp with milliseconds and a literal Z; the card shows it as
        // HH:mm.
        if (order != null && !TextUtils.isEmpty(order.getEstimatedTime())) {
            estimatedArrivalTime.setText(helper.convertDate(order.getEstimatedTime(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "HH:mm"));
        }
    }

    /**
     * Road mode: the location service gets this order as its destination, as the home screen's
     * go-on-route does, and stores it so that a restart keeps routing.
     */
    void startRoute() {
        // Sends the medium interval (15000 ms), a 10 m minimum distance and the pid, so the
        // service routes to this order.
        DialogHelper.sendDestinationBroadcast(this, LimitConstants.mediumIntervalMs,
                LimitConstants.routeDistanceMeters, destination, orderPid);
        // The flag and the destination let routing resume after a restart; endRoute turns the flag
        // off.
        PrefsHelper.putBoolean(this, PreferenceKeys.isInRouteKey, true);
        PrefsHelper.putDouble(this, PreferenceKeys.destinationLatitudeKey, destination.latitude);
        PrefsHelper.putDouble(this, PreferenceKeys.destinationLongitudeKey, destination.longitude);
        // The pid is kept under a literal key, not one from PreferenceKeys.
        PrefsHelper.putString(this, "pid_order_in_route", orderPid);
    }

    /**
     * Map mode: the location service is not routing to this order, so the road from the last
     * known position is asked for once. The answer arrives in onRoute.
     */
    void requestRoute() {
        // With no saved position nothing is requested, and the map keeps only the destination
        // marker.
        if (origin == null)
            return;
        // A relative query with coordinates in decimal degrees; for example, an origin of
        // 10.5,-20.25 gives origin=10.5,-20.25. The key is the three string resources joined in
        // order.
        String directionsApiEndPoint = "maps/api/directions/json?" +
                "origin=" + origin.latitude + "," + origin.longitude +
                "&destination=" + destination.latitude + "," + destination.longitude +
                "&mode=driving" + "&key=" + getString(R.string.google_steps_key_1)
                + getString(R.string.google_steps_key_2)
                + getString(R.string.google_steps_key_3);
        orderTask.requestRoute(directionsApiEndPoint);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The my-location layer needs the fine-location permission; without it the map shows only
        // the markers and the line.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
        }
        // Draws whatever steps or origin arrived before the map was ready.
        drawRoute();
    }

    /**
     * Draws the road of the steps when they carry their polylines, otherwise a straight line from
     * the driver to the delivery point, and the two points. On route the camera follows the
     * driver; in map mode it shows the delivery point.
     */
    void drawRoute() {
        // Data that arrives before the map exists is drawn later, by onMapReady.
        if (map == null)
            return;
        // Everything is redrawn from scratch, so repeated step broadcasts do not stack lines or
        // markers.
        map.clear();
        List<LatLng> points = new ArrayList<>();
        if (steps != null) {
            for (Steps step : steps) {
                // Steps are joined in order; a step without polyline points adds nothing.
                if (step.getPolyline() != null && step.getPolyline().getPoints() != null)
                    points.addAll(decodePolyline(step.getPolyline().getPoints()));
            }
        }
        // The straight-line fallback needs an origin. With no steps and no origin, only the
        // destination marker appears.
        if (points.isEmpty() && origin != null) {
            points.add(origin);
            points.add(destination);
        }
        // A single point is not enough for a line.
        if (points.size() > 1) {
            map.addPolyline(new PolylineOptions().addAll(points)
                    .color(ContextCompat.getColor(this, R.color.main_water_color)).width(10));
        }
        if (origin != null)
            map.addMarker(new MarkerOptions().position(origin));
        map.addMarker(new MarkerOptions().position(destination).title(addressText.getText().toString()));

        // Zooms to 14 on the driver in road mode when the position is known, otherwise on the
        // delivery point.
        LatLng focus = AppConstants.roadValue.equals(mode) && origin != null ? origin : destination;
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(focus, 14));
    }

    /**
     * Decodes a polyline in the encoded polyline format of the directions service.
     */
    static List<LatLng> decodePolyline(String encoded) {
        // Coordinates are kept as running integer sums in units of 1e-5 degrees; each pair in the
        // string is a difference from the previous point.
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int latitude = 0;
        int longitude = 0;
        try {
            while (index < encoded.length()) {
                int[] delta = new int[2];
                // i 0 reads the latitude delta and i 1 the longitude delta.
                for (int i = 0; i < 2; i++) {
                    int shift = 0;
                    int result = 0;
                    int b;
                    do {
                        // Each char minus 63 gives six bits. The low five are data, placed five
                        // bits higher each round, and bit 0x20 means another char follows.
                        b = encoded.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                    } while (b >= 0x20);
                    // Zigzag sign: an odd result is negative. For example, 3 gives ~1 = -2, and 4
                    // gives 2.
                    delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
                }
                latitude += delta[0];
                longitude += delta[1];
                // For example, a sum of 3850000 becomes 38.5 degrees.
                points.add(new LatLng(latitude / 1E5, longitude / 1E5));
            }
        } catch (StringIndexOutOfBoundsException e) {
            // A cut polyline keeps the points read so far.
        }
        return points;
    }

    /**
     * Steps of the road from the location service, with the driver's and the destination's
     * position. The first step's instruction is the next thing to do.
     */
    private BroadcastReceiver stepsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without steps sets steps to null, so drawRoute falls back to the
            // straight line.
            steps = intent.getParcelableArrayListExtra("steps");
            Double originLatitude = readDouble(intent, "origin_latitude");
            Double originLongitude = readDouble(intent, "origin_longitude");
            Double destinationLatitude = readDouble(intent, "destination_latitude");
            Double destinationLongitude = readDouble(intent, "destination_longitude");
            // Both parts must be present; half a position is ignored.
            if (originLatitude != null && originLongitude != null)
                origin = new LatLng(originLatitude, originLongitude);
            // A zero in either part is not taken as a position, so the order's own point stays.
            if (destinationLatitude != null && destinationLongitude != null
                    && destinationLatitude != 0 && destinationLongitude != 0)
                destination = new LatLng(destinationLatitude, destinationLongitude);
            // Html.fromHtml strips the tags, so the instruction shows as plain text.
            if (steps != null && steps.size() > 0 && steps.get(0).getHtml_instructions() != null) {
                messageText.setText(Html.fromHtml(steps.get(0).getHtml_instructions()).toString());
            }
            drawRoute();
        }
    };

    /**
     * The order as the server holds it after the steps were saved; only this screen's order is
     * taken.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates for other orders, or without a pid, are ignored.
            OrderResponse updated = intent.getParcelableExtra("order_response");
            if (updated != null && updated.getPid() != null && updated.getPid().equals(orderPid)) {
                order = updated;
                // The old sheet holds the old order, so it is rebuilt on the next show.
                orderSheet = null;
                showOrder();
            }
        }
    };

    /**
     * The location service puts its positions as Double objects.
     */
    private static Double readDouble(Intent intent, String key) {
        // Returns null when there are no extras, the key is missing or the value is not a Number;
        // any Number, such as a Float, is widened.
        Object value = intent.getExtras() != null ? intent.getExtras().get(key) : null;
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts sent while the screen is paused are not delivered; the next one brings fresh
        // data.
        LocalBroadcastManager.getInstance(this).registerReceiver(stepsReceiver, new IntentFilter("steps_receiver"));
        LocalBroadcastManager.getInstance(this).registerReceiver(orderReceiver, new IntentFilter("orden_response_receiver"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receivers do not outlive the visible
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stepsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver);
    }

    /**
     * The sheet needs the full order. It is kept, so that hiding it and showing it again brings
     * back the same sheet.
     */
    void showOrderSheet() {
        // Nothing happens for an order of the day until the full order arrives.
        if (order == null)
            return;
        if (orderSheet == null)
            orderSheet = new OrderDetailSheet(this, order);
        orderSheet.show();
    }

    /**
     * Navigation chooser: row 0 opens Google Maps, row 1 Waze, both driving to the delivery point.
     */
    void showNavigationOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_list, null);
        ListView listView = dialogView.findViewById(R.id.mylistview);
        // The adapter's row order gives the position that openNavigation reads.
        listView.setAdapter(new MapNavAdapter(this));
        builder.setTitle(R.string.select_option);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                openNavigation(position);
            }
        });
        dialog.show();
    }

    void openNavigation(int option) {
        String coordinates = destination.latitude + "," + destination.longitude;
        // Any position other than 0 opens Waze.
        String appUri = option == 0 ? "google.navigation:q=" + coordinates
                : "waze://?ll=" + coordinates + "&navigate=yes";
        String webUri = option == 0 ? "https://www.google.com/maps/dir/?api=1&travelmode=driving&destination=" + coordinates
                : "https://waze.com/ul?ll=" + coordinates + "&navigate=yes";
        // The app link is tried first. With no app to handle it, the web link opens; with neither,
        // only a log line is written.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
            } catch (ActivityNotFoundException e2) {
                Log.e(TAG, "No app to open " + webUri);
            }
        }
    }

    /**
     * Called by the order sheet's accept button. After the confirmation the order is finished;
     * with the company's QR mode the driver's position is sent as the delivery point.
     */
    public void showFinishOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        builder.setView(dialogView);

        Button acceptButton = dialogView.findViewById(R.id.accept_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        TextView title = dialogView.findViewById(R.id.title);
        TextView info = dialogView.findViewById(R.id.info);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.confirmation));
        info.setText(getString(R.string.finalize_order_question));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned before show, so it is non-null whenever a button
                // can be clicked.
                confirmDialog.dismiss();
                FinishOrder finishOrder = new FinishOrder();
                finishOrder.setRequestPid(orderPid);
                // Without QR mode, only the pid is sent.
                if (generateQr) {
                    // With no known position, the point sent is 0,0.
                    LatLng current = origin != null ? origin : new LatLng(0, 0);
                    finishOrder.setLatitude(current.latitude);
                    finishOrder.setLongitude(current.longitude);
                    finishOrder.setDelivered(true);
                }
                // The progress stays up until onReceipt, onServerError, onError or onNetworkError
                // hides it.
                helper.showProgress(DriverMapActivity.this, getString(R.string.finalizing_order));
                orderTask.requestReceipt(finishOrder);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog = builder.create();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the two buttons close it.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Called by the order sheet's cancel button with where the cancel comes from. A reason is
     * required.
     */
    public void showCancelDialog(String cancelOrigin) {
        // cancelOrigin is only logged; it does not change the request.
        Log.d(TAG, "cancel from " + cancelOrigin);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_cancel, null);
        builder.setView(dialogView);

        Button acceptButton = dialogView.findViewById(R.id.accept_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        TextView title = dialogView.findViewById(R.id.title);
        TextView info = dialogView.findViewById(R.id.info);
        final EditText cancelDesc = dialogView.findViewById(R.id.cancel_desc);
        title.setText(getString(R.string.cancel_order_question));
        info.setVisibility(View.GONE);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason made only of spaces is refused; the text sent is the input as typed,
                // untrimmed.
                if (TextUtils.isEmpty(cancelDesc.getText().toString().trim())) {
                    cancelDesc.requestFocus();
                    cancelDesc.setError(getString(R.string.reason_cancellation));
                    return;
                }
                cancelDialog.dismiss();
                JsonObject params = new JsonObject();
                // The body carries the pid under AppConstants.requestPid and the reason under
                // cancelDesc.
                params.addProperty(AppConstants.requestPid, orderPid);
                params.addProperty("cancelDesc", cancelDesc.getText().toString());
                helper.showProgress(DriverMapActivity.this, getString(R.string.canceling_order));
                orderTask.requestCancel(params);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

        cancelDialog = builder.create();
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelDialog.setCancelable(false);
        cancelDialog.show();
    }

    /**
     * RatingDialog sends the client rating through here.
     */
    public void sendMessage(JsonObject params) {
        helper.showProgress(this, getString(R.string.sending));
        // The progress is hidden by onMessageReceived on success or by onNetworkError on failure.
        orderTask.requestRating(params);
    }

    /**
     * The route is over: the location service goes back to the long interval.
     */
    private void endRoute() {
        // Returns to the long interval (60000 ms) with a 30 m distance, and turns the in-route
        // flag off.
        DialogHelper.sendIntervalBroadcast(this, LimitConstants.longIntervalMs, LimitConstants.shortDistanceMeters);
        PrefsHelper.putBoolean(this, PreferenceKeys.isInRouteKey, false);
    }

    /**
     * The order is finished; the driver rates the client, and the rating dialog closes the screen.
     */
    @Override
    public void onReceipt(Receipt receipt) {
        helper.hideProgress();
        // The route ends before the rating, so the service stops routing even if the rating later
        // fails.
        endRoute();
        Toast.makeText(this, getString(R.string.finish_order_info), Toast.LENGTH_LONG).show();
        // An order of the day not yet replaced by the full order has nothing to rate, so the
        // screen closes.
        if (order == null) {
            finish();
            return;
        }
        ratingDialog = new RatingDialog(this, order);
        ratingDialog.setCancelable(false);
        ratingDialog.show();
    }

    @Override
    public void onMessage(Message message) {
        helper.hideProgress();
        // Shows the cancel notice, ends the route and closes the screen.
        endRoute();
        Toast.makeText(this, getString(R.string.cancel_order_info), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onMessageReceived(Message message) {
        helper.hideProgress();
        Toast.makeText(this, getString(R.string.successful_qualification), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The rating was not taken: the same dialog comes back.
     */
    @Override
    public void onNetworkError(int code, String message) {
        helper.hideProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        if (ratingDialog != null)
            ratingDialog.show();
    }

    @Override
    public void onRoute(MapRoute mapRoute) {
        // Only the first route's first leg is used; an empty answer keeps the current steps.
        if (mapRoute != null && mapRoute.getRoutes() != null && mapRoute.getRoutes().size() > 0) {
            List<Legs> legs = mapRoute.getRoutes().get(0).getLegs();
            if (legs != null && legs.size() > 0) {
                steps = legs.get(0).getSteps();
                drawRoute();
            }
        }
    }

    @Override
    public void onOrder(OrderResponse orderResponse) {
        // Unlike orderReceiver, this does not compare the pid.
        if (orderResponse != null) {
            order = orderResponse;
            orderSheet = null;
            showOrder();
        }
    }

    @Override
    public void onStatusRecollection(StatusRecollectionResponse response) {
    }

    @Override
    public void onServerError(int code, String message) {
        helper.hideProgress();
        // An expired session logs the driver out; any other code shows the server's message in a
        // dialog with an empty title.
        if (code == AppConstants.unauthorizedCode) {
            helper.logout(this);
        } else {
            helper.showInfoDialog(this, "", message);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Route failures are only logged, and the map keeps what it already shows.
        Log.e(TAG, "route: " + code + " " + message);
    }

    @Override
    public void onTimeout(int code, String message) {
        // Only logged.
        Log.e(TAG, "order: " + code + " " + message);
    }

    @Override
    public void onError(int code, String message) {
        helper.hideProgress();
        // Shows a fixed text, not the server's message.
        Toast.makeText(this, getString(R.string.server_error_manual), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the slide animation applies to the closing transition.
        overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
    }
}
