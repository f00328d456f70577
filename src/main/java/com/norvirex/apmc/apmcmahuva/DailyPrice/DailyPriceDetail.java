package com.norvirex.apmc.apmcmahuva.DailyPrice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.apmc.apmcmahuva.R;

/**
 * Shows four texts given to the constructor, and kept in the arguments, in the daily price detail
 * layout.
 */
public class DailyPriceDetail extends Fragment {
    String Head,PName,Mob,Jansi;
    public DailyPriceDetail(String head, String pName, String mob, String jansi) {
        Head=head;
        PName=pName;
        Mob=mob;
        Jansi=jansi;
        Bundle args = new Bundle();
        args.putStringArray("texts", new String[]{head, pName, mob, jansi});
        setArguments(args);
    }

    /**
     * The system recreates fragments through this constructor; onCreateView then takes the four
     * texts from the arguments.
     */
    public DailyPriceDetail() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.daily_price_detail_layout, container, false);
        if (getArguments() != null) {
            String[] texts = getArguments().getStringArray("texts");
            Head = texts[0];
            PName = texts[1];
            Mob = texts[2];
            Jansi = texts[3];
        }
        TextView h=rootView.findViewById(R.id.dpdl_head);
        TextView n=rootView.findViewById(R.id.dpdl_name);
        TextView m=rootView.findViewById(R.id.dpdl_mob_no);
        TextView p=rootView.findViewById(R.id.dpdl_jansi_name);
        h.setText(Head);
        n.setText(PName);
        m.setText(Mob);
        p.setText(Jansi);

        return rootView;
    }
}
