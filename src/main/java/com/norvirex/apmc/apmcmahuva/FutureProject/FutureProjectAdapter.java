/*
 * Binds future-project entries to cards. Each row decodes the stored image bytes into a bitmap and
 * shows the detail text cut to one line. Tapping a card opens a focusable popup in the centre of
 * the screen that repeats the full detail under a fixed heading string. The list given to the
 * constructor is kept by reference, and the adapter reads that same list both for counting and for
 * binding.
 */
package com.norvirex.apmc.apmcmahuva.FutureProject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.R;

import java.util.ArrayList;

public class FutureProjectAdapter extends RecyclerView.Adapter<FutureProjectAdapter.MyViewHolder> {

    Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public CardView mCardView;
        public ImageView mImageView;
        public TextView mTextView;

        public MyViewHolder(View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.cv);
            mImageView = itemView.findViewById(R.id.cv_image_view);
            mTextView = itemView.findViewById(R.id.cv_textView);
            // One line with a trailing ellipsis keeps every card the same height; the full detail
            // text is seen only in the popup.
            mTextView.setMaxLines(1);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public FutureProjectAdapter(ArrayList<FutureProjectData> data, Context context){
        this.data = data;
        this.context = context;
    }

    @Override
    public FutureProjectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallary_card_view,parent, false);
        FutureProjectAdapter.MyViewHolder vh = new FutureProjectAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        byte[] img = data.get(position).getImage();
        // The whole byte array is decoded on each bind, on the main thread. decodeByteArray
        // returns null for bytes it cannot decode, and setImageBitmap(null) then leaves the image
        // view empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
        holder.mImageView.setImageBitmap(bitmap);
        holder.mTextView.setText(data.get(position).getDetail());

        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, since it is cast here to get the inflater for
                // the popup.
                LayoutInflater layoutInflater
                        = ((Activity)context).getLayoutInflater();
                // The layout is inflated with no parent, so its root layout params are not
                // applied; the popup's size comes from the WRAP_CONTENT values below.
                View popupView = layoutInflater.inflate(R.layout.subsidy_detail, null);
                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView title = popupView.findViewById(R.id.sd_head);
                TextView detail = popupView.findViewById(R.id.sd_text);

                title.setText(context.getString(R.string.future_project_guj));
                detail.setText(data.get(position).getDetail());
                // Being focusable and having a background drawable lets the popup take input and
                // be closed by touching outside it or pressing Back.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private ArrayList<FutureProjectData> data;
}
