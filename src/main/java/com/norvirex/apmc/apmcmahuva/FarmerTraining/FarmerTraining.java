/*
 * Shows a grid of training cards. The view is inflated, and its recycler view gets two columns in
 * portrait and three in landscape. An adapter is then built from the paired image and caption
 * arrays declared at the bottom of the class.
 */
package com.norvirex.apmc.apmcmahuva.FarmerTraining;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.R;

public class FarmerTraining extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_farmer_training, container, false);

        setRetainInstance(true);

        RecyclerView recyclerView = rootView.findViewById(R.id.ft_recycler_view);

        // The column count is chosen each time the view is created, so a rotation that recreates
        // the view switches the grid between two and three columns.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //portrait
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else{

            //landscape mode
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        if (savedInstanceState == null) {
            recyclerView.setAdapter(new FarmerTrainingAdapter(getActivity(), data, detail));
        } else {
            recyclerView.setAdapter(new FarmerTrainingAdapter(getActivity(), data, detail));
        }
        return rootView;
    }

    /**
     * Pairs with detail by index, so element i of both arrays makes one card. The adapter counts
     * items from this array, so detail needs at least as many entries.
     */
    int[] data = {R.drawable.a1,R.drawable.a1,R.drawable.a1,R.drawable.a1};
    String[] detail = { "Training 1", "Training 2","Training 3","Training 4"};
}
