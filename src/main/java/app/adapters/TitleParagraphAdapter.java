/*
 * Renders a list of titles and paragraphs, each kind with its own layout. getItemViewType gives
 * Title elements type 0 and every other element type 1. Binding then casts type 1 elements to
 * Paragraph, so the list can hold only those two kinds.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Item;
import com.driver.enterprise.dataobject.Paragraph;
import com.driver.enterprise.dataobject.Title;

import java.util.ArrayList;
import java.util.List;

public class TitleParagraphAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> items;

    public TitleParagraphAdapter(){
        items = new ArrayList<>();
    }

    public void addItems(List<Item> items){
        // New items are appended after the existing ones, and all rows are reported changed, so
        // the view redraws everything.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof Title) return  0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Title title;
        Paragraph paragraph;
        switch(holder.getItemViewType()){
            case 0:
                title = (Title) items.get(position);
                ((TitleViewHolder)holder).titleText.setText(title.getTitle());
                break;
            case 1:
                paragraph = (Paragraph) items.get(position);
                ((BodyViewHolder)holder).bodyText.setText(paragraph.getText());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
            // Every type other than 0 gets the body layout, which matches type 1 from
            // getItemViewType.
            default:
                return new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body, parent, false));
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{

        TextView titleText;

        public TitleViewHolder(View view){
            super(view);

            titleText = view.findViewById(R.id.title);

        }

    }

    public class BodyViewHolder extends RecyclerView.ViewHolder{

        TextView bodyText;

        public BodyViewHolder(View view){
            super(view);

            bodyText = view.findViewById(R.id.body);
        }

    }

}
