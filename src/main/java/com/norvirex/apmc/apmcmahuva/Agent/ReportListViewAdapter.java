/*
 * Fills the list inside a report card with one row from report_row_layout per ReportData in the
 * group, showing its jansiCode, jansiName, aakhi, aadhi and vajan. Count, item and position
 * lookups go straight to the list passed in. getView reuses a recycled row's ViewHolder when one
 * is offered, so only new rows are inflated and searched for their views.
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

public class ReportListViewAdapter extends ArrayAdapter<ReportData> {

    Context context;
    List<ReportData> data;

    public ReportListViewAdapter(Context context, List<ReportData> data) {
        // The superclass also gets the list, with jansi_code as its text view id, but the
        // overrides below read data directly.
        super(context, R.layout.report_row_layout, R.id.jansi_code, data);
        this.context = context;
        this.data = data;
    }

    static class ViewHolder {
        TextView jansiCode;
        TextView jansiName;
        TextView aadhi;
        TextView aakhi;
        TextView vajan;
        /**
         * The index this row was last bound to.
         */
        int pos;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * List.indexOf matches with ReportData.equals, which ReportData does not override, so only the
     * same object is found; an item not in the list gives -1.
     */
    public int getPosition(ReportData item) {
        return data.indexOf(item);
    }

    public ReportData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when items are inserted or removed.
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
        // With no recycled row, one is inflated and its five TextViews cached in a holder stored
        // as the tag; a reused row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            if (rowType == 1) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.report_row_layout, parent, false);
                holder.jansiCode = convertView.findViewById(R.id.jansi_code);
                holder.jansiName = convertView.findViewById(R.id.jansi_name);
                // Only jansiName gets MainActivity.newGujFont; the other cells keep the layout's
                // typeface.
                holder.jansiName.setTypeface(MainActivity.newGujFont);
                holder.aakhi = convertView.findViewById(R.id.aakhi);
                holder.aadhi = convertView.findViewById(R.id.aaddhi);
                holder.vajan = convertView.findViewById(R.id.vajan);

            }
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Every cell is overwritten on each bind, so a reused row shows nothing left over from its
        // previous position.
        holder.jansiCode.setText(data.get(pos).getJansiCode());
        holder.jansiName.setText(data.get(pos).getJansiName());
        holder.aakhi.setText(data.get(pos).getAakhi());
        holder.aadhi.setText(data.get(pos).getAadhi());
        holder.vajan.setText(data.get(pos).getVajan());

        holder.pos = pos;
        return convertView;
    }

}
