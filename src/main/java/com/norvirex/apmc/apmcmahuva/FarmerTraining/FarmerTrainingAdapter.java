/*
 * Binds the training cards. Each row is inflated from a card layout and filled with the image
 * resource and caption found at the same index of the two arrays it was given. A tap on the card
 * swaps the main content area for a detail fragment and adds that change to the back stack.
 */
package com.norvirex.apmc.apmcmahuva.FarmerTraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

public class FarmerTrainingAdapter extends RecyclerView.Adapter<FarmerTrainingAdapter.MyViewHolder> {

    Context context;
    int[] data;
    String[] detail;

    /**
     * The arrays are kept as the references passed in. Both are read with the same position, so
     * detail must have at least data.length entries or binding goes out of bounds.
     */
    public FarmerTrainingAdapter(Context context, int[] data, String[] detail){
        this.context = context;
        this.data = data;
        this.detail = detail;
    }

    @Override
    public FarmerTrainingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.farmer_training_row_layout,parent, false);
        FarmerTrainingAdapter.MyViewHolder vh = new FarmerTrainingAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.mImageView.setImageResource(data[position]);
        holder.detailTextView.setText(detail[position]);

        // The listener never reads position, so every card opens the same detail fragment. The
        // context must be the MainActivity instance, because it is cast to reach that activity's
        // fragment manager. addToBackStack lets Back return to the grid.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new FarmerTrainingDetail();
                ((MainActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment,"ftd").addToBackStack(null).commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The item count follows the image array only; the four images passed by the grid fragment
        // give four cards.
        return data.length;
    }

    /**
     * Holds the card, image and caption views, which are looked up once per inflated row so that
     * binding does not search the row again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public CardView mCardView;
        public ImageView mImageView;
        public TextView detailTextView;

        public MyViewHolder(View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.ft_cv);
            mImageView = itemView.findViewById(R.id.ft_image_view);
            detailTextView = itemView.findViewById(R.id.ft_detail);
        }
    }
}
