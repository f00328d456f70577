/*
 * Fragment that inflates its layout and fills one TextView with a fixed caption, drawn in a
 * typeface that MainActivity holds in a static field.
 */
package com.norvirex.apmc.apmcmahuva.ChairmenCaption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

public class ChaimenCaption extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_chaimen_caption, container, false);
        TextView caption = rootView.findViewById(R.id.cc_textView4);
        // The typeface is not loaded here but read from MainActivity's static field, so every
        // caption uses whatever that field holds when this view is created.
        caption.setTypeface(MainActivity.newGujFont);
        // Each \n starts a new line, so the caption shows as four lines.
        caption.setText("રમેશભાઈ વ્યાસ\nચેરમેનશ્રી,\nશ્રી ખેતીવાડી ઉત્પન્ન બજાર સમિતિ, મહુવા\nમો.૯૦૦૦૦૦૦૦૦૧");

        return rootView;
    }

}
