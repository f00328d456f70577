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
 * Lists jansi rows supplied only through the constructor. Retaining the instance keeps them across
 * configuration changes, since they are not saved in the bundle; after the process is restored
 * the list is empty.
 */
public class JansiReport extends Fragment {
    ListView listView;
    List<JansiReportData> data = new ArrayList<>();
    public JansiReport() {

    }

    public JansiReport(List<JansiReportData> data)
    {
        this.data=data;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_jansi_report, container, false);
        setRetainInstance(true);

        // The default title is shown immediately; a saved currHead replaces it when restoring.
        MainActivity.currHead=R.string.JansiDetail;
        getActivity().setTitle(MainActivity.currHead);
        if(savedInstanceState!=null)
        {
            MainActivity.currHead=savedInstanceState.getInt("currHead");
            getActivity().setTitle(MainActivity.currHead);
        }

        listView=view.findViewById(R.id.jansi_report_listView);
        JansiReportListViewAdapter jansiReportListViewAdapter=new JansiReportListViewAdapter(getActivity(),data);

        listView.setAdapter(jansiReportListViewAdapter);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreateView.
        outState.putInt("currHead",MainActivity.currHead);
    }
}
