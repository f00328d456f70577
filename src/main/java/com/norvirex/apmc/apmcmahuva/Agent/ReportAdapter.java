/*
 * Binds a list of report groups to RecyclerView cards, where each group is a List of ReportData. A
 * card's header fields come from one element of its group, and its inner ListView gets a
 * ReportListViewAdapter over the whole group. The touch listeners set up in MyViewHolder route
 * drags on a card to that inner list instead of the outer RecyclerView.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> {

    /**
     * Returned by getItemCount independently of list.size(); onBindViewHolder calls
     * list.get(position), so it must not exceed the number of groups.
     */
    int itemCount;
    List<List<ReportData>> list;
    Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView invardNo;
        public TextView date;
        public TextView gatePassNo;
        public TextView farmerName;
        public TextView farmerFatherName;
        public ListView listView;
        public CardView cv;


        public MyViewHolder(View view) {
            super(view);
            invardNo = view.findViewById(R.id.invard_no);
            date = view.findViewById(R.id.date);
            gatePassNo = view.findViewById(R.id.gate_pass_no);
            farmerName = view.findViewById(R.id.farmer_name);
            farmerName.setTypeface(MainActivity.newGujFont);
            farmerFatherName = view.findViewById(R.id.farmer_father_name);
            farmerFatherName.setTypeface(MainActivity.newGujFont);
            listView = view.findViewById(R.id.report_list_view);
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the inner list stops its parents from intercepting the gesture, so
                    // the list scrolls instead of the RecyclerView; returning false lets the list
                    // handle the event as usual.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            cv = view.findViewById(R.id.text_card_view);
            cv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches on the card itself are replayed to the inner list and consumed, so
                    // dragging anywhere on the card scrolls that list.
                    if (listView != null)
                        listView.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    public ReportAdapter(Context context, int itemCount, List<List<ReportData>> list) {
        this.itemCount = itemCount;
        this.list = list;
        this.context = context;
    }

    @Override
    public ReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_card_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A one-element group supplies its only element as the header; otherwise the element at
        // the card's position is used if the group is long enough, else the last one, so position
        // 3 with a group of 2 uses index 1. An empty group makes get(-1) throw; the catch shows
        // the size and position in a toast and the header keeps the new ReportData, whose fields
        // are all empty strings.
        List<ReportData> reportDataList = list.get(position);
        ReportData reportData = new ReportData();
        if (reportDataList.size() == 1) {
            reportData = reportDataList.get(0);
        } else {
            try {
                if (position < reportDataList.size())
                    reportData = reportDataList.get(position);
                else
                    reportData = reportDataList.get(reportDataList.size() - 1);
            } catch (Exception e) {
                Toast.makeText(context, reportDataList.size() + "  pos:" + position, Toast.LENGTH_LONG).show();
            }
        }
        holder.invardNo.setText(reportData.getInvardNo());
        holder.date.setText(reportData.getDate());
        holder.gatePassNo.setText(reportData.getGatePassNo());
        holder.farmerName.setText(reportData.getFarmerName());
        holder.farmerFatherName.setText(reportData.getFarmerFatherName());

        // A new adapter is made on every bind, so a recycled card never keeps the rows of the
        // group it showed before.
        ReportListViewAdapter adapter = new ReportListViewAdapter(context, list.get(position));
        holder.listView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * A CardView whose onInterceptTouchEvent always returns true, so it takes every touch before
     * its children see it.
     */
    class CardViewTouchThief extends CardView {
        public CardViewTouchThief(Context context) {
            super(context);
        }

        public CardViewTouchThief(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CardViewTouchThief(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return true;//false to propagate the touches
        }

    }
}
