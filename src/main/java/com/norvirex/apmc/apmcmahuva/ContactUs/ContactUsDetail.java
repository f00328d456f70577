/*
 * Fragment that shows the three fixed strings in data as a plain list, one per row, using the
 * detail layout's ListView and the platform's simple_list_item_1 row.
 */
package com.norvirex.apmc.apmcmahuva.ContactUs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norvirex.apmc.apmcmahuva.R;

public class ContactUsDetail extends Fragment {
    public ContactUsDetail() { }
    String data[]={"First","second","Third"};
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.farmer_training_detail_layout, container, false);
        ListView lv= rootView.findViewById(R.id.ft_listView);
        // ArrayAdapter puts each element's toString into the row's single TextView.
        lv.setAdapter(new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,data));
        return rootView;
    }
}
