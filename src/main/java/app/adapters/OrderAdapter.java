/*
 * Binds a driver's order list to a RecyclerView that mixes OrderResponse rows with footer rows
 * showing a progress layout. The owning MyOrderActivity fills the shared items list through
 * addOrders, appendOrders and addFooters, and each change is followed by a notify call so the rows
 * match the list. getItemViewType maps orders to type 0 and every other row to 2, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder builds each order row's
 * product summary, service label, price, date and status-driven buttons. Clicks in OrderViewHolder
 * look the order up by its current adapter position and pass it back to the activity.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ApiConfig;
import app.common.AppConstants;
import app.common.WaterJugKeys;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.MyOrderActivity;
import com.driver.enterprise.dataobject.Footer;
import com.driver.enterprise.dataobject.FooterButton;
import com.driver.enterprise.dataobject.Item;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.ResponseTanks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter that shows the orders' information
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //List of orders
    private List<Item> items;
    //Main activity
    MyOrderActivity activity;

    //Constructor
    public OrderAdapter(MyOrderActivity activity) {
        // The activity is kept for string lookups, for the currency and amount formatting on its
        // progressDialog, and as the target of every button click.
        this.activity = activity;
        items = new ArrayList<>();
    }


    /**
     * Drops the last row only when it is a Footer at an index above 0, then reports that single
     * removal. For [order, order, footer], pos is 2, so index 2 is removed and
     * notifyItemRemoved(2) is sent. Any exception from the removal or the notification is logged,
     * not thrown.
     */
    public void removeFooter(){

        int pos=items.size()-1;
        if (pos>0) {
            if (items.get(pos) instanceof Footer) {
                try {
                    items.remove(pos);
                    notifyItemRemoved(pos);
                } catch (Exception e) {
                    Log.e("HomeFragment", e.getMessage());
                }
            }
        }
    }
    //Removes the list's footer button
    public void removeFooterButton(){

        // Unlike removeFooter, this removes a trailing FooterButton without notifying the
        // RecyclerView, so the view is refreshed only by a later notify call. The last index is
        // read first, so the list must not be empty.
        int pos=items.size()-1;
        if (items.get(pos) instanceof FooterButton) {
            items.remove(pos);
        }
    }

    /**
     * Removes the row at pos and reports only that position, so the rows below shift up without a
     * full rebind. pos must be a valid index.
     */
    public void removeItem(int pos){

        items.remove(pos);
        notifyItemRemoved(pos);
    }
    /**
     * Puts an updated order at the same position, then redraws every row rather than only pos.
     */
    public void replaceItem(OrderResponse order,int pos){
        items.set(pos,order);
        notifyDataSetChanged();
    }

    //Adds the orders to the list
    public void addOrders(List<OrderResponse> orders) {
        // The reported range starts at the old size: with 3 rows and 5 new orders, the list grows
        // to 8 and positions 3 through 7 are reported as inserted.
        items.addAll(orders);
        notifyItemRangeInserted(items.size() - orders.size(), orders.size());
    }

    //Adds the footers to the list
    public void addFooters(List<Footer> footers) {

        // A trailing Footer is cleared through removeFooter before the new footers are appended.
        // The last index is read first, so at least one row must exist.
        if (items.get(items.size()-1) instanceof Footer) {
            removeFooter();
        }
        items.addAll(footers);
        // A full refresh follows because the appended footers are not reported as an insertion
        // range.
        notifyDataSetChanged();
    }

    //Returns the number of items in the list
    @Override
    public int getItemCount() {
        return items.size();
    }

    //Returns the item's type
    @Override
    public int getItemViewType(int position) {

        // Only OrderResponse rows get type 0, the order layout. Every other row, footers included,
        // gets 2, which onCreateViewHolder turns into the progress footer.
        if ((items.get(position) instanceof OrderResponse)) {
            return 0;
        }else{
            return 2;
        }
    }
    //Appends orders to the list
    public void appendOrders(List<OrderResponse> orders) {

        // A trailing footer is removed first so the new orders follow the last order; the list
        // must not be empty. The removal and the insertion are both reported.
        if (items.get(items.size()-1) instanceof Footer) {
            items.remove(items.size()-1);
            // After the removal, the old last index equals the new size, so this reports exactly
            // the removed row: with 6 rows, index 5 is removed and position 5 is reported.
            notifyItemRemoved(items.size());
        }
        // Start and count are taken before insertion, so the reported range covers only the new
        // rows: 5 rows plus 4 orders reports positions 5 to 8.
        int pos=items.size();
        int count=orders.size();
        items.addAll(items.size(),orders);
        notifyItemRangeInserted(pos, count);
    }

    //Loads the info of the list's items
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding; only type 0 rows are filled in.
        if(holder.getItemViewType()==0) {
            OrderResponse order = (OrderResponse) items.get(position);
            OrderViewHolder vh=((OrderViewHolder) holder);
            String fuelText = "";
            // Each ResponseTanks line adds its text to fuelText and also overwrites the icon and
            // title. With several lines, the summary lists all of them, while the last line that
            // reaches a branch decides the icon and title.
            for (ResponseTanks responseTanks : order.getDescription()) {
                // This branch needs a non-null product type whose lowercased type equals
                // ApiConfig.gasType. Inside it, the type name chooses between the stationary text,
                // which uses the line's weight, and the prefilled text, which uses quantity plus
                // the product's weight.
                if(responseTanks.getProduct() != null && responseTanks.getProduct().getProductType() != null && responseTanks.getProduct().getProductType().getType() != null && responseTanks.getProduct().getProductType().getType().toLowerCase().equals(ApiConfig.gasType)) {
                    if (!responseTanks.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.prefilledType)){
                        //Stationary
                        vh.tankImage.setImageResource(R.drawable.icon_stationary);
                        vh.titleView.setText(activity.getString(R.string.stationary));
                        // A weight of 300 appends "300lt " followed by the stationary label and a
                        // space.
                        fuelText += responseTanks.getWeight() + "lt " + activity.getString(R.string.stationary) + " ";

                    }else{
                        vh.tankImage.setImageResource(R.drawable.icon_cylinder);
                        vh.titleView.setText(activity.getString(R.string.prefilled));
                        fuelText += responseTanks.getQuantity() + " " + activity.getString(R.string.prefilled) + " ("+responseTanks.getProduct().getWeight()+"lt) ";

                    }
                }else if(responseTanks.getProduct() != null && responseTanks.getProduct().getProductType() != null && responseTanks.getProduct().getProductType().getName() != null){
                    // Lines that fail the gas test land here when their product type has a name. A
                    // lowercased name equal to ApiConfig.carboyType goes to the last else; any
                    // other name is split into truck, the water-jug kinds, edible and a generic
                    // case.
                    if (!responseTanks.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.carboyType)){
                        if (responseTanks.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.truckType)){
                            vh.tankImage.setImageResource(R.drawable.ic_water_truck);
                            vh.titleView.setText(activity.getString(R.string.water_truck));
                            // Water use is added in parentheses only when the order has one, so a
                            // load of 10000 with no water use reads "10000 lts ".
                            String waterUse = order.getWaterUse() != null ? "(" + order.getWaterUse() + ")" : "";
                            fuelText += responseTanks.getWeight() + " lts " + waterUse;
                        }else {
                            vh.tankImage.setImageResource(R.drawable.icon_carboy);
                            vh.titleView.setText(activity.getString(R.string.carboy));
                            // The jug subtypes compare the raw type name, not the lowercased one,
                            // against the WaterJugKeys and ApiConfig.edibleType constants.
                            if (responseTanks.getProduct().getProductType().getName().equals(WaterJugKeys.exchangeType)) {
                                // localText stays empty when there is no brand, so the line then
                                // begins with a space before the exchange label. Each jug line
                                // ends with a newline so that several lines stack in the product
                                // text.
                                String localText="";
                                if(responseTanks.getProduct().getBrand()!=null) {
                                    responseTanks.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel);
                                    localText = responseTanks.getProduct().getBrand().getName();
                                }


                                fuelText += localText + " " + activity.getString(R.string.water_jug_exchange) + " (" + responseTanks.getQuantity() + ")\n";
                            }else if(responseTanks.getProduct().getProductType().getName().equals(WaterJugKeys.containerType)){
                                // The container case builds its text the same way as the exchange
                                // case, with a different label.
                                String localText="";
                                if(responseTanks.getProduct().getBrand()!=null) {
                                    responseTanks.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel);
                                    localText = responseTanks.getProduct().getBrand().getName();
                                }
                                fuelText += localText + " " + activity.getString(R.string.water_jug_liquid_and_container) + " (" + responseTanks.getQuantity() + ")\n";
                            } else if(responseTanks.getProduct().getProductType().getName().equals(ApiConfig.edibleType)){
                                // Edible products add only a fixed note, without their name or
                                // quantity.
                                fuelText += activity.getString(R.string.includes_other_products) +"\n";
                            }else{
                                // Any other product type puts its own name in the title and lists
                                // the product name with its quantity, for example "name (x2)".
                                vh.titleView.setText(responseTanks.getProduct().getProductType().getName());
                                fuelText += responseTanks.getProduct().getName() +" (x"+responseTanks.quantity+")\n";
                            }
                        }
                    }else{
                        vh.tankImage.setImageResource(R.drawable.icon_carboy);
                        vh.titleView.setText(activity.getString(R.string.carboy));
                        // Carboy lines show the quantity, the carboy label and the product weight,
                        // so 3 of a 20 weight read " 3 <carboy label> (20lt)".
                        fuelText += " " + responseTanks.getQuantity() + " " + activity.getString(R.string.carboy) +" ("+ responseTanks.getProduct().getWeight() +"lt)";
                    }
                }

            }
            // The service type picks both the label and its color. Names are lowercased before
            // matching, and an unknown type shows its raw name in the default button text color.
            if(order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) {
                vh.typeView.setTextColor(vh.typeView.getContext().getResources().getColor(R.color.btn_text_color));
                vh.typeView.setText(activity.getString(R.string.programmed));
            } else if(order.getServiceType().getName().toLowerCase().equals(AppConstants.economicService)) {
                vh.typeView.setTextColor(vh.typeView.getContext().getResources().getColor(R.color.green));
                vh.typeView.setText(activity.getString(R.string.standard));
            } else if(order.getServiceType().getName().toLowerCase().equals(AppConstants.expressService)) {
                vh.typeView.setTextColor(vh.typeView.getContext().getResources().getColor(R.color.bg_actionbar));
                vh.typeView.setText(activity.getString(R.string.express));
            }else{
                vh.typeView.setTextColor(vh.typeView.getContext().getResources().getColor(R.color.btn_text_color));
                vh.typeView.setText(order.getServiceType().getName());

            }
            vh.priceView.setVisibility(View.VISIBLE);
            // The price is the activity's currency symbol followed by the total cost, which
            // progressDialog formats from its string form.
            vh.priceView.setText(activity.progressDialog.getCurrencySymbol(activity) + activity.progressDialog.formatAmount("" + order.getTotalCost()));
            vh.productNameView.setText(fuelText);
            // The public order id is uppercased and wrapped in parentheses.
            vh.orderIdView.setText("(" + order.getPid().toUpperCase() + ")");
            // The server's timestamps are UTC; they are shown in the device's time zone.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat formatter;

            // Programmed orders show their scheduled date with the time; all other orders show
            // only the creation day, and that pattern ends with a space.
            if (order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType))
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            else
                formatter = new SimpleDateFormat("yyyy-MM-dd ");
            Date date;
            try {
                // The same programmed test picks the source field so that it matches the formatter
                // chosen above. A string that fails to parse blanks the date, so a recycled holder
                // does not keep the previous row's value.
                date = parser.parse((order.getServiceType().getName().toLowerCase().equals(ApiConfig.programmedType)) ? order.getProgrammedDate() : order.getCreatedAt());
                final String formattedDate = formatter.format(date);//Output
                vh.dateView.setText(""+formattedDate);
            } catch (ParseException e) {
                vh.dateView.setText("");
                e.printStackTrace();
            }

            // Accepted, in-route and pending are compared lowercased; finished and cancelled below
            // are compared uppercased against their constants. The status keeps the layout's color
            // unless cancelled.
            vh.statusView.setTextColor(vh.statusColors);
            if (order.getStatus().getName().toLowerCase().equals(AppConstants.statusAccepted) || order.getStatus().getName().toLowerCase().equals(AppConstants.statusInRoute) || (order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending))) {
                // Open orders hide both rating containers and show the cancel area.
                vh.rateContainer.setVisibility(View.GONE);
                vh.rateButtonContainer.setVisibility(View.GONE);
                vh.cancelContainer.setVisibility(View.VISIBLE);
                // In route shows the route button; accepted and pending show the start button.
                if(order.getStatus().getName().toLowerCase().equals(AppConstants.statusInRoute)) {

                    vh.startButton.setVisibility(View.GONE);
                    vh.routeButton.setVisibility(View.VISIBLE);
                    vh.statusView.setText(vh.statusView.getContext().getString(R.string.on_route));
                }else if(order.getStatus().getName().toLowerCase().equals(AppConstants.statusAccepted)) {

                    vh.startButton.setVisibility(View.VISIBLE);
                    vh.routeButton.setVisibility(View.GONE);
                    vh.statusView.setText(vh.statusView.getContext().getString(R.string.accepted));
                }else if(order.getStatus().getName().toLowerCase().equals(AppConstants.statusPending)){

                    vh.startButton.setVisibility(View.VISIBLE);
                    vh.routeButton.setVisibility(View.GONE);
                    vh.statusView.setText(vh.statusView.getContext().getString(R.string.pending));
                }

            } else if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusFinished)) {
                // Finished orders hide the cancel area. The rate button container is set INVISIBLE
                // rather than GONE, so it still takes up its space in the layout.
                vh.cancelContainer.setVisibility(View.GONE);
                vh.statusView.setText(vh.statusView.getContext().getString(R.string.finalized));

                {
                        vh.rateContainer.setVisibility(View.GONE);
                        vh.rateButtonContainer.setVisibility(View.INVISIBLE);

                }

            } else if (order.getStatus().getName().toUpperCase().equals(AppConstants.statusCancelled)) {
                // Cancelled orders show the status in red.
                vh.statusView.setTextColor(ContextCompat.getColor(vh.statusView.getContext(), R.color.red));
                vh.statusView.setText(vh.statusView.getContext().getString(R.string.cancelled));
            }
            Log.e("raiting",order.getRating().getClientRating()+"");
            // The client's first and last names are joined with a single space.
            vh.clientNameView.setText(order.getClient().getFirstName() + " " + order.getClient().getLastName());
            vh.addressView.setText(order.getAddress());

        }
    }

    /**
     * Type 0 inflates the order row and any other type gets the progress footer, which mirrors
     * getItemViewType. The views are inflated without attaching them to the parent, as
     * RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order, parent, false);
            return new OrderViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_footer, parent, false);
            return new ProgressViewHolder(v);
        }

    }
    //Holder of the progress footer
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only wraps the inflated footer view; onBindViewHolder leaves it untouched.
         */
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
    //Holder of the order items
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        //Texts
        TextView typeView;
        TextView orderIdView;
        TextView productNameView;
        TextView titleView;
        TextView priceView;
        TextView dateView;
        TextView addressView;
        TextView clientNameView;
        //ImageViews
        ImageView detailButton;
        /**
         * Icon for the product kind, replaced on each bind by the last product line that reaches a
         * branch.
         */
        ImageView tankImage;
        //Containers
        FrameLayout cancelContainer;
        /**
         * The two rating containers are hidden for open orders, and the button container becomes
         * INVISIBLE for finished ones.
         */
        FrameLayout rateContainer;
        FrameLayout rateButtonContainer;
        //Buttons
        Button routeButton;
        Button startButton;
        Button rateButton;
        TextView statusView;
        /**
         * The status text's colors from the layout, captured once so that each bind can restore
         * them after a cancelled row turned the text red.
         */
        ColorStateList statusColors;

        public OrderViewHolder(View view) {
            super(view);
            typeView = (TextView) view.findViewById(R.id.type);
            orderIdView = (TextView) view.findViewById(R.id.id_order);
            priceView = (TextView) view.findViewById(R.id.price);
            productNameView = (TextView) view.findViewById(R.id.product_name);
            titleView = (TextView) view.findViewById(R.id.title);
            dateView = (TextView) view.findViewById(R.id.date);
            addressView = (TextView) view.findViewById(R.id.address_name);
            clientNameView = (TextView) view.findViewById(R.id.client_name);
            cancelContainer = (FrameLayout) view.findViewById(R.id.container_cancel);
            rateButtonContainer = (FrameLayout) view.findViewById(R.id.container_rate_button);
            rateContainer = (FrameLayout) view.findViewById(R.id.container_rate);
            detailButton = (ImageView) view.findViewById(R.id.detail);
            startButton = (Button) view.findViewById(R.id.start);
            routeButton = (Button) view.findViewById(R.id.route);
            rateButton = (Button) view.findViewById(R.id.rate);
            tankImage = (ImageView) view.findViewById(R.id.tank);
            statusView=(TextView) view.findViewById(R.id.status);
            statusColors=statusView.getTextColors();
            // Listeners are attached once per holder, not on every bind, so each one resolves its
            // order through getAdapterPosition when clicked.
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so removals after binding are reflected;
                    // a row being removed has none and footer rows fail the instanceof check.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (items.get(getAdapterPosition()) instanceof OrderResponse) {
                        // The rating dialog receives both the row position and the order at that
                        // position.
                        activity.showConfirmDialog( getAdapterPosition(),(OrderResponse) items.get(getAdapterPosition()));
                    }
                }
            });
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start button hands the order to the activity's assignment request;
                    // binding shows it for accepted and pending orders.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    if (items.get(getAdapterPosition()) instanceof OrderResponse) {
                        activity.requestOrderAssignment((OrderResponse) items.get(getAdapterPosition()));
                    }
                }
            });

            routeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route button opens the driver map for the order; binding shows it for
                    // in-route orders.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (items.get(getAdapterPosition()) instanceof OrderResponse) {
                        activity.openDriverMap((OrderResponse) items.get(getAdapterPosition()));
                    }
                }
            });

            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail icon opens the order detail for an order row, whatever its
                    // status.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (items.get(getAdapterPosition()) instanceof OrderResponse) {
                        activity.openOrderDetail((OrderResponse) items.get(getAdapterPosition()));
                    }
                }
            });


        }
    }
}
