/*
 * Binds each PhotoGalleryData row to a card showing its image and detail text in a RecyclerView.
 * Every image byte array is decoded to a Bitmap once, in the constructor, so binding only looks up
 * images[i].
 */
package com.norvirex.apmc.apmcmahuva.PhotoGallery;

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

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.MyViewHolder> {

    private ArrayList<PhotoGalleryData> data;
    /**
     * Matches data by index. It is sized from data at construction, so the list must not grow
     * afterwards or binding a new position would run past its end.
     */
    Bitmap[] images;

    public PhotoGalleryAdapter(ArrayList<PhotoGalleryData> data) {
        this.data = data;
        images = new Bitmap[data.size()];

        for (int i = 0; i < data.size(); i++) {
            byte[] imageByte = data.get(i).getImage();
            // decodeByteArray returns null for bytes it can't decode, which leaves that card's
            // image empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            images[i] = bitmap;
        }
    }

    @NonNull
    @Override
    public PhotoGalleryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallary_card_view, viewGroup, false);
        return new PhotoGalleryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoGalleryAdapter.MyViewHolder myViewHolder, int i) {

        myViewHolder.mImageView.setImageBitmap(images[i]);
        myViewHolder.mTextView.setText(data.get(i).getDetail());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id, so row 3 has id 3; an id stays tied to the same row
        // only while the list order is unchanged.
        return position;
    }

    /**
     * Looks up the card, image and text views once per inflated card, so binding does not search
     * the view tree again.
     */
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
