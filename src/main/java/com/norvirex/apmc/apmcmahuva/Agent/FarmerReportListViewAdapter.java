/*
 * An ArrayAdapter that renders a list of FarmerReportData as rows of jansi code, jansi name,
 * aakhi, aadhi and vajan. It reads counts and items from its own reference to the list. It
 * inflates a row only when the ListView offers no view to reuse, and caches the row's text views
 * in a ViewHolder stored as the view tag.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.util.List;

public class FarmerReportListViewAdapter extends ArrayAdapter<FarmerReportData> {
    Context context;
    List<FarmerReportData> data;

    public FarmerReportListViewAdapter(Context context, List<FarmerReportData> data) {
        // The same list is also handed to ArrayAdapter; the overrides below read it through the
        // data field.
        super(context,R.layout.report_row_layout,R.id.jansi_code,data);
        this.context=context;
        this.data=data;
    }

    static class ViewHolder {
        TextView jansiCode,jansiName,aakhi,aadhi,vajan;
        int pos;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FarmerReportData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it follows the row's place in the list rather than its
        // content.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public int getPosition(ReportData dataItem) {
        return data.indexOf(dataItem);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(pos);

        if (convertView == null) {
            holder = new ViewHolder();

            // Only type 1 inflates a row, and getItemViewType always returns 1. Any new type needs
            // its own case, or convertView would stay null at setTag.
            switch (type) {
                case 1:
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.report_row_layout, parent, false);
                    holder.jansiCode =convertView.findViewById(R.id.jansi_code);
                    holder.jansiName = convertView.findViewById(R.id.jansi_name);
                    holder.jansiName.setTypeface(MainActivity.newGujFont);
                    holder.aakhi=convertView.findViewById(R.id.aakhi);
                    holder.aadhi=convertView.findViewById(R.id.aaddhi);
                    holder.vajan=convertView.findViewById(R.id.vajan);
                    break;
            }

            convertView.setTag(holder);
        } else {
            // A reused view already carries the holder set when it was first inflated, so no
            // lookups repeat.
            holder = (ViewHolder) convertView.getTag();
        }


        holder.jansiCode.setText(data.get(pos).getJansiCode());
        holder.jansiName.setText(data.get(pos).getJansiName());
        holder.aakhi.setText(data.get(pos).getAakhi());
        holder.aadhi.setText(data.get(pos).getAadhi());
        holder.vajan.setText(data.get(pos).getVajan());
        holder.pos = pos;

        return convertView;

    }

}
