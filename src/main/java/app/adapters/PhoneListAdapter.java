/*
 * Lists phone numbers in a list widget, one row per entry in the list passed to the constructor,
 * which is stored without copying. Each getView call inflates a new type_item row, hides its icon,
 * and shows the number as a plus sign, the country code and the number joined with no separator.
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

public class PhoneListAdapter extends BaseAdapter {
    Context context;
    List<Phone> phones;

    public PhoneListAdapter(Context context, List<Phone> phones,boolean isOffline){
        this.context = context;
        this.phones = phones;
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
        return phones.size();
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        LayoutInflater lineInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =  lineInflater.inflate(R.layout.type_item, viewGroup, false);

        TextView text = (TextView)view.findViewById(R.id.text_item);
        ImageView icon = (ImageView)view.findViewById(R.id.type_icon);
        // Code and number are joined directly: code 1 and number 5550100 show as +15550100.
        text.setText("+"+phones.get(i).getCode()+phones.get(i).getNumber());
        // The shared row layout carries an icon that phone rows do not use, so it is removed from
        // the layout.
        icon.setVisibility(View.GONE);
        return view;
    }
}
