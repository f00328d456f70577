/*
 * A fragment that shows FarmerSummaryReportData rows in a plain ListView through
 * FarmerSummaryReportListViewAdapter, and sets the activity title from the shared
 * MainActivity.currHead id.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists per-farmer summary rows supplied only through the constructor. Retaining the instance
 * keeps them across configuration changes, since they are not saved in the bundle; after the
 * process is restored the list is empty.
 */
public class FarmerSummaryReport extends Fragment {
    ListView listView;
    List<FarmerSummaryReportData> data = new ArrayList<>();
    public FarmerSummaryReport() {

    }

    public FarmerSummaryReport(List<FarmerSummaryReportData> data)
    {
        this.data=data;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_farmer_summary_report, container, false);
        setRetainInstance(true);

        // The title is first set to the default, then overwritten with the saved id when a bundle
        // exists, so after recreation the title matches what onSaveInstanceState stored.
        MainActivity.currHead=R.string.FarmerDetail;
        getActivity().setTitle(MainActivity.currHead);
        if(savedInstanceState!=null)
        {
            MainActivity.currHead=savedInstanceState.getInt("currHead");
            getActivity().setTitle(MainActivity.currHead);
        }

        listView=view.findViewById(R.id.farmer_summary_report_listView);
        // The adapter is built around the same list object held in data, so rows come from the
        // constructor's list, or from an empty list after the no-argument constructor.
        FarmerSummaryReportListViewAdapter farmerSummaryReportListViewAdapter=new FarmerSummaryReportListViewAdapter(getActivity(),data);

        listView.setAdapter(farmerSummaryReportListViewAdapter);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currHead",MainActivity.currHead);
    }
}
