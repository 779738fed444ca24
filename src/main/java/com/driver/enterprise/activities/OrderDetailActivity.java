/*
 * Shows one delivery order to a driver and moves it through its lifecycle: accept, start the
 * route, scan a package, finish, decline or cancel, and rate. onCreate reads company flags from
 * the stored token, binds views and asks OrderActionRequest to load the order by pid. The pid
 * comes from a notification extra or from a plain string extra. Results come back through the
 * ReceiptCallback methods: onOrderOpened fills the screen by status and product type, and the
 * action callbacks hide a progress indicator and then close the screen, open the route map or show
 * a dialog. The order field, typePid, productKind and the two shared dialog fields connect the
 * dialogs to those callbacks.
 */
package com.driver.enterprise.activities;

import app.common.ApiConfig;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.ImageLoadTask;
import app.common.LimitConstants;
import common.OriginTypes;
import app.common.RatingDialog;
import app.common.WaterJugKeys;
import app.common.PrefsHelper;
import app.common.PreferenceKeys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Discount;
import com.driver.enterprise.dataobject.ExtraCost;
import com.driver.enterprise.dataobject.FinishOrder;
import com.driver.enterprise.dataobject.GasMeterInfo;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Notification;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Receipt;
import com.driver.enterprise.dataobject.RequestedTanksP;
import com.driver.enterprise.dataobject.ResponseTanks;
import com.driver.enterprise.dataobject.SelectedDriver;
import com.driver.enterprise.dataobject.Tax;
import com.driver.enterprise.dataobject.UpdateDeliveryAndReceivedStatus;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.api.ReceiptCallback;

import app.api2.OrderActionRequest;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.google.zxing.integration.android.IntentIntegrator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Registers itself with the presenter as the ReceiptCallback, so every server result for this
 * screen arrives in one of the overridden callback methods below.
 */
public class OrderDetailActivity extends AppActivity implements ReceiptCallback {

    // Request codes for the QR scanner: finishing the order and scanning the picked package
    private static final int FINISH_ORDER_REQUEST = 1356;
    private static final int SCAN_PACKAGE_REQUEST = 1357;

    /**
     * Only one of the main, loading and network containers is meant to show. onOrderOpened reveals
     * the main one, and onError switches to the network one if the first load failed.
     */
    private FrameLayout mainContainer;

    private FrameLayout loadContainer;

    private FrameLayout networkContainer;

    /**
     * Created in onCreate. It has its own progress indicator, separate from progressDialog, and
     * each callback hides the one its request started.
     */
    DialogHelper helper;

    Notification notification;

    /**
     * Pid the screen was opened with. It is sent as requestPid by load, accept, decline, cancel
     * and the finish dialog, and stays empty if neither intent extra was present.
     */
    String typePid = "";

    /**
     * Activity-owned progress dialog shown by showProgress and dismissed by hideProgress. It is
     * created in onCreate before any request can start.
     */
    ProgressDialog progressDialog = null;

    /**
     * Null until onOrderOpened or onOrderAccepted stores a response. Most click handlers and
     * dialogs read it, so they depend on the order having loaded.
     */
    OrderResponse order = null;

    /**
     * Kept so onNetworkError can reuse one RatingDialog. The rate button replaces it with a new
     * one on each tap.
     */
    Dialog ratingDialog = null;

    private OrderActionRequest presenter;

