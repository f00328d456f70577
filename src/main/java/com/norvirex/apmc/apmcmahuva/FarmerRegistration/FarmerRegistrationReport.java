/*
 * Shows a crop report. One request loads per-crop areas and overall totals; the totals are written
 * into two text views as HTML, and the crops are drawn as a bar chart. onCreate finds the views,
 * creates the map and starts the request. The response fills cropMap in server order, and
 * configureChart reads that map to build one bar per crop, with the crop names as axis labels. A
 * malformed body shows a short toast; a network error only dismisses the progress dialog.
 */
package com.norvirex.apmc.apmcmahuva.FarmerRegistration;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkCommunicator;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkException;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkResponse;
import com.norvirex.apmc.apmcmahuva.R;
import com.norvirex.apmc.apmcmahuva.util.Master;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmerRegistrationReport extends AppCompatActivity {

    BarChart barChart;
    /**
     * Insertion order is kept, and it becomes the bar and label order; a crop name sent twice
     * keeps its first position but takes the later area.
     */
    LinkedHashMap<String, Float> cropMap;
    TextView tvTotalArea, tvTotalPlantedArea;
    /**
     * Kept as fields so that a Data entry lacking a total falls back to the value read before it.
     */
    double totalArea = 0;
    double totalPlantedArea = 0;
    private NetworkCommunicator networkCommunicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_registration_report);
        setTitle(getString(R.string.crop_report_heading));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        networkCommunicator = NetworkCommunicator.getInstance();
        barChart = findViewById(R.id.barchar);
        cropMap = new LinkedHashMap<>();
        tvTotalArea = findViewById(R.id.textView6);
        tvTotalPlantedArea = findViewById(R.id.textView5);
        requestGraphData();
    }

    private void requestGraphData() {
        Master.showProgressDialog(this);
        String url = "https://market-portal.example/app/LoadCropChartData.php";
        networkCommunicator.data(url, Request.Method.GET, null, false, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("Crops");
                    JSONArray jsonArray1 = jsonObject.getJSONArray("Data");
                    // Declared outside the loop so that afterwards it holds the number of crop
                    // entries, which decides below whether to draw.
                    int i;
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // The area arrives as text and is parsed to a float, for example "125.5"
                        // becomes 125.5f.
                        float area = Float.parseFloat(obj.getString("area"));
                        String crop = obj.getString("crop");
                        cropMap.put(crop, area);
                    }
                    // If several entries carry a total, the last one read wins. A missing, null or
                    // blank value keeps the previous one, 0 at first.
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject obj = jsonArray1.getJSONObject(j);
                        totalArea = obj.optDouble("total_area", totalArea);
                        totalPlantedArea = obj.optDouble("total_planted_area", totalPlantedArea);
                    }
                    // Totals are doubles printed in Java's default form, for example 1250.0,
                    // between bold and underline tags that Html.fromHtml renders; the label text
                    // comes from string resources.
                    tvTotalArea.setText(Html.fromHtml(getString(R.string.total_plantable_area) + "  <b><u>" + totalArea + "</u> વીઘા</b>"));
                    tvTotalPlantedArea.setText(Html.fromHtml(getString(R.string.registered_area) + "  <b><u>" + totalPlantedArea + "</u> વીઘા</b>"));
                    // Only draw the chart when at least one crop was received
                    if (i > 0)
                        configureChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FarmerRegistrationReport.this, "Data Not Loading", Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                error.printStackTrace();
            }
        }, "GraphDataLoading", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance();
    }

    /**
     * Turns cropMap into bar entries at x positions 0, 1, 2 and so on, in map order, plus a
     * parallel list of names, so IndexAxisValueFormatter labels bar k with the k-th crop. Example:
     * a map of wheat to 40 then cotton to 25 gives a bar of height 40 at x=0 and one of 25 at x=1,
     * labelled wheat and cotton.
     */
    private void configureChart() {

        //Create dataset to show in chart
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<String> names = new ArrayList<String>();
        int i = 0;
        for (String key : cropMap.keySet()) {
            float value = cropMap.get(key);
            entries.add(new BarEntry(i, value));
            names.add(key);
            i++;
        }

        BarDataSet barDataSet = new BarDataSet(entries, "\u0ab5\u0ac0\u0a98\u0abe");
        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        barDataSet.setValueTextSize(17);

        //Create object of BarData class to show data in bar chart
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        barChart.setData(data);

        //Configure axis, interaction and description
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(names));
        // A granularity of 1 keeps the axis to whole-number steps, so each label sits under one
        // bar and none repeats when zoomed in.
        barChart.getXAxis().setGranularity(1f);
        barChart.getXAxis().setGranularityEnabled(true);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().setTextSize(18);
        // Labels are rotated 70 degrees, and the extra bottom offset of 100 leaves room for the
        // rotated names below the bars.
        barChart.getXAxis().setLabelRotationAngle(70f);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.animateXY(1500, 1500);
        barChart.setHorizontalScrollBarEnabled(true);
        barChart.setDoubleTapToZoomEnabled(true);
        barChart.getLegend().setEnabled(false);
        barChart.setExtraBottomOffset(100f);
        // An empty description hides the default corner text the chart library would otherwise
        // draw.
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate acts like Back and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
