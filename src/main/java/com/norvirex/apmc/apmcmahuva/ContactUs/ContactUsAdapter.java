/*
 * Shows a list of cards built from two parallel arrays, an image resource id and a text for each
 * position, and opens a ContactUsDetail fragment when any card is tapped. onCreateViewHolder
 * inflates a row, and MyViewHolder looks up its three views once. onBindViewHolder fills those
 * views by position and sets the tap handler. The row count comes from data alone, so detail must
 * have at least as many entries.
 */
package com.norvirex.apmc.apmcmahuva.ContactUs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

public class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.MyViewHolder> {
    Context context;
    int[] data;
    String[] detail;

    public ContactUsAdapter(Context context, int[] data, String[] detail) {
        this.context = context;
        this.data = data;
        this.detail = detail;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.farmer_training_row_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both arrays are read at the same position, so a detail array shorter than data throws
        // ArrayIndexOutOfBoundsException here.
        holder.mImageView.setImageResource(data[position]);
        holder.detailTextView.setText(detail[position]);
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's context must be a MainActivity, or the cast below throws
                // ClassCastException. The new fragment replaces whatever is in flContent and is
                // put on the back stack, so Back returns to this list.
                ContactUsDetail f1 = new ContactUsDetail();
                ((MainActivity)context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.flContent,f1, "cud")
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView mCardView;
        public ImageView mImageView;
        public TextView detailTextView;
        public MyViewHolder(View v) {
            super(v);
            mCardView = v.findViewById(R.id.ft_cv);
            mImageView = v.findViewById(R.id.ft_image_view);
            detailTextView = v.findViewById(R.id.ft_detail);
        }
    }
}
