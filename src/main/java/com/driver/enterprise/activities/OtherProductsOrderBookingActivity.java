/*
 * Keeps one booking form in step with three loads started in onCreate, after the views and
 * listeners exist. onPaymentMethods and onServiceTypes fill their spinners after a placeholder at
 * position 0, so spinner position n always means list item n-1. onTimeBlocks stores the blocks
 * that showDayBlocks filters for the chosen date. createOrder checks the form, builds a NewOrder
 * and sends it. onOrder opens the confirmation screen, while a 401 failure logs out and other
 * failures show a toast. The remaining callbacks do nothing here.
 */
package com.driver.enterprise.activities;

import app.adapters.TimeBlockAdapter;
import app.api.ServiceDataCallback;
import app.api2.PaymentRequest;
import app.common.AppConstants;
import app.common.DialogHelper;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.AddCardResponse;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.NewOrder;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.PaymentMethod;
import com.driver.enterprise.dataobject.Product;
import com.driver.enterprise.dataobject.ProductList;
import com.driver.enterprise.dataobject.RequestedTanksP;
import com.driver.enterprise.dataobject.ServiceType;
import com.driver.enterprise.dataobject.TimeBlock;
import com.driver.enterprise.dataobject.TimeDeliveryBlock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Books an order for the products chosen in ProductsActivity, delivered to the address and client
 * that screen passed on: the driver picks a payment method and a service type (a programmed
 * service also needs a date and one of that day's time blocks, a water truck what the water is
 * for), then the order is created and
 * OrderSuccessfullyPlacedActiivty shows it.
 */
public class OtherProductsOrderBookingActivity extends AppActivity implements ServiceDataCallback {

    /**
     * All come from the intent as text and any may be null. Latitude and longitude are parsed only
     * when the order is built.
     */
    private String address, latitude, longitude, chargeType, clientName, clientPhone, clientPid;
    private List<Product> products;

    private PaymentRequest paymentPresenter;
    private DialogHelper uiHelper;

    /**
     * Replaced whole by the callbacks. Until then both lists are empty, and the spinners hold only
     * the placeholder, so no n-1 lookup can run on them.
     */
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private List<ServiceType> serviceTypes = new ArrayList<>();
    /**
     * Null until onTimeBlocks runs. showDayBlocks is called both from there and from the date
     * picker, so the blocks appear whichever arrives last.
     */
    private TimeBlock timeBlock;
    /**
     * The same list instance is given to TimeBlockAdapter, so it is only cleared and refilled,
     * never reassigned.
     */
    private List<TimeDeliveryBlock> dayBlocks = new ArrayList<>();
    private TimeDeliveryBlock selectedBlock;
    /**
     * Local midnight of the chosen day, or null while no date is chosen.
     */
    private Calendar programmedDate;

