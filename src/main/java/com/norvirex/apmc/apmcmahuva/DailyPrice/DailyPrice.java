/*
 * Shows a list of item prices for one date, fetched from a web service. onCreateView builds the
 * view and either starts LoadData or, when the view is recreated, rebuilds the list from rows
 * saved by onSaveInstanceState. The button listener reads the date from the PriceDt TextView,
 * saves it to Master and starts another LoadData. LoadData posts the date in the background, then
 * on the UI thread parses the JSON reply into DailyPriceData rows in the shared data list and
 * hands that list to a DailyPriceListViewAdapter. The chosen date is held in three places kept in
 * step: the PriceDt text, StrPriceDt and Master.
 */
package com.norvirex.apmc.apmcmahuva.DailyPrice;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyPrice extends Fragment {

    /**
     * Date sent with the next request; when it is empty the POST carries no body. It is set from
     * Master on create, from the TextView on click, and from each parsed row.
     */
    String StrPriceDt = "";
    /**
     * Rows shown by the list. The same list object is given to the adapter, so clearing it here
     * also empties what the adapter shows.
     */
    ArrayList<DailyPriceData> data;
    ListView listView;
    Context context;
    /**
     * Static, so every instance shares one TextView reference, and each onCreateView replaces it.
     * The date picker writes the chosen date into it.
     */
    public static TextView PriceDt;
    Button btnDailyPriceReport;
    /**
     * Created in onPreExecute and dismissed in onPostExecute or onDestroyView.
     */
    ProgressDialog progressDialog;

    public DailyPrice() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daily_price, container, false);
        // Keeps this fragment object across configuration changes, so fields such as StrPriceDt
        // stay set while the view is rebuilt.
        setRetainInstance(true);
        this.context = getActivity();
        // Replaced below by the saved list when state is restored.
        data = new ArrayList<>();
        listView = rootView.findViewById(R.id.daily_price_listView);
        PriceDt = rootView.findViewById(R.id.dp_PriceDt);
        btnDailyPriceReport = rootView.findViewById(R.id.ViewDailyPriceReport);
        btnDailyPriceReport.setOnClickListener(showDailyPriceInfo);
        // An empty saved date shows a placeholder hint. The button reads this TextView's text, so
        // only a date it shows is posted; the first request posts the saved date.
        if (Master.getPriceDt().equals("")) {
            PriceDt.setHint("No Price Dt Found");
            Master.setPriceDt("");
        } else {
            PriceDt.setText(Master.getPriceDt());
            StrPriceDt = Master.getPriceDt();
        }
        // A fresh start loads from the network. A recreated view reuses the rows saved in
        // onSaveInstanceState and makes no request.
        if (savedInstanceState == null) {
            if (MainActivity.isNetworkAvailable(context)) {
                new LoadData().execute();
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG).show();
            }
        } else { // found the data bundle
            data = savedInstanceState.getParcelableArrayList("data");
            DailyPriceListViewAdapter adapter = new DailyPriceListViewAdapter(context, data);
            listView.setAdapter(adapter);
        }
        PriceDt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the TextView itself and sets its text; nothing is loaded until
                // the button is pressed.
                DatePickerFragment fragment = new DatePickerFragment(PriceDt);
                fragment.show(getFragmentManager(), "Price Date Picker");
            }
        });
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Rows are stored as Parcelables through DailyPriceData.CREATOR and are read back under
        // the same key in onCreateView.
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
     * Takes the date shown in PriceDt and saves it to Master before loading, then starts a new
     * LoadData. Without a network it shows only a toast.
     */
    View.OnClickListener showDailyPriceInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MainActivity.isNetworkAvailable(getActivity())) {
                StrPriceDt = PriceDt.getText().toString();
                saveDate(StrPriceDt);
                LoadData loadData = new LoadData();
                loadData.execute();
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Stores the date in Master, where onCreateView reads it back to prefill PriceDt.
     */
    public void saveDate(String date) {
        Master.setPriceDt(date);
    }

    /**
     * Inner, non-static task: it reads StrPriceDt and writes data, listView, PriceDt and
     * progressDialog of the enclosing fragment, so each execute works on that fragment's current
     * state.
     */
    class LoadData extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable (last argument false), so only the dismiss in
            // onPostExecute or onDestroyView closes it.
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.PleaseWait),
                    getString(R.string.WorkInProgress), true, false);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The request is a POST of the form fields PriceDt and Year, URL-encoded as UTF-8. The
            // reply is read as ISO-8859-1 and returned whole; any IO failure returns null.
            String RequestURL = "https://market-prices.example/app/LoadDailyPrice.php";
            try {
                URL url = new URL(RequestURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                OutputStream outputStream = con.getOutputStream();
                // With no date the stream is opened but nothing is written, so the server gets an
                // empty body.
                if (!StrPriceDt.equals("")) {
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    String postData = URLEncoder.encode("PriceDt", "UTF-8") + "=" + URLEncoder.encode(StrPriceDt, "UTF-8")+ "&" +
                            URLEncoder.encode("Year", "UTF-8") + "=" + URLEncoder.encode("2017", "UTF-8");
                    bufferedWriter.write(postData);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                }
                // Getting the input stream sends the request and waits for the reply.
                InputStream inputStream = con.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                // readLine drops line ends, so reply lines "ab" and "cd" join into "abcd".
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                return stringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // A null reply means the request failed and shows a toast. The literal reply "NAN"
            // clears the list without a message.
            if (jsonString == null || jsonString.equals("NAN")) {
                if (jsonString == null)
                    Toast.makeText(context, "Data Not Loading", Toast.LENGTH_SHORT).show();
                listView.setAdapter(null);
                data.clear();
            } else {
                // drop rows of an earlier request before adding the new ones
                data.clear();
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray priceList = jsonObject.getJSONArray("PriceList");
                    // Every field is read with getString, so a row that lacks any key throws and
                    // stops the loop. Rows added before it stay and are still shown below.
                    for (int i = 0; i < priceList.length(); i++) {
                        JSONObject pricedt = priceList.getJSONObject(i);
                        DailyPriceData dailyPriceData = new DailyPriceData();
                        String name = pricedt.getString("ItemName");
                        String bag = pricedt.getString("Bag");
                        String lp = pricedt.getString("LowPrice");
                        String lpname = pricedt.getString("LPName");
                        String lpno = pricedt.getString("LPNo");
                        String hp = pricedt.getString("HighPrice");
                        String hpname = pricedt.getString("HPName");
                        String hpno = pricedt.getString("HPNo");
                        String pricedtString = pricedt.getString("PriceDt");
                        dailyPriceData.setName(name);
                        dailyPriceData.setBag(bag);
                        dailyPriceData.setLowPrice(lp);
                        dailyPriceData.setLpName(lpname);
                        dailyPriceData.setLpNo(lpno);
                        dailyPriceData.setHighPrice(hp);
                        dailyPriceData.setHpName(hpname);
                        dailyPriceData.setHpNo(hpno);
                        dailyPriceData.setPricedt(pricedtString);
                        // This runs for every row, so the last row's PriceDt is the one shown,
                        // posted next time and saved. With three rows dated A, B and C, the screen
                        // shows C.
                        PriceDt.setText(pricedtString);
                        StrPriceDt = pricedtString;
                        Master.setPriceDt(pricedtString);
                        data.add(dailyPriceData);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DailyPriceListViewAdapter adapter = new DailyPriceListViewAdapter(context, data);
                listView.setAdapter(adapter);
            }
            progressDialog.dismiss();
        }
    }
}
