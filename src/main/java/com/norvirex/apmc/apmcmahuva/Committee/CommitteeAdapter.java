/*
 * RecyclerView adapter that turns four parallel arrays into grid rows, using index i of each array
 * for row i. The row count comes from the photo array alone.
 */
package com.norvirex.apmc.apmcmahuva.Committee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.R;

public class CommitteeAdapter extends RecyclerView.Adapter<CommitteeAdapter.MyViewHolder> {

    Context context;
    int[] data;
    String[] detail, designation, mobile;

    public CommitteeAdapter(Context context, int[] data, String[] detail, String[] designation, String[] mobile) {
        this.context = context;
        this.data = data;
        this.detail = detail;
        this.designation = designation;
        this.mobile = mobile;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.committee_row_layout, parent, false);
        MyViewHolder vh = new MyViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The row count comes from data.length, so detail, designation and mobile must each have
        // at least that many entries, or this lookup throws ArrayIndexOutOfBoundsException.
        holder.mImageView.setImageResource(data[position]);
        holder.detailTextView.setText(detail[position]);
        holder.designation.setText(designation[position]);
        holder.mob.setText(mobile[position]);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * The position works as a stable id only because the arrays never change after the adapter is
     * built.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up the four child views once when a row is inflated, so binding a recycled row does
     * not call findViewById again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView detailTextView, designation, mob;


        public MyViewHolder(final View itemView) {
            super(itemView);
            mImageView        = itemView.findViewById(R.id.cmt_image_view);
            detailTextView    = itemView.findViewById(R.id.cmt_detail);
            designation       = itemView.findViewById(R.id.cmt_desig);
            mob               = itemView.findViewById(R.id.cmt_mobile);
        }
    }
}
