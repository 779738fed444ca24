/*
 * Shows the driver's service orders as a paged list and lets the driver rate, start or open one.
 * onCreate reads the order type from the intent and asks OrderRequest for page 1. Results come
 * back through the OrderListCallback methods, where onOrderListUpdated fills or extends the
 * adapter, advances page and turns paging back on. Scrolling to the last row runs
 * OrderLoadMoreTask, which adds a loading footer and then requests the next page. The page,
 * orderType and selected order/position fields link list loading, the rating dialog and the
 * callbacks that answer rating and order requests.
 */
package com.driver.enterprise.activities;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.RatingDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Footer;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.ServiceOrders;
import com.driver.enterprise.dataobject.OrderOfTheDayResponse;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.Token;

import java.util.ArrayList;
import java.util.List;

import app.adapters.OrderAdapter;

import app.api.OrderListCallback;

import app.api2.OrderRequest;

import com.google.gson.JsonObject;

public class MyOrderActivity extends AppActivity implements OrderListCallback{
    LinearLayoutManager layoutManager;
    public DialogHelper progressDialog;
    private LinearLayout backContainer;
    RecyclerView orderList;
    List<OrderResponse> orders;
    OrderAdapter orderAdapter;
    OrderRequest orderPresenter;
    OrderLoadMoreTask loadMoreTask;
    TextView noOrderText;
    /**
     * Adapter position of the order last picked in showConfirmDialog. onMessage removes this row,
     * onMessageReceived replaces it, and onError reads orders at this index.
     */
    int selectedPosition = 0;
    String orderType = "current";
    FrameLayout mainContainer,networkContainer,loadContainer;
    Button reloadButton;
    int lastItemCount;
    String requestUrl = "";
    /**
     * Next page to request. Only onOrderListUpdated increments it, so page == 1 in the other
     * handlers means no page has loaded yet.
     */
    int page = 1;
    /**
     * Size of the orders list after the last update; scrolling triggers loading only once it
     * reaches 9.
     */
    int orderCount = 0;
    /**
     * Paging gate: false until a page arrives, cleared by loadMore so that a burst of scroll
     * events starts one task, and set again by onOrderListUpdated.
     */
    private boolean canLoadMore = false;
    /**
     * Last rating dialog built; onError shows this one again when it exists.
     */
    Dialog dialog = null;
    Token token;
    OrderResponse selectedOrder = null;
    /**
     * Copied into the selected order's rating by onMessageReceived; nothing in this class assigns
     * it after initialization.
     */
    public double rating = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // initViews must run first because it sets token and orderPresenter, which the request
        // below uses.
        initViews();
        bindListeners();
        try{
            // Without the extra (or any extras), orderType keeps its default "current".
            orderType = getIntent().getExtras().getString(AppConstants.typeValue, orderType);
        }catch (Exception ex){}
        // For example, page 1 with the default type gives
        // "service-orders?page=1&type=current&chargeType=" followed by the token's driver type.
        requestUrl = "service-orders?page="+page+"&type="+orderType.toLowerCase()+"&chargeType="+token.getDriverType();
        orderPresenter.loadOrders(requestUrl);
    }

    /**
     * Opens the driver map for the given order, as onOrder does, but leaves the progress dialog
     * alone; finish() means Back does not return to this list.
     */
    public void openDriverMap(OrderResponse orderResponse){
        Intent main = new Intent(MyOrderActivity.this,DriverMapActivity.class);
        main.putExtra(AppConstants.orderValue,orderResponse);
        main.putExtra(AppConstants.typeValue,AppConstants.roadValue);
        startActivity(main);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
        finish();
    }

    @Override
    public void initViews(){
        token = readToken(this);
        backContainer = (LinearLayout)findViewById(R.id.back_container);
        progressDialog = new DialogHelper(this);
        noOrderText = (TextView)findViewById(R.id.no_order);
        orderList = (RecyclerView)findViewById(R.id.order_active);
        reloadButton = (Button)findViewById(R.id.reload);
        networkContainer = (FrameLayout)findViewById(R.id.network_container);
        mainContainer = (FrameLayout)findViewById(R.id.main_container);
        loadContainer = (FrameLayout)findViewById(R.id.load_container);
        //Initialisation
        orderAdapter = new OrderAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        orderList.setLayoutManager(layoutManager);
        orderList.setAdapter(orderAdapter);
        orderPresenter = new OrderRequest(this,this,token.getToken());
    }



    void bindListeners(){
       backContainer.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               MyOrderActivity.this.finish();
               MyOrderActivity.this.overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
           }
       });

        // Loads the next page once the last adapter position is visible. With 10 rows, a last
        // visible position of 9 meets 9 >= 10 - 1. If fewer than 9 orders are held, no further
        // page is requested.
        orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(orderList.getLayoutManager() instanceof LinearLayoutManager){
                    layoutManager = (LinearLayoutManager) orderList.getLayoutManager();
                    if(canLoadMore ){
                        if(orderCount >= 9){
                            lastItemCount = layoutManager.getItemCount();
                            if((layoutManager.findLastVisibleItemPosition())>=(layoutManager.getItemCount() - 1)){
                                loadMore();
                            }
                        }
                    }
                }
            }
        });

        // Retries with the current page value, so after a first-page timeout it asks for page 1
        // again.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainContainer.setVisibility(View.GONE);
                loadContainer.setVisibility(View.VISIBLE);
                networkContainer.setVisibility(View.GONE);
                requestUrl = "service-orders?page="+page+"&type="+orderType.toLowerCase()+"&chargeType="+token.getDriverType();
                orderPresenter.loadOrders(requestUrl);
            }
        });
    }

    @Override
    public void onOrdersOfTheDayError(String message) {

    }
    /**
     * doInBackground does no work. The task only makes onPreExecute (footer) and onPostExecute
     * (request) run in that order on the main thread.
     */
    private class OrderLoadMoreTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            List<Footer> footer = new ArrayList<Footer>();
            // Drops any footer button before adding a single Footer entry, so the list ends in one
            // loading row.
            orderAdapter.removeFooterButton();
            footer.add(new Footer());
            orderAdapter.addFooters(footer);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            requestUrl = "service-orders?page="+page+"&type="+orderType.toLowerCase()+"&chargeType="+token.getDriverType();
            orderPresenter.loadOrders(requestUrl);
        }
    }

    /**
     * Clears canLoadMore before starting, so scroll events that arrive while the task runs do not
     * start a second request.
     */
    public void loadMore(){
        canLoadMore = false;
        loadMoreTask = new OrderLoadMoreTask();
        loadMoreTask.execute();
    }

    @Override
    public void onSearchError(String info) {

    }

    /**
     * On the first page a warning shows the "no orders" text instead of the list. On later pages
     * it removes the loading footer and leaves paging off.
     */
    @Override
    public void onWarning(String warning) {
        if(page == 1) {
            networkContainer.setVisibility(View.GONE);
            loadContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            noOrderText.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.GONE);
        }else{
            //Something went wrong,
            orderAdapter.removeFooter();
            canLoadMore = false;
        }
    }

    /**
     * Sends the order's pid as "requestPid". The progress dialog stays up until a callback such as
     * onOrder hides it.
     */
    public void requestOrderAssignment(OrderResponse orderResponse){
        progressDialog.showProgress(this, getString(R.string.loading));
        JsonObject params = new JsonObject();
        params.addProperty("requestPid", orderResponse.getPid());
        orderPresenter.startOrder(params);
    }


    @Override
    public void onOrder(OrderResponse orderResponse) {
        progressDialog.hideProgress();
        Intent main = new Intent(MyOrderActivity.this,DriverMapActivity.class);
        main.putExtra(AppConstants.orderValue,orderResponse);
        main.putExtra(AppConstants.typeValue,AppConstants.roadValue);
        startActivity(main);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
        finish();
    }


    @Override
    public void onMessage(Message message) {
        progressDialog.hideProgress();
        if(orderAdapter.getItemCount() <= 1){
            orderList.setVisibility(View.GONE);
            noOrderText.setVisibility(View.VISIBLE);
        }
        orderAdapter.removeItem(selectedPosition);
        Toast.makeText(this,getString(R.string.order_canceled),Toast.LENGTH_LONG).show();
    }

    /**
     * The JSON is built by the caller. On success onMessageReceived updates the rated row, and on
     * an error onError shows the rating dialog again.
     */
    public void submitRequest(JsonObject params){
        progressDialog.showProgress(this,getString(R.string.sending));
        orderPresenter.submitRating(params);
    }

    /**
     * Stores the order and row so that the rating callbacks know which item to update.
     * setCancelable(false) keeps Back and outside touches from closing the dialog.
     */
    public void showConfirmDialog(int position,OrderResponse selectedItem){
        selectedOrder = selectedItem;
        selectedPosition = position;
        dialog = new RatingDialog(MyOrderActivity.this,selectedOrder);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Passes only the order's pid and does not finish, so Back returns to this list.
     */
    public void openOrderDetail(OrderResponse selectedItem){
        Intent detail = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
        detail.putExtra(AppConstants.orderValue,selectedItem.getPid());
        startActivity(detail);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
    }

    @Override
    public void onFailure(int code, String reason) {
        progressDialog.hideProgress();
        if(code == AppConstants.unauthorizedCode) {
            progressDialog.logout(this);
        }else {
            Toast.makeText(this, getString(R.string.server_error_manual), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetworkError(int code, String reason) {
        if(code == AppConstants.unauthorizedCode) {
            progressDialog.logout(this);
        }else {
            progressDialog.hideProgress();
            Toast.makeText(this,getString(code == AppConstants.defaultTimeout?R.string.server_nerwork:R.string.server_error2),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(int code, String message) {
        progressDialog.hideProgress();
        if(dialog == null) {
            dialog = new RatingDialog(MyOrderActivity.this, orders.get(selectedPosition));
            dialog.setCancelable(false);
        }
        dialog.show();
        Toast.makeText(this,getString(R.string.error_info_order),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTimeout(int code, String reason) {
        if(page == 1) {
            loadContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.GONE);
            networkContainer.setVisibility(View.VISIBLE);
        }else{
            orderAdapter.removeFooter();
        }
        Toast.makeText(this,getString(code == AppConstants.defaultTimeout?R.string.server_nerwork:R.string.server_error),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOrderList(ServiceOrders orderList) {

    }

    @Override
    public void onOrderListUpdated(ServiceOrders orderList) {
        networkContainer.setVisibility(View.GONE);
        loadContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        noOrderText.setVisibility(View.GONE);
        this.orderList.setVisibility(View.VISIBLE);

        if(page == 1){
            orders = orderList.getData();
            orderAdapter.addOrders(orders);
        }else{
            // Inserting at orders.size() appends the new page to the end, matching appendOrders in
            // the adapter.
            orders.addAll(orders.size(),orderList.getData());
            orderAdapter.appendOrders(orderList.getData());
        }
        orderCount = orders.size();
        page ++;
        canLoadMore = true;
    }

    @Override
    public void onMessageReceived(Message message) {
        selectedOrder.getRating().setClientRating(rating);
        orderAdapter.replaceItem(selectedOrder,selectedPosition);
        Toast.makeText(this,getString(R.string.successful_qualification),Toast.LENGTH_LONG).show();
        progressDialog.hideProgress();
    }

    @Override
    public void onOrdersOfTheDay(List<OrderOfTheDayResponse> response) {

    }
}
