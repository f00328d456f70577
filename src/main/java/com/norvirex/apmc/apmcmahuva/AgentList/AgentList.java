/*
 * Fragment that lists agents by name, code and mobile number, fetched from a server. On first
 * creation it starts LoadData if the network is available, and shows a toast if not. LoadData
 * posts to the server on a background thread, then on the UI thread parses the "Agent" array into
 * data and binds an AgentListViewAdapter. When the fragment is recreated from a bundle, data is
 * read back from the "data" key that onSaveInstanceState writes, and no request is made.
 * progressDialog is shared between LoadData, which shows and dismisses it, and onDestroyView,
 * which dismisses it if the view goes away first.
 */
package com.norvirex.apmc.apmcmahuva.AgentList;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

public class AgentList extends Fragment
{
    Context context;
    ListView listView;
    ArrayList<AgentListData> data;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_agent_list, container, false);

        // Retaining the instance keeps the fragment object across configuration changes instead of
        // building a new one.
        setRetainInstance(true);
        context = getActivity();
        // data starts empty on every view creation, before it is either loaded or restored.
        data = new ArrayList<>();
        listView=view.findViewById(R.id.agent_list_listView);

        if (savedInstanceState == null)
        {
            boolean isConnected = MainActivity.isNetworkAvailable(context);
            if (isConnected)
            {   new LoadData().execute();}
            else
            {
                Toast toast = Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        else
        {
            // The restored list replaces the empty one; it relies on AgentListData being
            // Parcelable and on the same key used in onSaveInstanceState.
            data = savedInstanceState.getParcelableArrayList("data");
            AgentListViewAdapter viewAdapter = new AgentListViewAdapter(context, data);
            listView.setAdapter(viewAdapter);
        }
        return view;
    }   //onCreateView

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves whatever is in data at this moment, which is empty if a load has not finished yet.
        outState.putParcelableArrayList("data",data);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
    }   //onViewStateRestored

    /**
     * The progress dialog belongs to the window going away; a load still running then finishes
     * without it.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    class LoadData extends AsyncTask<Void,Void,String>
    {
        @Override
        protected void onPreExecute()
        {
            // The dialog is indeterminate and not cancelable, so it stays up until onPostExecute
            // (or onDestroyView) dismisses it.
            progressDialog = ProgressDialog.show(getActivity(),getString(R.string.PleaseWait),
                    getString(R.string.WorkInProgress), true, false);
        }

        @Override
        protected String doInBackground(Void... voids)
        {
            HttpURLConnection connection;
            InputStream inputStream = null;
            BufferedReader bufferedReader;
            StringBuilder builder = null;
            String server_url = "https://market-yard.example/app/LoadAgentList.php";
            try
            {
                URL url = new URL(server_url);
                connection = (HttpURLConnection) url.openConnection();
                // Enabling output and opening the output stream turns the request into a POST with
                // an empty body and opens the connection.
                connection.setDoOutput(true);
                connection.getOutputStream();

                inputStream = connection.getInputStream();
                // Decoding as ISO-8859-1 maps each byte to one character; readLine drops line
                // breaks, so the lines are joined with nothing between them, which does not affect
                // the JSON parse.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                builder = new StringBuilder();
                String line;

                while ((line = bufferedReader.readLine()) != null)
                {
                    builder.append(line);
                }
                return builder.toString();
            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            // Reached only after a caught exception; onPostExecute treats null as a failed
            // request.
            return null;
        }   //doInBackground

        @Override
        protected void onPostExecute(String response)
        {
            // response is null when the request failed
            if (response != null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if the top-level "Agent" key is missing, and getString
                    // throws if an entry lacks Name, Code or Mobile; rows added before the throw
                    // stay in data.
                    JSONArray jsonArray = jsonObject.getJSONArray("Agent");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        AgentListData listData = new AgentListData();

                        String name = object.getString("Name");
                        String code = object.getString("Code");
                        String mob = object.getString("Mobile");

                        listData.setName(name);
                        listData.setCode(code);
                        listData.setMobile(mob);

                        // Rows go into the same list that onSaveInstanceState saves and the
                        // adapter below wraps.
                        data.add(listData);
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
                Toast.makeText(context, "Data Not Loading", Toast.LENGTH_SHORT).show();

            // This runs even after a failure, so the dialog always closes and an empty or partial
            // list is shown; a failed request also says so.
            progressDialog.dismiss();
            // A new adapter is bound on every completion, wrapping the data list itself rather
            // than a copy of it.
            AgentListViewAdapter viewAdapter = new AgentListViewAdapter(context, data);
            listView.setAdapter(viewAdapter);
        }
    }   //LoadData

}
