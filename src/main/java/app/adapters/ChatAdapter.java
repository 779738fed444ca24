/*
 * Shows chat messages in a RecyclerView. Each row uses a left or right layout depending on the
 * sender's level, and its timestamp is shown converted from UTC to the device's time zone.
 * getItemViewType picks a layout code, onCreateViewHolder inflates the matching row, and
 * onBindViewHolder fills in the text and date. The constructor stores the caller's list as is, so
 * later changes to that list only appear after the caller notifies the adapter.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.ChatMessageListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private List<ChatMessageListItem> items;



    public ChatAdapter(List<ChatMessageListItem> items ){
        this.items = items;

    }

    /**
     * One holder class serves both layouts, so both row layouts must define chat_message and
     * chat_date.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView messageView;
        TextView dateView;

        public ChatViewHolder(View v) {
            super(v);
            messageView = (TextView)v.findViewById(R.id.chat_message);
            dateView = (TextView) v.findViewById(R.id.chat_date);



        }
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, final int position) {

        final ChatMessageListItem listItem = items.get(position);
        holder.messageView.setText(listItem.getMessage());

        // Both formatters are built on every bind. The parser reads UTC values; for example,
        // 12:00:00.000Z comes out as 14:00:00 in a UTC+2 device zone.
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormatLocal.setTimeZone(TimeZone.getDefault());

        try {
            // A null createdAt keeps this value, so the row shows the current moment.
            Date date = new Date();
            if(listItem.getCreatedAt() != null)
                date = dateFormatGmt.parse(listItem.getCreatedAt());

            //Formats the date to the chosen format
            String dateStr = dateFormatLocal.format(date);

            holder.dateView.setText(dateStr);
        } catch (ParseException e) {
            // When parsing fails, the date view is not touched and keeps whatever text the
            // recycled row had before.
            e.printStackTrace();
        }

    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Code 1 marks client messages, which get the left layout; any other code gets the right
        // layout.
        if(viewType == 1){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_left_layout, parent, false);

            return new ChatViewHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_right_layout, parent, false);

            return new ChatViewHolder(v);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match is case-sensitive on the exact name "client", and getLevel() must return a
        // level object.
        if(items.get(position).getLevel().getName().equals("client")){
            return 1;
        }else{
            return 2;
        }
    }
}
