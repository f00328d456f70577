/*
 * A fragment that shows farmer report groups in a RecyclerView and exports them to PDF. The group
 * list is a static field, so the constructor replaces it for every instance, and the static
 * generatePDF reads whatever list was set last. onStart and onStop show and hide the shared PDF
 * button in MainActivity, so it is visible only while this fragment is started. The title id in
 * MainActivity.currHead is saved and restored through the bundle.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.Agent.Report.FarmerJansiReport;
import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;
import com.norvirex.apmc.apmcmahuva.util.Master;

import java.util.ArrayList;
import java.util.List;

public class FarmerReport extends Fragment {

    RecyclerView recyclerView;
    /**
     * Being static, this list is still present in an instance built with the no-argument
     * constructor, and it is shared with generatePDF.
     */
    static List<List<FarmerReportData>> list = new ArrayList<>();
    public FarmerReport() {
    }

    public FarmerReport(List<List<FarmerReportData>> list)
    {
        FarmerReport.list=list;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.generatePDFButton.setVisibility(View.VISIBLE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_farmer_report, container, false);
        setRetainInstance(true);
        MainActivity.currHead=R.string.FarmerJansi;
        //Restoring saved title
        if(savedInstanceState!=null)
        {
            MainActivity.currHead=savedInstanceState.getInt("currHead");
            getActivity().setTitle(MainActivity.currHead);
        }
        else
            getActivity().setTitle(MainActivity.currHead);


        recyclerView = view.findViewById(R.id.frc_recycler_view);
        recyclerView.setHasFixedSize(true);

        FarmerReportAdapter adapter=new FarmerReportAdapter(getActivity(),list);
        recyclerView.setAdapter(adapter);

        //LayoutManager for recycler view to work like listview
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity.generatePDFButton.setVisibility(View.GONE);
    }

    public static void generatePDF(Context context)
    {
        FarmerJansiReport farmerJansiReport=new FarmerJansiReport();
        List<FarmerReportData> reportData=new ArrayList<>();
        // Flattens the groups in order into one list of rows; for example, groups of 2 and 3 rows
        // give 5 rows, with the first group's rows first.
        for(int i=0;i<list.size();i++)
            reportData.addAll(list.get(i));
        // The file name is "Report" followed by Master.getTodayDt(), and the period text joins
        // Master.getFromDt() and Master.getToDt() with " - ".
        farmerJansiReport.createPDF(context,"Report"+Master.getTodayDt(),Master.getFromDt()+" - "+Master.getToDt(), MainActivity.dataBase.getCurrentUserName(),reportData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currHead",MainActivity.currHead);
    }
}
