/*
 * Builds a filter form for agent reports and turns each set of filters into a server request whose
 * answer opens a report screen. On start it fills the date fields, either with today and the next
 * day or with the pair kept in Master. It then runs LoadData, which downloads the farmer, jansi
 * code and jansi name lists into the four spinners, each list headed by the "all" entry. The jansi
 * code and jansi name spinners stay in step through jansiMap and the shared isUserTouched flag.
 * Each of the four buttons copies the form into the Str fields, stores the dates in Master and
 * starts one AsyncTask: doInBackground posts those fields, and onPostExecute parses the JSON,
 * builds row objects and puts the matching report fragment into flContent on the back stack.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentInfo extends Fragment {
    /**
     * Raw body from LoadData, or an empty string when the download failed. It is parsed into
     * jsonObject, and the three arrays in it are read one at a time through jsonArray.
     */
    String jsonData;
    JSONObject jsonObject;
    JSONArray jsonArray;
    /**
     * Spinner lists whose index 0 is the localized "all" entry, meaning no filter. farmer backs
     * both FName and FFName. jansiCode and jansiName are paired index by index, so entry i of one
     * belongs with entry i of the other.
     */
    List<String> farmer = new ArrayList<String>();
    List<String> jansiCode = new ArrayList<String>();
    List<String> jansiName = new ArrayList<String>();
    /**
     * Maps each code to its name. configureHashMap builds it from the two lists, and the code
     * spinner uses it to find the matching name.
     */
    HashMap<String, String> jansiMap = new HashMap<>();
    /**
     * Set by a touch on either jansi spinner and cleared in their selection callbacks, so only a
     * user's pick moves the partner spinner. Because it is static, all instances of this fragment
     * share one flag.
     */
    static boolean isUserTouched;

    /**
     * Full-report rows grouped by InvardNo. The map keeps insertion order, so the groups keep the
     * order built in LoadFullReportData.
     */
    LinkedHashMap<String, List<ReportData>> hashMap = new LinkedHashMap<>();
    /**
     * Farmer-report rows grouped by InvardNo, in the same way as hashMap.
     */
    LinkedHashMap<String, List<FarmerReportData>> farmerHashMap = new LinkedHashMap<>();

    View rootView;
    /**
     * Holds only the dialog shown most recently; hideProgressBar and onDestroyView dismiss that
     * one.
     */
    ProgressDialog progressDialog;
    Button btnFullView, btnFarmerView, btnJansiView, btnFarmerSummaryReport;
    /**
     * Static, so every instance shares these references; each onActivityCreated points them at the
     * views it has just looked up.
     */
    public static TextView FromDt, ToDt;
    Spinner FName, FFName, JCode, JName;

    /**
     * A button listener fills this snapshot of the form on the UI thread just before its task
     * starts, and doInBackground reads these strings instead of the views. StruName holds the
     * current user ID, which is sent as AgentName.
     */
    String StruName = "", StrFromDt = "", StrToDt = "", StrFName = "", StrFFName = "", StrJansiCode = "", StrJansiName = "";

    /**
     * Kept in fields so that a retained instance can attach them to the rebuilt spinners in the
     * restore branch of onActivityCreated.
     */
    ArrayAdapter<String> farmerAdapter;
    ArrayAdapter<String> jansiCodeAdapter;
    ArrayAdapter<String> jansiNameAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_agent_info, container, false);
        // Keeps this instance, with its lists and adapters, across configuration changes; only the
        // views are rebuilt, which the restore branch relies on.
        setRetainInstance(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FromDt = rootView.findViewById(R.id.FromDt);
        ToDt = rootView.findViewById(R.id.ToDt);

        FName = rootView.findViewById(R.id.FarmerName);
        FFName = rootView.findViewById(R.id.FarmerFatherName);
        JCode = rootView.findViewById(R.id.JansiCode);
        JName = rootView.findViewById(R.id.JansiName);

        btnFullView = rootView.findViewById(R.id.ViewReport);
        btnFarmerView = rootView.findViewById(R.id.ViewKhedutJansiReport);
        btnJansiView = rootView.findViewById(R.id.ViewJansiSummaryReport);
        btnFarmerSummaryReport = rootView.findViewById(R.id.ViewKhedutSummaryReport);

        // Each listener snapshots the form and starts its own AsyncTask; see the listener fields
        // further down.
        btnFullView.setOnClickListener(showFullReport);
        btnFarmerView.setOnClickListener(showFarmerReport);
        btnJansiView.setOnClickListener(showJansiReport);
        btnFarmerSummaryReport.setOnClickListener(showFarmerSummaryReport);

        // Calendar.MONTH counts from zero, so 1 is added to get the usual month number. Day, month
        // and year are joined as d/m/y without zero padding.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int y = year;
        int m = Month + 1;
        int d = day;
        String todaydt = d + "/" + m + "/" + y;
        // Starts as day + 1 and is rolled over below. Example: on day 31 of month 12 of year Y, d
        // becomes 32, the first branch sets d to 1 and m to 13, and the check after it gives
        // 1/1/(Y+1).
        d = day + 1;

        // Next day's date, rolling over into the next month and year when needed
        if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
            if (d >= 32) {
                d = 1;
                m = m + 1;
            }
        } else if (m == 4 || m == 6 || m == 9 || m == 11) {
            if (d >= 31) {
                d = 1;
                m = m + 1;
            }
        } else {
            // February gets 29 days in a year divisible by 4, so day 29 + 1 = 30 rolls over;
            // otherwise day 28 + 1 = 29 does.
            if (year % 4 == 0) {
                if (d >= 30) {
                    d = 1;
                    m = m + 1;
                }
            } else {
                if (d >= 29) {
                    d = 1;
                    m = m + 1;
                }
            }
        }
        // Only month 12 can step past 12 here, and it becomes month 1 of the next year.
        if (m > 12) {
            m = 1;
            y = y + 1;

        }
        String nextdt = d + "/" + m + "/" + y;
        // Today's date is always published to Master. The shown range is replaced only when both
        // Master dates are empty strings, so a range picked before opening a report comes back
        // when the user returns to this form.
        Master.setTodayDt(todaydt);
        if (Master.getFromDt().equals("") && Master.getToDt().equals("")) {
            FromDt.setText(todaydt);
            ToDt.setText(nextdt);
            Master.setFromDt(todaydt);
            Master.setToDt(nextdt);
        } else {
            FromDt.setText(Master.getFromDt());
            ToDt.setText(Master.getToDt());
        }


        // Seeded only when empty, so a retained instance keeps what LoadData filled in; LoadData
        // itself clears and re-seeds the lists.
        String all = getString(R.string.all);

        if (farmer.size() == 0) {
            farmer.add(all);
        }

        if (jansiCode.size() == 0) {
            jansiCode.add(all);
        }

        if (jansiName.size() == 0) {
            jansiName.add(all);
        }

        // The title defaults to this screen's string; a saved state overrides it with the heading
        // stored by onSaveInstanceState.
        MainActivity.currHead = R.string.agent_info;
        if (savedInstanceState != null) {
            MainActivity.currHead = savedInstanceState.getInt("currHead");
            getActivity().setTitle(MainActivity.currHead);
        } else {
            getActivity().setTitle(MainActivity.currHead);
        }

        FromDt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker receives the TextView itself, and the date text is read back only
                // when a report button is pressed.
                new DatePickerFragment(FromDt).show(getFragmentManager(), "From Date Picker");
            }
        });


        ToDt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerFragment(ToDt).show(getFragmentManager(), "To Date Picker");
            }
        });

        // On restore, the saved dates and spinner positions are reapplied and LoadData is not
        // started. The adapters here are whatever the fields hold in this instance; a new instance
        // (the process was restored) has none yet and loads the lists again.
        if (savedInstanceState != null) {

            FromDt.setText(savedInstanceState.getString("FromDt"));
            ToDt.setText(savedInstanceState.getString("ToDt"));

            FName.setAdapter(farmerAdapter);
            FFName.setAdapter(farmerAdapter);
            JCode.setAdapter(jansiCodeAdapter);
            JName.setAdapter(jansiNameAdapter);

            // Saved positions index the current adapter lists, so they point at the same entries
            // only if the lists have the same order as when they were saved.
            FName.setSelection(savedInstanceState.getInt("FName"));
            FFName.setSelection(savedInstanceState.getInt("FFName"));
            JCode.setSelection(savedInstanceState.getInt("JansiCode"));
            JName.setSelection(savedInstanceState.getInt("JansiName"));
            // A new instance has null adapters, so the lists are downloaded again; this happens
            // only with a network, and without the toast that the first-start path shows.
            if (farmerAdapter == null && MainActivity.isNetworkAvailable(getActivity()))
                new LoadData().execute();
        } else {
            if (MainActivity.isNetworkAvailable(getActivity()))
                new LoadData().execute();
            else
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_SHORT).show();

        }

        // Returning false lets the spinner handle the touch as usual; the listener only marks the
        // next selection as coming from the user.
        JCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isUserTouched = true;
                return false;
            }
        });

        // The same marking, for the name spinner.
        JName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isUserTouched = true;
                return false;
            }
        });

        // A pick in the code spinner selects the name mapped to it. Example: both lists start with
        // "all", so jansiMap maps "all" to "all", and choosing position 0 selects the "all" name
        // at position 0.
        JCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View arg1, int pos, long id) {
                if (isUserTouched) {
                    // cleared before the partner's setSelection, which may report its selection
                    // at once
                    isUserTouched = false;
                    // indexOf searches jansiName from the start, so when names repeat, the first
                    // occurrence is selected.
                    JName.setSelection(jansiName.indexOf(jansiMap.get(jansiCode.get(pos))));
                }
                // Also clears the flag after programmatic selections, such as setAdapter or the
                // partner's setSelection, so they never start a further sync.
                isUserTouched = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Reverse lookup: the loop scans jansiMap for entries whose name equals the picked one and
        // selects that code. HashMap order is unspecified, so when several codes share a name,
        // whichever the scan meets last wins.
        JName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View arg1, int pos, long id) {
                if (isUserTouched) {
                    isUserTouched = false;
                    String name = jansiName.get(pos);
                    String key = "";
                    for (Map.Entry<String, String> entry : jansiMap.entrySet()) {
                        if (entry.getValue().equals(name)) {
                            key = entry.getKey();
                        }
                    }
                    JCode.setSelection(jansiCode.indexOf(key));
                }
                isUserTouched = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Pairs jansiCode[i] with jansiName[i] for every code, so jansiName must have at least as many
     * entries as jansiCode. A repeated code keeps the name of its last occurrence.
     */
    private void configureHashMap() {
        for (int i = 0; i < jansiCode.size(); i++) {
            jansiMap.put(jansiCode.get(i), jansiName.get(i));
        }
    }

    /**
     * Stores the range in Master so that onActivityCreated shows it again when the user comes back
     * from a report.
     */
    private void saveDates(String strFromDt, String strToDt) {
        Master.setFromDt(strFromDt);
        Master.setToDt(strToDt);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The progress dialog belongs to the window going away; a task still running then finishes
     * without it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Saves the title, the date texts and the four spinner positions under the keys that the
     * restore branch of onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currHead", MainActivity.currHead);
        outState.putString("FromDt", FromDt.getText().toString());
        outState.putString("ToDt", ToDt.getText().toString());

        outState.putInt("FName", FName.getSelectedItemPosition());
        outState.putInt("FFName", FFName.getSelectedItemPosition());
        outState.putInt("JansiCode", JCode.getSelectedItemPosition());
        outState.putInt("JansiName", JName.getSelectedItemPosition());
    }

    /**
     * Every report listener runs the same steps in the same order: check the network, copy the
     * form into the Str fields, store the dates, reset result state and start the task.
     * getSelectedItem needs an adapter on each spinner, which LoadData or the restore branch sets.
     */
    View.OnClickListener showFullReport = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MainActivity.isNetworkAvailable(getActivity())) {

                StrFromDt = FromDt.getText().toString();
                StrToDt = ToDt.getText().toString();
                StrFName = FName.getSelectedItem().toString();
                StrFFName = FFName.getSelectedItem().toString();
                StrJansiCode = JCode.getSelectedItem().toString();
                StrJansiName = JName.getSelectedItem().toString();

                saveDates(StrFromDt, StrToDt);

                // Cleared on the UI thread before the task starts, so the grouping in
                // onPostExecute starts empty and earlier results are not merged in.
                hashMap.clear();
                // The user ID goes out as the AgentName field of the request.
                StruName = MainActivity.dataBase.getCurrentUserID();
                new LoadFullReportData().execute();
            } else
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    };

    View.OnClickListener showFarmerReport = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MainActivity.isNetworkAvailable(getActivity())) {

                StrFromDt = FromDt.getText().toString();
                StrToDt = ToDt.getText().toString();
                StrFName = FName.getSelectedItem().toString();
                StrFFName = FFName.getSelectedItem().toString();
                StrJansiCode = JCode.getSelectedItem().toString();
                StrJansiName = JName.getSelectedItem().toString();

                saveDates(StrFromDt, StrToDt);

                // Same reset as the full report, for the farmer groups.
                farmerHashMap.clear();
                StruName = MainActivity.dataBase.getCurrentUserID();
                new LoadFarmerReportData().execute();
            } else
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    };

    View.OnClickListener showFarmerSummaryReport = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MainActivity.isNetworkAvailable(getActivity())) {

                StrFromDt = FromDt.getText().toString();
                StrToDt = ToDt.getText().toString();
                StrFName = FName.getSelectedItem().toString();
                StrFFName = FFName.getSelectedItem().toString();
                StrJansiCode = JCode.getSelectedItem().toString();
                StrJansiName = JName.getSelectedItem().toString();

                saveDates(StrFromDt, StrToDt);

                // Nothing to clear here, because this report builds a fresh list in onPostExecute.
                StruName = MainActivity.dataBase.getCurrentUserID();
                new LoadFarmerSummaryReportData().execute();
            } else
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    };

    View.OnClickListener showJansiReport = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MainActivity.isNetworkAvailable(getActivity())) {

                StrFromDt = FromDt.getText().toString();
                StrToDt = ToDt.getText().toString();
                StrFName = FName.getSelectedItem().toString();
                StrFFName = FFName.getSelectedItem().toString();
                StrJansiCode = JCode.getSelectedItem().toString();
                StrJansiName = JName.getSelectedItem().toString();

                saveDates(StrFromDt, StrToDt);

                // Likewise, the jansi report builds its own list each time.
                StruName = MainActivity.dataBase.getCurrentUserID();
                new LoadJansiReportData().execute();
            } else
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Downloads the three filter lists and rebuilds the spinners from them on the UI thread.
     */
    class LoadData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                URL url = new URL("https://market-portal.example/app/LoadAgentInfo.php");

                // A GET with default settings. The body is read line by line and joined without
                // line breaks.
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream i = httpURLConnection.getInputStream();
                // ISO-8859-1 turns each byte into one char, so the body is decoded byte for byte.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(i, "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                String json;
                while ((json = bufferedReader.readLine()) != null) {
                    stringBuilder.append(json);
                }
                // The joined body goes to onPostExecute, which runs on the UI thread.
                return stringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception; onPostExecute turns null into an empty body.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Left for good while the task ran: there is no screen to fill.
            if (!isAdded())
                return;
            // A null result becomes an empty string, which the JSON parse below rejects, leaving
            // only the "all" entries.
            if (s != null) {
                jsonData = s;
            } else {
                jsonData = "";
            }

            // The lists are cleared in place rather than replaced, because the adapters built
            // below wrap these same list objects.
            farmer.clear();
            jansiCode.clear();
            jansiName.clear();

            String all = getString(R.string.all);

            // The "all" entry is added back first so that it stays at index 0, the position the
            // filter checks compare against by text.
            farmer.add(all);
            jansiCode.add(all);
            jansiName.add(all);

            try {
                jsonObject = new JSONObject(jsonData);

                // The loop index, not the key order in the object, picks the array: index 0 reads
                // Farmer, 1 reads JansiCode and 2 reads JansiName. With two keys only the first
                // two arrays are read, and keys beyond three are ignored. A missing array throws
                // JSONException, which ends the loop and leaves the lists with whatever was added
                // so far.
                for (int i = 0; i < jsonObject.length(); i++) {
                    switch (i) {
                        case 0:
                            jsonArray = jsonObject.getJSONArray("Farmer");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject temp = jsonArray.getJSONObject(j);
                                farmer.add(temp.getString("name"));
                            }
                            break;
                        case 1:
                            jsonArray = jsonObject.getJSONArray("JansiCode");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject temp = jsonArray.getJSONObject(j);
                                // The itemno values become the code spinner's entries; the
                                // itemname values read at index 2 are paired with them by
                                // position.
                                jansiCode.add(temp.getString("itemno"));
                            }
                            break;
                        case 2:
                            jsonArray = jsonObject.getJSONArray("JansiName");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject temp = jsonArray.getJSONObject(j);
                                jansiName.add(temp.getString("itemname"));
                            }
                            break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The farmer and jansi name spinners draw their rows with MainActivity.newGujFont; the
            // code spinner uses a plain adapter.
            farmerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, farmer) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTypeface(MainActivity.newGujFont);

                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTypeface(MainActivity.newGujFont);

                    return view;
                }
            };
            farmerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            FName.setAdapter(farmerAdapter);
            // Both farmer spinners share one adapter and therefore one list.
            FFName.setAdapter(farmerAdapter);

            jansiCodeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, jansiCode);
            jansiCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            JCode.setAdapter(jansiCodeAdapter);


            jansiNameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, jansiName) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTypeface(MainActivity.newGujFont);

                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTypeface(MainActivity.newGujFont);

                    return view;
                }
            };
            jansiNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            JName.setAdapter(jansiNameAdapter);

            // Built only after both jansi lists are final, since the map pairs them by index.
            configureHashMap();
            hideProgressBar();
        }
    }

    /**
     * Posts the filters for the full agent report and groups the returned rows by InvardNo for
     * AgentReport.
     */
    class LoadFullReportData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url = new URL("https://market-portal.example/app/LoadAgentReport.php");

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // setDoOutput(true) allows a request body. The body must be written and closed
                // before getInputStream sends the request and reads the answer.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();

                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Form-urlencoded body in which AgentName, FromDt and ToDt are always sent, and
                // each spinner adds its field only when it is not on the "all" entry. Example:
                // with only a farmer name picked, the body is
                // AgentName=..&FromDt=..&ToDt=..&FarmerName=.., with every value URL-encoded as
                // UTF-8.
                String data = URLEncoder.encode("AgentName", "UTF-8") + "=" + URLEncoder.encode(StruName, "UTF-8") + "&" +
                        URLEncoder.encode("FromDt", "UTF-8") + "=" + URLEncoder.encode(StrFromDt, "UTF-8") + "&" +
                        URLEncoder.encode("ToDt", "UTF-8") + "=" + URLEncoder.encode(StrToDt, "UTF-8");

                if (!StrFName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("FarmerName", "UTF-8") + "=" + URLEncoder.encode(StrFName, "UTF-8");

                if (!StrFFName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("FarmerFatherName", "UTF-8") + "=" + URLEncoder.encode(StrFFName, "UTF-8");

                if (!StrJansiCode.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("JansiCode", "UTF-8") + "=" + URLEncoder.encode(StrJansiCode, "UTF-8");

                if (!StrJansiName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("JansiName", "UTF-8") + "=" + URLEncoder.encode(StrJansiName, "UTF-8");

                // Flushing and closing the writer pushes the whole body out before the response is
                // requested.
                bufferedWriter.write(data);

                bufferedWriter.flush();
                bufferedWriter.close();

                outputStream.close();

                // The response is read the same way as in LoadData: byte-for-byte decoding, with
                // lines joined.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilder.append(line);

                return stringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // null marks a failed request, which onPostExecute reports with the "Data Not Loading"
            // toast.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Left for good while the task ran: there is no screen to fill.
            if (!isAdded())
                return;
            if (response != null) {
                // "NAN" or an empty body means no rows matched and shows "No Entry Found!". A
                // parse failure is only logged, and the form stays as it is.
                if (!response.equals("NAN") && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Item");
                        ReportData reportData;
                        // The totals run over every row, not per group, and are passed to
                        // AgentReport. Aakhi, Aadhi and Vajan must each parse as an int.
                        int totalAakhi = 0, totalAadhi = 0, totalVajan = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            List<ReportData> mList = new ArrayList<>();
                            JSONObject temp = jsonArray.getJSONObject(i);
                            String InvardNo = temp.getString("InvardNo");
                            String Date = temp.getString("Date");
                            String GatePassNo = temp.getString("GatePassNo");
                            String FarmerName = temp.getString("FarmerName");
                            String FarmerFatherName = temp.getString("FarmerFatherName");
                            String JansiCode = temp.getString("JansiCode");
                            String JansiName = temp.getString("JansiName");
                            String Aakhi = temp.getString("Aakhi");
                            String Aadhi = temp.getString("Aadhi");
                            String Vajan = temp.getString("Vajan");

                            reportData = new ReportData();

                            reportData.setInvardNo(InvardNo);
                            // Keeps the part of Date before its first space. The value must
                            // contain a space, because indexOf returns -1 otherwise and substring
                            // then throws.
                            reportData.setDate(Date.substring(0, Date.indexOf(" ")));
                            reportData.setGatePassNo(GatePassNo);
                            reportData.setFarmerName(FarmerName);
                            reportData.setFarmerFatherName(FarmerFatherName);
                            reportData.setJansiCode(JansiCode);
                            reportData.setJansiName(JansiName);
                            reportData.setAakhi(Aakhi);
                            reportData.setAadhi(Aadhi);
                            reportData.setVajan(Vajan);

                            totalAadhi += Integer.parseInt(Aadhi);
                            totalAakhi += Integer.parseInt(Aakhi);
                            totalVajan += Integer.parseInt(Vajan);

                            // Rows that share an InvardNo go into one list. remove followed by put
                            // moves that key to the end of the LinkedHashMap, so the groups end up
                            // ordered by their last row: rows for A, B, A give the order B, A.
                            if (hashMap.containsKey(InvardNo)) {
                                List<ReportData> arrayList = hashMap.get(InvardNo);
                                arrayList.add(reportData);
                                hashMap.remove(InvardNo);
                                hashMap.put(InvardNo, arrayList);
                            } else {
                                mList.add(reportData);
                                hashMap.put(InvardNo, mList);
                            }
                        }

                        // Copies the grouped lists in map order; AgentReport also receives the
                        // group count and the three totals.
                        List<List<ReportData>> arrayList = new ArrayList<>();
                        arrayList.addAll(hashMap.values());

                        // An Item array with no rows opens nothing and shows no message; only the
                        // dialog is hidden.
                        if (hashMap.size() > 0) {
                            AgentReport agentReport = new AgentReport(hashMap.size(), arrayList, totalAadhi, totalAakhi, totalVajan);
                            // Replacing flContent and adding the transaction to the back stack
                            // lets Back return to this form.
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.flContent, agentReport, "report");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Entry Found!", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(getActivity(), "Data Not Loading", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    /**
     * Sends the same filters as the full report to its own endpoint, and groups the rows by
     * InvardNo into farmerHashMap for FarmerReport.
     */
    class LoadFarmerReportData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url = new URL("https://market-portal.example/app/LoadFarmerReportData.php");

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();

                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String data = URLEncoder.encode("AgentName", "UTF-8") + "=" + URLEncoder.encode(StruName, "UTF-8") + "&" +
                        URLEncoder.encode("FromDt", "UTF-8") + "=" + URLEncoder.encode(StrFromDt, "UTF-8") + "&" +
                        URLEncoder.encode("ToDt", "UTF-8") + "=" + URLEncoder.encode(StrToDt, "UTF-8");

                if (!StrFName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("FarmerName", "UTF-8") + "=" + URLEncoder.encode(StrFName, "UTF-8");

                if (!StrFFName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("FarmerFatherName", "UTF-8") + "=" + URLEncoder.encode(StrFFName, "UTF-8");

                if (!StrJansiCode.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("JansiCode", "UTF-8") + "=" + URLEncoder.encode(StrJansiCode, "UTF-8");

                if (!StrJansiName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("JansiName", "UTF-8") + "=" + URLEncoder.encode(StrJansiName, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilder.append(line);

                return stringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Left for good while the task ran: there is no screen to fill.
            if (!isAdded())
                return;
            if (response != null) {
                if (!response.equals("NAN") && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Item");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            List<FarmerReportData> mList = new ArrayList<>();
                            JSONObject temp = jsonArray.getJSONObject(i);
                            String InvardNo = temp.getString("InvardNo");
                            String Time = temp.getString("Time");
                            // get combined with String.valueOf accepts any JSON value, so a number
                            // here becomes its text; a missing key still throws.
                            String FarmerName = String.valueOf(temp.get("FarmerName"));
                            String Village = String.valueOf(temp.get("Village"));
                            String JansiCode = temp.getString("JansiCode");
                            String JansiName = temp.getString("JansiName");
                            String Aakhi = temp.getString("Aakhi");
                            String Aadhi = temp.getString("Aadhi");
                            String Vajan = temp.getString("Vajan");

                            FarmerReportData farmerReportData = new FarmerReportData();

                            farmerReportData.setInvardNo(InvardNo);
                            farmerReportData.setTime(Time);
                            farmerReportData.setFarmerName(FarmerName);
                            farmerReportData.setVillage(Village);
                            farmerReportData.setJansiCode(JansiCode);
                            farmerReportData.setJansiName(JansiName);
                            farmerReportData.setAakhi(Aakhi);
                            farmerReportData.setAadhi(Aadhi);
                            farmerReportData.setVajan(Vajan);

                            int aadhi = Integer.parseInt(Aadhi);
                            int aakhi = Integer.parseInt(Aakhi);
                            int vajan = Integer.parseInt(Vajan);

                            // Same grouping as the full report: a repeated InvardNo moves its
                            // group to the end of the order.
                            if (farmerHashMap.containsKey(InvardNo)) {
                                List<FarmerReportData> arrayList = farmerHashMap.get(InvardNo);
                                arrayList.add(farmerReportData);
                                farmerHashMap.remove(InvardNo);
                                farmerHashMap.put(InvardNo, arrayList);
                            } else {
                                mList.add(farmerReportData);
                                farmerHashMap.put(InvardNo, mList);
                            }
                        }

                        // Only the grouped lists go to FarmerReport; this report computes no
                        // totals.
                        List<List<FarmerReportData>> arrayList = new ArrayList<>();
                        arrayList.addAll(farmerHashMap.values());

                        if (farmerHashMap.size() > 0) {
                            FarmerReport farmerReport = new FarmerReport(arrayList);
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.flContent, farmerReport, "FarmerReport");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getActivity(), "No Entry Found!", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getActivity(), "Data Not Loading", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    /**
     * Sends the same filters to the farmer summary endpoint and lists one numbered row per
     * returned item, without grouping.
     */
    class LoadFarmerSummaryReportData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url = new URL("https://market-portal.example/app/LoadFarmerSummaryReportData.php");

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();

                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String data = URLEncoder.encode("AgentName", "UTF-8") + "=" + URLEncoder.encode(StruName, "UTF-8") + "&" +
                        URLEncoder.encode("FromDt", "UTF-8") + "=" + URLEncoder.encode(StrFromDt, "UTF-8") + "&" +
                        URLEncoder.encode("ToDt", "UTF-8") + "=" + URLEncoder.encode(StrToDt, "UTF-8");

                if (!StrFName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("FarmerName", "UTF-8") + "=" + URLEncoder.encode(StrFName, "UTF-8");

                if (!StrFFName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("FarmerFatherName", "UTF-8") + "=" + URLEncoder.encode(StrFFName, "UTF-8");

                if (!StrJansiCode.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("JansiCode", "UTF-8") + "=" + URLEncoder.encode(StrJansiCode, "UTF-8");

                if (!StrJansiName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("JansiName", "UTF-8") + "=" + URLEncoder.encode(StrJansiName, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilder.append(line);

                return stringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Left for good while the task ran: there is no screen to fill.
            if (!isAdded())
                return;
            if (response != null) {
                if (!response.equals("NAN") && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Item");
                        // cnt gives each row its 1-based position as text, so the third item gets
                        // "3".
                        int cnt = 0;
                        List<FarmerSummaryReportData> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = jsonArray.getJSONObject(i);
                            String FarmerName = String.valueOf(temp.get("FarmerName"));
                            String FarmerFatherName = String.valueOf(temp.get("FarmerFatherName"));
                            String Village = temp.getString("Village");
                            String JansiName = temp.getString("JansiName");
                            String Aakhi = temp.getString("Aakhi");
                            String Aadhi = temp.getString("Aadhi");

                            FarmerSummaryReportData data = new FarmerSummaryReportData();

                            cnt += 1;
                            data.setNo(cnt + "");
                            data.setFarmerName(FarmerName);
                            data.setFarmerFatherName(FarmerFatherName);
                            data.setVillage(Village);
                            data.setJansiName(JansiName);
                            data.setAakhi(Aakhi);
                            data.setAadhi(Aadhi);

                            list.add(data);
                        }

                        // An empty Item array opens nothing and shows no message.
                        if (list.size() > 0) {
                            FarmerSummaryReport farmerSummaryReport = new FarmerSummaryReport(list);
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.flContent, farmerSummaryReport, "FarmerSummaryReport");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getActivity(), "No Entry Found!", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getActivity(), "Data Not Loading", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    /**
     * Sends the same filters to the jansi report endpoint; each returned item becomes one numbered
     * row of JansiReport.
     */
    class LoadJansiReportData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url = new URL("https://market-portal.example/app/LoadJansiReportData.php");

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();

                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String data = URLEncoder.encode("AgentName", "UTF-8") + "=" + URLEncoder.encode(StruName, "UTF-8") + "&" +
                        URLEncoder.encode("FromDt", "UTF-8") + "=" + URLEncoder.encode(StrFromDt, "UTF-8") + "&" +
                        URLEncoder.encode("ToDt", "UTF-8") + "=" + URLEncoder.encode(StrToDt, "UTF-8");

                if (!StrFName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("FarmerName", "UTF-8") + "=" + URLEncoder.encode(StrFName, "UTF-8");

                if (!StrFFName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("FarmerFatherName", "UTF-8") + "=" + URLEncoder.encode(StrFFName, "UTF-8");

                if (!StrJansiCode.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("JansiCode", "UTF-8") + "=" + URLEncoder.encode(StrJansiCode, "UTF-8");

                if (!StrJansiName.equals(getString(R.string.all)))
                    data += "&" + URLEncoder.encode("JansiName", "UTF-8") + "=" + URLEncoder.encode(StrJansiName, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilder.append(line);

                return stringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Left for good while the task ran: there is no screen to fill.
            if (!isAdded())
                return;
            if (response != null) {
                if (!response.equals("NAN") && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Item");

                        // Rows are numbered from 1 in the order the server returned them.
                        int cnt = 0;
                        List<JansiReportData> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = jsonArray.getJSONObject(i);
                            String JansiName = temp.getString("JansiName");
                            String Aakhi = temp.getString("Aakhi");
                            String Aadhi = temp.getString("Aadhi");

                            JansiReportData data = new JansiReportData();

                            cnt += 1;
                            // Here the row number is passed as an int, whereas the summary report
                            // stores it as text.
                            data.setNo(cnt);
                            data.setJansiName(JansiName);
                            data.setAakhi(Aakhi);
                            data.setAadhi(Aadhi);

                            list.add(data);
                        }

                        // As in the other reports, an empty array opens nothing.
                        if (list.size() > 0) {
                            JansiReport jansiReport = new JansiReport(list);
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.flContent, jansiReport, "JansiReport");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getActivity(), "No Entry Found!", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getActivity(), "Data Not Loading", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }


    /**
     * Shows an indeterminate dialog that the user cannot cancel and keeps it in progressDialog.
     * Every task calls this from onPreExecute.
     */
    void showProgressBar() {
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.PleaseWait), getString(R.string.WorkInProgress), true, false);
    }

    /**
     * Dismisses the dialog from the last showProgressBar call, so showProgressBar must have run
     * first; each onPostExecute calls this at its end once the fragment is still added.
     */
    void hideProgressBar() {
        progressDialog.dismiss();
    }
}
