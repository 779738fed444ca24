/*
 * Feeds a list widget with exactly two fixed rows, each an icon and a label for a navigation app.
 * Position 0 gets the first icon and label, and any other position gets the second. getView
 * inflates a fresh row on each call without reusing contentView, and drawing never reads the
 * phones list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Phone;

import java.util.List;

public class MapNavAdapter extends BaseAdapter {
    Context context;
    List<Phone> phones;

    public MapNavAdapter(Context context){
        this.context = context;
    }

    @Override
    public Phone getItem(int i) {
        return phones.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell the rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        // The count is fixed at two and matches the two branches in getView.
        return 2;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        LayoutInflater lineInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =  lineInflater.inflate(R.layout.item_map_nav_options, viewGroup, false);

        TextView text = (TextView)view.findViewById(R.id.text_item);
        ImageView icon = (ImageView)view.findViewById(R.id.type_icon);

        // Only position 0 takes the first option; position 1 falls through to the else branch.
        if(i == 0){
            icon.setImageResource(R.drawable.ic_google_maps);
            text.setText("Google Maps");
        }else{
            icon.setImageResource(R.drawable.ic_waze);
            text.setText("Waze");

        }
        return view;
    }
}