    private LinearLayout backContainer, programmedContainer;
    private Spinner paymentMethodSpinner, serviceTypeSpinner;
    private ArrayAdapter<String> paymentMethodAdapter, serviceTypeAdapter;
    private TextView dateText, selectedBlockText;
    private EditText referenceInput, waterUseInput;
    private Button bookButton;
    private TimeBlockAdapter timeBlockAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_products_order_booking);
        // Must come first, because initViews displays the client, the address and the products
        // read here.
        readIntentExtras();
        initViews();
        setupListeners();
        // These loads run last, because their callbacks add to adapters created in initViews.
        paymentPresenter.loadPaymentMethods(chargeType);
        paymentPresenter.loadServiceTypes(chargeType);
        paymentPresenter.loadTimeBlock();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        address = intent.getStringExtra(AppConstants.addressKey);
        latitude = intent.getStringExtra(AppConstants.latitudeKey);
        longitude = intent.getStringExtra(AppConstants.longitudeKey);
        chargeType = intent.getStringExtra(AppConstants.chargeType);
        clientName = intent.getStringExtra(AppConstants.clientName);
        clientPhone = intent.getStringExtra(AppConstants.clientPhone);
        clientPid = intent.getStringExtra(AppConstants.clientPid);
        // A missing extra gives an empty list, which createOrder then refuses with
        // add_one_product.
        products = intent.getParcelableArrayListExtra(AppConstants.selectedProductList);
        if (products == null)
            products = new ArrayList<>();
    }

    @Override
    public void initViews() {
        super.initViews();
        uiHelper = new DialogHelper(this);
        paymentPresenter = new PaymentRequest(this, this, readToken(this).getToken());

        backContainer = findViewById(R.id.back_container);
        TextView clientNameText = findViewById(R.id.client_name);
        TextView addressText = findViewById(R.id.address);
        TextView productsText = findViewById(R.id.products);
        TextView totalText = findViewById(R.id.total);
        paymentMethodSpinner = findViewById(R.id.payment_method);
        serviceTypeSpinner = findViewById(R.id.service_type);
        programmedContainer = findViewById(R.id.programmed_container);
        dateText = findViewById(R.id.date);
        selectedBlockText = findViewById(R.id.selected_block);
        referenceInput = findViewById(R.id.reference);
        waterUseInput = findViewById(R.id.water_use);
        bookButton = findViewById(R.id.button_next);
        RecyclerView timeBlockList = findViewById(R.id.time_blocks);

        clientNameText.setText(clientName != null ? clientName : "");
        addressText.setText(address != null ? address : "");
        // One line per product, "quantity x name", and the sum of price x quantity.
        StringBuilder productLines = new StringBuilder();
        double total = 0;
        for (Product product : products) {
            if (productLines.length() > 0)
                productLines.append("\n");
            productLines.append(product.getQuantity()).append(" x ").append(product.getName());
            // A water truck's order carries what the water is for.
            if (product.getProductType() != null && AppConstants.truckService.equals(product.getProductType().getName()))
                waterUseInput.setVisibility(View.VISIBLE);
            try {
                // Price text times quantity. For example, price 12.5 with quantity 2 adds 25.0,
                // while an unparsable or null price adds nothing.
                total += Double.parseDouble(product.getPrice()) * product.getQuantity();
            } catch (NumberFormatException | NullPointerException ignored) {
            }
        }
        productsText.setText(productLines.toString());
        totalText.setText(getString(R.string.total) + ": " + uiHelper.getCurrencySymbol(this) + uiHelper.formatAmount(String.valueOf(total)));

        // Position 0 of both spinners is the placeholder, so entry n is list item n-1.
        paymentMethodAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        paymentMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentMethodAdapter.add(getString(R.string.select_option));
        paymentMethodSpinner.setAdapter(paymentMethodAdapter);
        serviceTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        serviceTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceTypeAdapter.add(getString(R.string.select_option));
        serviceTypeSpinner.setAdapter(serviceTypeAdapter);

        timeBlockAdapter = new TimeBlockAdapter(dayBlocks);
        timeBlockList.setLayoutManager(new LinearLayoutManager(this));
        timeBlockList.setAdapter(timeBlockAdapter);
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        backContainer.setOnClickListener(v -> finish());

        serviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Date and time block are asked for only for a programmed service.
                programmedContainer.setVisibility(isProgrammed() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dateText.setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            DatePickerDialog picker = new DatePickerDialog(this, (DatePicker view, int year, int month, int day) -> {
                programmedDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar.set expects, and the time fields
                // are zeroed to local midnight.
                programmedDate.set(year, month, day, 0, 0, 0);
                programmedDate.set(Calendar.MILLISECOND, 0);
                dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(programmedDate.getTime()));
                showDayBlocks();
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // The minimum is now, so earlier days cannot be picked but today can.
            picker.getDatePicker().setMinDate(today.getTimeInMillis());
            picker.show();
        });

        timeBlockAdapter.setListener(block -> {
            selectedBlock = block;
            selectedBlockText.setText(getString(R.string.from) + block.getInitHour() + getString(R.string.to) + block.getCloseHour());
        });

        bookButton.setOnClickListener(v -> createOrder());
    }

    private boolean isProgrammed() {
        int position = serviceTypeSpinner.getSelectedItemPosition();
        // False for the placeholder or a null name. Otherwise the lowercased name of list item
        // position-1 is compared with programmedService.
        return position > 0 && serviceTypes.get(position - 1).getName() != null
                && serviceTypes.get(position - 1).getName().toLowerCase().equals(AppConstants.programmedService);
    }

    /**
     * The blocks of the chosen date's day: Saturday and Sunday have their own, every other day the
     * weekday ones. Changing the date drops the block chosen before.
     */
    private void showDayBlocks() {
        // A new date clears the earlier block, so the booking cannot keep a block from another
        // day.
        dayBlocks.clear();
        selectedBlock = null;
        selectedBlockText.setText("");
        if (timeBlock != null && programmedDate != null) {
            int day = programmedDate.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK is read in the local time zone of the picked date.
            List<TimeDeliveryBlock> blocks = day == Calendar.SATURDAY ? timeBlock.getSaturdayBlocks()
                    : day == Calendar.SUNDAY ? timeBlock.getSundayBlocks() : timeBlock.getWeekdayBlocks();
            if (blocks != null)
                dayBlocks.addAll(blocks);
        }
        timeBlockAdapter.notifyDataSetChanged();
    }

    /**
     * A missing or non-numeric coordinate becomes 0 instead of failing the booking.
     */
    private double parseCoordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private void createOrder() {
        int paymentPosition = paymentMethodSpinner.getSelectedItemPosition();
        int servicePosition = serviceTypeSpinner.getSelectedItemPosition();
        // Checks run in order: products, payment, service, then date and block. The first one that
        // fails shows its dialog and stops.
        if (products.isEmpty()) {
            uiHelper.showInfoDialog(this, "", getString(R.string.add_one_product));
            return;
        }
        if (paymentPosition <= 0) {
            uiHelper.showInfoDialog(this, "", getString(R.string.choose_payment_method));
            return;
        }
        if (servicePosition <= 0) {
            uiHelper.showInfoDialog(this, "", getString(R.string.choose_service_type));
            return;
        }
        // Evaluated against the current service spinner, so switching away from programmed drops
        // this requirement.
        if (isProgrammed() && (programmedDate == null || selectedBlock == null)) {
            uiHelper.showInfoDialog(this, "", getString(R.string.choose_time_block));
            return;
        }

        NewOrder order = new NewOrder();
        order.setAddress(address);
        order.setLatitude(parseCoordinate(latitude));
        order.setLongitude(parseCoordinate(longitude));
        order.setReference(referenceInput.getText().toString());
        if (waterUseInput.getVisibility() == View.VISIBLE)
            order.setWaterUse(waterUseInput.getText().toString());
        // Position to list index. For example, the second method shown sits at spinner position 2
        // and is list index 1.
        order.setPaymentMethodPid(paymentMethods.get(paymentPosition - 1).getPid());
        order.setServiceType(serviceTypes.get(servicePosition - 1).getPid());
        order.setChargeType(chargeType);
        // A registered client goes by pid; one entered by hand by name and phone.
        order.setAssignedClientPid(clientPid);
        order.setAdminName(clientName);
        order.setAdminPhone(clientPhone);
        List<RequestedTanksP> requestedProducts = new ArrayList<>();
        for (Product product : products) {
            RequestedTanksP requested = new RequestedTanksP();
            requested.setPid(product.getPid());
            requested.setQuantity(product.getQuantity());
            requested.setWeight(product.getWeight());
            requestedProducts.add(requested);
        }
        order.setRequestedProducts(requestedProducts);
        if (isProgrammed()) {
            // Local midnight is written in UTC with a literal Z. For example, in a zone five hours
            // behind UTC the chosen day goes out as that day at 05:00:00.000Z.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            order.setProgrammedDate(format.format(programmedDate.getTime()));
            order.setBlock(selectedBlock);
        }
        // Closed by onOrder, onUnauthorized or onFailure.
        uiHelper.showProgress(this, getString(R.string.sending));
        paymentPresenter.createOrder(chargeType, order);
    }

    @Override
    public void onOrder(OrderResponse order) {
        uiHelper.hideProgress();
        Intent intent = new Intent(this, OrderSuccessfullyPlacedActiivty.class);
        intent.putExtra("serviceRequest", order);
        intent.putExtra(AppConstants.myLocation, "");
        intent.putExtra(AppConstants.promoCode, "");
        startActivity(intent);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
        // Finishing after the start keeps back on the confirmation screen from returning to this
        // form.
        finish();
    }

    @Override
    public void onPaymentMethods(List<PaymentMethod> methods) {
        // A null answer keeps the earlier list and the placeholder-only spinner.
        if (methods == null)
            return;
        // Each method adds exactly one label in list order, which keeps the n-1 mapping with the
        // spinner.
        paymentMethods = methods;
        for (PaymentMethod method : methods) {
            String name = method.getName() == null ? "" : method.getName().toLowerCase();
            // Known names, compared in lower case, get localized labels; any other name is shown
            // as it came.
            if (name.equals(AppConstants.paymentCash))
                paymentMethodAdapter.add(getString(R.string.cash));
            else if (name.equals("card"))
                paymentMethodAdapter.add(getString(R.string.pm_card));
            else if (name.equals(AppConstants.paymentTerminal))
                paymentMethodAdapter.add(getString(R.string.pm_terminal));
            else
                paymentMethodAdapter.add(method.getName());
        }
    }

    @Override
    public void onServiceTypes(List<ServiceType> types) {
        if (types == null)
            return;
        serviceTypes = types;
        for (ServiceType type : types) {
            String name = type.getName() == null ? "" : type.getName().toLowerCase();
            // Same one-label-per-item rule as the payment methods, so serviceTypes and the spinner
            // stay aligned.
            if (name.equals(AppConstants.programmedService))
                serviceTypeAdapter.add(getString(R.string.programmed));
            else if (name.equals(AppConstants.economicService))
                serviceTypeAdapter.add(getString(R.string.economic));
            else if (name.equals(AppConstants.expressService))
                serviceTypeAdapter.add(getString(R.string.express));
            else if (name.equals("standard"))
                serviceTypeAdapter.add(getString(R.string.standard));
            else
                serviceTypeAdapter.add(type.getName());
        }
    }

    @Override
    public void onTimeBlocks(TimeBlock timeBlock) {
        // Stored, then the blocks are filtered again in case a date was picked first.
        this.timeBlock = timeBlock;
        showDayBlocks();
    }

    /** createOrder answered 400, 404 or 500 with the server's reason. */
    @Override
    public void onUnauthorized(int code, String message) {
        uiHelper.hideProgress();
        uiHelper.showInfoDialog(this, "", message);
    }

    @Override
    public void onFailure(int code, String message) {
        uiHelper.hideProgress();
        // An unauthorized code logs out; every other code falls through to the network or server
        // toast.
        if (code == AppConstants.unauthorizedCode) {
            uiHelper.logout(this);
        } else {
            onServerError(code, message);
        }
    }

    @Override
    public void onServerError(int code, String message) {
        // The timeout code gets the network message; all other codes get the generic one.
        Toast.makeText(this, getString(code == AppConstants.defaultTimeout ? R.string.server_nerwork : R.string.server_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTimeout(int code, String message) {
        onServerError(code, message);
    }

    /**
     * The callbacks from here on are left empty because this screen asks for none of their data.
     */
    @Override
    public void onProducts(ProductList productList) {
    }

    @Override
    public void onCards(List<AddCardResponse> cards) {
    }

    @Override
    public void onTankTypes(List tankTypes) {
    }

    @Override
    public void onBrands(List brands) {
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    public void onNotFound(int code, String message) {
    }

    @Override
    public void onNetworkError(int code, String message) {
    }

    @Override
    public void onCancelled(int code, String message) {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onConflict(int code, String message) {
    }
}
