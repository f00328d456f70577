/*
 * Turns a list of JansiReportData into rows built from jansi_report_row_layout, one row per
 * element in list order. getCount and getItem read the list reference the caller passed in, not a
 * copy of it. getView reuses a recycled row and its ViewHolder when one is offered, so only fresh
 * rows are inflated and searched for their four TextViews.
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

public class JansiReportListViewAdapter extends ArrayAdapter<JansiReportData> {

    Context context;
    List<JansiReportData> data;

    public JansiReportListViewAdapter(Context context, List<JansiReportData> data) {
        // The superclass gets the same list and jrr_no as its text view id, but getCount, getItem
        // and getView are overridden, so rows are filled by the code below.
        super(context, R.layout.jansi_report_row_layout, R.id.jrr_no, data);
        this.context = context;
        this.data = data;
    }

    static class ViewHolder {
        TextView no;
        TextView jansiName;
        TextView aadhi;
        TextView aakhi;
        int pos;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public int getCount() {
        return data.size();
    }

    public JansiReportData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        int rowType = getItemViewType(pos);

        ViewHolder holder;
        // A null convertView means no recycled row is available: one is inflated, its views are
        // cached in a holder, and the holder is stored as the tag so a later reuse skips
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            if (rowType == 1) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.jansi_report_row_layout, parent, false);
                holder.no = convertView.findViewById(R.id.jrr_no);
                holder.jansiName = convertView.findViewById(R.id.jrr_jansi_name);
                holder.jansiName.setTypeface(MainActivity.newGujFont);
                holder.aakhi = convertView.findViewById(R.id.jrr_aakhi);
                holder.aadhi = convertView.findViewById(R.id.jrr_aaddhi);
            }
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The int is joined to an empty string so setText receives text; passing the int alone
        // would pick the setText overload that takes a resource id.
        holder.no.setText("" + data.get(pos).getNo());
        holder.jansiName.setText(data.get(pos).getJansiName());
        holder.aakhi.setText(data.get(pos).getAakhi());
        holder.aadhi.setText(data.get(pos).getAadhi());
        holder.pos = pos;
        return convertView;
    }

}
