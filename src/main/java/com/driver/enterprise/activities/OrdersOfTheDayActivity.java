/*
 * Shows the user's orders for the day in a list and lets the user search, open or start them.
 * onCreate builds the views and an OrderRequest, then asks it for the day's orders at the stored
 * location. The request reports back through the OrderListCallback methods, which switch between
 * the loading, network and main containers and fill the adapter. A search replaces the list's
 * contents through onOrderList. requestOrderDetail starts an order, and onOrder then opens the
 * driver map and closes this screen.
 */
package com.driver.enterprise.activities;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.ServiceOrders;
import com.driver.enterprise.dataobject.OrderOfTheDayResponse;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Token;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.adapters.OrdersOfTheDayAdapter;

import app.api.OrderListCallback;

import app.api2.OrderRequest;

import com.google.gson.JsonObject;

public class OrdersOfTheDayActivity extends AppActivity implements OrderListCallback{

    // Layout components
    private LinearLayout backContainer;
    TextView noOrderView;
    RecyclerView orderList;
    Button reloadButton;
    Button searchButton;
    LinearLayout layoutSearch;
    EditText searchEditText;


    /**
     * The callbacks and the reload button switch these three containers so that one of them is
     * visible at a time.
     */
    FrameLayout networkContainer;
    FrameLayout mainContainer;
    FrameLayout loadContainer;

    // RecyclerView helpers
    OrdersOfTheDayAdapter adapter;
    LinearLayoutManager layoutManager;

    OrderRequest ordersManager;

    // Data object
    List<OrderOfTheDayResponse> orders;
    /**
     * Position of the item that onMessage removes from the adapter.
     */
    int selectedPosition = 0;

    // Pagination
    int page = 1;

    public DialogHelper dialogHelper;

    /**
     * Reads the last location saved in preferences. If none is stored, both coordinates fall back
     * to 0, so the load still runs with (0, 0) instead of failing on null.
     */
    private LatLng getCurrentLocation() {
        LatLng location = PrefsHelper.getObject(this, PreferenceKeys.currentLocationKey, LatLng.class);
        double latitude = location == null ? 0 : location.latitude;
        double longitude = location == null ? 0 : location.longitude;

        return new LatLng(latitude, longitude);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_order);

        // initViews must run first: it finds the views the listeners attach to and creates
        // ordersManager, which the load below uses.
        initViews();
        setupListeners();

        try {
            getIntent().getExtras().getString(AppConstants.typeValue);
        }catch (Exception ignored){

        }


