/*
 * Shows a list of progress-work photos with captions. The list comes from one of three sources:
 * the saved bundle, rows stored in MainActivity.dataBase, or a JSON download run by the nested
 * LoadData task. The fragment and LoadData share the static rv and arrayList, so onCreateView must
 * assign both before LoadData completes or refreshMe is called. LoadData's onPostExecute rebuilds
 * the list, stores it back in the database and attaches a new ProgressWorkAdapter. MainActivity's
 * refresh button is visible while this fragment is attached.
 */
package com.norvirex.apmc.apmcmahuva.ProgressWork;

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

@SuppressWarnings("ALL")
public class ProgressWork extends Fragment {
    Context context;
    /**
     * Static so the static LoadData task can clear the list and replace the adapter.
     */
    static RecyclerView rv;
    static ArrayList<ProgressWorkData> arrayList;

    public ProgressWork() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_progress_work, container, false);

        MainActivity.refreshButton.setVisibility(View.VISIBLE);
        context = getActivity();
        // Starts empty so that a refresh reaching arrayList.clear() has a list even when nothing
        // was loaded here.
        arrayList = new ArrayList<>();
        setRetainInstance(true);
        rv = view.findViewById(R.id.progress_recycler_view);
        rv.setHasFixedSize(true);
        // Tries the saved bundle first, then stored rows, then a download. Without stored rows or
        // a network, only a toast appears and rv has no adapter until a refresh.
        if (savedInstanceState == null) {
            if (MainActivity.dataBase.isProgressWorkFilled()) {
                arrayList = MainActivity.dataBase.getProgressWorkData();
                ProgressWorkAdapter mAdapter = new ProgressWorkAdapter(arrayList);
                rv.setAdapter(mAdapter);
            } else {
                // The downloaded list is attached later in onPostExecute, on the main thread and
                // after this method returns, so the layout manager set below is already present.
                if (MainActivity.isNetworkAvailable(getActivity()))
                    new LoadData(context).execute();
                else
                    Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG).show();
            }
        } else {
            // Restores the list written under "Data" by onSaveInstanceState, with no database read
            // or download.
            arrayList = savedInstanceState.getParcelableArrayList("Data");
            ProgressWorkAdapter mAdapter = new ProgressWorkAdapter(arrayList);
            rv.setAdapter(mAdapter);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the setVisibility(VISIBLE) in onCreateView.
        MainActivity.refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current static list, which may be one that LoadData has replaced.
        outState.putParcelableArrayList("Data", arrayList);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Needs onCreateView to have run first, since onPostExecute uses the static rv and arrayList.
     */
    public static void refreshMe(Context context) {
        new LoadData(context).execute();
    }

    /**
     * Fetches the progress-work JSON in the background, then parses it and refreshes the list on
     * the main thread, behind a dialog the user can't cancel.
     */
    static class LoadData extends AsyncTask<Void, Void, String> {

        Context context;
        ProgressDialog progressDialog;

        LoadData(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, context.getString(R.string.PleaseWait), context.getString(R.string.WorkInProgress), true, false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection;
            // Remains null if the connection or the read throws, and onPostExecute treats that as
            // a failure.
            String result = null;
            try {
                urlConnection = (HttpURLConnection) (new URL("https://market-board.example/app/LoadProgressWorkDetail.php").openConnection());
                InputStream in = urlConnection.getInputStream();

                // Read the input stream into a String
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"));
                StringBuilder buffer = new StringBuilder();
                String line;
                // Lines are concatenated without their breaks; JSON tolerates this between tokens.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                result = buffer.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            JSONObject jsonObject;

            // Cleared before parsing; after a failure the stored rows are read back and shown
            // instead.
            arrayList.clear();

            try {
                // A missing response is raised as a JSONException so it falls back to the stored
                // rows.
                if (jsonResponse == null)
                    throw new JSONException("No response");
                jsonObject = new JSONObject(jsonResponse);
                JSONArray jsonArray = jsonObject.getJSONArray("ProgressWork");
                // Each entry needs SrNo, Image (Base64 text decoded to bytes) and Detail; any
                // missing key throws JSONException.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ProgressWorkData pData = new ProgressWorkData();
                    JSONObject jn = jsonArray.getJSONObject(i);
                    int srNo = jn.getInt("SrNo");
                    byte[] image = Base64.decode(jn.getString("Image"), Base64.DEFAULT);
                    String detail = jn.getString("Detail");

                    pData.setSrNo(srNo);
                    pData.setImage(image);
                    pData.setDetail(detail);

                    arrayList.add(pData);
                }

            } catch (JSONException je) {
                je.printStackTrace();
                // Any rows parsed before the failure are discarded: if only entry 4 is malformed,
                // entries 0 to 3 are also dropped in favour of the stored rows.
                arrayList = MainActivity.dataBase.getProgressWorkData();
            }
            // Both paths reach this point. The cast below requires the context passed in to be an
            // Activity.
            progressDialog.dismiss();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // On the fallback path this stores the rows that were just read back.
            MainActivity.dataBase.populateProgressWorkData(arrayList);
            rv.setAdapter(null);
            // A new adapter is built over the new list, instead of notifying the old adapter of
            // the change.
            ProgressWorkAdapter mAdapter = new ProgressWorkAdapter(arrayList);
            rv.setAdapter(mAdapter);
        }
    }


}
