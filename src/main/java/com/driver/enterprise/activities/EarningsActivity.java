/*
 * Loads and shows the driver's earnings in one round trip. onCreate builds the views, starts
 * loadEarnings on the EarningsRequest and shows a progress dialog. The request answers through
 * EarningsCallback, and both onEarnings and onError close that dialog. onEarnings hands the rows
 * to the adapter, sums them per day into the bar chart and writes the overall total. initViews
 * must run before the load, because it creates uiHelper and earningsPresenter.
 */
package com.driver.enterprise.activities;

import app.adapters.EarningsAdapter;
import app.api.EarningsCallback;
import app.api2.EarningsRequest;
import app.common.AppConstants;
import app.binding.OrderHistoryBinding;
import app.common.DialogHelper;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.EarningDetail;
import com.driver.enterprise.dataobject.Token;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The driver's earnings: one row per finished order, a bar per day with that day's total, and the
 * sum of all of them. Opened from the dashboard drawer.
 */
public class EarningsActivity extends AppActivity implements EarningsCallback {

    /** Also read by EarningsAdapter to format each row's amount. */
    public DialogHelper uiHelper;
    private OrderHistoryBinding binding;
    private EarningsAdapter adapter;
    private BarChart dayChart;
    private TextView totalAmountText;
    /**
     * Created in initViews with the stored token, so it is null until initViews has run.
     */
    private EarningsRequest earningsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_earnings);
        initViews();
        earningsPresenter.loadEarnings();
        uiHelper.showProgress(this, getString(R.string.loading));
    }

    @Override
    public void initViews() {
        super.initViews();
        uiHelper = new DialogHelper(this);
        // The token supplies both the session value for the request and the driver type. A null
        // driver type reaches the adapter as an empty string.
        Token token = readToken(this);
        RecyclerView earningsList = binding.getRoot().findViewById(R.id.recycler_view);
        dayChart = binding.getRoot().findViewById(R.id.barchart_day);
        totalAmountText = binding.getRoot().findViewById(R.id.tv_total_amount);
        // The plan type decides how the adapter labels the economic service (water plans say standard).
        adapter = new EarningsAdapter(this, token.getDriverType() == null ? "" : token.getDriverType().toLowerCase());
        earningsList.setLayoutManager(new LinearLayoutManager(this));
        earningsList.setAdapter(adapter);
        earningsPresenter = new EarningsRequest(this, this, token.getToken());
    }

    @Override
    public void onEarnings(List<EarningDetail> earnings) {
        uiHelper.hideProgress();
        // A null answer is treated as an empty list: no rows, no bars and a total of 0.
        if (earnings == null)
            earnings = new ArrayList<>();
        adapter.addEarnings(earnings);

        // Totals per day (the date part of createdAt), in date order, one bar each.
        double total = 0;
        // The keys are yyyy-MM-dd strings, so the TreeMap's text order is also calendar order.
        Map<String, Double> dayTotals = new TreeMap<>();
        for (EarningDetail earning : earnings) {
            total += earning.getTotalCos();
            // The server timestamp is cut to its date part. If convertDate gives null, all such
            // rows group under the text key null.
            String day = String.valueOf(uiHelper.convertDate(earning.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd"));
            Double dayTotal = dayTotals.get(day);
            // A missing key starts from 0. For example, orders of 10 and 15 on the same day leave
            // one entry of 25.
            dayTotals.put(day, (dayTotal == null ? 0 : dayTotal) + earning.getTotalCos());
        }
        List<BarEntry> entries = new ArrayList<>();
        int position = 0;
        // Bars take x positions 0, 1, 2 in key order, so days without earnings leave no gap
        // between bars.
        for (Double dayTotal : dayTotals.values()) {
            entries.add(new BarEntry(position++, dayTotal.floatValue()));
        }
        BarDataSet dataSet = new BarDataSet(entries, getString(R.string.total));
        dataSet.setColor(getResources().getColor(R.color.bg_actionbar));
        dayChart.setData(new BarData(dataSet));

        // The total is the sum of every row, and so also the sum of all bars. It is passed to
        // formatAmount as the text of a double, for example 25.0.
        totalAmountText.setText(getString(R.string.total) + ": " + uiHelper.getCurrencySymbol(this) + uiHelper.formatAmount(String.valueOf(total)));
    }

    @Override
    public void onError(int code, String message) {
        uiHelper.hideProgress();
        // The timeout code gets the network message; every other code gets the generic server
        // error.
        Toast.makeText(this, getString(code == AppConstants.defaultTimeout ? R.string.server_nerwork : R.string.server_error), Toast.LENGTH_LONG).show();
    }
}