    /**
     * pid, quantity and weight are scratch values from the product loop in showFinishDialog. After
     * the loop they hold the last product's values, and weight pre-fills the stationary quantity
     * field.
     */
    private String pid;
    private double quantity;
    private Double weight;
    private ArrayList<RequestedTanksP> requestedProducts;
    /**
     * Shared product tag. onOrderOpened sets it to a localized label, the truck key or a
     * lower-cased type name. showFinishDialog later overwrites it with the raw type name of the
     * last product, which the accept dialog then also sees.
     */
    private String productKind;
    /**
     * Requested in onStart with request code 1, which onRequestPermissionsResult matches.
     */
    private String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
        };
    /**
     * Set when a pending truck order has no total yet. It is passed to PurchaseDetailActivity
     * under the pending-status key.
     */
    private boolean assigningFlag = false;

    /**
     * This field and the ones after it, down to priceByKm, are filled by onOrderOpened and only
     * forwarded by openPurchaseDetail. The fee lists stay null for pending or cancelled orders and
     * for empty lists, and the cost values stay null when the total is zero.
     */
    private ArrayList<ExtraCost> extraCosts;
    private ArrayList<Discount> discounts;
    private ArrayList<Tax> taxes;
    private List<ResponseTanks> tanks;
    private String pidUpper;
    private String totalCostText;
    private String subTotalText;
    private double subTotal;
    private Double priceByKm;

    /**
     * The views below are bound in initViews and written mostly by onOrderOpened.
     */
    private TextView tankText;
    private TextView priceText;
    private TextView locationText;
    private TextView suppliedQuantityText;
    private TextView tankCapacityText;
    private TextView paymentDetailText;
    private TextView clientNameText;
    private TextView clientPhoneText;
    private TextView orderIdText;
    private TextView scanPackageText;

    private Button acceptButton;
    private Button cancelButton;
    private Button finishButton;
    private Button deliveryButton;
    private Button rateButton;

    private ImageView profileImage;

    private LinearLayout clientInfoContainer;
    private LinearLayout addressInfoContainer;
    private LinearLayout clientPhoneContainer;
    private LinearLayout scanPackageContainer;

    /**
     * These rows show gas meter details. They are used only for stationary gas orders.
     */
    private TextView requestedAmountText;
    private TextView initialPercentageText;
    private TextView finalPercentageText;

    private FrameLayout initialAmountContainer;
    private FrameLayout initialPercentageContainer;
    private FrameLayout finalPercentageContainer;
    private FrameLayout externalFilledContainer;
    private FrameLayout tankCapacityContainer;

    private TextView amountText;

    private TextView statusText;

    private TextView serviceTypeText;

    private TextView creationDateText;

    private TextView productTypeText;

    private TextView paymentMethodText;

    private TextView statusPayText;

    private TextView dateText;

    private TextView arrivalTimeText;

    private TextView addressText;

    private TextView noteText;

    private LinearLayout backContainer;
    FrameLayout noteContainer;

    /**
     * Shared by the accept, cancel and finish dialogs. Each builder replaces the reference, so the
     * buttons always dismiss the newest of those dialogs.
     */
    AlertDialog acceptDialog;

    /**
     * Shared by the unavailable, client detail, on-route, info and accepted dialogs, and replaced
     * the same way as acceptDialog.
     */
    AlertDialog confirmDialog;

    private FrameLayout statusPayContainer;

    private FrameLayout dateContainer;

    private FrameLayout creationDateContainer;

    private FrameLayout priceContainer;

    private FusedLocationProviderClient locationProvider;

    /**
     * Last known fix from the fused provider. It stays null until a success callback delivers one,
     * and acceptance sends coordinates only when it is non-null.
     */
    private Location driverLocation;

    /**
     * Company flags from the token, with defaults kept when the token value is null. qrDriver
     * routes finishing through a QR scan. cancelAllowed keeps the cancel button. generateQr
     * enables package scanning, gates the delivery button and adds delivery coordinates on finish.
     */
    private Boolean qrDriver = false;
    private Boolean cancelAllowed = true;
    private Boolean generateQr = false;

    /**
     * Runs last in onCreate. It sets the back action again and makes the call icon open
     * ChatActivity with the order pid and the client's full name, both read from the loaded order.
     */
    @Override
    public void setupListeners() {
        backContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
                intent.putExtra(AppConstants.orderPid, order.getPid());
                intent.putExtra(AppConstants.driverName, order.getClient().getFirstName() + " " + order.getClient().getLastName());
                startActivity(intent);
            }
        });
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void initViews() {
        tankText = findViewById(R.id.tank);
        creationDateText = findViewById(R.id.creation_date);
        priceText = findViewById(R.id.price);
        amountText = findViewById(R.id.amount);
        serviceTypeText = findViewById(R.id.service_type);
        productTypeText = findViewById(R.id.product_type);
        this.dateText = findViewById(R.id.date);
        addressText = findViewById(R.id.address);
        paymentMethodText = findViewById(R.id.payment_method);
        statusText = findViewById(R.id.status);
        noteText = findViewById(R.id.note);
        dateContainer = findViewById(R.id.conatiner_date);
        creationDateContainer = findViewById(R.id.conatiner_creation_date);
        priceContainer = findViewById(R.id.price_container);
        mainContainer = findViewById(R.id.main_container);
        networkContainer = findViewById(R.id.network_container);
        loadContainer = findViewById(R.id.load_container);
        backContainer = findViewById(R.id.back_container);
        noteContainer = findViewById(R.id.container_note);
        acceptButton = findViewById(R.id.accept);
        cancelButton = findViewById(R.id.cancel);
        locationText = findViewById(R.id.location);
        finishButton = findViewById(R.id.finish);
        deliveryButton = findViewById(R.id.delivery);
        rateButton = findViewById(R.id.rate);
        requestedAmountText = findViewById(R.id.requested_amount);
        initialPercentageText = findViewById(R.id.initial_percentage);
        finalPercentageText = findViewById(R.id.final_percentage);
        initialAmountContainer = findViewById(R.id.initial_amount_container);
        initialPercentageContainer = findViewById(R.id.initial_percentage_container);
        finalPercentageContainer = findViewById(R.id.final_percentage_container);
        externalFilledContainer = findViewById(R.id.container_fllled_external);
        suppliedQuantityText = findViewById(R.id.supplied_quantity);
        tankCapacityContainer = findViewById(R.id.tank_capacity_container);
        tankCapacityText = findViewById(R.id.tank_capacity);

        paymentDetailText = findViewById(R.id.payment_detail);
        statusPayContainer = findViewById(R.id.status_pay_container);
        statusPayText = findViewById(R.id.status_pay_text);
        clientNameText = findViewById(R.id.clientName);
        callButton = findViewById(R.id.btn_call);
        profileImage = findViewById(R.id.profile_imageview);
        orderIdText = findViewById(R.id.order_id);
        arrivalTimeText = findViewById(R.id.arrival_time);
        paymentDetailButton = findViewById(R.id.payment_detail_dialog);
        clientDetailsButton = findViewById(R.id.client_details);
        clientInfoContainer = findViewById(R.id.client_info);
        addressInfoContainer = findViewById(R.id.address_info);
        clientPhoneText = findViewById(R.id.client_phone_value);
        clientPhoneContainer = findViewById(R.id.client_phone);
        scanPackageText = findViewById(R.id.tetView_scan_picked_package);
        scanPackageContainer = findViewById(R.id.scan_package_container);

        // Nothing later in this class makes the cancel button visible again, so a company that
        // disallows cancelling hides it for every status.
        if (!cancelAllowed) {
            cancelButton.setVisibility(View.GONE);
        }
        scanPackageContainer.setVisibility(generateQr ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(int code, String message) {
        hideProgress();
        if (code == AppConstants.unauthorizedCode) {
            helper.logout(this);
        } else {
            // A hidden main container means the initial load never succeeded, so the network
            // placeholder replaces the spinner. Later failures keep the filled screen.
            if (mainContainer.getVisibility() == View.GONE) {
                loadContainer.setVisibility(View.GONE);
                networkContainer.setVisibility(View.VISIBLE);
                mainContainer.setVisibility(View.GONE);
            }
            // The timeout code picks the network message and every other code picks the generic
            // server message. showCancelDialog passes the timeout code when offline to get the
            // network text.
            String info = code == AppConstants.defaultTimeout ? getString(R.string.server_nerwork) : getString(R.string.server_error2);
            Toast.makeText(this, info, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Intentionally does nothing, so an empty result leaves the screen as it is.
     */
    public void onEmptyAction() {

    }

    /**
     * Single-button notice for an order given to another driver. The second button is hidden and
     * the dialog cannot be cancelled, so its accept button is the only way out. That button closes
     * the screen. The dialog is skipped if the activity is already finishing.
     */
    private void showOrderUnavailable() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_confirmation, null);
        builder.setView(dialogView);
        Button accceptButton = dialogView.findViewById(R.id.accept_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        cancelButton.setVisibility(View.GONE);
        TextView info = dialogView.findViewById(R.id.info);
        TextView title = dialogView.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        info.setText(R.string.order_not_available_to_you);
        title.setText(getString(R.string.title_accept));

        accceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.setCancelable(false);
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * Summary popup that copies status, amount and payment text from views onOrderOpened already
     * filled, so it only makes sense after the order has loaded. The price is formatted from the
     * order's total with the helper's currency symbol.
     */
    private void showClientDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_client_detail, null);
        ImageView image = dialogView.findViewById(R.id.client_image);
        ImageView close = dialogView.findViewById(R.id.close_detail);
        TextView name = dialogView.findViewById(R.id.client_name);
        TextView address = dialogView.findViewById(R.id.client_address);
        TextView orderId = dialogView.findViewById(R.id.order_id);
        TextView status = dialogView.findViewById(R.id.status);
        TextView quantity = dialogView.findViewById(R.id.quantity);
        TextView paymentMethod = dialogView.findViewById(R.id.payment_method);
        TextView price = dialogView.findViewById(R.id.price);
        Button cancel = dialogView.findViewById(R.id.cancel);
        Button finish = dialogView.findViewById(R.id.finish);
        ImageView costDetails = dialogView.findViewById(R.id.cost_details);
        ImageView orderDetails = dialogView.findViewById(R.id.order_detail);
        orderDetails.setVisibility(View.GONE);

        Glide.with(this).load(order.getClient().getUser().getUrl()).apply(new RequestOptions().placeholder(R.drawable.icon_user)).into(image);
        name.setText(!TextUtils.isEmpty(order.getAdminName()) ? order.getAdminName() : (order.getClient().getFirstName() + " " + order.getClient().getLastName()));
        address.setText(order.getAddress());
        orderId.setText(order.getPid().toUpperCase());
        status.setText(statusText.getText());
        quantity.setText(amountText.getText());
        paymentMethod.setText(paymentMethodText.getText());
        price.setText(helper.getCurrencySymbol(this) + helper.formatAmount(order.getTotalCost() + ""));

        // Hides actions by status. A finished order hides cancel, finish and the address. A
        // pending order hides cancel and finish. An accepted order hides only finish, and this
        // check compares the status name without changing its case.
        if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusFinished)) {
            cancel.setVisibility(View.GONE);
            finish.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
        } else if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)) {
            cancel.setVisibility(View.GONE);
            finish.setVisibility(View.GONE);
        } else if (order.getStatus().getName().equals(AppConstants.statusAccepted)) {
            finish.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                showCancelDialog();
            }
        });

        // Takes the same route as the main finish button: a QR scan when the company requires it,
        // otherwise the finish dialog.
        finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (qrDriver) {
                    startQrScan(FINISH_ORDER_REQUEST, "Escanea el código QR para finalizar la entrega");
                } else {
                    showFinishDialog();
                }
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        costDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                helper.showPaymentDetail(getString(R.string.payment_detail), OrderDetailActivity.this, order);
            }
        });

        builder.setView(dialogView);
        confirmDialog = builder.create();
        confirmDialog.setCancelable(true);
        confirmDialog.show();
    }

    /**
     * Asks the driver to confirm starting the route. On accept it sends the loaded order's pid to
     * startOrder under the helper's progress, and success arrives in onOrder, which opens the
     * route map.
     */
    private void showConfirmOnRoute() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_confirmation_on_route, null);
        builder.setView(dialogView);
        Button accceptButton = dialogView.findViewById(R.id.accept_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);

        accceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                helper.showProgress(OrderDetailActivity.this, getString(R.string.loading));
                JsonObject params = new JsonObject();
                params.addProperty("requestPid", order.getPid());
                presenter.startOrder(params);
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog = builder.create();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Adds delivery data only when the company generates QR codes. The coordinates come from
     * stored preferences through getCurrentLocation, which falls back to 0,0, and the order is
     * marked delivered. Both finish paths call this.
     */
    private void applyDeliveryLocation(FinishOrder finishOrder) {
        if (generateQr) {
            LatLng currentLatLng = getCurrentLocation();
            finishOrder.setLatitude(currentLatLng.latitude);
            finishOrder.setLongitude(currentLatLng.longitude);
            finishOrder.setDelivered(true);
        }
    }

    /**
     * A pending order is declined without a reason through declineOrder. Any later status is
     * cancelled through cancelOrder and needs a typed reason. Both send typePid, the pid this
     * screen was opened with.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_cancel, null);
        builder.setView(dialogView);
        Button accceptButton = dialogView.findViewById(R.id.accept_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        accceptButton.setText(getString(R.string.yes));
        cancelButton.setText(getString(R.string.not));

        TextView info = dialogView.findViewById(R.id.info);
        TextView cancelReason = dialogView.findViewById(R.id.cancel_reason);
        TextView title = dialogView.findViewById(R.id.title);
        EditText cancelDesc = dialogView.findViewById(R.id.cancel_desc);
        title.setText(getString(R.string.cancel_order_question));

        // The decline path hides the reason field and its label. The cancel path hides the info
        // line instead, because the title already asks the question.
        if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)) {
            info.setText(getString(R.string.decline_order));
            cancelDesc.setVisibility(View.GONE);
            cancelReason.setVisibility(View.GONE);
        }
        else {
            info.setText(getString(R.string.cancel_order_question));
            info.setVisibility(View.GONE);
        }

        accceptButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // For non-pending orders a reason is required. The field must be visible and
                // non-blank after trimming, so a reason of three spaces trims to empty and shows
                // the error instead of sending. Pending orders skip this check.
                if (!order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)
                        && !(cancelDesc.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cancelDesc.getText().toString().trim()))) {
                    cancelDesc.requestFocus();
                    cancelDesc.setError(getResources().getString(R.string.reason_cancellation));
                } else {
                    acceptDialog.dismiss();
                    // When offline the dialog still closes, and onError with the timeout code
                    // produces the network toast.
                    if (helper.isNetworkAvailable(OrderDetailActivity.this)) {
                        JsonObject params = new JsonObject();
                        params.addProperty(AppConstants.requestPid, typePid);
                        // The reason is sent on both paths, including decline, where the field is
                        // hidden.
                        params.addProperty("cancelDesc", cancelDesc.getText().toString());
                        if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)) {
                            presenter.declineOrder(params);
                            // Decline uses the activity's progress dialog and cancel uses the
                            // helper's. The callback that reports each outcome has to hide the
                            // matching indicator.
                            showProgress(getString(R.string.declining_order));
                        } else {
                            presenter.cancelOrder(params);
                            helper.showProgress(OrderDetailActivity.this, getString(R.string.canceling_order));
                        }
                    } else {
                        onError(AppConstants.defaultTimeout, getString(R.string.server_nerwork));
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptDialog.dismiss();
            }
        });

        acceptDialog = builder.create();
        acceptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        acceptDialog.setCancelable(false);
        acceptDialog.show();
    }

    /**
     * Reads the location stored in preferences, not the fused-provider driverLocation. A missing
     * entry yields latitude and longitude of 0.0.
     */
    private LatLng getCurrentLocation() {
        LatLng coordinates = PrefsHelper.getObject(this, PreferenceKeys.currentLocationKey, LatLng.class);
        double latitude = coordinates == null ? 0.0 : coordinates.latitude;
        double longitude = coordinates == null ? 0.0 : coordinates.longitude;

        return new LatLng(latitude, longitude);
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null array skips the loop and returns true, and so does an empty
        // array.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Local info dialog that cannot be cancelled. Its single button closes the whole screen,
     * unlike helper.showInfoDialog, which the other callbacks use.
     */
    private void showInfoDialog(String title, String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_info, null);
        builder.setView(dialogView);
        Button accceptButton = dialogView.findViewById(R.id.accept_button);
        TextView infoText = dialogView.findViewById(R.id.info);
        TextView titleText = dialogView.findViewById(R.id.title);
        infoText.setText(info);
        titleText.setText(title);

        accceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });

        confirmDialog = builder.create();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    public void onTimeout(int code, String message) {
        hideProgress();
        helper.showInfoDialog(this, getString(R.string.error_title_order), getString(R.string.error_info_order));
    }

    @Override
    public void onOrderOpened(OrderResponse order) {
        // The order is unavailable when another driver's pid is set on it, or when it has selected
        // drivers and this driver is not among them. The notice is shown, but the screen is still
        // filled behind it.
        if ((order.getDriver().getPid() != null && !readToken(this).getPerson().getPid().equals(order.getDriver().getPid()))
                || (order.getSelectedDrivers() != null && order.getSelectedDrivers().size() > 0 && !isAssignedToMe(order))) {
            showOrderUnavailable();
        }
        // Reset so the product loop sets the tag from this order alone.
        productKind = "";
        this.order = order;
        // Server timestamps carry a literal Z and are parsed as UTC. dateTimeFormat and dateFormat
        // render them in the device zone.
        SimpleDateFormat serverDtf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        serverDtf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateTimeFormat.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        if (order.getServiceType().getName().equals(ApiConfig.programmedType))
            try {
                // For programmed orders the parser is switched to the device zone, so the
                // wall-clock time is shown unchanged. On a device at UTC-6, a programmed 10:00Z
                // shows 10:00, while an estimated time of 10:00Z shows 04:00.
                serverDtf.setTimeZone(TimeZone.getDefault());
                Date date = serverDtf.parse(order.getProgrammedDate());
                String block = "";
                // With a delivery block, only the day is shown, followed by a from-to line built
                // from the block's hours.
                if(this.order.getBlock() != null){
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    dateFormat.setTimeZone(TimeZone.getDefault());
                    block = "\n"+getString(R.string.from)+ this.order.getBlock().getInitHour()+getString(R.string.to)+this.order.getBlock().getCloseHour();
                }

                this.dateText.setText(dateFormat.format(date) + block);
                dateContainer.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();

            }
        else {
            // Non-programmed orders show the estimated time when there is one and hide the row
            // otherwise.
            if(TextUtils.isEmpty(order.getEstimatedTime())){
                dateContainer.setVisibility(View.GONE);
            }else {
                try {
                    Date date = serverDtf.parse(order.getEstimatedTime());
                    String dateText = dateTimeFormat.format(date);
                    this.dateText.setText(dateText + "");
                    dateContainer.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }

        }

        if (order.getCreatedAt() != null)
            try {
                // Switched back to UTC, because the programmed branch may have set the parser to
                // the device zone.
                serverDtf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = serverDtf.parse(order.getCreatedAt());
                if (date != null) {
                    creationDateContainer.setVisibility(View.VISIBLE);
                    String dateText = dateTimeFormat.format(date);
                    this.creationDateText.setText(dateText + "");
                } else
                    creationDateContainer.setVisibility(View.GONE);
            } catch (ParseException e) {
                creationDateContainer.setVisibility(View.GONE);
                e.printStackTrace();
            }

        // An admin name set on the order replaces the client's first and last name.
        if (!TextUtils.isEmpty(order.getAdminName())) {
            clientNameText.setText(order.getAdminName());
        } else {
            clientNameText.setText(order.getClient().getFirstName() + " " + order.getClient().getLastName());
        }

        clientPhoneText.setText(order.getAdminPhone());


        // The profile image is loaded only when a URL exists, with http rewritten to https first.
        if (order.getClient().getUser() != null && !TextUtils.isEmpty(order.getClient().getUser().getUrl())) {
            new ImageLoadTask(profileImage, this).execute(order.getClient().getUser().getUrl().replace("http:", "https:"));
        }

        // Button layout by status. For accepted orders with QR generation, the delivery button
        // waits until the package counts as received. onMessageUpdated reveals it after a
        // successful scan.
        if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusAccepted)) {
            acceptButton.setVisibility(View.GONE);
            if (generateQr && !helper.hasServiceReceived(order)) {
                deliveryButton.setVisibility(View.GONE);
            } else
                deliveryButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            arrivalTimeText.setVisibility(View.GONE);
            updateAdminCallButton(order);
        } else if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusInRoute)) {
            deliveryButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            updateAdminCallButton(order);
            acceptButton.setVisibility(View.GONE);
        } else if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusFinished)
                || order.getStatus().getName().toUpperCase().equals(AppConstants.statusCancelled)) {
            clientPhoneContainer.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            deliveryButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            clientNameText.setVisibility(View.VISIBLE);
            arrivalTimeText.setVisibility(View.GONE);
            scanPackageContainer.setVisibility(View.GONE);
        }

        // Builds one line per product. productType ends up holding the type of the last product, and
        // that value decides the gas label further down.
        StringBuilder text = new StringBuilder();
        tankText.setText(getString(R.string.total));
        tanks = order.getDescription();
        String productType = "";
        // Every branch appends to the same text. A newline goes in only once something has been
        // written, so the first product has no leading break.
        for (ResponseTanks tankResponse : order.getDescription()) {

            productType = tankResponse.getProduct().getProductType().getType();
            if (!text.toString().equals("")) {
                text.append("\n");
            }
            if (productType.toLowerCase().equals(ApiConfig.gasType)) {
                // Prefilled gas lists quantity and container size, for example " 2 <prefilled>
                // (20lt)". Every other gas product is treated as stationary and lists its weight
                // in litres.
                if (tankResponse.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.prefilledType)) {
                    productKind = getString(R.string.prefilled);
                    text.append(" ");
                    text.append(tankResponse.getQuantity());
                    text.append(" ");
                    text.append(getString(R.string.prefilled));
                    text.append(" (");
                    text.append(tankResponse.getProduct().getWeight());
                    text.append("lt)");
                } else {
                    if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusFinished)) {
                        initialPercentageContainer.setVisibility(View.VISIBLE);
                        finalPercentageContainer.setVisibility(View.VISIBLE);
                        suppliedQuantityText.setText(getString(R.string.quantity_supplied));
                    }
                    productKind = getString(R.string.stationary);
                    text.append(" ");
                    text.append(tankResponse.getWeight());
                    text.append("lt ");
                    text.append(getString(R.string.stationary));

                    // Each initially requested product overwrites the requested amount, so the
                    // last one's weight is shown, for example "500.0lts".
                    for (ResponseTanks request : order.getInitialRequestedProducts()) {
                        initialAmountContainer.setVisibility(View.VISIBLE);
                        String quant = request.weight + "lts";
                        requestedAmountText.setText(quant);
                    }

                    if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusFinished)) {
                        if (order.getExternalSocket() != null && order.getExternalSocket())
                            externalFilledContainer.setVisibility(View.VISIBLE);
                        else
                            externalFilledContainer.setVisibility(View.GONE);
                    }


                    // Meter percentages arrive as fractions and are shown times 100 to two
                    // decimals, so 0.25 becomes "25.00%". The format uses the default locale's
                    // decimal separator. A missing value hides its row.
                    if (order.getGasMeterInfo() != null) {
                        GasMeterInfo meterInfo = order.getGasMeterInfo();

                        if (meterInfo.getInitialPercentage() != null) {
                            String quant = String.format("%.2f", meterInfo.getInitialPercentage() * 100) + "%";
                            initialPercentageText.setText(quant);
                        } else
                            initialPercentageContainer.setVisibility(View.GONE);

                        if (meterInfo.getFinalPercentage() != null) {
                            String quant = String.format("%.2f", meterInfo.getFinalPercentage() * 100) + "%";
                            finalPercentageText.setText(quant);

                        }
                        else
                            finalPercentageContainer.setVisibility(View.GONE);

                        if (meterInfo.getCapacity() != null) {
                            String quant = String.valueOf(meterInfo.getCapacity());
                            tankCapacityText.setText(quant + "lts");
                            tankCapacityContainer.setVisibility(View.VISIBLE);
                        }
                        else
                            tankCapacityContainer.setVisibility(View.GONE);
                    } else {
                        initialPercentageContainer.setVisibility(View.GONE);
                        finalPercentageContainer.setVisibility(View.GONE);
                    }
                }
            } else if (tankResponse.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.carboyType)) {
                productKind = getString(R.string.carboy);
                productTypeText.setText(R.string.carboy_water);
                text.append(" ");
                text.append(tankResponse.getQuantity());
                text.append(" ");
                text.append(getString(R.string.carboy));
                text.append(" (");
                text.append(tankResponse.getProduct().getWeight());
                text.append("lt)");
            } else if (tankResponse.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.truckType)) {
                productKind = ApiConfig.truckType;
                productTypeText.setText(R.string.water_truck);
                String useText = "";
                if (order.getWaterUse() != null) {
                    useText = "(" + order.getWaterUse() + ")";
                }
                text.append(" ");
                text.append(tankResponse.getWeight());
                text.append(" lts ");
                text.append(useText);
            } else if (tankResponse.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.edibleType)) {
                text.append(tankResponse.getProduct().getName());
                text.append(" (");
                text.append(tankResponse.getProduct().getWeight());
                text.append(")");
            } else {
                // Any other product sets productKind to its lower-cased type name. The comparisons
                // below still use the name as given.
                productKind = tankResponse.getProduct().getProductType().getName().toLowerCase();
                if (tankResponse.getProduct().getProductType().getName().equals(WaterJugKeys.exchangeType)) {
                    productTypeText.setText(R.string.carboy_water);
                    String localProduct = "";
                    // The brand name, when present, prefixes the jug line. Without a brand the
                    // line starts with a space.
                    if (tankResponse.getProduct().getBrand() != null && tankResponse.getProduct().getBrand().getName() != null) {
                        if (tankResponse.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel)) {
                        }
                        localProduct = tankResponse.getProduct().getBrand().getName();
                    }
                    text.append(localProduct);
                    text.append(" ");
                    text.append(getString(R.string.water_jug_exchange));
                    text.append(" (");
                    text.append(tankResponse.getQuantity());
                } else if (tankResponse.getProduct().getProductType().getName().equals(WaterJugKeys.containerType)) {
                    productTypeText.setText(R.string.carboy_water);
                    String localProduct = "";
                    if (tankResponse.getProduct().getBrand() != null && tankResponse.getProduct().getBrand().getName() != null) {
                        if (tankResponse.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel)) {
                        }
                        localProduct = tankResponse.getProduct().getBrand().getName();
                    }
                    text.append(localProduct);
                    text.append(" ");
                    text.append(getString(R.string.water_jug_liquid_and_container));
                    text.append(" (");
                    text.append(tankResponse.getQuantity());
                } else {
                    productTypeText.setText(tankResponse.getProduct().getProductType().getName());
                    text.append(tankResponse.getProduct().getName());
                    text.append(" (x");
                    text.append(tankResponse.getQuantity());
                }
                // Closes the parenthesis each of the three branches above opened before its
                // quantity.
                text.append(")");
            }
        }

        // Fee lists are kept only for orders past pending that are not cancelled. Each non-empty
        // list reveals the payment detail link. The casts require the getters to return ArrayList
        // instances, which openPurchaseDetail passes as parcelable list extras.
        if (!(order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)
                || order.getStatus().getName().toUpperCase().equals(AppConstants.statusCancelled))) {
            if (order.getExtraCosts() != null && order.getExtraCosts().size() > 0) {
                extraCosts = (ArrayList<ExtraCost>) order.getExtraCosts();
                paymentDetailText.setVisibility(View.VISIBLE);
            }

            if (order.getDiscounts() != null && order.getDiscounts().size() > 0) {
                discounts = (ArrayList<Discount>) order.getDiscounts();
                paymentDetailText.setVisibility(View.VISIBLE);
            }

            if (order.getTaxes() != null && order.getTaxes().size() > 0) {
                taxes = (ArrayList<Tax>) order.getTaxes();
                paymentDetailText.setVisibility(View.VISIBLE);
            }
        }

        // productType holds the last product's type, so an order whose last product is gas gets
        // the gas label.
        if (productType.toLowerCase().equals(ApiConfig.gasType)) {
            productTypeText.setText(R.string.gas);
        }

        // Arrival text combines the value with a unit label resolved by the helper.
        arrivalTimeText.setText(getString(R.string.arrival_oder_detail,
                order.getArrivalTime().getValue(), helper.getTimeUnitLabel(order.getArrivalTime().getText(), this)));
        pidUpper = order.getPid().toUpperCase();
        orderIdText.setText(pidUpper);

        // A zero total hides the price. Any other total fills the cost fields that
        // openPurchaseDetail forwards.
        if (order.getTotalCost() != 0) {
            priceContainer.setVisibility(View.VISIBLE);
            priceByKm = order.getPriceByKm();
            totalCostText = helper.getCurrencySymbol(this) + helper.formatAmount(order.getTotalCost() + "");
            subTotal = order.getSubTotal();
            subTotalText = helper.getCurrencySymbol(this) + helper.formatAmount(order.getSubTotal() + "");
            priceText.setText(totalCostText);
            priceText.setVisibility(View.VISIBLE);
        } else {
            priceContainer.setVisibility(View.GONE);
        }

        if (!order.getStatus().getName().toUpperCase().equals(AppConstants.statusFinished)) {
            if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)) {
                // A pending truck order with no total yet marks the price as being assigned and
                // records that in assigningFlag.
                if (order.getTotalCost() == 0 && productKind.equals(ApiConfig.truckType)) {
                    priceText.setText(R.string.assigning);
                    assigningFlag = true;
                }
            }
        }

        if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
            serviceTypeText.setText(getString(R.string.programmed));
        } else if (order.getServiceType().getName().toLowerCase().equals(AppConstants.economicService)) {
            if (productKind.equals(WaterJugKeys.exchangeType)
                    || productKind.equals(WaterJugKeys.containerType)
                    || productKind.equals(ApiConfig.truckType))
                serviceTypeText.setText(getString(R.string.standard));
            else
                serviceTypeText.setText( getString(R.string.economic));
        } else if (order.getServiceType().getName().toLowerCase().equals(AppConstants.expressService)) {
            serviceTypeText.setText(getString(R.string.express));
        } else {
            serviceTypeText.setText(order.getServiceType().getName());
        }

        // Jug and truck orders relabel the supplied quantity heading. Finished stationary gas
        // already set its own heading inside the loop.
        if (productKind.equals(WaterJugKeys.exchangeType)
                || productKind.equals(WaterJugKeys.containerType)
                || productKind.equals(ApiConfig.truckType))
            suppliedQuantityText.setText(getString( R.string.quantity));
        amountText.setText(text.toString());
        addressText.setText(order.getAddress());

        // A finished order also hides the note, client and address sections. A pending order
        // renames the cancel button to decline, which matches the decline path in
        // showCancelDialog.
        if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusAccepted)) {
            statusText.setText(getString(R.string.accepted));
        } else if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusInRoute)) {
            statusText.setText(getString(R.string.on_route));
        } else if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusFinished)) {
            statusText.setText(getString(R.string.finalized));
            noteContainer.setVisibility(View.GONE);
            clientInfoContainer.setVisibility(View.GONE);
            addressInfoContainer.setVisibility(View.GONE);
        } else if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)) {
            arrivalTimeText.setVisibility(View.GONE);
            statusText.setText(getString(R.string.pending));
            cancelButton.setText(R.string.decline);
        } else if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusCancelled)) {
            arrivalTimeText.setVisibility(View.GONE);
            statusText.setText(getString(R.string.cancelled));
        } else {
            // Statuses not matched above show their raw name.
            if (!order.getStatus().getName().toUpperCase().equals(AppConstants.statusCancelled)) {
                statusText.setText(order.getStatus().getName());
            } else {
                statusText.setText(getString(R.string.cancelled));
            }
        }

        noteText.setText(order.getReference());

        // Cash and terminal get localized labels. Other payment methods show the server name.
        if (order.getPaymentMethod().getName().toLowerCase().equals(AppConstants.paymentCash)) {
            paymentMethodText.setText(getString(R.string.cash));
        }  else if (order.getPaymentMethod().getName().toLowerCase().equals(AppConstants.paymentTerminal)) {
            paymentMethodText.setText(getString(R.string.pm_terminal));
        } else
            paymentMethodText.setText(order.getPaymentMethod().getName());

        // The payment status row shows only when the order has a non-empty value, and it is
        // cleared otherwise.
        if (!TextUtils.isEmpty(order.getStatusPay())) {
            statusPayContainer.setVisibility(View.VISIBLE);
            statusPayText.setText(order.getStatusPay());
        } else {
            statusPayContainer.setVisibility(View.GONE);
            statusPayText.setText("");
        }

        // Runs for every status, covering the finished, cancelled and pending cases the status
        // block did not handle.
        updateAdminCallButton(order);

        // Once the service counts as received, the package has no scan left to do.
        if (helper.hasServiceReceived(order)) {
            scanPackageContainer.setVisibility(View.GONE);
        }

        mainContainer.setVisibility(View.VISIBLE);
        loadContainer.setVisibility(View.GONE);
        networkContainer.setVisibility(View.GONE);
    }

    /**
     * Compares each selected driver's pid with the pid in the stored token. A null list returns
     * false.
     */
    private boolean isAssignedToMe(OrderResponse order) {
        String driverPid = readToken(this).getPerson().getPid();
        if (order.getSelectedDrivers() != null)
            for (SelectedDriver driver : order.getSelectedDrivers()) {
                if (driver.getDriver().getPid().equals(driverPid))
                    return true;
            }
        return false;
    }

    /**
     * Forwards only the values onOrderOpened actually set. The subtotal is sent as its number when
     * the formatted text exists, and assigningFlag is always sent. The View parameter is there so
     * this can serve as a click listener reference.
     */
    private void openPurchaseDetail(View view) {
        Intent intent = new Intent(OrderDetailActivity.this, PurchaseDetailActivity.class);
        if (extraCosts != null)
            intent.putParcelableArrayListExtra(AppConstants.paymentExtraCostKey, extraCosts);
        if (discounts != null)
            intent.putParcelableArrayListExtra(AppConstants.paymentDiscountKey, discounts);
        if (taxes != null)
            intent.putParcelableArrayListExtra(AppConstants.paymentTaxesKey, taxes);
        if (pidUpper != null)
            intent.putExtra(AppConstants.paymentOrderIdKey, pidUpper);
        if (totalCostText != null)
            intent.putExtra(AppConstants.paymentOrderTotalKey, totalCostText);
        if (subTotalText != null)
            intent.putExtra(AppConstants.paymentOrderSubtotalKey, subTotal);
        if (productKind != null)
            intent.putExtra(AppConstants.paymentProductTypeKey, productKind);
        if (priceByKm != null)
            intent.putExtra("payment_pay_by_km", priceByKm);
        intent.putExtra(AppConstants.statusPending, assigningFlag);
        startActivity(intent);
    }

    /**
     * These three views are bound in initViews together with the fields declared above.
     */
    private ImageView callButton;
    private ImageView paymentDetailButton;
    private ImageView clientDetailsButton;

    /**
     * Dismisses only the activity's own dialog. Paths that used the helper's progress call
     * helper.hideProgress instead.
     */
    private void hideProgress(){
        progressDialog.dismiss();
    }

    /**
     * The dialog is shown before its content is replaced, so the custom layout with the given text
     * takes the place of the default view. It cannot be cancelled, so the matching callback has to
     * dismiss it.
     */
    private void showProgress(String text){
        progressDialog.show();
        View view = getLayoutInflater().inflate(R.layout.custom_progressdialog, null);
        TextView messageText = view.findViewById(R.id.progress_text);
        progressDialog.setContentView(view);
        messageText.setText(text);
        progressDialog.setCancelable(false);
    }

    /**
     * The chat icon shows when the app origin equals the app-origin type or when the order was
     * created in the order-origin type. Otherwise it is hidden.
     */
    private void updateAdminCallButton(OrderResponse order) {
        if (helper.getAppOrigin(this).equals(OriginTypes.appOrigin)
                || (order.getCreatedIn() != null && order.getCreatedIn().equals(OriginTypes.orderOrigin))) {
            callButton.setVisibility(View.VISIBLE);
        } else {
            callButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrderAccepted(OrderResponse order) {
        this.order = order;
        hideProgress();
        acceptButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_confirmation, null);
        builder.setView(dialogView);
        Button accceptButton = dialogView.findViewById(R.id.accept_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        TextView info = dialogView.findViewById(R.id.info);
        TextView title = dialogView.findViewById(R.id.title);
        info.setText(getString(R.string.info_accept));
        title.setText(getString(R.string.title_accept));

        accceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmDialog.dismiss();
                finish();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmDialog.dismiss();
                finish();
            }
        });

        confirmDialog = builder.create();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    public void onNetworkError(int code, String message) {
        helper.hideProgress();
        if (ratingDialog == null) {
            ratingDialog = new RatingDialog(this, order);
            ratingDialog.setCancelable(false);
        }
        ratingDialog.show();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onServerError(int code, String message) {
        helper.hideProgress();
        if (code == AppConstants.unauthorizedCode) {
            helper.logout(this);
        } else {
            helper.showInfoDialog(this, "", message);
            Log.e("onFailureOrderWait", code + " " + message);
        }
    }

    @Override
    public void onReceipt(Receipt receipt) {
        helper.hideProgress();
        noteContainer.setVisibility(View.GONE);
        DialogHelper.sendIntervalBroadcast(this, LimitConstants.longIntervalMs, LimitConstants.shortDistanceMeters);
        PrefsHelper.putBoolean(this, PreferenceKeys.isInRouteKey, false);
        Toast.makeText(this, getString(R.string.finish_order_info), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onUnauthorized(int code, String message) {
        hideProgress();
        acceptButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        showInfoDialog(getString(R.string.no_title_order), getString(R.string.no_info_order));
    }

    @Override
    public void onCancelled(int code, String message) {
        hideProgress();
        acceptButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        showInfoDialog(getString(R.string.no_title_order) + code, getString(R.string.no_info_order));
    }

    @Override
    public void onNotFound(int code, String message) {
        helper.hideProgress();
        helper.showInfoDialog(this, "", message);
    }

    @Override
    public void onMessage(Message message) {
        helper.hideProgress();
        DialogHelper.sendIntervalBroadcast(this, LimitConstants.longIntervalMs, LimitConstants.shortDistanceMeters);
        PrefsHelper.putBoolean(this, PreferenceKeys.isInRouteKey, false);
        Toast.makeText(this, getString(R.string.cancel_order_info), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Shows the helper's progress before dispatching, so the presenter's callback is expected to
     * hide it. RatingDialog sends the client rating through here.
     */
    public void sendRequest(JsonObject params) {
        helper.showProgress(this, getString(R.string.sending));
        presenter.submitRating(params);
    }

    /**
     * RatingDialog hides itself on cancel; the order stays on screen with its rate button, so the
     * driver can rate later.
     */
    public void onRatingCancelled() {
    }

    @Override
    public void onResponseMessage(Message response) {
        hideProgress();
        acceptButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        showInfoDialog(getString(R.string.title_decline), getString(R.string.info_decline));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_order_detail_activity);
        presenter = new OrderActionRequest(this, this, readToken(this).getToken());
        locationProvider = LocationServices.getFusedLocationProviderClient(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The progress window is fixed at 500 by 500 pixels over a transparent background.
        progressDialog.getWindow().setLayout(500, 500);
        helper = new DialogHelper(this);
        // Each company flag overrides its default only when the token holds a non-null value.
        if (readToken(this).getPerson().getUser().getCompany().getQRDriver() != null)
            qrDriver = readToken(this).getPerson().getUser().getCompany().getQRDriver();
        if (readToken(this).getPerson().getUser().getCompany().getGenerateQr() != null)
            generateQr = readToken(this).getPerson().getUser().getCompany().getGenerateQr();
        if (readToken(this).getPerson().getUser().getCompany().getCancelDriver() != null)
            cancelAllowed = readToken(this).getPerson().getUser().getCompany().getCancelDriver();
        initViews();
        // Missing extras throw here and are ignored, so notification stays null and the plain
        // string extra is tried next.
        try {
            notification = getIntent().getExtras().getParcelable("NOTIFICATION");
        } catch (Exception npe) {

        }
        if (notification != null) {
            typePid = notification.getTypePid();
            presenter.loadOrder(typePid);
        } else {
            // If neither extra is present, typePid stays empty and no load request is made.
            try {
                typePid = getIntent().getExtras().getString(AppConstants.orderValue);
                presenter.loadOrder(typePid);
            } catch (Exception npe) {
            }
        }

        backContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deliveryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmOnRoute();
            }
        });

        // Builds the accept confirmation each time the button is tapped. Only truck orders show
        // and require a total cost.
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_confirm_water_truck, null);
                builder.setView(dialogView);
                Button accceptButton = dialogView.findViewById(R.id.accept_button);
                Button cancelButton = dialogView.findViewById(R.id.cancel_button);
                TextView info = dialogView.findViewById(R.id.info);
                TextView title = dialogView.findViewById(R.id.title);
                LinearLayout costContainer = dialogView.findViewById(R.id.totalCostContainer);
                EditText totalCostText = dialogView.findViewById(R.id.total_cost_edittext);
                title.setText(getString(R.string.confirmation));
                if (productKind.equals(ApiConfig.truckType)) {
                    costContainer.setVisibility(View.VISIBLE);
                } else {
                    costContainer.setVisibility(View.GONE);
                }
                // The three known service types all use the accept text. Other types keep the
                // layout's text.
                if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                    info.setText(getString(R.string.accept_order));
                } else if (order.getServiceType().getName().toLowerCase().equals(AppConstants.economicService)) {
                    info.setText(getString(R.string.accept_order));
                } else if (order.getServiceType().getName().toLowerCase().equals(AppConstants.expressService)) {
                    info.setText(getString(R.string.accept_order));
                }

                accceptButton.setOnClickListener(new OnClickListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onClick(View v) {
                        if (productKind.equals(ApiConfig.truckType)) {
                            // A truck cost must be entered and parse as an integer above zero. It
                            // is then sent as a double, so "150" becomes totalCost 150.0.
                            if (TextUtils.isEmpty(totalCostText.getText().toString())) {
                                totalCostText.setError(getString(R.string.enter_cost));
                                totalCostText.requestFocus();
                                return;
                            } else if (Integer.parseInt(totalCostText.getText().toString()) <= 0) {
                                totalCostText.setError(getString(R.string.cost_greater_than_zero));
                                totalCostText.requestFocus();
                                return;
                            }
                        }
                        acceptDialog.dismiss();
                        JsonObject params = new JsonObject();
                        params.addProperty(AppConstants.requestPid, typePid);
                        // The driver's acceptance coordinates are included only when a location
                        // fix has arrived.
                        if (driverLocation != null) {
                            JsonObject coordinatesParams = new JsonObject();
                            coordinatesParams.addProperty("latitude", driverLocation.getLatitude());
                            coordinatesParams.addProperty("longitude", driverLocation.getLongitude());
                            params.add("driverLocationAccepted", coordinatesParams);
                        }

                        if (productKind.equals(ApiConfig.truckType) && !TextUtils.isEmpty(totalCostText.getText().toString())) {
                            params.addProperty("totalCost", Double.parseDouble(totalCostText.getText().toString()));
                        }
                        presenter.acceptOrder(params);
                        // The local progress shown here is hidden by onOrderAccepted or by an
                        // error callback.
                        showProgress(getString(R.string.accepting_order));
                    }
                });

                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptDialog.dismiss();
                    }
                });
                acceptDialog = builder.create();
                acceptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                acceptDialog.setCancelable(false);
                acceptDialog.show();
            }
        });

        locationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OrderDetailActivity.this, DriverMapActivity.class);
                intent.putExtra(AppConstants.orderValue, order);

                // An in-route order opens the map in road mode and closes this screen. Any other
                // status opens the plain map and keeps this screen on the back stack.
                if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusInRoute)) {
                    intent.putExtra(AppConstants.typeValue, AppConstants.roadValue);
                    startActivity(intent);
                    overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                    finish();
                } else {
                    intent.putExtra(AppConstants.typeValue, AppConstants.mapValue);
                    startActivity(intent);
                    overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }

            }
        });

        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrDriver) {
                    startQrScan(FINISH_ORDER_REQUEST, "Escanea el código QR para finalizar la entrega");
                } else {
                    showFinishDialog();
                }
            }
        });


        // A new rating dialog each time. It sends its result through sendRequest.
        rateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ratingDialog = new RatingDialog(OrderDetailActivity.this, order);
                ratingDialog.setCancelable(false);
                ratingDialog.show();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancelled order has nothing left to cancel, so the button just closes the
                // screen.
                if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusCancelled)) {
                    finish();
                } else {
                    showCancelDialog();
                }
            }
        });

        // The text link opens the full purchase detail screen, and the icon shows the helper's
        // payment dialog instead.
        paymentDetailText.setOnClickListener(this::openPurchaseDetail);

        paymentDetailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.showPaymentDetail(getString(R.string.payment_detail), OrderDetailActivity.this, order);
            }
        });

        clientDetailsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClientDialog();
            }
        });

        scanPackageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startQrScan(SCAN_PACKAGE_REQUEST, "Escanea el código QR del paquete");
            }
        });

        // Runs last, so its listeners replace the back listener set above with an equivalent one.
        setupListeners();
    }


    /**
     * Starts the ZXing scanner limited to QR codes with the given prompt. The request code comes
     * back in onActivityResult and decides whether the scan finishes the order or marks the
     * package.
     */
    public void startQrScan(int requestCode, String text) {
        IntentIntegrator qrScanner = new IntentIntegrator(this);
        qrScanner.setDesiredBarcodeFormats("QR_CODE");
        qrScanner.setPrompt(text);
        qrScanner.setRequestCode(requestCode);
        qrScanner.initiateScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationProvider.getLastLocation()
                            .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    driverLocation = location;
                                }
                            });
                }
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!hasPermissions(this, locationPermissions)) {
            ActivityCompat.requestPermissions(this, locationPermissions, 1);
        } else {
            locationProvider.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            driverLocation = location;
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds one RequestedTanksP per product from the raw type name. A stationary product gets
     * quantity 1 and keeps its weight, so a stationary product with weight 350.0 pre-fills the
     * field with 350. Other products keep their own quantity.
     */
    public void showFinishDialog() {
        productKind = "";
        requestedProducts = new ArrayList<>();
        for (ResponseTanks tankResponse : order.getDescription()) {
            productKind = tankResponse.getProduct().getProductType().getName();
            if (productKind.equals("stationary"))
                quantity = 1;
            else
                quantity = tankResponse.getQuantity();

            weight = tankResponse.getWeight();
            pid = tankResponse.getProduct().getPid();
            RequestedTanksP requestedProduct = new RequestedTanksP();
            requestedProduct.setPid(pid);
            requestedProduct.setWeight(weight);
            requestedProduct.setQuantity((int) quantity);
            requestedProducts.add(requestedProduct);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_finish_order, null);
        builder.setView(dialogView);
        LinearLayout stationaryContent = dialogView.findViewById(R.id.satitonary_content);
        TextView title = dialogView.findViewById(R.id.title);
        Button accceptButton = dialogView.findViewById(R.id.accept_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        EditText fillingQuantityText = dialogView.findViewById(R.id.filling_quantity);
        EditText initialPercentageText = dialogView.findViewById(R.id.initial_percentage);
        EditText finalPercentageText = dialogView.findViewById(R.id.final_percentage);
        EditText commentaryText = dialogView.findViewById(R.id.commentary);
        EditText tankCapacityText = dialogView.findViewById(R.id.tank_capacity);
        CheckBox cargoPorToma = dialogView.findViewById(R.id.cargo_por_toma);
        CheckBox editCheckBox = dialogView.findViewById(R.id.edit_quantity);
        // The quantity field is enabled only while the edit box is checked.
        editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                fillingQuantityText.setEnabled(b);
            }
        });
        // Uses the last product's type and weight from the loop above. Only stationary orders show
        // the meter and quantity inputs.
        if (productKind.equals("stationary")) {
            stationaryContent.setVisibility(View.VISIBLE);
            double quantity = weight == null ? 0 : weight;
            fillingQuantityText.setText(String.valueOf((int) quantity));
        } else {
            stationaryContent.setVisibility(View.GONE);
            title.setText(getString(R.string.finalize_order_question));
        }

        accceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries typePid and, when QR generation is on, the delivery
                // coordinates.
                FinishOrder finishOrder = new FinishOrder();
                finishOrder.setRequestPid(typePid);
                applyDeliveryLocation(finishOrder);
                GasMeterInfo gasMeterInfo = new GasMeterInfo();

                // Product quantities are sent only when the driver chose to edit them. A
                // stationary override replaces the first product's weight, for example an entry of
                // 300 sets it to 300.0.
                if (editCheckBox.isChecked() && requestedProducts.size() > 0) {
                    if (productKind.equals("stationary") && !TextUtils.isEmpty(fillingQuantityText.getText().toString())) {
                        requestedProducts.get(0).setWeight(Double.valueOf(fillingQuantityText.getText().toString()));
                    }

                    finishOrder.setRequestedProducts(requestedProducts);
                }

                double initialPercentage = 0;
                double finalPercentage = 0;

                // Percentages are parsed as whole numbers. A blank field leaves its value at 0 and
                // unset in the meter info.
                if (!TextUtils.isEmpty(initialPercentageText.getText().toString())) {
                    initialPercentage = Integer.parseInt(initialPercentageText.getText().toString());
                    gasMeterInfo.setInitialPercentage(initialPercentage);
                }

                if (!TextUtils.isEmpty(finalPercentageText.getText().toString())) {
                    finalPercentage = Integer.parseInt(finalPercentageText.getText().toString());
                    gasMeterInfo.setFinalPercentage(finalPercentage);
                }

                if (!TextUtils.isEmpty(commentaryText.getText().toString())) {
                    finishOrder.setDriverNote(commentaryText.getText().toString());
                }

                if (!TextUtils.isEmpty(tankCapacityText.getText().toString())) {
                    gasMeterInfo.setCapacity(Integer.parseInt(tankCapacityText.getText().toString()));
                }

                // Stationary orders attach the meter info and the external-socket mark. With both
                // percentages blank the check passes. Otherwise the final value must exceed the
                // initial one: 30 to 80 passes, 30 with final blank gives 0 and is rejected, and
                // blank initial with final 80 passes.
                if (productKind.equals("stationary")) {
                    finishOrder.setGasMeterInfo(gasMeterInfo);
                    if (cargoPorToma.isChecked()) finishOrder.setExternalSocket(true);

                    if (TextUtils.isEmpty(initialPercentageText.getText().toString()) && TextUtils.isEmpty(finalPercentageText.getText().toString())) {

                    } else if (finalPercentage <= initialPercentage) {
                        Toast.makeText(OrderDetailActivity.this, getString(R.string.percentage_not_match), Toast.LENGTH_SHORT).show();
                        // Returning here keeps the dialog open with no request sent.
                        return;
                    }
                }

                // Other product kinds build the meter info but do not attach it. Progress shows
                // before the request, and success arrives in onReceipt.
                helper.showProgress(OrderDetailActivity.this, getString(R.string.finalizing_order));
                presenter.finishOrder(finishOrder);
                acceptDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptDialog.dismiss();
            }
        });

        acceptDialog = builder.create();
        acceptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        acceptDialog.setCancelable(false);
        acceptDialog.show();
    }

    @Override
    public void onFailure(int code, String message) {
        hideProgress();
        helper.showInfoDialog(this, getString(R.string.error_title_order), getString(R.string.error_info_order));
    }

    @Override
    public void onConflict(int code, String message) {
        helper.hideProgress();
        helper.showInfoDialog(this, "", "Hubo un problema, intenta más tarde");
    }

    @Override
    public void onOrder(OrderResponse order) {
        helper.hideProgress();
        Log.e("Delivery", new Gson().toJson(order));
        DialogHelper.sendIntervalBroadcast(this, LimitConstants.mediumIntervalMs, LimitConstants.routeDistanceMeters);
        Intent intent = new Intent(this, DriverMapActivity.class);
        intent.putExtra(AppConstants.orderValue, order);
        intent.putExtra(AppConstants.typeValue, AppConstants.roadValue);
        startActivity(intent);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
        finish();
    }

    @Override
    public void onMessageReceived(Message message) {
        rateButton.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.successful_qualification), Toast.LENGTH_LONG).show();
        helper.hideProgress();
    }

    @Override
    public void onMessageUpdated(Message message) {
        helper.hideProgress();
        scanPackageContainer.setVisibility(View.GONE);
        deliveryButton.setVisibility(View.VISIBLE);
        helper.showInfoDialog(this, "", message.message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.hasExtra("SCAN_RESULT")) {
            String scanResult = data.getStringExtra("SCAN_RESULT");

            if (scanResult != null) {
                if (!scanResult.equals(order.getPid())) {
                    helper.showInfoDialog(this, "", "El código QR no pertenece a esta orden");
                } else {
                    // The finish scan sends the scanned pid, already checked against the order,
                    // with delivery coordinates when enabled. The other request code marks the
                    // package as received at the stored location.
                    if (requestCode == FINISH_ORDER_REQUEST) {
                        FinishOrder finishOrder = new FinishOrder();
                        finishOrder.setRequestPid(scanResult);
                        applyDeliveryLocation(finishOrder);
                        presenter.finishOrder(finishOrder);
                    } else {
                        LatLng currentLatLng = getCurrentLocation();
                        UpdateDeliveryAndReceivedStatus statusRequest =
                                new UpdateDeliveryAndReceivedStatus(scanResult, true, currentLatLng.latitude,
                                        currentLatLng.longitude);
                        presenter.updateDeliveryStatus(statusRequest);
                    }
                    // Progress shows after the request is dispatched. onReceipt or
                    // onMessageUpdated hides it.
                    helper.showProgress(this, getString(R.string.finalizing_order));
                }
            } else {
                // The superclass handler runs only when the extra exists but holds null. Results
                // without the extra are ignored entirely.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
