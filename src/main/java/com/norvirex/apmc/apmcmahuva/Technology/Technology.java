/*
 * Shows a single-column list of technology cards, each an image with its detail text, taken from
 * the local store when it reports data and otherwise from a web request. The fragment and its
 * static nested LoadData task share the static list and RecyclerView. onCreateView sets both. The
 * task then fetches text off the main thread, parses it on the main thread, writes the result to
 * the store and installs a new adapter. The list is kept in the instance-state bundle under
 * "Data", so a recreated view can show it again without loading.
 */
package com.norvirex.apmc.apmcmahuva.Technology;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Technology extends Fragment {
    /**
     * Static so LoadData can reach it; reset to an empty list on each view creation and possibly
     * replaced by the stored list after a failed parse.
     */
    static ArrayList<TechnologyData> arrayList;
    static RecyclerView rv;
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_technology, container, false);
        MainActivity.refreshButton.setVisibility(View.VISIBLE);
        context = getActivity();
        arrayList = new ArrayList<>();
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);

        rv = view.findViewById(R.id.tech_recycler_view);
        // Tells RecyclerView its own size does not depend on adapter contents, so content changes
        // need not re-measure it.
        rv.setHasFixedSize(true);
        // Fresh start: show stored rows if the store reports them filled, else load over the
        // network if a connection is up, else only warn with a toast.
        if (savedInstanceState == null) {
            if (MainActivity.dataBase.isTechnologyFilled()) {
                arrayList = MainActivity.dataBase.getTechnologyData();
                TechnologyAdapter adapter = new TechnologyAdapter(arrayList);
                rv.setAdapter(adapter);
            } else {
                if (MainActivity.isNetworkAvailable(getActivity())) {
                    new LoadData(context).execute();
                } else {
                    Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Recreated view: the list saved in onSaveInstanceState is shown directly.
            arrayList = savedInstanceState.getParcelableArrayList("Data");
            TechnologyAdapter adapter = new TechnologyAdapter(arrayList);
            rv.setAdapter(adapter);

        }
        // Set after the adapter. The default vertical LinearLayoutManager puts one card per row,
        // and nothing is laid out until both are present.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the shared refresh button that onCreateView made visible.
        MainActivity.refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needs TechnologyData to be Parcelable; the same key is read back in onCreateView.
        outState.putParcelableArrayList("Data", arrayList);
    }

    /**
     * Loads even when offline. onCreateView must have run, so that arrayList and rv are set before
     * onPostExecute uses them.
     */
    public static void refreshMe(Context context) {
        new LoadData(context).execute();
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Static nested task that reaches the fragment only through the static fields. Its Context
     * must be an Activity, because onPostExecute casts it.
     */
    static class LoadData extends AsyncTask<Void, Void, String> {

        Context context;
        ProgressDialog progressDialog;

        LoadData(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(context, context.getString(R.string.PleaseWait), context.getString(R.string.WorkInProgress), true, false);
        }


        @Override
        protected String doInBackground(Void... params) {
            String line;
            HttpURLConnection httpURLConnection;
            try {
                String filePath = "https://market-board.example/app/LoadTechnologyDetail.php";
                URL url = new URL(filePath);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream Is = httpURLConnection.getInputStream();
                // Each byte becomes one char, and readLine drops line breaks, so the body is
                // joined into a single line.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(Is, "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                return stringBuilder.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null signals any URL or I/O failure to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared so a successful parse replaces the rows instead of appending to them.
            arrayList.clear();
            TechnologyData technologyData;
            try {
                // A failed request takes the same path as malformed JSON.
                if (result == null)
                    throw new JSONException("No response");
                JSONObject jsonObject = new JSONObject(result);
                // Expected shape: {"Technology":[{"SrNo":int,"Image":base64,"Detail":text}]}, with
                // no name field. After a JSONException the stored rows are read back and shown.
                JSONArray jsonArray = jsonObject.getJSONArray("Technology");
                for (int i = 0; i < jsonArray.length(); i++) {
                    technologyData = new TechnologyData();
                    JSONObject jo = jsonArray.getJSONObject(i);
                    int srNo = jo.getInt("SrNo");
                    // Image bytes stay raw here; TechnologyAdapter decodes them into a bitmap on
                    // each bind.
                    byte[] image = Base64.decode(jo.getString("Image"), Base64.DEFAULT);
                    String detail = jo.getString("Detail");
                    technologyData.setSrNo(srNo);
                    technologyData.setImage(image);
                    technologyData.setDetail(detail);
                    arrayList.add(technologyData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                arrayList = MainActivity.dataBase.getTechnologyData();
            }

            // Reached on both success and failure, so the dialog always closes.
            progressDialog.dismiss();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // The current list, freshly parsed or read back, is written to the store.
            MainActivity.dataBase.populateTechnologyData(arrayList);
            rv.setAdapter(null);
            // A new adapter is needed because arrayList may now be a different object than the one
            // the previous adapter holds.
            TechnologyAdapter adapter = new TechnologyAdapter(arrayList);
            rv.setAdapter(adapter);
        }
    }
}
