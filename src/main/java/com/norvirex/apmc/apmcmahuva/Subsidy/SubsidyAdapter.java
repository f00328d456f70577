/*
 * Binds subsidy entries to grid cards that show the decoded image and the name, and opens a
 * centered popup with the name and full detail when a card is tapped. The adapter keeps the list
 * object it is given without copying it. The Context must be an Activity, because the popup layout
 * is inflated through it.
 */
package com.norvirex.apmc.apmcmahuva.Subsidy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.R;

import java.util.ArrayList;

public class SubsidyAdapter extends RecyclerView.Adapter<SubsidyAdapter.MyViewHolder> {

    /**
     * Same list object the fragment passes in; the item count and every bind read it directly.
     */
    private ArrayList<SubsidyData> data;
    Context context;

    public SubsidyAdapter(ArrayList<SubsidyData> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.farmer_training_row_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The bitmap is decoded from raw bytes on every bind, so scrolling repeats the decode.
        // Bytes that are not an image yield a null bitmap and an empty ImageView.
        byte[] byteArray = data.get(position).getImage();
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        holder.mImageView.setImageBitmap(bitmap);
        holder.detailTextView.setText(data.get(position).getName());
        // A new listener is set on each bind and captures this position, so a recycled card opens
        // the entry it currently shows.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inflated without a parent; the popup window supplies its wrap-content size.
                View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.subsidy_detail, null);
                // create the popup window
                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;

                boolean focusable = true; // lets taps outside the popup also dismiss it
                final PopupWindow popupWindow = new PopupWindow(layout, width, height);
                TextView heading = layout.findViewById(R.id.sd_head);
                TextView detailTextView = layout.findViewById(R.id.sd_text);
                heading.setText(data.get(position).getName());
                detailTextView.setText(data.get(position).getDetail());

                // show the popup window
                popupWindow.setFocusable(focusable);
                // An empty ColorDrawable draws nothing, so only the inflated layout is visible.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the card, image and text views once per inflated row so binds can reuse them; the ft_
     * ids belong to the row layout inflated in onCreateViewHolder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public TextView detailTextView;
        public CardView mCardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.ft_cv);
            mImageView = itemView.findViewById(R.id.ft_image_view);
            detailTextView = itemView.findViewById(R.id.ft_detail);
        }
    }
}
