/*
 * Binds ProgressWorkData rows to the same card layout the gallery uses. Each row's image bytes are
 * decoded to a Bitmap every time the row is bound, and the results are not cached. The ViewHolder
 * finds the card, image and text views once for each inflated card.
 */
package com.norvirex.apmc.apmcmahuva.ProgressWork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.R;

import java.util.ArrayList;

public class ProgressWorkAdapter extends RecyclerView.Adapter<ProgressWorkAdapter.MyViewHolder> {

    private ArrayList<ProgressWorkData> data;

    public ProgressWorkAdapter(ArrayList<ProgressWorkData> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ProgressWorkAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallary_card_view, viewGroup, false);
        return new ProgressWorkAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgressWorkAdapter.MyViewHolder myViewHolder, int i) {

        // Decoding at bind time means a row scrolled back into view is decoded again; in return,
        // no side array has to match the list's size.
        byte[] imageByte = data.get(i).getImage();
        // Returns null for undecodable bytes, which leaves that card's image empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        myViewHolder.mImageView.setImageBitmap(bitmap);
        myViewHolder.mTextView.setText(data.get(i).getDetail());
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size each time it is called.
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView mCardView;
        public ImageView mImageView;

        public TextView mTextView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.cv);
            mImageView = itemView.findViewById(R.id.cv_image_view);
            mTextView = itemView.findViewById(R.id.cv_textView);

        }
    }
}
