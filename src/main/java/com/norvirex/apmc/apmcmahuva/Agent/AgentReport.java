/*
 * A fragment that puts four integer totals into text views and hands a list of ReportData groups
 * to a ReportAdapter in a vertical RecyclerView. Values enter through the five-argument
 * constructor, and onCreateView binds and fills the views. onResume refills the same text views,
 * and onSaveInstanceState writes the totals plus the shared MainActivity.currHead title id so
 * onCreateView can read them back under the same keys.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows four totals above a list of report groups. The totals and groups come only from the
 * constructor. The totals also go into the saved-state bundle, but the list does not, so it is
 * empty after the process is restored.
 */
public class AgentReport extends Fragment {

    /**
     * Totals shown in the four text views; they stay at zero when the no-argument constructor is
     * used, as happens when the system recreates the fragment.
     */
    int total_sum, aakhi_sum,aadhi_sum,vajan_sum;
    List<List<ReportData>> list = new ArrayList<>();
    RecyclerView recyclerView;
    TextView totall,aakhi,aadhi,vajan;
    public AgentReport() {

    }
    /**
     * Argument order is total, list, aadhi, aakhi, vajan, so aadhi comes before aakhi here even
     * though the fields and text views list aakhi first; swapping them at a call site shows each
     * value under the other heading.
     */
    public AgentReport(int total, List<List<ReportData>> list,int aadhi,int aakhi,int vajan)
    {
        this.total_sum=total;
        this.list=list;
        this.aadhi_sum=aadhi;
        this.aakhi_sum=aakhi;
        this.vajan_sum=vajan;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_agent_report, container, false);
        // Retaining the instance keeps these fields, including the list, when the activity is
        // recreated for a configuration change.
        setRetainInstance(true);

        totall=view.findViewById(R.id.total);
        aakhi=view.findViewById(R.id.aakhi_total);
        aadhi=view.findViewById(R.id.aaddhi_total);
        vajan=view.findViewById(R.id.vajan_total);

        // MainActivity.currHead is a static title resource id shared with other screens; this
        // default is replaced below by the saved value whenever a bundle exists.
        MainActivity.currHead=R.string.fullDetail;
        //Restoring saved totals and title
        if(savedInstanceState!=null)
        {
            // These keys must match those written in onSaveInstanceState; a missing key reads as
            // 0.
            total_sum=savedInstanceState.getInt("totall");
            aadhi_sum=savedInstanceState.getInt("aadhi");
            aakhi_sum=savedInstanceState.getInt("aakhi");
            vajan_sum=savedInstanceState.getInt("vajan");
            MainActivity.currHead=savedInstanceState.getInt("currHead");
            getActivity().setTitle(MainActivity.currHead);
        }
        else
            getActivity().setTitle(MainActivity.currHead);

        totall.setText(String.valueOf(total_sum));
        aakhi.setText(String.valueOf(aakhi_sum));
        aadhi.setText(String.valueOf(aadhi_sum));
        vajan.setText(String.valueOf(vajan_sum));

        recyclerView = view.findViewById(R.id.report_recycler_view);
        recyclerView.setHasFixedSize(true);

        // The adapter gets the same total_sum shown in the header, together with the groups list.
        ReportAdapter adapter=new ReportAdapter(getActivity(),total_sum,list);
        recyclerView.setAdapter(adapter);

        //LayoutManager for recycler view to work like listview
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        totall.setText(String.valueOf(total_sum));
        aakhi.setText(String.valueOf(aakhi_sum));
        aadhi.setText(String.valueOf(aadhi_sum));
        vajan.setText(String.valueOf(vajan_sum));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here is read back at the start of onCreateView, so renaming one side requires
        // renaming the other.
        outState.putInt("totall",total_sum);
        outState.putInt("aakhi",aakhi_sum);
        outState.putInt("aadhi",aadhi_sum);
        outState.putInt("vajan",vajan_sum);
        outState.putInt("currHead",MainActivity.currHead);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
