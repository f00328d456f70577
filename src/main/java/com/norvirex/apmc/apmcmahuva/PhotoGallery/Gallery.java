/*
 * Shows a list of gallery photos with captions. The list comes from one of three sources: the
 * state saved in the bundle, rows stored in MainActivity.dataBase, or a JSON download run by the
 * nested LoadData task. The fragment and LoadData share the static rv and arrayList, so
 * onCreateView must assign both before LoadData finishes or refreshMe is called. LoadData's
 * onPostExecute replaces the list, writes it back to the database and attaches a new
 * PhotoGalleryAdapter. MainActivity's refresh button is shown when the view is created and hidden
 * again on detach.
 */
package com.norvirex.apmc.apmcmahuva.PhotoGallery;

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
public class Gallery extends Fragment {
    Context context;
    /**
     * Static so the static LoadData task can reach them; onCreateView sets both, and
     * LoadData.onPostExecute replaces their contents.
     */
    static RecyclerView rv;
    static ArrayList<PhotoGalleryData> arrayList;

    public Gallery() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        MainActivity.refreshButton.setVisibility(View.VISIBLE);

        context = getActivity();
        // Starts as an empty list so that a later refresh, which calls arrayList.clear(), has a
        // list to clear even when nothing was loaded here.
        arrayList = new ArrayList<>();
        setRetainInstance(true);
        rv = view.findViewById(R.id.gallery_recycler_view);
        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(5);
        rv.setDrawingCacheEnabled(true);

        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // Picks the source in this order: saved bundle, then stored database rows, then a
        // download. With no stored rows and no network, only a toast is shown and rv gets no
        // adapter until a refresh.
        if (savedInstanceState == null) {
            if (MainActivity.dataBase.isPhotoGalleryFilled()) {
                arrayList = MainActivity.dataBase.getPhotoGalleryData();
                PhotoGalleryAdapter mAdapter = new PhotoGalleryAdapter(arrayList);
                // The ids come from PhotoGalleryAdapter.getItemId, which returns the position.
                mAdapter.setHasStableIds(true);
                rv.setAdapter(mAdapter);
            } else {
                // LoadData attaches its adapter in onPostExecute, which runs on the main thread
                // after this method has returned, so the layout manager set below is already in
                // place by then.
                if (MainActivity.isNetworkAvailable(getActivity()))
                    new LoadData(context).execute();
                else
                    Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG).show();
            }
        } else {
            // Rebuilds from the list saved under the same "Data" key in onSaveInstanceState, with
            // no database read or download.
            arrayList = savedInstanceState.getParcelableArrayList("Data");


            PhotoGalleryAdapter mAdapter = new PhotoGalleryAdapter(arrayList);
            mAdapter.setHasStableIds(true);
            rv.setAdapter(mAdapter);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the setVisibility(VISIBLE) done in onCreateView.
        MainActivity.refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whichever list is current, including one that LoadData has swapped in.
        outState.putParcelableArrayList("Data", arrayList);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Relies on onCreateView having assigned rv and arrayList, because onPostExecute clears that
     * list and sets the adapter on that view.
     */
    public static void refreshMe(Context context) {
        new LoadData(context).execute();
    }

    /**
     * Downloads the gallery JSON off the main thread, then parses it and rebuilds the list on the
     * main thread in onPostExecute; a progress dialog covers the whole run.
     */
    static class LoadData extends AsyncTask<Void, Void, String> {

        Context context;
        ProgressDialog progressDialog;

        LoadData(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable, so it stays up until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(context, context.getString(R.string.PleaseWait), context.getString(R.string.WorkInProgress), true, false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection;
            // Stays null on any IOException, and onPostExecute treats that as a failed response.
            String result = null;
            try {
                urlConnection = (HttpURLConnection) (new URL("https://market-board.example/app/LoadPhotoGalleryDetail.php").openConnection());
                InputStream in = urlConnection.getInputStream();

                // Read the input stream into a String
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"));
                StringBuilder buffer = new StringBuilder();
                String line;
                // readLine strips the line breaks, so the lines are joined with nothing between
                // them; this is harmless here because JSON does not need whitespace between its
                // tokens.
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
            // Cleared before parsing; if the request or an entry fails, the stored rows are read
            // back and shown instead.
            arrayList.clear();
            try {
                // Turning a null result into a JSONException sends it down the same database
                // fallback as a malformed reply.
                if (jsonResponse == null)
                    throw new JSONException("No response");
                jsonObject = new JSONObject(jsonResponse);
                JSONArray jsonArray = jsonObject.getJSONArray("PhotoGallery");
                // Each entry needs SrNo, Image (Base64 text decoded to bytes) and Detail; a
                // missing key throws JSONException.
                for (int i = 0; i < jsonArray.length(); i++) {
                    PhotoGalleryData gData = new PhotoGalleryData();
                    JSONObject jn = jsonArray.getJSONObject(i);
                    int srNo = jn.getInt("SrNo");
                    byte[] image = Base64.decode(jn.getString("Image"), Base64.DEFAULT);
                    String detail = jn.getString("Detail");

                    gData.setSrNo(srNo);
                    gData.setImage(image);
                    gData.setDetail(detail);

                    arrayList.add(gData);
                }

            } catch (JSONException je) {
                je.printStackTrace();
                // The whole list is replaced, so partial results are not kept. For example, if
                // entries 0 and 1 parse and entry 2 lacks Detail, both parsed rows are dropped and
                // the stored rows are shown instead.
                arrayList = MainActivity.dataBase.getPhotoGalleryData();
            }
            // Both the success path and the fallback path reach this point. The context passed in
            // must be an Activity for the cast on the next line.
            progressDialog.dismiss();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Writes back whichever list was chosen, so on the fallback path the rows just read
            // from the database are stored again.
            MainActivity.dataBase.populatePhotoGalleryData(arrayList);
            rv.setAdapter(null);
            // A fresh adapter is built instead of notifying the old one, because
            // PhotoGalleryAdapter decodes its bitmaps only in its constructor.
            PhotoGalleryAdapter mAdapter = new PhotoGalleryAdapter(arrayList);
            mAdapter.setHasStableIds(true);
            rv.setAdapter(mAdapter);
        }
    }


}
