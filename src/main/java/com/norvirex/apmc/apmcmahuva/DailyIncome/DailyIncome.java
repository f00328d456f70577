/*
 * Lets the user pick a from date and a to date, then shows daily income rows fetched from a server
 * for that range. onCreateView fills the two date fields with today and tomorrow, or with the
 * dates Master kept from an earlier visit. It then starts LoadData, or after a recreation reuses
 * the list that onSaveInstanceState stored. The view button reloads using whatever the date fields
 * show. LoadData POSTs StrFromDt and StrToDt, parses the JSON reply into data and sets a fresh
 * adapter on listView, with a progress dialog shown meanwhile.
 */
package com.norvirex.apmc.apmcmahuva.DailyIncome;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;
import com.norvirex.apmc.apmcmahuva.util.DatePickerFragment;
import com.norvirex.apmc.apmcmahuva.util.Master;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyIncome extends Fragment {
    Button btnDailyIncomeView;
    Context context;
    ListView listView;
    ArrayList<DailyIncomeData> data = new ArrayList<>();
    /**
     * Copied from the date fields just before each LoadData run, and read by doInBackground on its
     * worker thread.
     */
    String StrFromDt = "";
    String StrToDt = "";
    ProgressDialog progressDialog;

    /**
     * These are static, so each newly created view overwrites them and they point at the latest
     * view's date fields.
     */
    public static TextView FromDt;
    public static TextView ToDt;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daily_income, container, false);
        setRetainInstance(true);//   for open rotation
        context = getActivity();

        listView = rootView.findViewById(R.id.daily_income_listView);
        FromDt = rootView.findViewById(R.id.dp_FromDt);
        ToDt = rootView.findViewById(R.id.dp_ToDt);

        btnDailyIncomeView = rootView.findViewById(R.id.ViewDailyIncomeReport);
        btnDailyIncomeView.setOnClickListener(showDailyIncomeInfo);

        Calendar c = Calendar.getInstance();
        int y = c.get(c.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get 1 to 12. The date string has no
        // zero padding and takes the form d/m/y.
        int m = 1 + c.get(c.MONTH);
        int d = c.get(c.DAY_OF_MONTH);
        String sd = d + "/" + m + "/" + y;

        // Tomorrow is worked out by hand: d is bumped, and past the month's last day it wraps to 1
        // and m advances; an m past 12 then wraps to 1 and y advances. For d=31, m=12 this gives
        // d=32, then d=1 and m=13, then m=1 and y+1.
        d++;

        if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
            //monts who have 31 days
            if (d >= 32) {
                d = 1;
                m += 1;
            }
        } else if (m == 4 || m == 6 || m == 9 || m == 11) {
            //monts who have 30 days
            if (d >= 31) {
                d = 1;
                m += 1;
            }
        } else {
            //this is for Feb
            if (y % 4 == 0) {
                if (d >= 30) {
                    d = 1;
                    m += 1;
                }
            } else {
                if (d >= 29) {
                    d = 1;
                    m += 1;
                }
            }
        }
        if (m > 12) {
            m = 1;
            y = y + 1;
        }

        String td = d + "/" + m + "/" + y;

        Master.setTodayDt(sd);

        // The defaults are used only when Master holds no dates yet, that is when both are empty.
        // Otherwise the range last stored by saveDates is shown again.
        if ((Master.getFromDt().equals("")) && (Master.getToDt().equals(""))) {
            FromDt.setText(sd);
            ToDt.setText(td);
            Master.setFromDt(sd);
            Master.setToDt(td);
        }
        else {
            FromDt.setText(Master.getFromDt());
            ToDt.setText(Master.getToDt());
        }

        // A fresh start loads from the server. A recreation with saved state rebuilds the list
        // from the Bundle with no network call.
        if (savedInstanceState == null) {
            if (MainActivity.isNetworkAvailable(context)) {
                StrFromDt = FromDt.getText().toString();
                StrToDt = ToDt.getText().toString();
                saveDates(StrFromDt, StrToDt);

                LoadData loadData = new LoadData();
                loadData.execute();
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG).show();
            }
        } else {
            // Reads the key written in onSaveInstanceState; each item is rebuilt through
            // DailyIncomeData.CREATOR.
            data = savedInstanceState.getParcelableArrayList("data");
            DailyIncomeListViewAdapter ilva = new DailyIncomeListViewAdapter(context, data);
            listView.setAdapter(ilva);
        }

        FromDt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is handed the TextView itself. The button listener later reads its
                // text, so what the field shows is what gets sent.
                DatePickerFragment df1 = new DatePickerFragment(FromDt);
                df1.show(getFragmentManager(), "From Date Picker");
            }
        });

        ToDt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment df2 = new DatePickerFragment(ToDt);
                df2.show(getFragmentManager(), "From Date Picker");
            }
        });

        return rootView;
    }

    /**
     * Reads what both fields show at tap time, stores it in Master and in the Str fields, then
     * starts a new LoadData. With no network only a toast appears and the current list stays.
     */
    View.OnClickListener showDailyIncomeInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MainActivity.isNetworkAvailable(getActivity())) {
                StrFromDt = FromDt.getText().toString();
                StrToDt = ToDt.getText().toString();
                saveDates(StrFromDt, StrToDt);

                LoadData loadData = new LoadData();
                loadData.execute();
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void saveDates(String strFrmDt, String strToDt) {
        Master.setFromDt(strFrmDt);
        Master.setToDt(strToDt);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the parsed list under "data" so that onCreateView can show it after recreation
        // without reloading.
        outState.putParcelableArrayList("data", data);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * The progress dialog belongs to the window going away; a load still running then finishes
     * without it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which makes the
     * HTTP request on a worker thread. An AsyncTask runs only once, so each load creates a new
     * instance.
     */
    class LoadData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable. It is closed only in onPostExecute or
            // onDestroyView.
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.PleaseWait), getString(R.string.WorkInProgress), true, false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url = new URL("https://market-board.example/app/LoadDailyIncome.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Builds a form-encoded body with each value URL-encoded, so a d/m/y date is sent
                // with its slashes as %2F. Year is always sent as the same constant.
                String post_data = URLEncoder.encode("FromDt", "UTF-8") + "=" + URLEncoder.encode(StrFromDt, "UTF-8")
                        + "&" + URLEncoder.encode("ToDt", "UTF-8") + "=" + URLEncoder.encode(StrToDt, "UTF-8")
                        + "&" + URLEncoder.encode("Year", "UTF-8") + "=" + URLEncoder.encode("2017", "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1. readLine drops line breaks, so a reply split
                // over several lines is joined into one string.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                return stringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null on any IO failure; onPostExecute says so and, as for "NAN", clears the
            // list.
            return null;
        }

        @Override
        protected void onPostExecute(String strData) {
            // A reply of exactly NAN counts as no rows, and the list is emptied without a toast; a
            // null reply also shows a toast.
            if ((strData == null) || (strData.equals("NAN")))
            {
                if (strData == null)
                    Toast.makeText(context, "Data Not Loading", Toast.LENGTH_SHORT).show();
                listView.setAdapter(null);
                data.clear();
            } else {
                    try {
                        JSONObject jsonObject = new JSONObject(strData);
                        JSONArray jsonArray = jsonObject.getJSONArray("IncomeList");
                        // Parsed rows go into a new list. If parsing fails before this line, for
                        // example when IncomeList is missing, data is still the old list and is
                        // shown again. A failure partway through leaves only the rows parsed so
                        // far, and those are shown.
                        data = new ArrayList<DailyIncomeData>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            DailyIncomeData dpda = new DailyIncomeData();
                            // Each element needs ItemName, Full and Half. If any of them is
                            // missing, getString throws JSONException, which ends the loop.
                            String strItemName = jsonObject.getString("ItemName");
                            String strAakhi = jsonObject.getString("Full");
                            String strAadhi = jsonObject.getString("Half");
                            dpda.setName(strItemName);
                            dpda.setAakhi(strAakhi);
                            dpda.setAadhi(strAadhi);
                            data.add(dpda);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DailyIncomeListViewAdapter ilva = new DailyIncomeListViewAdapter(context, data);
                    listView.setAdapter(ilva);
            }
            // Runs on both branches, so the dialog always closes (onDestroyView may have already).
            progressDialog.dismiss();
        }
    }
}
