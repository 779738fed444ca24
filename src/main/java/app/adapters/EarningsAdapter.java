/*
 * Lists earning records in a single row layout. Raw name, service type and payment codes are
 * turned into localized labels, and the amount and date are formatted. Records arrive in batches
 * through addEarnings, which appends them to an adapter-owned list and signals only the inserted
 * range. Every row is view type 0, so binding always casts the item to EarningDetail and the
 * holder to EarningViewHolder. The activity supplies strings and amount formatting, and a
 * DialogHelper built from it supplies the currency symbol and date conversion.
 */
package app.adapters;

import app.common.ApiConfig;
import app.common.AppConstants;
import app.common.DialogHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.EarningsActivity;
import com.driver.enterprise.dataobject.EarningDetail;
import com.driver.enterprise.dataobject.Item;

import java.util.ArrayList;
import java.util.List;

public class EarningsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Item> items;
    EarningsActivity activity;
    String planType;
    /**
     * Built once in the constructor from the activity, and reused on every bind for currency and
     * dates.
     */
    private DialogHelper formatter;

    public EarningsAdapter(EarningsActivity activity, String planType ){
        this.activity=activity;
        items = new ArrayList<>();
        this.planType=planType;
        formatter=new DialogHelper(activity);
    }

    public void addEarnings(List<EarningDetail> orders){
        items.addAll(orders);
        // The start index is taken after the append: with 10 existing rows and 5 new ones, the
        // size is 15, so the range starts at 10 and has 5 rows.
        notifyItemRangeInserted(items.size() - orders.size(), orders.size());
    }

    public class EarningViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView orderIdView;
        TextView productTypeView;
        TextView amountView;
        TextView paymentMethodView;
        LinearLayout container;

        public EarningViewHolder(View v) {
            super(v);
            nameView= (TextView) v.findViewById(R.id.name);
            dateView=(TextView) v.findViewById(R.id.date);
            orderIdView=(TextView) v.findViewById(R.id.order_id);
            productTypeView=(TextView) v.findViewById(R.id.product_type);
            amountView=(TextView) v.findViewById(R.id.amount);
            paymentMethodView=(TextView) v.findViewById(R.id.payment_method);
            container = (LinearLayout) v.findViewById(R.id.container);

            container.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                 }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so onBindViewHolder's type check always passes and its casts
        // hold.
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if(holder.getItemViewType()== 0) {
            EarningDetail orderDetail= (EarningDetail) items.get(position);
            EarningViewHolder earningViewHolder= (EarningViewHolder) holder;

                // The name is upper-cased before it is compared with AppConstants.orderValue; on a
                // match the row shows the localized order label instead of the raw name.
                if(orderDetail.getName().toUpperCase().equals(AppConstants.orderValue)){
                    earningViewHolder.nameView.setText(activity.getString(R.string.order));
                }else{
                    earningViewHolder.nameView.setText(orderDetail.getName());
                }

            // The service type is lower-cased and tested in order: programmed, then economic, then
            // express. Any other value is shown as it came.
            if(orderDetail.getServiceType().toLowerCase().equals(ApiConfig.programmedType)) {
                earningViewHolder.productTypeView.setText(activity.getString(R.string.programmed));
            } else {
                if (orderDetail.getServiceType().toLowerCase().equals(AppConstants.economicService)) {
                    // For economic service, planType chooses the label: a plan equal to
                    // ApiConfig.waterType shows "standard", any other plan shows "economic".
                    if (planType.equals(ApiConfig.waterType)) {
                        earningViewHolder.productTypeView.setText(activity.getString(R.string.standard));
                    } else
                        earningViewHolder.productTypeView.setText(activity.getString(R.string.economic));
                } else {
                    if (orderDetail.getServiceType().toLowerCase().equals(AppConstants.expressService))
                        earningViewHolder.productTypeView.setText(activity.getString(R.string.express));
                    else
                        earningViewHolder.productTypeView.setText(orderDetail.getServiceType());
                }
            }

            // Only the cash code gets a localized label; other payment methods show their raw
            // text.
            if(orderDetail.getPaymentMethod().toLowerCase().equals(AppConstants.paymentCash)){
                earningViewHolder.paymentMethodView.setText(activity.getString(R.string.cash));
            }else{
                earningViewHolder.paymentMethodView.setText(orderDetail.getPaymentMethod());
            }
            // The total is turned into a string before formatAmount sees it, and the currency
            // symbol is put in front of the result.
            earningViewHolder.amountView.setText(formatter.getCurrencySymbol(activity)+activity.uiHelper.formatAmount(""+orderDetail.getTotalCos()));
            earningViewHolder.orderIdView.setText(orderDetail.getPid());
            // The ISO-style UTC timestamp is cut down to a yyyy-MM-dd date by the helper.
            earningViewHolder.dateView.setText(formatter.convertDate(orderDetail.getCreatedAt(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","yyyy-MM-dd"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Every view type inflates the same earning row.
         View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_earning, parent, false);

            return new EarningsAdapter.EarningViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
