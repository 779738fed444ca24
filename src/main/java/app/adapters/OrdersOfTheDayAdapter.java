/*
 * Shows a driver's orders for the day in a RecyclerView list that can end with a loading footer.
 * The activity adds pages of orders through addItems and takes the footer out with removeFooter.
 * getItemViewType gives orders type 0 and anything else type 2, and onCreateViewHolder inflates an
 * order row for 0 and the footer layout for any other type. onBindViewHolder fills an order row
 * from its response: product summary, service type, price, date, status with its buttons, client
 * and payment method. Button clicks in a row look the order up again in the shared items list and
 * hand it to the activity.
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

import com.driver.enterprise.R;
import com.driver.enterprise.activities.OrdersOfTheDayActivity;
import com.driver.enterprise.dataobject.Footer;
import com.driver.enterprise.dataobject.Item;
import com.driver.enterprise.dataobject.OrderOfTheDayResponse;
import com.driver.enterprise.dataobject.ResponseTanks;

import app.common.ApiConfig;
import app.common.AppConstants;
import app.common.WaterJugKeys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OrdersOfTheDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the localized strings and the dialogHelper that formats prices, and receives the
     * calls that row buttons make.
     */
    OrdersOfTheDayActivity activity;
    /**
     * Mixed list of orders and footer elements. RecyclerView positions are indexes into it, so
     * each change is paired with a matching notify call.
     */
    private List<Item> items;

    public OrdersOfTheDayAdapter(OrdersOfTheDayActivity ctx) {

        activity = ctx;
        items = new ArrayList<>();
    }

    public void removeFooter() {
        // Only the last element can be the footer. With zero or one element the method returns, so
        // a lone element stays in place.
        int position = this.items.size() - 1;
        if (position <= 0) {
            return;
        }
        // When the last row is an order, nothing is removed.
        if (!(items.get(position) instanceof Footer)) {
            return;
        }
        try {
            this.items.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {
            Log.e("HomeFragment", e.getMessage());
        }
    }

    public void removeItem(int position) {
        // The position must be a valid index; otherwise List.remove throws before any notify is
        // sent.
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearItems() {
        this.items.clear();
        // Every row is gone, so the whole data set is reported changed rather than a range.
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and reports the new rows as inserted there.
     */
    public void addItems( List<OrderOfTheDayResponse> list) {
        items.addAll(list);
        // The start is the old size: with 10 items and 5 added, the size becomes 15 and rows 10 to
        // 14 are reported. An empty list reports a range of zero rows.
        notifyItemRangeInserted(items.size() - list.size(), list.size());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not an order, such as the footer, gets type 2, which
        // onCreateViewHolder handles through its default case.
        if (items.get(position) instanceof OrderOfTheDayResponse) return 0;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (viewHolder.getItemViewType()) {
            case 0:
                // Type 0 is given only to OrderOfTheDayResponse elements, so these casts hold.
                OrderOfTheDayResponse orderOfTheDayResponse = (OrderOfTheDayResponse) items.get(position);
                OrderViewHolder orderViewHolder = (OrderViewHolder) viewHolder;
                // products collects one piece of text per tank. The icon and title are set again
                // for every tank, so with several tanks the last one decides them.
                String products = "";
                if (orderOfTheDayResponse.getDescription() != null) {
                    for (ResponseTanks tanks : orderOfTheDayResponse.getDescription()) {
                        // Gas is matched on the product type's type field, then prefilled versus
                        // stationary on its name. Example: quantity 2 and product weight 20 give
                        // "2 <prefilled text> (20lt) ". Stationary uses the tank's own weight
                        // rather than the product's.
                        if (tanks.getProduct().getProductType() != null && tanks.getProduct().getProductType().getType().toLowerCase().equals(ApiConfig.gasType)) {
                            if (tanks.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.prefilledType)) {
                                orderViewHolder.tankIcon.setImageResource(R.drawable.icon_cylinder);
                                orderViewHolder.titleText.setText(activity.getString(R.string.prefilled));
                                products += tanks.getQuantity() + " " + activity.getString(R.string.prefilled) + " (" + tanks.getProduct().getWeight() + "lt) ";
                            } else {
                                orderViewHolder.tankIcon.setImageResource(R.drawable.icon_stationary);
                                orderViewHolder.titleText.setText(activity.getString(R.string.stationary));
                                products += tanks.getWeight() +"lt "+ activity.getString(R.string.stationary) + " ";
                            }
                        } else if (tanks.getProduct().getProductType() != null && tanks.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.carboyType)) {
                            orderViewHolder.tankIcon.setImageResource(R.drawable.icon_carboy);
                            orderViewHolder.titleText.setText(activity.getString(R.string.carboy));
                            products += " " + tanks.getQuantity() + " " + activity.getString(R.string.carboy) + " (" + tanks.getProduct().getWeight() + "lt)";
                        }else if (tanks.getProduct().getProductType() != null && tanks.getProduct().getProductType().getName().toLowerCase().equals(ApiConfig.truckType)){
                            orderViewHolder.tankIcon.setImageResource(R.drawable.ic_water_truck);
                            orderViewHolder.titleText.setText(activity.getString(R.string.water_truck));
                            String waterUse = "";
                            if(orderOfTheDayResponse.getWaterUse() != null ){
                                waterUse = "(" + orderOfTheDayResponse.getWaterUse() + ")";
                            }
                            products = products + tanks.getWeight() + " lts " + waterUse;
                        } else {
                            // Everything else, including a null product type, gets the carboy icon
                            // and title. The nested checks below compare names case-sensitively,
                            // unlike the branches above.
                            orderViewHolder.tankIcon.setImageResource(R.drawable.icon_carboy);
                            orderViewHolder.titleText.setText(activity.getString(R.string.carboy));

                            if (tanks.getProduct().getProductType() != null && tanks.getProduct().getProductType().getName().equals(WaterJugKeys.exchangeType)) {
                                String brandName = "";
                                if (tanks.getProduct().getBrand() != null) {
                                    // brandName ends up as the brand's name, or stays empty when
                                    // the product has no brand.
                                    brandName = tanks.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel) ? tanks.getProduct().getBrand().getName() : tanks.getProduct().getBrand().getName();
                                }
                                products += brandName + " " +activity.getString(R.string.water_jug_exchange) + " (" + tanks.getQuantity() + ")\n";
                            } else if (tanks.getProduct().getProductType() != null && tanks.getProduct().getProductType().getName().equals(WaterJugKeys.containerType)) {
                                String brandName = "";
                                if (tanks.getProduct().getBrand() != null) {
                                    brandName = tanks.getProduct().getBrand().getName().equals(WaterJugKeys.localLabel) ?tanks.getProduct().getBrand().getName() : tanks.getProduct().getBrand().getName();
                                }
                                products += "" + brandName +" "+ activity.getString(R.string.water_jug_liquid_and_container) + " (" + tanks.getQuantity() + ")\n";
                            } else if(tanks.getProduct().getProductType() != null && tanks.getProduct().getProductType().getName().equals(ApiConfig.edibleType)) {
                                // Each edible tank adds the same fixed line.
                                products += activity.getString(R.string.includes_other_products)+"\n";
                            }else{
                                // The fallback replaces the title with the raw product type name,
                                // or empty text when the type is null, and lists the product name
                                // with its quantity, e.g. "Name (x3)".
                                orderViewHolder.titleText.setText(tanks.getProduct().getProductType() != null ? tanks.getProduct().getProductType().getName() : "");
                                products += tanks.getProduct().getName() + " (x" + tanks.quantity + ")\n";
                            }
                        }
                    }
                }

                // The service type, compared in lower case, picks the label text and its color.
                if (orderOfTheDayResponse.getServiceType()  != null && orderOfTheDayResponse.getServiceType().toLowerCase().equals(ApiConfig.programmedType)) {
                    orderViewHolder.typeText.setTextColor(orderViewHolder.typeText.getContext().getResources().getColor(R.color.btn_text_color));
                    orderViewHolder.typeText.setText(activity.getString(R.string.programmed));
                } else if (orderOfTheDayResponse.getServiceType() != null && orderOfTheDayResponse.getServiceType().toLowerCase().equals(AppConstants.economicService)) {
                    orderViewHolder.typeText.setTextColor(orderViewHolder.typeText.getContext().getResources().getColor(R.color.green));
                    orderViewHolder.typeText.setText(activity.getString(R.string.standard));
                } else if(orderOfTheDayResponse.getServiceType() != null && orderOfTheDayResponse.getServiceType().toLowerCase().equals(AppConstants.expressService) ){
                    orderViewHolder.typeText.setTextColor(orderViewHolder.typeText.getContext().getResources().getColor(R.color.bg_actionbar));
                    orderViewHolder.typeText.setText(activity.getString(R.string.express));
                }else {
                    // An unrecognized service type is shown as received, in the default button
                    // text color.
                    orderViewHolder.typeText.setTextColor(orderViewHolder.typeText.getContext().getResources().getColor(R.color.btn_text_color));
                    orderViewHolder.typeText.setText(orderOfTheDayResponse.getServiceType());
                }

                orderViewHolder.priceText.setVisibility(View.VISIBLE);
                // The currency symbol followed by the helper's formatting of the total cost
                // converted to a string.
                orderViewHolder.priceText.setText(activity.dialogHelper.getCurrencySymbol(activity)+""+activity.dialogHelper.formatAmount(orderOfTheDayResponse.getTotalCost() + ""));
                orderViewHolder.productNameText.setText(products);
                // The id is upper-cased and wrapped in parentheses, e.g. "ab12" becomes "(AB12)".
                orderViewHolder.orderIdText.setText(("(").concat(orderOfTheDayResponse.getPid().toUpperCase()).concat(")"));
                // The server's timestamps are UTC; they are shown in the device's time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));

                SimpleDateFormat outputFormat;
                // Programmed orders show date and time; other orders show only the date, followed
                // by the trailing space in the pattern.
                if (orderOfTheDayResponse.getServiceType() != null && orderOfTheDayResponse.getServiceType().toLowerCase().equals(ApiConfig.programmedType))
                    outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                else
                    outputFormat = new SimpleDateFormat("yyyy-MM-dd ");

                Date date = null;
                try {
                    // A null service type reads the programmed date, like programmed orders. If
                    // that date is null, the date text is blanked.
                    if (orderOfTheDayResponse.getServiceType() == null || orderOfTheDayResponse.getServiceType().toLowerCase().equals(ApiConfig.programmedType)) {
                        if (orderOfTheDayResponse.getProgrammedDate() != null)
                            date = format.parse(orderOfTheDayResponse.getProgrammedDate());
                    } else
                        date = format.parse(orderOfTheDayResponse.getCreatedAt());
                    if (date != null) {
                        String outputText = outputFormat.format(date);
                        orderViewHolder.dateText.setText("" + outputText);
                    } else
                        orderViewHolder.dateText.setText("");
                } catch (ParseException e) {
                    // A timestamp that does not match the input pattern leaves the date blank.
                    orderViewHolder.dateText.setText("");
                    e.printStackTrace();
                }

                //statusOrder
                // The status keeps the layout's color unless cancelled.
                orderViewHolder.statusText.setTextColor(orderViewHolder.statusColors);
                // These three statuses are compared in lower case, while finished and cancelled
                // below are compared in upper case. All three hide rating and show the cancel
                // container.
                if (orderOfTheDayResponse.getStatus().toLowerCase().equals(AppConstants.statusAccepted) || orderOfTheDayResponse.getStatus().toLowerCase().equals(AppConstants.statusInRoute) || orderOfTheDayResponse.getStatus().toLowerCase().equals(AppConstants.statusPending)) {
                    orderViewHolder.rateContainer.setVisibility(View.GONE);
                    orderViewHolder.rateButtonContainer.setVisibility(View.GONE);
                    orderViewHolder.cancelContainer.setVisibility(View.VISIBLE);
                    // In route shows only the route button; accepted and pending show only the
                    // start button.
                    if (orderOfTheDayResponse.getStatus().toLowerCase().equals(AppConstants.statusInRoute))
                    {
                        orderViewHolder.startButton.setVisibility(View.GONE);
                        orderViewHolder.routeButton.setVisibility(View.VISIBLE);
                        orderViewHolder.statusText.setText(orderViewHolder.statusText.getContext().getString(R.string.on_route));
                    }
                    else if(orderOfTheDayResponse.getStatus().toLowerCase().equals(AppConstants.statusAccepted)){
                        orderViewHolder.startButton.setVisibility(View.VISIBLE);
                        orderViewHolder.routeButton.setVisibility(View.GONE);
                        orderViewHolder.statusText.setText(orderViewHolder.statusText.getContext().getString(R.string.accepted) );
                    }else if(orderOfTheDayResponse.getStatus().toLowerCase().equals(AppConstants.statusPending)){
                        orderViewHolder.startButton.setVisibility(View.VISIBLE);
                        orderViewHolder.routeButton.setVisibility(View.GONE);
                        orderViewHolder.statusText.setText(orderViewHolder.statusText.getContext().getString(R.string.pending) );
                    }
                } else if (orderOfTheDayResponse.getStatus().toUpperCase().equals(AppConstants.statusFinished)) {
                    // Finished orders hide cancel and rating. The rate button container is
                    // INVISIBLE rather than GONE, so it keeps its space in the layout.
                    orderViewHolder.cancelContainer.setVisibility(View.GONE);
                    orderViewHolder.statusText.setText(orderViewHolder.statusText.getContext().getString(R.string.finalized) );
                    orderViewHolder.rateContainer.setVisibility(View.GONE);
                    orderViewHolder.rateButtonContainer.setVisibility(View.INVISIBLE);

                } else if (orderOfTheDayResponse.getStatus().toUpperCase().equals(AppConstants.statusCancelled)) {
                    // Cancelled orders show the status in red.
                    orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.statusText.getContext(),R.color.red));
                    orderViewHolder.statusText.setText(orderViewHolder.statusText.getContext().getString(R.string.cancelled) );
                }

                // The admin name takes precedence. The client's name is set only when the client
                // and both name parts are present; otherwise this bind does not touch the text.
                if (orderOfTheDayResponse.getAdminName() != null) {
                    orderViewHolder.clientNameText.setText(orderOfTheDayResponse.getAdminName());
                } else if (orderOfTheDayResponse.getClient() != null && orderOfTheDayResponse.getClient().getFirstName() != null && orderOfTheDayResponse.getClient().getLastName() != null)
                    orderViewHolder.clientNameText.setText(orderOfTheDayResponse.getClient().getFirstName() + " " + orderOfTheDayResponse.getClient().getLastName());
                orderViewHolder.addressText.setText(orderOfTheDayResponse.getAddress());


                if (orderOfTheDayResponse.getPaymentMethod() != null) {
                    // Cash and terminal, compared in lower case, get localized labels; any other
                    // method shows its name as received.
                    orderViewHolder.paymentMethodText.setText(orderOfTheDayResponse.getPaymentMethod().getName().toLowerCase().equals(AppConstants.paymentCash)? orderViewHolder.paymentMethodText.getContext().getString(R.string.cash) :((orderOfTheDayResponse.getPaymentMethod().getName().toLowerCase().equals(AppConstants.paymentTerminal))?  orderViewHolder.paymentMethodText.getContext().getString(R.string.pm_terminal) : orderOfTheDayResponse.getPaymentMethod().getName()));
                } else
                    orderViewHolder.paymentMethodText.setText("");
                break;
            // Footer rows have nothing to bind.
            case 2:
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (type) {
            case 0:
                viewHolder = new OrderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, viewGroup, false));
                break;
            default:
                // Any type other than 0 gets the footer layout.
                viewHolder = new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_footer, viewGroup, false));
                break;
        }
        return viewHolder;

    }

    /**
     * An inner class, so its click handlers read the adapter's items and activity directly. Views
     * are looked up once per inflated row and reused across binds.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {


        TextView typeText, orderIdText, productNameText, dateText, titleText, statusText, clientNameText, addressText, priceText, paymentMethodText;
        Button rateButton, startButton, routeButton;
        ImageView detailIcon, tankIcon;
        FrameLayout cancelContainer, rateContainer, rateButtonContainer;
        ColorStateList statusColors;

        public OrderViewHolder(View itemView) {
            super(itemView);

            typeText = (TextView) itemView.findViewById(R.id.type);
            orderIdText = (TextView) itemView.findViewById(R.id.id_order);
            productNameText = (TextView) itemView.findViewById(R.id.product_name);
            titleText = (TextView) itemView.findViewById(R.id.title);
            dateText = (TextView) itemView.findViewById(R.id.date);
            priceText = (TextView) itemView.findViewById(R.id.price);
            addressText = (TextView) itemView.findViewById(R.id.address_name);
            clientNameText = (TextView) itemView.findViewById(R.id.client_name);
            paymentMethodText = (TextView) itemView.findViewById(R.id.client_payment_method);

            cancelContainer = (FrameLayout) itemView.findViewById(R.id.container_cancel);
            rateButtonContainer = (FrameLayout) itemView.findViewById(R.id.container_rate_button);
            rateContainer = (FrameLayout) itemView.findViewById(R.id.container_rate);

            detailIcon = (ImageView) itemView.findViewById(R.id.detail);

            startButton = (Button) itemView.findViewById(R.id.start);
            routeButton = (Button) itemView.findViewById(R.id.route);
            rateButton = (Button) itemView.findViewById(R.id.rate);

            tankIcon = (ImageView) itemView.findViewById(R.id.tank);

            statusText = (TextView) itemView.findViewById(R.id.status);
            // Read before any bind, so onBindViewHolder can restore the layout's color after a
            // cancelled order has turned a recycled row's text red.
            statusColors = statusText.getTextColors();

            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // The position is read at click time, so it reflects items removed since
                  // binding; a row being removed has none. The type check skips anything that is
                  // not an order.
                  if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                  if(items.get(getAdapterPosition()) instanceof OrderOfTheDayResponse)
                    activity.requestOrderDetail((OrderOfTheDayResponse) items.get(getAdapterPosition()));

                }
            });

            routeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard as the start button; passes the order to activity.openDriverMap.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if(items.get(getAdapterPosition()) instanceof OrderOfTheDayResponse)
                        activity.openDriverMap((OrderOfTheDayResponse)items.get(getAdapterPosition()));
                }
            });

            detailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Same guard; passes the order to activity.openOrderDetail.
                   if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                   if(items.get(getAdapterPosition()) instanceof OrderOfTheDayResponse)
                        activity.openOrderDetail((OrderOfTheDayResponse)items.get(getAdapterPosition()));
                }
            });
        }

    }

    /**
     * Holds the progress footer layout, which has no views to bind.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
