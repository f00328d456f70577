/*
 * Binds technology entries to cards that show a decoded image with the detail text beneath,
 * reading straight from the list object it was given without copying it.
 */
package com.norvirex.apmc.apmcmahuva.Technology;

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

public class TechnologyAdapter extends RecyclerView.Adapter<TechnologyAdapter.MyViewHolder> {

    private ArrayList<TechnologyData> data;

    public TechnologyAdapter(ArrayList<TechnologyData> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallary_card_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Decoded on every bind; bytes that are not an image give a null bitmap, which leaves the
        // image view empty.
        byte[] byteArray = data.get(position).getImage();
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        holder.mImageView.setImageBitmap(bitmap);
        // The detail text is the only caption, since these entries carry no name.
        holder.mTextView.setText(data.get(position).getDetail());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the card, image and text views once per inflated row so each bind can reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public TextView mTextView;
        public CardView mCardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.cv);
            mImageView = itemView.findViewById(R.id.cv_image_view);
            mTextView = itemView.findViewById(R.id.cv_textView);
        }
    }
}
