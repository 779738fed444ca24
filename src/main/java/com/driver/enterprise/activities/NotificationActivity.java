/*
 * Shows the user's notifications as a paged list and opens a dialog for each notification.
 * onCreate requests page 1 through NotificationRequest. onNotifications fills or extends the
 * adapter, increments page and turns paging back on. Scrolling to the last row runs
 * NotificationLoadMoreTask, which adds a loading footer and then asks for the next page. The error
 * and warning handlers use page == 1 to choose between full-screen states and removing the footer.
 * showNotificationDialog builds a confirmation dialog, and for order-detail notifications it opens
 * OrderDetailActivity.
 */
package com.driver.enterprise.activities;

import app.common.AppConstants;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Footer;
import com.driver.enterprise.dataobject.Notification;
import com.driver.enterprise.dataobject.NotificationList;
import com.driver.enterprise.dataobject.Token;

import java.util.ArrayList;
import java.util.List;

import app.adapters.NotificationAdapter;

import app.api.NotificationCallback;

import app.api2.NotificationRequest;

public class NotificationActivity extends AppActivity implements NotificationCallback{
    RecyclerView notificationList;
    LinearLayoutManager layoutManager;
    NotificationAdapter notificationAdapter;
    private LinearLayout backContainer;
    NotificationRequest notificationPresenter;
    TextView noNotificationText;
    FrameLayout networkContainer,loadContainer,mainContainer;
    Button reloadButton;
    NotificationLoadMoreTask loadMoreTask;
    /**
     * itemCount holds the size of the most recent page only, so paging goes on only while each
     * page brings at least 9 items; a page of 5 stops it.
     */
    int page = 1,lastItemCount,itemCount = 0;
    /**
     * Paging gate: false until the first page arrives, cleared by loadMore and set again by
     * onNotifications or by a failed later page.
     */
    private boolean canLoadMore = false;
    /**
     * Kept in a field so that the dialog's button listeners can dismiss it.
     */
    AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        bindViews();
        bindListeners();
        // bindViews must run first because it creates notificationPresenter.
        notificationPresenter.loadNotifications("notifications?page="+page);
    }

    void bindViews(){
        backContainer = findViewById(R.id.back_container);
        notificationList = findViewById(R.id.notification_active);
        reloadButton = findViewById(R.id.reload);
        loadContainer = findViewById(R.id.load_container);
        networkContainer = findViewById(R.id.network_container);
        mainContainer = findViewById(R.id.main_container);
        noNotificationText = findViewById(R.id.no_notification);

        //Initialisation
        layoutManager = new LinearLayoutManager(this);
        notificationAdapter = new NotificationAdapter(this);
        Token token = readToken(this);
        notificationPresenter = new NotificationRequest(this,this,token.getToken());

        //Set
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        notificationList.setLayoutManager(layoutManager);
        notificationList.setAdapter(notificationAdapter);
    }

    void bindListeners(){
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.this.finish();
                NotificationActivity.this.overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
            }
        });

        // Loads more when the last adapter position is visible; with 12 rows that means a last
        // visible position of 11 or more.
        notificationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(notificationList.getLayoutManager() instanceof LinearLayoutManager){
                   layoutManager = (LinearLayoutManager) notificationList.getLayoutManager();
                    if(canLoadMore ){
                        if(itemCount >= 9){
                            lastItemCount = layoutManager.getItemCount();
                            if((layoutManager.findLastVisibleItemPosition())>=(layoutManager.getItemCount() - 1)){
                                loadMore();
                            }
                        }
                    }
                }
            }
        });

        // Requests the current page value, which is still 1 if the first load failed.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainContainer.setVisibility(View.GONE);
                loadContainer.setVisibility(View.VISIBLE);
                networkContainer.setVisibility(View.GONE);
                notificationPresenter.loadNotifications("notifications?page="+page);
            }
        });
    }

    /**
     * doInBackground does nothing; the task only orders the footer (onPreExecute) before the
     * request (onPostExecute) on the main thread.
     */
    private class NotificationLoadMoreTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            List<Footer> footer = new ArrayList<Footer>();
            notificationAdapter.removeFooterButton();
            footer.add(new Footer());
            notificationAdapter.addFooters(footer);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            notificationPresenter.loadNotifications("notifications?page="+page);
        }
    }

    /**
     * Clears canLoadMore first, so that repeated scroll events do not queue more requests while
     * one is pending.
     */
    public void loadMore(){
        canLoadMore = false;
        loadMoreTask = new NotificationLoadMoreTask();
        loadMoreTask.execute();
    }

    @Override
    public void onNotifications(NotificationList notificationList) {
        itemCount = notificationList.getData().size();
        mainContainer.setVisibility(View.VISIBLE);
        noNotificationText.setVisibility(View.GONE);
        this.notificationList.setVisibility(View.VISIBLE);

        if(page == 1) {
            networkContainer.setVisibility(View.GONE);
            loadContainer.setVisibility(View.GONE);
            notificationAdapter.addNotifications(notificationList.getData());
        }else{
            notificationAdapter.appendNotifications(notificationList.getData());
        }
        page ++;
        canLoadMore = true;
    }

    @Override
    public void onError(int code, String reason) {
        if(code == AppConstants.unauthorizedCode) {

        }else {
            // If the first page fails, the network container with its reload button is shown.
            // Later pages lose the loading footer, and the next scroll asks for the page again.
            if (page == 1) {
                loadContainer.setVisibility(View.GONE);
                mainContainer.setVisibility(View.GONE);
                networkContainer.setVisibility(View.VISIBLE);
            } else {
                notificationAdapter.removeFooter();
                canLoadMore = true;
            }
            Toast.makeText(this, getString(code == AppConstants.defaultTimeout ? R.string.server_nerwork : R.string.server_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWarning(String warning) {
        if(page == 1) {
            loadContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            networkContainer.setVisibility(View.GONE);
            noNotificationText.setVisibility(View.VISIBLE);
            notificationList.setVisibility(View.GONE);
        }else{
            notificationAdapter.removeFooter();
            canLoadMore = false;
        }
    }

    /**
     * A notification counts as an order-detail item when its upper-cased type equals orderValue
     * and its upper-cased option equals detailValue. In that case the accept button reads "view"
     * and cancel stays visible. Otherwise cancel is hidden and accept only dismisses the dialog.
     */
    public void showNotificationDialog(final Notification notification) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_confirmation, null);
        dialogBuilder.setView(dialogView);
        final Button acceptItem = dialogView.findViewById(R.id.accept_button);
        Button cancelItem = dialogView.findViewById(R.id.cancel_button);
        TextView titleTag = dialogView.findViewById(R.id.title);
        TextView infoTag = dialogView.findViewById(R.id.info);
        titleTag.setVisibility(View.VISIBLE);
        titleTag.setText(getString(R.string.notification));

        if(notification.getNotificationType().toUpperCase().equals(AppConstants.orderValue) && notification.getOption().toUpperCase().equals(AppConstants.detailValue)){
            acceptItem.setText(getText(R.string.view));
        }else{
            cancelItem.setVisibility(View.GONE);
        }
        infoTag.setText(notification.getBody());
        acceptItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as above, so the accept button only navigates when it was labelled
                // "view".
                if(notification.getNotificationType().toUpperCase().equals(AppConstants.orderValue) && notification.getOption().toUpperCase().equals(AppConstants.detailValue)){
                    Intent detail = new Intent(NotificationActivity.this, OrderDetailActivity.class);
                    detail.putExtra("NOTIFICATION",notification);
                    startActivity(detail);
                    // finish() closes the list, so Back from the detail screen does not return
                    // here.
                    finish();
                    overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }
                dialog.dismiss();
            }
        });

        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The field is set before show(), and the listeners read it at click time, so dismiss()
        // reaches this dialog.
        dialog = dialogBuilder.create();
        // The transparent window background lets only the inflated layout draw the dialog's shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so only the accept or cancel button closes it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
