/*
 * Abstract base for the order-history data binding. Its constructor accepts the bar chart,
 * recycler view, total-amount text and four container or label views, but forwards only the
 * component, root and field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;

public abstract class OrderHistoryBinding extends ViewDataBinding {
    protected OrderHistoryBinding(Object bindingComponent, View root, int localFieldCount, BarChart barchartDay,
            RelativeLayout bottomContainer, LinearLayout orderHistoryContainer, TextView orderHistoryLabel,
            RelativeLayout orderLabelContainer, RecyclerView recyclerView, TextView tvTotalAmount) {
        super(bindingComponent, root, localFieldCount);
    }
}
