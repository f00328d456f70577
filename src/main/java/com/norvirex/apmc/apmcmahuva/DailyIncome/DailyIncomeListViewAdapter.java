/*
 * Adapts a list of DailyIncomeData to a ListView, one daily_income_row_layout row per item, with
 * the name and two amounts in three text views. Count, items, positions and ids all come straight
 * from the data field. getView reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package com.norvirex.apmc.apmcmahuva.DailyIncome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.util.ArrayList;

public class DailyIncomeListViewAdapter extends ArrayAdapter<DailyIncomeData> {
    ArrayList<DailyIncomeData> data;
    Context context;

    public DailyIncomeListViewAdapter(Context context, ArrayList<DailyIncomeData> data) {
        // R.id.dp_name is passed to the superclass, but getView is overridden below and binds all
        // three views itself.
        super(context, R.layout.daily_income_row_layout, R.id.dp_name, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DailyIncomeData getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getPosition(DailyIncomeData item) {
        return data.indexOf(item);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return pos;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    static class ViewHolder {
        int pos;
        TextView name;
        TextView aakhi;
        TextView aaddhi;
    }
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int objectType = getItemViewType(pos);

        if (convertView == null) {
            holder = new ViewHolder();
            // getItemViewType always returns 1, so this case always runs; without it the holder's
            // views would stay null and the binding below would throw.
            switch (objectType) {
                case 1:
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.daily_income_row_layout, parent, false);
                    holder.name = convertView.findViewById(R.id.dp_name);
                    // Only the name gets MainActivity.newGujFont; the two amount views are left as
                    // inflated.
                    holder.name.setTypeface(MainActivity.newGujFont);
                    holder.aakhi = convertView.findViewById(R.id.dp_aakhi);
                    holder.aaddhi = convertView.findViewById(R.id.dp_aaddhi);
                    break;
            }
            // Keeping the holder in the tag lets a recycled row skip the findViewById calls later.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, so a recycled row never keeps the previous item's
        // values.
        holder.name.setText(data.get(pos).getName());
        holder.aakhi.setText(data.get(pos).getAakhi());
        holder.aaddhi.setText(data.get(pos).getAadhi());
        holder.pos = pos;
        return convertView;
    }

}
