/*
 * Shows the summary of an order that has just been placed and lets the user save the order's
 * address as a named location. onCreate removes the shopping cart from preferences and reads the
 * OrderResponse, an optional location label and an optional promo code from the intent extras. It
 * then binds the views and fills each row from the order. While walking the order's product lists
 * it sets two flags, one for water jug items and one for the water truck, and these steer the
 * amount text, the service label and the save dialog's colours. Saving goes through the
 * LocationRequest2 presenter, and the LocationCallback methods close the progress dialog and show
 * the saved name.
 */
package com.driver.enterprise.activities;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;
import app.common.StatusCodes;
import app.common.WaterJugKeys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.LocationCallback;
import app.api2.LocationRequest2;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.AppInstance;
import com.driver.enterprise.dataobject.Location;
import com.driver.enterprise.dataobject.LocationResponse;
import com.driver.enterprise.dataobject.Locations;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.ResponseTanks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.google.gson.Gson;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class OrderSuccessfullyPlacedActiivty extends AppActivity implements LocationCallback {
    /**
     * Assigned in showNewLocationDialog; its button listeners read this field only when clicked,
     * by which time create() has set it.
     */
    androidx.appcompat.app.AlertDialog alertDialog;
    LinearLayout backContainer;
    OrderResponse orderResponse;
    TextView address, amount, date, serviceType, paymentMethod, status, note, myLocation;
    Button locationButton;
    Vibrator vibrator;
    /**
     * The location built by the save dialog, read back in onLocation to show its name once the
     * save reply arrives.
     */
    Locations location;
    /**
     * The promo code from the intent, or "" when none was passed, attached to every saved
     * location.
     */
    String locationText = "", code;
    ProgressDialog progressDialog = null;
    LocationRequest2 presenter = null;
    FrameLayout dateContainer, paymentNoteContainer;
    DialogHelper helper;
    /**
     * Set in onCreate by any exchange or container item; it switches the amount row to the total
     * cost, picks the standard service label and gives the dialog water-themed colours.
     */
    private boolean hasLiquidAndJug = false;
    /**
     * Set in onCreate by a truck item; it picks the water-truck service label and also turns on
     * the water-themed dialog colours.
     */
    private boolean hasWaterTruck = false;
    private TextView quantityLabel;
    private LinearLayout exchangeContainer, liquidAndJugContainer;
    private TextView exchangeBrandName, exchangeQuantity, liquidAndJugBrandName, liquidAndJugQuantity;
    private View waterJugSeparator;
    private TextView cardPaymentInfo;
    private LinearLayout edibleContainer;

    private void setHighlightColors() {
        // Called once for each prefilled or stationary item, so these three views take the
        // bg_actionbar colour when the order has at least one such item.
        cardPaymentInfo.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bg_actionbar));
        status.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bg_actionbar));
        myLocation.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.bg_actionbar));
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }
    private void showProgress(String message) {
        // show() runs before setContentView so the dialog already exists when its content is
        // replaced by the custom layout and message.
        progressDialog.show();
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.custom_progressdialog, null);
        TextView progressText = dialogView.findViewById(R.id.progress_text);
        progressDialog.setContentView(dialogView);
        progressText.setText(message);
        // Not cancelable, so only hideProgress, called from the callbacks, closes it.
        progressDialog.setCancelable(false);
    }
    @Override
    public void onError(int responseId, String error) {
        // Only closes the progress dialog; no message is shown here, unlike onFailure.
        hideProgress();
    }

    @Override
    public void onLocations(LocationResponse location) {
        // A non-null reply triggers presenter.loadLocation(); a null reply does nothing.
        if (location!=null){
            presenter.loadLocation();
        }
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back control and the system back key take the same path to the
                // dashboard.
                goToDashboard();
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewLocationDialog();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        AppInstance.getAppInstance();
        // Every view used later in onCreate and in the listeners is looked up here, so this must
        // run after setContentView and before setupListeners.
        backContainer = findViewById( R.id.back_container );
        address = findViewById(R.id.address);
        amount = findViewById(R.id.amount);
        date = findViewById(R.id.date);
        serviceType = findViewById(R.id.service_type);
        paymentMethod = findViewById(R.id.payment_method);
        status = findViewById(R.id.status);
        note = findViewById(R.id.note);
        myLocation = findViewById(R.id.my_location);
        locationButton = findViewById(R.id.location);
        dateContainer = findViewById(R.id.conatiner_date);
        paymentNoteContainer = findViewById(R.id.payment_note_container);
        quantityLabel = findViewById(R.id.quantity_label);
        FrameLayout amountContainer = findViewById(R.id.amount_container);
        exchangeContainer=findViewById(R.id.exchange_container);
        liquidAndJugContainer=findViewById(R.id.liquid_and_jug_container);
        exchangeBrandName=findViewById(R.id.exchange_brand_name);
        TextView exchangeBrandType = findViewById(R.id.exchange_brand_type);
        exchangeQuantity=findViewById(R.id.exchange_quantity);
        liquidAndJugBrandName=findViewById(R.id.liquid_and_jug_brand_name);
        liquidAndJugQuantity=findViewById(R.id.liquid_and_jug_quantity);
        waterJugSeparator=findViewById(R.id.water_jug_separator);
        cardPaymentInfo=findViewById(R.id.card_payment_info);
        edibleContainer=findViewById(R.id.edible_container);
    }

    @Override
    public void onFailure(int responseId, String error) {
        // The progress dialog is closed first, so the user is not left blocked whichever branch
        // runs.
        hideProgress();
        // An unauthorized reply logs the user out through DialogHelper; any other failure shows a
        // generic server error toast.
        if (responseId == StatusCodes.httpUnauthorized) {
            helper.logout(this);
        } else
            Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_LONG).show();
    }

    public void showNewLocationDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_new_location, null);
        builder.setView(view);
        Button acceptButton = view.findViewById(R.id.accept_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        // With water jug or truck items in the order, the buttons use the water-themed backgrounds
        // and text colour.
        if (hasLiquidAndJug || hasWaterTruck){
            acceptButton.setBackgroundResource(R.drawable.bg_waterjug_button);
            cancelButton.setBackgroundResource(R.drawable.bg_rectangle_blue);
            cancelButton.setTextColor(androidx.core.content.ContextCompat.getColor(this,R.color.main_water_color));
        }
        final TextView infoText = view.findViewById(R.id.info);
        final EditText nameInput = view.findViewById(R.id.name);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                String name=nameInput.getText().toString();
                String trimmedName=name;
                // strip leading spaces
                for (int i = 0; i < name.length() && name.charAt(i) == ' '; i++) {
                    // Each leading space drops one more character, e.g. "  ab": i=0 gives " ab",
                    // i=1 gives "ab", and the loop stops at 'a'; trailing spaces are kept.
                    trimmedName = name.substring(i + 1);
                }
                // An empty or one-character name is rejected: the phone vibrates for 100 ms, the
                // info text is recoloured as a hint, and the trimmed text is written back while
                // the dialog stays open.
                if (trimmedName.length() <= 1) {
                    vibrator.vibrate(100);
                    if (hasLiquidAndJug || hasWaterTruck)
                        infoText.setTextColor(getResources().getColor(R.color.main_water_color));
                    else
                        infoText.setTextColor(getResources().getColor(R.color.bg_actionbar));
                    nameInput.setText(trimmedName);
                } else {

                    // The dialog closes before the request is sent, and the progress dialog then
                    // covers the wait until a callback hides it.
                    alertDialog.dismiss();
                    location = new Locations();
                    location.setName(trimmedName);
                    // The saved location takes the order's address and coordinates, so it points
                    // at the place just ordered to.
                    location.setDescription(orderResponse.getAddress());
                    location.setLatitude(orderResponse.getLatitude());
                    location.setLongitude(orderResponse.getLongitude());
                    location.setCode(code);
                    Log.e("location : ", new Gson().toJson(location));
                    presenter.saveLocations(location);
                    showProgress(getString(R.string.saving_location));
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The dialog is created after both listeners are attached. A transparent window lets the
        // custom layout's own background show, and not being cancelable means only the two buttons
        // close it.
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onLocation(Location location) {
        if (location != null) {
            if (location.getLocations() != null) {
                // The whole reply is stored in preferences, and the _id of the last entry in its
                // list becomes the favourite address id.
                PrefsHelper.putObject(this, PreferenceKeys.locationsSavedKey, location);
                String locationId = location.getLocations().get(location.getLocations().size() - 1).get_id();
                PrefsHelper.putString(this, PreferenceKeys.favAddressKey, locationId);

            }
        }
        // The parameter shadows the field, so this.location is the Locations built in the save
        // dialog, and its name is what appears under the order.
        myLocation.setText(this.location.getName());
        if (myLocation.getVisibility() != VISIBLE)
            myLocation.setVisibility(VISIBLE);
        hideProgress();
    }
    void goToDashboard() {
        startActivity(new Intent(this, DashBoard.class));
        // finish() removes this screen so the dashboard does not return to it; the transition then
        // slides the dashboard in from the left.
        finish();
        overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
    }
    @Override
    public void onBackPressed() {
        goToDashboard();
    }
    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_placed_successfully);
        // The cart is cleared as soon as this screen opens, because the order it held has been
        // placed.
        PrefsHelper.remove(this, PreferenceKeys.shoppingCartKey);
        // The progress dialog is made before the presenter because the presenter's callbacks call
        // hideProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The window is fixed at 500 by 500 pixels for the custom progress layout.
        progressDialog.getWindow().setLayout(500, 500);
        // The presenter carries the token read by readToken for its requests and reports back to
        // this activity as LocationCallback.
        presenter = new LocationRequest2(this, this, (readToken(this)).getToken());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The order is required in the "serviceRequest" extra; the rest of onCreate reads it
        // without a null check.
        orderResponse = getIntent().getExtras().getParcelable("serviceRequest");
        Log.e("Order", orderResponse.getPid());
        locationText = getIntent().getExtras().getString(AppConstants.myLocation);
        initViews();
        setupListeners();
        // The helper is created before the rows below use formatAmount and before onFailure can
        // call logout.
        helper = new DialogHelper(this);
        if (getIntent().getExtras().getString(AppConstants.promoCode) != null) {
            code = getIntent().getExtras().getString(AppConstants.promoCode).toString();
        } else {
            code = "";
        }
        // Compared lower-cased, as the service label below, so the programmed label and the date
        // row go together.
        if (orderResponse.getServiceType().getName().toLowerCase().equals(AppConstants.programmedService)) {
            try {
                // The trailing 'Z' is matched as a literal, so the parser is set to UTC and the
                // date is shown in the device's time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Without a block the day and time are shown. With a block only the day is shown,
                // followed on a new line by the block's opening and closing hours.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String block="";
                if (orderResponse.getBlock()!=null){
                    formatter = new SimpleDateFormat("yyyy-MM-dd");
                    block= "\n"+getString(R.string.from)+orderResponse.getBlock().getInitHour()+getString(R.string.to)+orderResponse.getBlock().getCloseHour();
                }
                Date convertedDate = format.parse(orderResponse.getProgrammedDate());
                date.setText(formatter.format(convertedDate) + block);
                dateContainer.setVisibility(VISIBLE);
            } catch (ParseException e) {
                // On a parse error the stack trace is printed and dateContainer is not made
                // visible.
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(locationText)) {
            myLocation.setText(locationText);
            myLocation.setVisibility(VISIBLE);
        }
        String amount="";
        // Each description item adds one line, and a new line is inserted before every item after
        // the first.
        for (ResponseTanks response : orderResponse.getDescription()) {
            if(!amount.equals(""))
                amount=amount+"\n";
            if (response.getProduct().getProductType().getName().equals(AppConstants.prefilledService)) {
                setHighlightColors();
                // A prefilled item reads " <quantity> <prefilled> (<product weight>lt)", e.g. " 2
                // prefilled (20lt)".
                amount = amount + " " + response.getQuantity() + " " + getString(R.string.prefilled) + " (" + response.getProduct().getWeight() + "lt)";
            } else if (response.getProduct().getProductType().getName().equals(AppConstants.stationaryService)) {
                setHighlightColors();
                amount = amount + " " + response.getWeight()+"lt " + getString(R.string.stationary);
            } else if (response.getProduct().getProductType().getName().equals(AppConstants.carboyService)) {
                // The jug label is plural only above one, e.g. quantity 1 gives "jug" and 3 gives
                // "jugs"; the weight comes from the product.
                amount = amount + " " + response.getQuantity() + " " + (Integer.valueOf(response.getQuantity())>1?getString(R.string.jugs):getString(R.string.jug))+ " " + "(" + response.getProduct().getWeight() + "lt)";
            } else if (response.getProduct().getProductType().getName().equals(AppConstants.truckService)) {
                hasWaterTruck=true;
                // A truck item has no leading space and adds the order's water use on its own
                // line.
                amount=amount+getString(R.string.water_truck)+" (" + response.getWeight() + " lts)\n"+ orderResponse.getWaterUse();
            }
        }

        // Exchange and container items fill fixed rows, so a later item of the same type
        // overwrites the earlier one's brand and quantity.
        for (ResponseTanks response : orderResponse.getInitialRequestedProducts()) {
            if (response.getProduct().getProductType().getName().equals(WaterJugKeys.exchangeType)){
                exchangeContainer.setVisibility(VISIBLE);
                hasLiquidAndJug=true;
                exchangeBrandName.setText(response.getProduct().getBrand().getName());
                exchangeQuantity.setText(String.valueOf(response.getQuantity()));
                waterJugSeparator.setVisibility(VISIBLE);
            }else if (response.getProduct().getProductType().getName().equals(WaterJugKeys.containerType)){
                liquidAndJugContainer.setVisibility(VISIBLE);
                hasLiquidAndJug=true;
                liquidAndJugBrandName.setText(response.getProduct().getBrand().getName());
                liquidAndJugQuantity.setText(String.valueOf(response.getQuantity()));
                waterJugSeparator.setVisibility(VISIBLE);
            }else {
                response.getProduct().getProductType().getName();
                // An item of any other type leaves the flag as an exchange or container item set it.
                waterJugSeparator.setVisibility(VISIBLE);
                // Any other product type gets its own inflated row, showing the name and
                // "x"+quantity, appended to edibleContainer in list order.
                LinearLayout edibleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.row_edible_success_layout, null);
                TextView edibleName = edibleLayout.findViewById(R.id.edible_name);
                TextView edibleQuantity = edibleLayout.findViewById(R.id.edible_quantity);
                edibleName.setText(response.getProduct().getName());
                edibleQuantity.setText("x"+response.getQuantity());
                edibleContainer.addView(edibleLayout);
            }
        }
        // A payment by weight takes priority and is shown as "$" plus its value. Otherwise the
        // joined item text is shown, or the formatted total cost when a water jug item is present.
        if (orderResponse.getPaymentByWeight() != null){
            quantityLabel.setText(getString(R.string.just_quantity));
            this.amount.setText("$" + orderResponse.getPaymentByWeight());
        }else {
            quantityLabel.setText(getString(R.string.just_quantity));
            this.amount.setText(amount);
            if(hasLiquidAndJug){
                quantityLabel.setText(getString(R.string.just_amount));
                this.amount.setText("$" + helper.formatAmount(String.valueOf(orderResponse.getTotalCost())));
            }
        }
        // The label is hidden here whichever text was chosen above.
        quantityLabel.setVisibility(GONE);
        address.setText(orderResponse.getAddress());
        // Names are compared lower-cased, so letter case in the service name does not change the
        // choice; an unknown name is shown as it comes.
        if (orderResponse.getServiceType().getName().toLowerCase().equals(AppConstants.programmedService))
            serviceType.setText(getString(R.string.programmed));
        else if (orderResponse.getServiceType().getName().toLowerCase().equals(AppConstants.economicService)) {
            // An economic order is labelled standard for water jug items, standard water truck for
            // truck items, and economic otherwise, with jugs checked first.
            if(hasLiquidAndJug)
                serviceType.setText(getString(R.string.standard));
            else if (hasWaterTruck)
                serviceType.setText(getString(R.string.standard_water_truck));
            else
            serviceType.setText(getString(R.string.economic));
        }else if (orderResponse.getServiceType().getName().toLowerCase().equals(AppConstants.expressService))
            serviceType.setText(getString(R.string.express));
        else
            serviceType.setText(orderResponse.getServiceType().getName());
        // Status names are compared upper-cased against the preference keys; an unknown status is
        // shown as its raw name.
        if (orderResponse.getStatus().getName().toUpperCase().equals(PreferenceKeys.acceptedStatus))
            status.setText(getString(R.string.accepted));
        else if (orderResponse.getStatus().getName().toUpperCase().equals(PreferenceKeys.inRouteStatus))
            status.setText(getString(R.string.on_route));
        else if (orderResponse.getStatus().getName().toUpperCase().equals(PreferenceKeys.finishedStatus))
            status.setText(getString(R.string.finalized));
        else if (orderResponse.getStatus().getName().toUpperCase().equals(PreferenceKeys.pendingStatus))
            status.setText(getString(R.string.pending));
        else if (orderResponse.getStatus().getName().toUpperCase().equals(PreferenceKeys.cancelledStatus))
            status.setText(getString(R.string.cancelled));
        else
            status.setText(orderResponse.getStatus().getName());
        note.setText(orderResponse.getReference());
        // Cash is matched lower-cased, but "card" must match exactly. Only a card payment shows
        // the payment note row, and any other method is labelled as terminal.
        if (orderResponse.getPaymentMethod().getName().toLowerCase().equals(AppConstants.paymentCash)) {
            paymentMethod.setText(getString(R.string.cash));
            paymentNoteContainer.setVisibility(GONE);
        } else {
            if(orderResponse.getPaymentMethod().getName().equals("card")) {
                paymentMethod.setText(getString(R.string.pm_card));
                paymentNoteContainer.setVisibility(VISIBLE);
            }else {
                paymentMethod.setText(getString(R.string.pm_terminal));
                paymentNoteContainer.setVisibility(GONE);
            }
        }
        if (orderResponse.getTotalCost() > 0.00)
            String.valueOf(orderResponse.getTotalCost());
    }

}
