/*
 * Shows the three fixed strings in data as a plain list, one row each, through an ArrayAdapter and
 * the platform's single-text-line row layout.
 */
package com.norvirex.apmc.apmcmahuva.FarmerTraining;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norvirex.apmc.apmcmahuva.R;

public class FarmerTrainingDetail extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.farmer_training_detail_layout, container, false);

        ListView listView = view.findViewById(R.id.ft_listView);
        // The adapter writes each element's toString into the text view of the row layout, in
        // array order.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, data);
        listView.setAdapter(arrayAdapter);

        return view;
    }

    String[] data = { "First","second","Third" };
}
