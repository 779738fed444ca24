/*
 * Lists payment detail rows, each a title and a value. Total rows get a larger value, colored by
 * whether the row is gas or water. The list given to a constructor is kept and read directly. The
 * two-argument constructor also decides whether the subtotal label gets its text when each row
 * view is created. Each view holder records the value's layout color and size, so binding a normal
 * row undoes a total style left on a recycled row.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.PaymentDetailItem;

import java.util.List;

public class PaymentDetailAdapter extends RecyclerView.Adapter<PaymentDetailAdapter.PaymentDetailViewHolder> {

    private List<PaymentDetailItem> items;

    /**
     * False with the one-argument constructor; each view holder reads it once, when it is created.
     */
    private boolean showSubtotal;

    public PaymentDetailAdapter(List<PaymentDetailItem> items){
        this.items = items;
    }

    public PaymentDetailAdapter(List<PaymentDetailItem> items, boolean showSubtotal){
        this.items = items;
        this.showSubtotal = showSubtotal;
    }

    @Override
    public PaymentDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentDetailViewHolder holder, int position) {

        PaymentDetailItem item = items.get(position);

        // The Booleans are boxed, so null counts as false. Total rows are sized 20 and colored by
        // gas or water; other rows keep the layout's style.
        if(item.getTotal() != null && item.getTotal()){

            // A gas total uses the action bar color; any other total, including a null gas flag,
            // uses the water color.
            if (item.getGas() != null && item.getGas()) {
                holder.valueText.setTextColor(ContextCompat.getColor(holder.valueText.getContext(),R.color.bg_actionbar));
            } else{
                holder.valueText.setTextColor(ContextCompat.getColor(holder.valueText.getContext(),R.color.main_water_color));
            }

            // setTextSize(float) takes sp, while the reset below passes pixels because getTextSize
            // returns pixels. Passing the pixel value as sp would scale it a second time by the
            // screen density.
            holder.valueText.setTextSize(20f);
        } else {
            holder.valueText.setTextColor(holder.valueColors);
            holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.valueSize);
        }

        // The label shows only on rows included in the subtotal.
        if (item.getIncluidoEnSubtotal() != null && item.getIncluidoEnSubtotal()){
            holder.subtotalText.setVisibility(View.VISIBLE);
        } else {
            holder.subtotalText.setVisibility(View.GONE);
        }

        holder.nameText.setText(item.getTitle());
        holder.valueText.setText(item.getValue());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class PaymentDetailViewHolder extends RecyclerView.ViewHolder{

        TextView nameText, valueText, subtotalText;
        ColorStateList valueColors;
        float valueSize;

        public PaymentDetailViewHolder(View v){
            super(v);

            nameText = (TextView) v.findViewById(R.id.item_name);
            valueText = (TextView) v.findViewById(R.id.item_value);
            subtotalText = (TextView) v.findViewById(R.id.item_incluido_subtotal);
            valueColors = valueText.getTextColors();
            valueSize = valueText.getTextSize();

            // Set only at creation; without the flag the label keeps the layout's own text.
            if(showSubtotal)
                subtotalText.setText(R.string.applies_to_subtotal);

        }
    }

}