        // The first load uses the saved location, read again on every reload.
        LatLng location = getCurrentLocation();
        ordersManager.loadOrdersOfDay(location.latitude, location.longitude);
    }

    @Override
    public void setupListeners() {
        // Back closes the screen with the left-moving animation pair, the reverse of the pair used
        // when opening the map or detail screens.
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
            }
        });

        searchButton.setOnClickListener(view -> searchOrders(view));


        // Reload hides the list and the network error view and shows the load container before
        // asking again, so progress is visible until a callback switches containers back.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainContainer.setVisibility(View.GONE);
                loadContainer.setVisibility(View.VISIBLE);
                networkContainer.setVisibility(View.GONE);


                LatLng location = getCurrentLocation();
                ordersManager.loadOrdersOfDay(location.latitude, location.longitude);
            }
        });
    }

    @Override
    public void initViews() {
        backContainer = findViewById(R.id.back_container);
        dialogHelper = new DialogHelper(this);

        noOrderView = findViewById(R.id.no_order);
        orderList = findViewById(R.id.order_active);
        reloadButton = findViewById(R.id.reload);
        networkContainer = findViewById(R.id.network_container);
        mainContainer = findViewById(R.id.main_container);
        loadContainer = findViewById(R.id.load_container);
        searchButton = findViewById(R.id.button_search_orders);
        searchEditText = findViewById(R.id.editText_search_order);
        layoutSearch = findViewById(R.id.layout_search);

        adapter = new OrdersOfTheDayAdapter(this);
        layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        orderList.setLayoutManager(layoutManager);
        orderList.setAdapter(adapter);

        // readToken comes from AppActivity. The OrderRequest gets this activity as both of its
        // first two arguments, along with the stored token string.
        Token token = readToken(this);
        ordersManager = new OrderRequest(this, this, token.getToken());

        // The search bar is made visible whatever the layout's default is.
        layoutSearch.setVisibility(View.VISIBLE);
    }

    /**
     * An empty query gets an info dialog and sends nothing. Otherwise the query text is sent, and
     * its result replaces the adapter's items in onOrderList.
     */
    private void searchOrders(View view){
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            dialogHelper.showInfoDialog(this, "Campos faltantes", "Ingresa el producto o subcompañia a buscar");
            return;
        }

        ordersManager.searchOrders(searchEditText.getText().toString());
        // The progress dialog is hidden by onOrderList, onSearchError, onError or onNetworkError.
        dialogHelper.showProgress(this, getString(R.string.loading));
    }

    /**
     * Passes the whole order object plus the road type to the map screen, then finishes this
     * activity so that back from the map does not return here.
     */
    public void openDriverMap(OrderOfTheDayResponse order) {
        Intent intent = new Intent(OrdersOfTheDayActivity.this, DriverMapActivity.class);

        intent.putExtra(AppConstants.orderValue, order);
        intent.putExtra(AppConstants.typeValue, AppConstants.roadValue);

        startActivity(intent);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);

        finish();
    }


    /**
     * Unlike openDriverMap, passes only the order's pid under the same orderValue key and keeps
     * this screen on the back stack.
     */
    public void openOrderDetail(OrderOfTheDayResponse order) {
        Intent intent = new Intent(this, OrderDetailActivity.class);

        intent.putExtra(AppConstants.orderValue, order.getPid());
        startActivity(intent);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
    }

    @Override
    public void onOrder(OrderResponse order) {
        dialogHelper.hideProgress();

        Intent intent = new Intent(this, DriverMapActivity.class);

        intent.putExtra(AppConstants.orderValue, order);
        intent.putExtra(AppConstants.typeValue, AppConstants.roadValue);

        startActivity(intent);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);

        finish();
    }

    /**
     * Builds a JSON body holding the order's pid under requestPid and passes it to startOrder. The
     * progress dialog stays up until a callback hides it.
     */
    public void requestOrderDetail(OrderOfTheDayResponse order) {
        dialogHelper.showProgress(this, getString(R.string.loading));

        JsonObject params = new JsonObject();

        params.addProperty("requestPid", order.getPid());

        ordersManager.startOrder(params);
    }

    @Override
    public void onOrdersOfTheDay(List<OrderOfTheDayResponse> orders) {
        // Any result ends the loading state and shows the main container, whether or not the list
        // is empty.
        networkContainer.setVisibility(View.GONE);
        loadContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);


        // An empty result shows the no-order view. As in onOrderList, existing adapter items are
        // cleared first, so a reload replaces the list.
        if (orders.size() > 0) {
            noOrderView.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);

            this.orders = orders;
            adapter.clearItems();

            adapter.addItems(orders);
        }else {
            noOrderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        dialogHelper.hideProgress();

        if(adapter.getItemCount() <= 1) {
            orderList.setVisibility(View.GONE);
            noOrderView.setVisibility(View.VISIBLE);
        }

        adapter.removeItem(selectedPosition);

        Toast.makeText(this, getString(R.string.order_canceled), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOrderList(ServiceOrders serviceOrders) {
        dialogHelper.hideProgress();

        if(serviceOrders != null) {
            List<OrderOfTheDayResponse> orders = new ArrayList<>();

            for(OrderResponse item : serviceOrders.getData()){
                OrderOfTheDayResponse order = new OrderOfTheDayResponse();

                order.setPid(item.getPid());
                order.setDescription(item.getDescription());
                order.setClient(item.getClient());
                // getStatus() must be non-null for every item, since only its name is copied.
                order.setStatus(item.getStatus().getName());
                order.setProgrammedDate(item.getProgrammedDate());

                orders.add(order);
            }

            adapter.clearItems();
            noOrderView.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);

            this.orders = orders;

            adapter.addItems(orders);
        }
    }

    @Override
    public void onOrderListUpdated(ServiceOrders serviceOrders) {

    }

    @Override
    public void onMessageReceived(Message msg) {

    }

    /**
     * Only hides the progress dialog; the containers and the list stay as they are.
     */
    @Override
    public void onFailure(int code, String message) {
        dialogHelper.hideProgress();
    }

    @Override
    public void onWarning(String message) {
        // While page is 1, leaves the loading state and shows the no-order view in the main
        // container. For a later page, only the adapter's footer is removed.
        if (page == 1) {
            networkContainer.setVisibility(View.GONE);
            loadContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);

            noOrderView.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.GONE);
        } else
            adapter.removeFooter();
    }

    @Override
    public void onOrdersOfTheDayError(String message) {
        // A failed day load ends like a first-page warning: the main container is shown with the
        // no-order view and the list hidden, and the message text is not displayed.
        networkContainer.setVisibility(View.GONE);
        loadContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);

        noOrderView.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
    }

    @Override
    public void onSearchError(String message) {
        dialogHelper.hideProgress();

        if (!TextUtils.isEmpty(message)) {

        }
    }

    @Override
    public void onError(int code, String message) {
        dialogHelper.hideProgress();

        if (code == AppConstants.unauthorizedCode) {
            dialogHelper.logout(this);
        } else {
            Toast.makeText(this, getString(R.string.server_error_manual), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetworkError(int code, String message) {
        if (code == AppConstants.unauthorizedCode)
            dialogHelper.logout(this);
        else {
            dialogHelper.hideProgress();
            Toast.makeText(this, getString(code == AppConstants.defaultTimeout ? R.string.server_nerwork : R.string.server_error2), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeout(int code, String message) {
        if (page == 1) {
            loadContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.GONE);
            networkContainer.setVisibility(View.VISIBLE);
        } else
            adapter.removeFooter();
        Toast.makeText(this, getString(code == AppConstants.defaultTimeout ? R.string.server_nerwork : R.string.server_error), Toast.LENGTH_LONG).show();
    }
}
