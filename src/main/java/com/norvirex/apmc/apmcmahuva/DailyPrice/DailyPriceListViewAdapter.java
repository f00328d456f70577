/*
 * Binds DailyPriceData rows to list rows that show item name, bag, low price and high price, and
 * opens a centered popup with details when a price is tapped. getView inflates a row once, keeps
 * its TextViews in a ViewHolder tag and reuses them when the list recycles the row. The list is
 * the caller's own object and is read directly by getCount, getItem and getView, so changes
 * DailyPrice makes to it show up here.
 */
package com.norvirex.apmc.apmcmahuva.DailyPrice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.util.ArrayList;

public class DailyPriceListViewAdapter extends ArrayAdapter<DailyPriceData> {
    /**
     * The same list passed to the ArrayAdapter constructor; the overrides below read this field
     * instead of going through the superclass.
     */
    ArrayList<DailyPriceData> data;
    /**
     * Must be an Activity, because the popups cast it to inflate their layout.
     */
    Context context;

    public DailyPriceListViewAdapter(Context context, ArrayList<DailyPriceData> data) {
        // Row layout and the dp_name TextView are given to the superclass, but getView below
        // builds rows itself.
        super(context, R.layout.daily_price_row_layout, R.id.dp_name, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DailyPriceData getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getPosition(DailyPriceData item) {
        return data.indexOf(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is refilled.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        // Inflates a row and looks up its four TextViews only when the row is new. A recycled row
        // brings its holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (type == 1) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.daily_price_row_layout, parent, false);
                viewHolder.name = convertView.findViewById(R.id.dp_name);
                // Only the name uses MainActivity.newGujFont; the other texts keep the layout's
                // font.
                viewHolder.name.setTypeface(MainActivity.newGujFont);
                viewHolder.bag = convertView.findViewById(R.id.dp_bag);
                viewHolder.lowPrice = convertView.findViewById(R.id.dp_lp);
                viewHolder.highPrice = convertView.findViewById(R.id.dp_hp);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every call, not only on inflate, so a recycled row opens the popup
        // for the position it now shows.
        viewHolder.lowPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.daily_price_detail_layout,
                        null);
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView h = popupView.findViewById(R.id.dpdl_head);
                TextView n = popupView.findViewById(R.id.dpdl_name);
                TextView m = popupView.findViewById(R.id.dpdl_mob_no);
                TextView p = popupView.findViewById(R.id.dpdl_jansi_name);
                h.setText(context.getString(R.string.lowPriceName));
                // Low-price popup: the heading is lowPriceName, then come the LP name, the LP
                // number and the item name.
                n.setText(data.get(position).getLpName());
                m.setText(data.get(position).getLpNo());
                p.setText(data.get(position).getName());
                // Focusable, so the popup rather than the list receives touches and keys while it
                // is open.
                popupWindow.setFocusable(true);

                // Set a background object
                popupWindow.setBackgroundDrawable(new ColorDrawable());

                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        viewHolder.highPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.daily_price_detail_layout,
                        null);
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView h = popupView.findViewById(R.id.dpdl_head);
                TextView n = popupView.findViewById(R.id.dpdl_name);
                TextView m = popupView.findViewById(R.id.dpdl_mob_no);
                TextView p = popupView.findViewById(R.id.dpdl_jansi_name);
                h.setText(context.getString(R.string.highPriceName));
                // Same popup for the high price, filled from the HP fields.
                n.setText(data.get(position).getHpName());
                m.setText(data.get(position).getHpNo());
                p.setText(data.get(position).getName());
                popupWindow.setFocusable(true);

                // Set a background object
                popupWindow.setBackgroundDrawable(new ColorDrawable());

                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        if (type == 1) {
            viewHolder.name.setText(data.get(position).getName());
            viewHolder.bag.setText(data.get(position).getBag());
            viewHolder.lowPrice.setText(data.get(position).getLowPrice());
            viewHolder.highPrice.setText(data.get(position).getHighPrice());
        }
        // Records the position last bound to this row.
        viewHolder.pos = position;
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView bag;
        TextView lowPrice;
        TextView highPrice;
        int pos;
    }

}
