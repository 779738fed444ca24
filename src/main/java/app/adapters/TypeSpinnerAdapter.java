/*
 * Adapts an array of type strings for a spinner, wrapping each string in a TypeModel in array
 * order. Each row shows its string with the icon hidden.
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
import com.driver.enterprise.dataobject.TypeModel;

import java.util.ArrayList;

public class TypeSpinnerAdapter extends BaseAdapter {
    ArrayList<TypeModel> types = new ArrayList<>();

    Context context;


    public TypeSpinnerAdapter(final Context ctx, final String[] typeArray, boolean showIcon){
        context=ctx;
        for (int i=0;i<typeArray.length;i++){
            types.add(new TypeModel(typeArray[i]));
        }
    }


    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int i) {
        return types.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call, and the view passed in for reuse is not used.
        // BaseAdapter's drop-down view also falls back to this method.
        View rowView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.type_item,viewGroup,false);
        TextView name =(TextView) rowView.findViewById(R.id.text_item);
        ImageView icon = (ImageView) rowView.findViewById(R.id.type_icon);
        name.setText(types.get(i).getType());
        icon.setVisibility(View.GONE);
        return rowView;
    }
}
