/*
 * An ArrayAdapter that renders FarmerSummaryReportData as rows with a number, farmer, jansi name,
 * village, aakhi and aadhi. A row is inflated only when no view is offered for reuse. Its text
 * views are then looked up once, the three text columns get MainActivity.newGujFont, and the
 * holder is kept as the view tag for later binds.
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

public class FarmerSummaryReportListViewAdapter  extends ArrayAdapter<FarmerSummaryReportData> {
   Context context;
    List<FarmerSummaryReportData> data;

    public FarmerSummaryReportListViewAdapter(Context context, List<FarmerSummaryReportData> data) {
        // The list also goes to ArrayAdapter, while getCount, getItem and getView read it through
        // the data field.
        super(context, R.layout.farmer_summary_report_row_layout, R.id.fsr_no, data);
        this.context=context;
        this.data=data;
    }

    static class ViewHolder {
        TextView no,farmer,jansiName,village,aakhi,aadhi;
        int pos;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FarmerSummaryReportData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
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

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(pos);

        if (convertView == null) {
            holder = new ViewHolder();

            // Only type 1 inflates, matching the constant from getItemViewType; another type
            // without a case would leave convertView null.
            switch (type) {
                case 1:
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.farmer_summary_report_row_layout, parent, false);

                    holder.no =convertView.findViewById(R.id.fsr_no);

                    holder.jansiName = convertView.findViewById(R.id.fsr_jansi_name);
                    holder.jansiName.setTypeface(MainActivity.newGujFont);

                    holder.farmer=convertView.findViewById(R.id.fsr_farmer);
                    holder.farmer.setTypeface(MainActivity.newGujFont);

                    holder.village=convertView.findViewById(R.id.fsr_village);
                    holder.village.setTypeface(MainActivity.newGujFont);

                    holder.aakhi=convertView.findViewById(R.id.fsr_aakhi);

                    holder.aadhi=convertView.findViewById(R.id.fsr_aaddhi);
                    break;
               }

            convertView.setTag(holder);
        } else {
            // Reused rows keep the holder from their first inflation, so only the texts below
            // change.
            holder = (ViewHolder) convertView.getTag();
        }


        holder.no.setText(data.get(pos).getNo());

        // The farmer cell joins name and father name with one space, so name X and father name Y
        // show as "X Y".
        holder.farmer.setText(data.get(pos).getFarmerName()+" "+data.get(pos).getFarmerFatherName());

        holder.jansiName.setText(data.get(pos).getJansiName());
        holder.village.setText(data.get(pos).getVillage());
        holder.aakhi.setText(data.get(pos).getAakhi());
        holder.aadhi.setText(data.get(pos).getAadhi());


        holder.pos = pos;

        return convertView;

    }

}
