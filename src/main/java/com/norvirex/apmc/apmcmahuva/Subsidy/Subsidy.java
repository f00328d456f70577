/*
 * Shows a grid of subsidy cards, each with an image and a name, filled from the local store when
 * the store reports data and otherwise from a web request. The fragment and its static nested
 * LoadData task share the static list and RecyclerView. onCreateView sets both. The task then
 * fetches text off the main thread, parses it on the main thread, writes the result to the store
 * and installs a new adapter. The list is also saved in the instance-state bundle under "Data" and
 * shown again when the view is recreated.
 */
package com.norvirex.apmc.apmcmahuva.Subsidy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class Subsidy extends Fragment {
    /**
     * Static so the static LoadData task can clear, fill or replace it. onCreateView resets it to
     * an empty list each time, and onPostExecute may swap it for the list read from the store.
     */
    static ArrayList<SubsidyData> arrayList;
    /**
     * Static for the same reason; onPostExecute sets its adapter, so it must point at the current
     * view when a load ends.
     */
    static RecyclerView rv;
    Context context;
    public static FrameLayout mainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subsidy, container, false);
        mainLayout = view.findViewById(R.id.subsidy_main);
        MainActivity.refreshButton.setVisibility(View.VISIBLE);
        context = getActivity();
        arrayList = new ArrayList<>();
        // Keeps this fragment instance across configuration changes instead of rebuilding it.
        setRetainInstance(true);
        rv = view.findViewById(R.id.subsidy_recycler_view);
        // Span count follows orientation: 2 columns in portrait, 3 in landscape, so 7 cards take 4
        // rows upright and 3 rows sideways.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        // A null bundle means a fresh start. Stored rows are shown if the store reports them
        // filled; otherwise a network load starts if a connection is up; otherwise only a toast
        // appears and the grid stays empty.
        if (savedInstanceState == null) {
            if (MainActivity.dataBase.isSubsidyFilled()) {
                arrayList = MainActivity.dataBase.getSubsidyData();
                SubsidyAdapter adapter = new SubsidyAdapter(arrayList, context);
                rv.setAdapter(adapter);
            } else {
                if (MainActivity.isNetworkAvailable(getActivity())) {
                    new LoadData(context).execute();

                } else {
                    Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Recreated view: the list saved by onSaveInstanceState is shown as is, with no store
            // or network access.
            arrayList = savedInstanceState.getParcelableArrayList("Data");
            SubsidyAdapter adapter = new SubsidyAdapter(arrayList, context);
            rv.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with onCreateView, which shows the shared refresh button; leaving the activity
        // hides it again.
        MainActivity.refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires SubsidyData to be Parcelable; this is the list read back under the same key in
        // onCreateView.
        outState.putParcelableArrayList("Data", arrayList);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Starts a load without checking the network. onCreateView must already have run, since
     * onPostExecute clears arrayList and sets the adapter on rv.
     */
    public static void refreshMe(Context context) {
        new LoadData(context).execute();
    }


    /**
     * Static nested task, so it reaches fragment state only through the static fields. The Context
     * passed in must be an Activity, because onPostExecute casts it to one.
     */
    static class LoadData extends AsyncTask<Void, Void, String> {

        Context context;
        ProgressDialog progressDialog;

        LoadData(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            // Indeterminate and not cancelable, so the dialog stays until onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog.show(context, context.getString(R.string.PleaseWait), context.getString(R.string.WorkInProgress), true, false);
        }


        @Override
        protected String doInBackground(Void... params) {
            String line;
            HttpURLConnection httpURLConnection;
            try {
                String filePath = "https://market-board.example/app/LoadSubsidyDetail.php";
                URL url = new URL(filePath);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream Is = httpURLConnection.getInputStream();
                // ISO-8859-1 maps each byte to exactly one char, and readLine drops line breaks,
                // so the whole response is joined into one string without newlines.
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

            // Reached after any URL or I/O error; onPostExecute treats null as a failed request.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first so a successful parse replaces, rather than extends, the shown rows.
            arrayList.clear();
            SubsidyData subsidyData;
            try {
                // A failed request takes the same path as malformed JSON.
                if (result == null)
                    throw new JSONException("No response");
                JSONObject jsonObject = new JSONObject(result);
                // Expected shape:
                // {"Subsidy":[{"SrNo":int,"Image":base64,"Name":text,"Detail":text}]}. On a
                // JSONException the loop stops, and the stored rows are read back and shown.
                JSONArray jsonArray = jsonObject.getJSONArray("Subsidy");
                for (int i = 0; i < jsonArray.length(); i++) {
                    subsidyData = new SubsidyData();
                    JSONObject jo = jsonArray.getJSONObject(i);
                    int srNo = jo.getInt("SrNo");
                    // Base64.DEFAULT accepts line breaks in the encoded text. The decoded bytes
                    // are kept raw and turned into a bitmap only when a card is bound.
                    byte[] image = Base64.decode(jo.getString("Image"), Base64.DEFAULT);
                    String name = jo.getString("Name");
                    String detail = jo.getString("Detail");
                    subsidyData.setSrNo(srNo);
                    subsidyData.setImage(image);
                    subsidyData.setName(name);
                    subsidyData.setDetail(detail);
                    arrayList.add(subsidyData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                arrayList = MainActivity.dataBase.getSubsidyData();
            }

            // Runs after both success and failure, so the dialog closes whatever the outcome.
            progressDialog.dismiss();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Whichever list is now current, freshly parsed or read back from the store, is
            // written to the store.
            MainActivity.dataBase.populateSubsidyData(arrayList);
            rv.setAdapter(null);
            // A new adapter is built because arrayList may now be a different object than the one
            // the previous adapter holds.
            SubsidyAdapter adapter = new SubsidyAdapter(arrayList, context);
            rv.setAdapter(adapter);
        }
    }
}
