package com.norvirex.apmc.apmcmahuva.ContactUs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.R;

/**
 * Fragment showing a grid of contact cards, laid out like FarmerTraining. Tapping any card opens
 * ContactUsDetail.
 */
public class ContactUs extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_farmer_training, container, false);

        setRetainInstance(true);

        RecyclerView recyclerView = rootView.findViewById(R.id.ft_recycler_view);

        // 2 columns in portrait and 3 otherwise, chosen when the view is created.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //portrait
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else{

            //landscape mode
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        // ContactUsAdapter casts this context to MainActivity when a card is tapped.
        recyclerView.setAdapter(new ContactUsAdapter(getActivity(), data, detail));
        return rootView;
    }

    /**
     * data and detail are read by the same index, so both arrays must stay the same length.
     */
    int[] data = {R.drawable.a1,R.drawable.a1,R.drawable.a1,R.drawable.a1};
    String[] detail = { "Contact 1", "Contact 2","Contact 3","Contact 4"};
}
