/*
 * A RecyclerView adapter in which each item is one inner list of FarmerReportData. The card's
 * header fields come from a single element of that list, and a nested ListView shows every element
 * through FarmerReportListViewAdapter. Each ViewHolder stops its parent from intercepting touches
 * on the nested list so that the inner list can scroll.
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

public class FarmerReportAdapter extends RecyclerView.Adapter<FarmerReportAdapter.MyViewHolder> {

    List<List<FarmerReportData>> list;
    Context context;
    public FarmerReportAdapter(Context context,List<List<FarmerReportData>> list) {
        this.list=list;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.farmer_report_card_view, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Picks which element fills the header. With exactly one element it is that element;
        // otherwise it is the element at this position if the group is long enough, or else the
        // group's last element. For a group of 3, position 1 uses element 1 and position 5 uses
        // element 2.
        List<FarmerReportData> farmerReportData=list.get(position);
        // This default has all fields empty, so if the lookup below throws, the header shows empty
        // text after the toast.
        FarmerReportData data=new FarmerReportData();
        if(farmerReportData.size()==1) {
            data = farmerReportData.get(0);
        }else
        {
            try {
                    if (position < farmerReportData.size())//Get Individually
                        data = farmerReportData.get(position);
                    else
                        data = farmerReportData.get(farmerReportData.size() - 1);
            }catch (Exception e)
            {
                // The toast reports the group size and the position, e.g. "0  pos:4" for an empty
                // group at position 4, where get(-1) throws.
                Toast.makeText(context, farmerReportData.size() + "  pos:" + position, Toast.LENGTH_LONG).show();
            }
        }
        holder.invardNo.setText(data.getInvardNo());
        holder.time.setText(data.getTime());
        holder.farmerName.setText(data.getFarmerName());
        holder.village.setText(data.getVillage());

        // A new list adapter is made on every bind, built from the whole group and not only the
        // header element.
        FarmerReportListViewAdapter farmerReportListViewAdapter=new FarmerReportListViewAdapter(context,list.get(position));
        holder.listView.setAdapter(farmerReportListViewAdapter);
    }

    @Override
    public int getItemCount() {
        if(list!=null)
            return list.size();
        else
            return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView invardNo,time,farmerName,village;
        public ListView listView;

        public MyViewHolder(View v) {
            super(v);

            invardNo=v.findViewById(R.id.frc_invard_no);
            time=v.findViewById(R.id.frc_time);

            farmerName=v.findViewById(R.id.frc_farmer_name);
            farmerName.setTypeface(MainActivity.newGujFont);
            village=v.findViewById(R.id.frc_village);
            village.setTypeface(MainActivity.newGujFont);

            listView=v.findViewById(R.id.frc_list_view);

            // Keep the parent from intercepting scroll gestures on the inner list
            listView.setOnTouchListener(new ListView.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Asks the parent chain not to intercept this gesture; returning false leaves
                    // the ListView to handle the event itself.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
    }
    class CardViewTouchThief extends CardView{

        public CardViewTouchThief(Context context) {
            super(context);
        }

        public CardViewTouchThief(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CardViewTouchThief(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning true routes every touch event to this card's own handling instead of its
            // children.
            return true;
        }
    }
}
