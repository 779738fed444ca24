/*
 * Shows a paged list of notifications with a progress footer, keeping Notification and Footer
 * items in one list. getItemViewType returns 0 for notifications and 2 for anything else, and
 * onCreateViewHolder inflates the progress footer for every non-zero type. The first page arrives
 * through addNotifications, addFooters puts a footer at the end, and appendNotifications drops a
 * trailing footer before adding the next page. Tapping a row's detail icon hands that notification
 * to the activity's dialog.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.NotificationActivity;
import com.driver.enterprise.dataobject.Footer;
import com.driver.enterprise.dataobject.FooterButton;
import com.driver.enterprise.dataobject.Item;
import com.driver.enterprise.dataobject.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Item> items;
    NotificationActivity activity;

    public NotificationAdapter(NotificationActivity activity ){
        this.activity = activity;
        items = new ArrayList<>();
    }

    public void removeFooter(){
        int position = items.size() -1;
        // The last item is only removed when it is a Footer and the list holds at least two items,
        // so a footer alone at index 0 stays. Failures are logged under the tag HomeFragment.
        if(position > 0 && items.get(position) instanceof Footer) {
            try {
                items.remove(position);
                notifyItemRemoved(position);
            }catch(Exception e){
                Log.e("HomeFragment",e.getMessage());
            }
        }
    }

    public void removeFooterButton(){
        int position = items.size() -1;
        // The list must be non-empty. The removal is not reported to the RecyclerView, so the
        // screen only catches up at the next notify call.
        if(items.get(position) instanceof FooterButton)
            items.remove(position);
    }


    public void addNotifications(List<Notification> notifications){
        items.addAll(notifications);
        // With 20 rows and 10 new ones, the range starts at 30 - 10 = 20 and covers 10 rows.
        notifyItemRangeInserted(items.size() - notifications.size(), notifications.size());
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView orderDetailIcon;
        TextView titleView;
        TextView bodyView;
        TextView dateView;

        public NotificationViewHolder(View v) {
            super(v);
            orderDetailIcon = (ImageView) v.findViewById(R.id.order_detail);
            titleView = (TextView) v.findViewById(R.id.title);
            bodyView = (TextView) v.findViewById(R.id.body);
            dateView = (TextView) v.findViewById(R.id.date);
            orderDetailIcon.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The position is read at click time; a row not yet laid out again has none.
                    // The icon exists only on notification rows, so the cast holds.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // getAdapterPosition is read again after the check, so the notification shown
                    // is the one at the row's current place.
                    activity.showNotificationDialog((Notification) items.get(getAdapterPosition()));
                }
            });
        }
    }

    public void addFooters(List<Footer> footers){

        // The list must be non-empty. A trailing footer is replaced, subject to removeFooter's
        // two-item rule, and then the whole list is redrawn.
        if(items.get(items.size()-1) instanceof Footer)
            removeFooter();

        items.addAll(footers);
        notifyDataSetChanged();
    }

    public void appendNotifications(List<Notification> notifications){
        if(items.get(items.size()-1 ) instanceof Footer){
            items.remove(items.size()-1);
            // After the removal, the size equals the removed index: 11 items with a footer at 10
            // drop to 10, and position 10 is reported.
            notifyItemRemoved(items.size());
        }

        int start = items.size();
        // With 10 items and 5 new notifications, end is 14 and the inserted count is 5. An empty
        // page gives end = start - 1 and a count of 0.
        int end = start + notifications.size() -1;

        // Inserting at index size is the same as appending to the end.
        items.addAll(items.size(),notifications);
        notifyItemRangeInserted(start, end - start + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof Notification){
            return 0;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder.getItemViewType()== 0) {
            Notification notification = (Notification) items.get(position);
            NotificationViewHolder itemViewHolder = (NotificationViewHolder) holder;

            itemViewHolder.titleView.setText(""+notification.getTitle());
            itemViewHolder.bodyView.setText(""+notification.getBody());

            SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateFormatLocal.setTimeZone(TimeZone.getDefault());

            try {
                Date date = dateFormatGmt.parse(notification.getLaunchDate());

                // A parse result of null leaves the date view untouched.
                if (date != null) {
                    //Formats the date to the chosen format
                    String dateStr = dateFormatLocal.format(date);

                    itemViewHolder.dateView.setText(""+dateStr);
                }
            } catch (ParseException e) {
                // The date is cleared on failure so a recycled row does not show the previous
                // notification's date.
                itemViewHolder.dateView.setText("");
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer and FooterButton items both get the progress footer layout here.
        if( viewType != 0){
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_footer, parent, false));
        }
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false);

            return new NotificationAdapter.NotificationViewHolder(v);
    }

    /**
     * Has no views to fill; onBindViewHolder skips every non-zero type.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View v){
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
