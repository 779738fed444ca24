/*
 * Lists delivery time blocks, one line of text each, and reports a tapped block to an optional
 * listener. Binding shows the from-to range when both hours are non-empty and the block's message
 * otherwise. The list given to the constructor is kept and read directly.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.TimeDeliveryBlock;

import java.util.List;

public class TimeBlockAdapter extends RecyclerView.Adapter<TimeBlockAdapter.TimeBlockViewHolder> {


    private List<TimeDeliveryBlock> blocks;

    /**
     * May stay null, and clicks are then ignored. It is read at click time, so it can be set after
     * rows already exist.
     */
    private OnBlockClickListener listener;

    public interface  OnBlockClickListener{
        void onBlockClick(TimeDeliveryBlock block);
    }


    public TimeBlockAdapter(List<TimeDeliveryBlock> blocks){
        this.blocks = blocks;
    }

    @Override
    public TimeBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeBlockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeblock_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeBlockViewHolder holder, int position) {
        TimeDeliveryBlock block = blocks.get(position);
        // Example: hours 9:00 and 13:00 give the from string, 9:00, the to string, then 13:00,
        // with no spaces added here. If both hours and the message are empty, the text is not set.
        if(!TextUtils.isEmpty(block.getInitHour()) && !TextUtils.isEmpty(block.getCloseHour())){
            Context ctx = holder.nameText.getContext();
            holder.nameText.setText(ctx.getString(R.string.from)+block.getInitHour()+ctx.getString(R.string.to)+block.getCloseHour());
        }else
        if(!TextUtils.isEmpty(block.getMessage())){
            holder.nameText.setText(block.getMessage());
        }
    }

    public void setListener(OnBlockClickListener listener) {
        this.listener = listener;
    }

    class TimeBlockViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;


        public TimeBlockViewHolder(View view){
            super(view);

            nameText = (TextView) view.findViewById(R.id.time_block_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // The position is read when the tap happens, so it follows the row's
                        // current place in the list.
                        listener.onBlockClick(blocks.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }
}
