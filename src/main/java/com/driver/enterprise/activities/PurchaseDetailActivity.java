/*
 * Builds the payment breakdown for one order from intent extras and shows it as a list. onCreate
 * creates the DialogHelper used for currency formatting, fills paymentDetailItems in
 * loadPaymentDetails, and only then calls initViews, which hands that same list to the adapter,
 * and setupListeners for the back button. Rows come out as subtotal, extra costs, taxes,
 * discounts, the per-km charge and total, with subtotal and total added only when the order is not
 * pending.
 */
package com.driver.enterprise.activities;

import app.adapters.PaymentDetailAdapter;
import app.common.AppConstants;
import app.common.DialogHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Discount;
import com.driver.enterprise.dataobject.ExtraCost;
import com.driver.enterprise.dataobject.PaymentDetailItem;
import com.driver.enterprise.dataobject.Tax;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDetailActivity extends AppActivity {

    private LinearLayout backContainer;
    private PaymentDetailAdapter adapter;
    /**
     * Filled once by loadPaymentDetails and passed to PaymentDetailAdapter in initViews, so the
     * rows must be added before initViews runs.
     */
    private List<PaymentDetailItem> paymentDetailItems = new ArrayList<>();
    private RecyclerView paymentDetailsList;
    /**
     * Suffix for the subtotal row title; it stays empty when no product type is given or the type
     * matches none of the three known labels, which gives "Subtotal " with a trailing space.
     */
    private String subtotalType = "";
    /**
     * Used only for the currency symbol and amount formatting, so it must exist before
     * loadPaymentDetails runs.
     */
    private DialogHelper formatter;
    private TextView orderIdText;

    /**
     * Reads each optional extra and appends a row for each entry; a missing extra or a null list
     * adds nothing.
     */
    private void loadPaymentDetails() {
        double subtotal = 0;
        if(getIntent().hasExtra(AppConstants.paymentOrderSubtotalKey))
            subtotal = getIntent().getDoubleExtra(AppConstants.paymentOrderSubtotalKey,0);
        if(getIntent().hasExtra(AppConstants.paymentProductTypeKey)){
            String productType = getIntent().getStringExtra(AppConstants.paymentProductTypeKey);
            if(!TextUtils.isEmpty(productType)){
                // The product type is compared with localized string resources, so the sender must
                // pass the same resource text.
                if(productType.equals(getString(R.string.stationary)))
                    subtotalType = getString(R.string.subtotal_stationary);
                else if(productType.equals(getString(R.string.prefilled)))
                    subtotalType = getString(R.string.subtotal_prefilled);
                else if(productType.equals(getString(R.string.carboy)))
                    subtotalType = getString(R.string.subtotal_carboy);
                else subtotalType = "";

            }
        }

        if(getIntent().hasExtra(AppConstants.paymentExtraCostKey)){
            ArrayList<ExtraCost> extraCosts = getIntent().getParcelableArrayListExtra(AppConstants.paymentExtraCostKey);
            if(extraCosts != null)
                for(ExtraCost extraCost : extraCosts){
                    // Entries flagged for deletion are skipped, and a null flag counts as not
                    // deleted.
                    if(extraCost.getDelete() != null && extraCost.getDelete())
                        continue;
                    PaymentDetailItem item = new PaymentDetailItem();
                    item.setTitle(extraCost.getName());
                    // A positive percentage is multiplied by 100 and appended in parentheses after
                    // the amount.
                    if(extraCost.getPercentage() != null && extraCost.getPercentage() > 0)
                        item.setValue(formatter.getCurrencySymbol(this) + formatter.formatAmount(String.valueOf(extraCost.getCost())) + " (" + extraCost.getPercentage() * 100 + "%)");
                    else
                    item.setValue(formatter.getCurrencySymbol(this) + formatter.formatAmount(String.valueOf(extraCost.getCost())));
                    // The row's subtotal flag comes from shouldBeADiscount; the adapter decides
                    // what that flag changes.
                    if(extraCost.getShouldBeADiscount() != null && extraCost.getShouldBeADiscount())
                        item.setIncluidoEnSubtotal(true);

                    paymentDetailItems.add(item);

                }

        }
        if(getIntent().hasExtra(AppConstants.paymentTaxesKey)){
            ArrayList<Tax> taxes = getIntent().getParcelableArrayListExtra(AppConstants.paymentTaxesKey);
            if(taxes != null)
                for(Tax tax: taxes){
                    // A tax is shown only when it is not deleted and its driver-display flag is
                    // explicitly true; a null display flag hides it.
                    if((tax.getDelete() != null && tax.getDelete()) || tax.getShouldDisplayToDriver() == null || !tax.getShouldDisplayToDriver()){
                        continue;
                    }
                    PaymentDetailItem item = new PaymentDetailItem();
                    if(tax.getShouldBeADiscount() != null && tax.getShouldBeADiscount())
                        item.setIncluidoEnSubtotal(true);
                    item.setTitle(tax.getName());
                    item.setValue(formatter.getCurrencySymbol(this) + formatter.formatAmount(String.valueOf(tax.getTotal())) + " (" + tax.getPercentage() * 100 + "%)");
                    paymentDetailItems.add(item);
                }
        }
        if(getIntent().hasExtra(AppConstants.paymentDiscountKey)){
            ArrayList<Discount> discounts = getIntent().getParcelableArrayListExtra(AppConstants.paymentDiscountKey);
            if(discounts != null)
                for (Discount discount : discounts) {
                    if (discount.getDelete() != null && discount.getDelete()) {
                        continue;
                    }
                    PaymentDetailItem item = new PaymentDetailItem();
                    item.setTitle(discount.getName());
                    // Discount rows get a leading minus sign before the currency symbol, with or
                    // without a percentage.
                    if (discount.getPercentage() != null && discount.getPercentage() > 0)
                        item.setValue("-" + formatter.getCurrencySymbol(this) + formatter.formatAmount(String.valueOf(discount.getDiscount())) + " (" + discount.getPercentage() * 100 + "%)");
                    else
                        item.setValue("-" + formatter.getCurrencySymbol(this) + formatter.formatAmount(String.valueOf(discount.getDiscount())));
                    paymentDetailItems.add(item);

                }
        }
        // The row for this literal key uses a fixed "$" sign instead of the helper's currency
        // symbol, and getDoubleExtra falls back to 0.
        if(getIntent().hasExtra("payment_pay_by_km")){
                PaymentDetailItem item = new PaymentDetailItem();
                item.setTitle("Costo de envío");
                double byKm = getIntent().getDoubleExtra("payment_pay_by_km",0);
                item.setValue("$" + formatter.formatAmount(String.valueOf(byKm)));
                paymentDetailItems.add(item);
        }
        // Subtotal and total rows are added only when the pending flag is absent or false.
        if(!getIntent().getBooleanExtra(AppConstants.statusPending,false)){

            PaymentDetailItem subtotalItem = new PaymentDetailItem();
            subtotalItem.setTitle("Subtotal " + subtotalType);
            subtotalItem.setValue(formatter.getCurrencySymbol(this) + formatter.formatAmount(String.valueOf(subtotal)));
            // Inserted at index 0 after the other rows exist, so it heads the list.
            paymentDetailItems.add(0,subtotalItem);

            if(getIntent().hasExtra(AppConstants.paymentOrderTotalKey)){
                PaymentDetailItem totalItem = new PaymentDetailItem();
                totalItem.setTitle("Total");

                // The total is shown exactly as the string extra arrives, without formatting, and
                // flagged with setTotal.
                String total = getIntent().getStringExtra(AppConstants.paymentOrderTotalKey);
                totalItem.setValue(total);
                totalItem.setTotal(true);
                paymentDetailItems.add(totalItem);
            }

        }
    }


    private void goBack(View view) {
        finish();
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        this.backContainer.setOnClickListener(v -> goBack(v));
    }

    @Override
    public void initViews() {
        super.initViews();
        orderIdText = (TextView)findViewById(R.id.text_order_id);
        this.backContainer = (LinearLayout) findViewById(R.id.back_container);
        this.paymentDetailsList = (RecyclerView) findViewById(R.id.recyclerview_payment_details);
        this.adapter = new PaymentDetailAdapter(paymentDetailItems);
        this.paymentDetailsList.setAdapter(adapter);
        this.paymentDetailsList.setLayoutManager(new LinearLayoutManager(this));
        // When the extra is missing, the order id text keeps whatever the layout sets.
        if(getIntent().hasExtra(AppConstants.paymentOrderIdKey)){
            String orderId = getIntent().getStringExtra(AppConstants.paymentOrderIdKey);
            orderIdText.setText(orderId);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        this.formatter = new DialogHelper(this);
        loadPaymentDetails();
        initViews();
        setupListeners();
    }
}
