/*
 * Feeds a list widget with two fixed text rows built on the navigation-option row layout: position
 * 0 offers scanning a QR code and position 1 offers searching for a client. The count is fixed and
 * each getView call inflates a new row, ignoring contentView.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Phone;

import java.util.List;

public class NavOptionsAdapter extends BaseAdapter {
    Context context;
    List<Phone> phones;

    public NavOptionsAdapter(Context context){
        this.context = context;
    }

    @Override
    public Phone getItem(int i) {
        return phones.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        LayoutInflater lineInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =  lineInflater.inflate(R.layout.item_map_nav_options, viewGroup, false);

        TextView text = (TextView)view.findViewById(R.id.text_item);

        // The labels are Spanish literals rather than string resources, so they are not localized.
        if(i == 0){
            text.setText("Escanear QR");
        }else{
            text.setText("Buscar Cliente");

        }
        return view;
    }
}
