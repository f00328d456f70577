/*
 * Shows the list of future projects. The list comes from the local database when
 * isFutureProjectFilled reports data; otherwise it is downloaded as JSON in a background task, but
 * only when a network is available. The recycler view and the list are static so that the static
 * task and refreshMe can replace them after the view is built. A finished download replaces the
 * list, passes it to the database and installs a fresh adapter. The list is also saved in the
 * instance state and read back after recreation. The shared refresh button is shown when the view
 * is created and hidden on detach.
 */
package com.norvirex.apmc.apmcmahuva.FutureProject;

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

public class FutureProjects extends Fragment {

    /**
     * Shared with the static LoadData, which holds no fragment reference; each later onCreateView
     * overwrites both fields.
     */
    static RecyclerView rv;
    static ArrayList<FutureProjectData> arrayList;
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        MainActivity.refreshButton.setVisibility(View.VISIBLE);
        context = getActivity();
        // Starts empty so the list is never null, even when no data is loaded and no task runs; in
        // that case onSaveInstanceState stores an empty list.
        arrayList = new ArrayList();
        setRetainInstance(true);

        rv=rootView.findViewById(R.id.gallery_recycler_view);
        rv.setHasFixedSize(true);
        if (savedInstanceState == null) {
            if (MainActivity.dataBase.isFutureProjectFilled()) {
                arrayList = MainActivity.dataBase.getFutureProjectData();
                FutureProjectAdapter adapter = new FutureProjectAdapter(
                        arrayList, context);
                rv.setAdapter(adapter);
            } else {
                if (MainActivity.isNetworkAvailable(getActivity())) {
                    LoadData loadData = new LoadData(context);
                    loadData.execute();
                } else {
                    Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // After recreation the list comes from the bundle under the key Data, so neither the
            // database nor the network is read. putParcelableArrayList requires FutureProjectData
            // to be Parcelable.
            arrayList = savedInstanceState.getParcelableArrayList("Data");
            FutureProjectAdapter adapter = new FutureProjectAdapter(
                    arrayList, context);
            rv.setAdapter(adapter);
        }
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MainActivity.refreshButton.setVisibility(View.GONE);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever the static list holds at this moment, which may be the downloaded list if
        // the task finished after onCreateView.
        outState.putParcelableArrayList("Data", arrayList);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Starts a download that writes through the static rv and arrayList, so it must only be called
     * after onCreateView has set them. The context must be an Activity, for the orientation lock
     * and the dialog.
     */
    public static void refreshMe(Context context) {
        LoadData loadData = new LoadData(context);
        loadData.execute();
    }

    static class LoadData extends AsyncTask<Void, Void, String>
    {

        Context context;
        ProgressDialog progressDialog;
        LoadData(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            ((Activity) context).setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_NOSENSOR);
            // The orientation is locked first so that a rotation does not recreate the activity
            // while this dialog, which is tied to it, is showing. The final false makes the dialog
            // non-cancelable, so only onPostExecute closes it.
            progressDialog = ProgressDialog.show(context,
                    context.getString(R.string.PleaseWait), context.getString(R.string.WorkInProgress), true, false);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            try {
                URL url = new URL("https://market-board.example/app/LoadFutureProjectsDetail.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The body is decoded as ISO-8859-1 and its lines are joined without separators.
                // JSON treats line breaks between tokens as whitespace, so the parsed result is
                // unchanged.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inputStream, "iso-8859-1"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    result.append(line);
                return result.toString();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Null tells onPostExecute that the download failed; any IOException ends here,
            // including the one getInputStream throws for an HTTP error status.
            return null;
        }

        @Override
        protected void onPostExecute(String json){

            // download failed: keep the current list and just release the UI
            if (json == null) {
                // The orientation lock set in onPreExecute is released on both exit paths, this
                // early return and the normal end.
                progressDialog.dismiss();
                ((Activity) context).setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_SENSOR);
                return;
            }
            // The list is cleared only after a download succeeds. If parsing stops partway, the
            // stored items are read back and shown instead.
            arrayList.clear();
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("FutureProject");

                // Each element needs SrNo, Image as Base64 text, and Detail. A missing key throws
                // JSONException and abandons the rest of the loop.
                for (int i = 0; i < jsonArray.length(); i++) {
                    FutureProjectData futureProjectData = new FutureProjectData();
                    JSONObject jo = jsonArray.getJSONObject(i);
                    int srNo = jo.getInt("SrNo");
                    byte[] image = Base64.decode(jo.getString("Image"), Base64.DEFAULT);
                    String detail = jo.getString("Detail");
                    futureProjectData.setSrNo(srNo);
                    futureProjectData.setImage(image);
                    futureProjectData.setDetail(detail);
                    arrayList.add(futureProjectData);
                }
            } catch (JSONException je) {
                je.printStackTrace();
                arrayList = MainActivity.dataBase.getFutureProjectData();
            }
            progressDialog.dismiss();
            ((Activity) context).setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_SENSOR);
            // Whichever list ends up here, downloaded or read back from the database, is handed to
            // populateFutureProjectData before it is shown.
            MainActivity.dataBase.populateFutureProjectData(arrayList);
            // A new adapter is built from the current arrayList reference, because after the catch
            // that reference can point to a different list than the one the old adapter holds.
            rv.setAdapter(null);
            FutureProjectAdapter adapter = new FutureProjectAdapter(
                    arrayList, context);
            rv.setAdapter(adapter);
        }
    }
}
