/*
 * Fragment that shows a grid of committee members, each with a photo, name, role and phone number.
 * The member data lives in four parallel arrays on the fragment. onCreateView hands these arrays
 * to CommitteeAdapter, which builds one grid cell per index. The number of columns depends on the
 * current screen orientation.
 */
package com.norvirex.apmc.apmcmahuva.Committee;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.R;

public class Committee extends Fragment {

    /**
     * Drawable resource ids for the member photos, 17 entries. Index i in this array and in
     * detail, designation and mobile all describe the same member, so all four must keep the same
     * order and length.
     */
    int[] data = {R.drawable.ghanshyambhai_patel_min, R.drawable.kanubhai_katriya_min, R.drawable.sanjaybhai_doshi_min, R.drawable.jashubhai_katriya_min, R.drawable.babubhai_jolia_min,
            R.drawable.ranabhai_gohil_min, R.drawable.manubhai_mobh_min, R.drawable.jitubhai_jani_min, R.drawable.pravinbhai_kathiria_min, R.drawable.pravinbhai_joshi_min, R.drawable.ashokbhai_kapdiya_min, R.drawable.bipinbhai_joshi_min,
            R.drawable.ghelubha_gohil_min, R.drawable.hareshbhai_mehta_min, R.drawable.jilla_registar_min, R.drawable.jilla_khetivadi_min, R.drawable.vishal_panchani_min};
    String[] detail = {"શ્રી રમેશભાઈ કે. વ્યાસ", "શ્રી નિલેશભાઈ એમ. ત્રિવેદી", "શ્રી કમલેશકુમાર એન. પંડ્યા",
            "શ્રી દિનેશભાઈ ટી. ભટ્ટ", "શ્રી મહેશભાઈ એલ. રાવલ", "શ્રી ભરતભાઈ જી. ચૌહાણ", "શ્રી યોગેશભાઈ એચ. દવે",
            "શ્રી કિરણભાઈ સી. શાહ", "શ્રી હિતેશભાઈ કે. પરમાર", "શ્રી ચેતનભાઈ એમ. ઠાકર", "શ્રી અનિલભાઈ એન. સોલંકી",
            "શ્રી મુકેશભાઈ ટી. રાઠોડ", "શ્રી નરેશભાઈ એલ. વાઘેલા", "શ્રી પરેશભાઈ જી. ઉપાધ્યાય", "શ્રી કે. એમ. દેસાઈ સાહેબ",
            "શ્રી એન. ટી. ભાટી સાહેબ", "શ્રી સુરેશભાઈ એચ. મકવાણા"};
    String[] designation = {"ચેરમેનશ્રી", "વા.ચેરમેનશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી",
            "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "ડાયરેક્ટરશ્રી", "જિલ્લા રજીસ્ટાર",
            "જિલ્લા ખેતીવાડી અધિકારી", "સેક્રેટરી"};
    /**
     * Phone numbers shown under each member, kept as strings so they display exactly as written.
     */
    String[] mobile = {"9000000001", "9000000002", "9000000003", "9000000004", "9000000005", "9000000006", "9000000007", "9000000008", "9000000009",
            "9000000010", "9000000011", "9000000012", "9000000013", "9000000014", "9000000015", "9000000016", "9000000017"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_gallery, container, false);


        RecyclerView recyclerView = view.findViewById(R.id.video_recycler_view);
        // Says the RecyclerView's own size does not change when items change. A cache of 20 item
        // views is more than the 17 members, so rows that scroll out of view can be reused without
        // binding them again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Keeps this fragment instance across configuration changes such as rotation, so
        // onCreateView runs again on the same object with the same arrays.
        setRetainInstance(true);

        // Portrait uses 2 columns and any other orientation uses 3. With 17 members, portrait
        // gives 9 rows with one cell in the last row, and landscape gives 6 rows with two cells in
        // the last row.
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        // Both branches build an identical adapter, so the grid looks the same whether or not
        // there is saved state.
        if (savedInstanceState == null) {
            CommitteeAdapter imageAdapter = new CommitteeAdapter(getActivity(), data, detail, designation, mobile);
            // Stable ids rely on getItemId in CommitteeAdapter, which returns the position.
            imageAdapter.setHasStableIds(true);
            recyclerView.setAdapter(imageAdapter);
        } else {
            CommitteeAdapter imageAdapter = new CommitteeAdapter(getActivity(), data, detail, designation, mobile);
            imageAdapter.setHasStableIds(true);
            recyclerView.setAdapter(imageAdapter);
        }


        return view;
    }
}
