/*
 * Shows a crop-planting form for one farmer's plot, prefilled from intent extras, and submits each
 * entry to a remote service over HTTP GET. Choosing a season sends a request that refills the
 * shared crop list and crop-to-time map, which both the crop spinner and the crop-time label read.
 * A shared touch flag lets the spinner callbacks tell a user's choice apart from a selection made
 * in code. Saving sends the entered area with the extras, writes the server's reply into the
 * plantable-area label, and re-runs the zero-area check, which disables input once nothing is left
 * to plant.
 */
package com.norvirex.apmc.apmcmahuva.FarmerRegistration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkCommunicator;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkException;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkResponse;
import com.norvirex.apmc.apmcmahuva.R;
import com.norvirex.apmc.apmcmahuva.util.DatePickerFragment;
import com.norvirex.apmc.apmcmahuva.util.Master;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmerRegDetailsActivity extends AppCompatActivity {

    /**
     * Set by either spinner's touch listener and cleared after every selection callback, so only a
     * selection that follows a touch reloads crops or updates the time. Selections made in code,
     * such as setSelection(0) after a reload, find it false. Being static, it is shared by every
     * instance of this activity.
     */
    private static boolean isUserTouched = false;
    TextView tvArea,tvPlantableArea,tvCropTime,tvDate,tvFarmerName,tvVillageName;
    Spinner cropSpinner,seasonSpinner ;
    CardView errorCardView;
    /**
     * Backing list of cropAdapter, so it is cleared and refilled in place rather than replaced. It
     * keeps the server's order, which is what spinner positions index. Duplicate names in a
     * response appear twice here, while cropMap keeps only the last time for that name.
     */
    List<String> cropNameList = new ArrayList<>();
    String plantableArea;
    EditText etArea;
    String area,gaam,farmerName,sn;
    HashMap<String,String> cropMap = new HashMap<>();
    ArrayAdapter<String> cropAdapter=null;
    ArrayAdapter<String> seasonAdapter = null;

    /**
     * The order fixes the spinner positions; position 0 is the season loaded when the screen
     * opens.
     */
    private String seasonArray[] = {"ખરીફ","રવી","ઉનાળુ"};
    private NetworkCommunicator networkCommunicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_reg_details);
        setTitle("પાક વાવેતર");
        networkCommunicator = NetworkCommunicator.getInstance();

        // plantableArea starts as this extra but is later re-read from its label, so it follows
        // the value the server returns after each save.
        plantableArea = getIntent().getStringExtra("plantableArea");
        area = getIntent().getStringExtra("area");
        gaam = getIntent().getStringExtra("gaam");
        farmerName = getIntent().getStringExtra("farmerName");
        sn = getIntent().getStringExtra("sn");

        tvArea = findViewById(R.id.tv_area);
        tvPlantableArea = findViewById(R.id.tv_plantable_area);
        tvCropTime = findViewById(R.id.tvCropTime);
        tvDate = findViewById(R.id.DtpDt);
        cropSpinner = findViewById(R.id.cropSpinner);
        seasonSpinner = findViewById(R.id.seasonSpinner);
        etArea = findViewById(R.id.et_area);
        errorCardView = findViewById(R.id.error_cardView);
        tvFarmerName = findViewById(R.id.tv_farmer_name);
        tvVillageName = findViewById(R.id.tv_village_name);

        tvArea.setText(area);
        tvPlantableArea.setText(plantableArea);
        tvFarmerName.setText(farmerName);
        tvVillageName.setText(gaam);


        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1, so month index 2 is written as 3. Fields are
        // not zero-padded, so a single-digit day or month stays one character.
        String today = day+"/"+(month+1)+"/"+year ;
        tvDate.setText(today);



        etArea.setEnabled(true);

        seasonAdapter = new ArrayAdapter<String>(FarmerRegDetailsActivity.this, android.R.layout.simple_spinner_item, seasonArray);
        seasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        seasonSpinner.setAdapter(seasonAdapter);


        // Loads crops for the first season directly. The spinner's own initial selection callback
        // arrives without a touch, so it does not load them a second time.
        loadCrops(seasonArray[0]);

        seasonSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserTouched =true;
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown as usual.
                return false;
            }
        });

        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(isUserTouched){
                    String itemSelected = seasonArray[position];
                    loadCrops(itemSelected);
                }
                // Cleared on every callback, touched or not, so a later selection made in code is
                // not mistaken for a user choice.
                isUserTouched= false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        cropSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserTouched =true;
                return false;
            }
        });

        cropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(isUserTouched){
                    // The position indexes cropNameList, whose order matches the adapter's.
                    updateCropTime(position);
                }
                isUserTouched= false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is handed tvDate; saveData later sends whatever text that view holds
                // as the date.
                DatePickerFragment newFragment = new DatePickerFragment(tvDate);
                newFragment.show(getSupportFragmentManager(), "Date Picker");
            }
        });

        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    if (s.toString().length() > 0) {
                        // A value above the limit is replaced by the limit itself: with
                        // plantableArea "2.5", typing "3" turns the text into "2.5" and shows the
                        // error. The replace fires this watcher again, but the new value equals
                        // the limit, so it stops there. Input that will not parse, such as "."
                        // alone, throws, is caught and logged, and the text stays as typed.
                        if (Double.parseDouble(s.toString()) > Double.parseDouble(plantableArea)) {
                            s.replace(0, s.length(), plantableArea);
                            etArea.setError("આ વિસ્તાર હંમેશાં, વાવેતર યોગ્ય વિસ્તાર જેટલો અથવા એના કરતા ઓછો હોવો જોઈએ.");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //this will disable EditText when no area is available
        validatePlantableArea(true);
    }

    /**
     * Reads the label rather than the field, so a value returned by a save takes effect. It only
     * shows the error card and disables the field; nothing here re-enables them for a positive
     * area. A label that will not parse is caught and leaves the screen unchanged. Callers pass
     * false after a save because the saved dialog is already on screen.
     */
    private void validatePlantableArea(boolean shouldShowDialog) {

        try {

            plantableArea = tvPlantableArea.getText().toString();

            Double availableArea = Double.valueOf(plantableArea);


            // Compares the parsed number, so "0", "0.0" and "0.00" all count as no space left.
            if (availableArea == 0.0) {
                errorCardView.setVisibility(View.VISIBLE);
                etArea.setEnabled(false);

                if (shouldShowDialog) {
                    showZeroSpaceAvailableDialog();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    private void updateCropTime(int position) {

        String cropTime;
        String fullCropTime;
        String selectedCrop = cropNameList.get(position);
        cropTime = cropMap.get(selectedCrop);
        // The label reads as the crop's time, a space, then the days string resource.
        fullCropTime = cropTime+" "+ getString(R.string.days);

        tvCropTime.setText(fullCropTime);


    }

    /**
     * Both collections are emptied before the request goes out and are refilled only in the
     * response handler.
     */
    private void loadCrops(String season) {
        Master.showProgressDialog(FarmerRegDetailsActivity.this);
        cropMap.clear();
        cropNameList.clear();
        Master.showProgressDialog(this);
        String urlCrop = "https://farm-market.example/app/LoadCrop.php?season="+Uri.encode(season);

        networkCommunicator.data(urlCrop, Request.Method.GET, null, false, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();

                try {
                    JSONObject myObject = new JSONObject(response.toString());
                    // Expects an object with a "Season" array whose items carry "crop" and "time"
                    // strings. A missing key throws JSONException, which is caught and logged,
                    // leaving any crops read before it in the list.
                    JSONArray jsonArray = myObject.getJSONArray("Season");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);

                        String crop = obj.getString("crop");
                        String time = obj.getString("time");

                        cropMap.put(crop, time);
                        cropNameList.add(crop);
                    }


                    // The adapter is created on the first response, wrapping cropNameList itself.
                    // Later responses only need notifyDataSetChanged because they refill that same
                    // list object.
                    if (cropAdapter == null) {
                        cropAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                android.R.layout.simple_spinner_item, cropNameList);
                        cropAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cropSpinner.setAdapter(cropAdapter);
                    } else {
                        cropAdapter.notifyDataSetChanged();
                    }


                    // Puts the refreshed spinner back on position 0 and shows that crop's time;
                    // that selection is not a touch. A season with no crops shows no time.
                    cropSpinner.setSelection(0);
                    if (cropNameList.isEmpty())
                        tvCropTime.setText("");
                    else
                        updateCropTime(0);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                error.printStackTrace();
            }
        }, "CropLoading",this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches the shared communicator again if the field was left null.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance();
        }
    }

    public void saveData(View view){

        // Saving is attempted only when the plantable label is other than "0"; otherwise the
        // zero-space dialog is shown instead.
        if (!tvPlantableArea.getText().equals("0")) {

            try {

                //get date
                String date = tvDate.getText().toString();


                //get area
                double area;

                // An empty field counts as 0. Both an empty field and a typed zero stop at the
                // area check below, and non-numeric text throws into the catch, which shows the
                // same error.
                if (etArea.getText().length() > 0) {
                    area = Double.valueOf(etArea.getText().toString());
                } else {
                    area = 0;
                    etArea.setError("યોગ્ય વિસ્તાર અહીં દાખલ કરો.");
                }


                if (area != 0) {
                    //get other data
                    String mobile = getIntent().getStringExtra("mobile");
                    String season = seasonSpinner.getSelectedItem().toString();
                    String crop = cropSpinner.getSelectedItem().toString();
                    // The time sent is the one stored for the selected crop name by the latest
                    // crop load.
                    String time = cropMap.get(crop);


                    Master.showProgressDialog(FarmerRegDetailsActivity.this);
                    // Each text value is encoded with Uri.encode, while area is appended as Java's
                    // double text, so 2.5 is sent as "2.5" and 3 as "3.0".
                    String urlSave = "https://farm-market.example/app/SavePlanting.php?mobileno=" + Uri.encode(mobile) + "&farmername=" + Uri.encode(farmerName) + "&gaam=" + Uri.encode(gaam) + "&sn=" + Uri.encode(sn) + "&season=" + Uri.encode(season) + "&crop=" + Uri.encode(crop) + "&date=" + Uri.encode(date) + "&time=" + Uri.encode(time) + "&area=" + area;

                    networkCommunicator.data(urlSave, Request.Method.GET, null, false, new NetworkResponse.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            Master.dismissProgressDialog();
                            String result = response.toString();

                            // Only the exact reply "Fail" counts as failure. Any other reply is
                            // taken as the new plantable area and written to the label, and
                            // validatePlantableArea(false) then parses it. A reply of "0", for
                            // example, disables the field and shows the card without a second
                            // dialog.
                            if (!result.equals("Fail")) {
                                tvPlantableArea.setText(result);
                                etArea.setText("");
                                etArea.clearFocus();
                                showDataSavedDialog();
                                validatePlantableArea(false);
                            } else {

                                Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new NetworkResponse.ErrorListener() {

                        @Override
                        public void onError(NetworkException error) {
                            Master.dismissProgressDialog();
                            error.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_LONG).show();
                        }
                    }, "SavePlanting",this);
                } else {
                    etArea.setError("યોગ્ય વિસ્તાર અહીં દાખલ કરો.");
                }


            } catch (Exception e) {
                etArea.setError("યોગ્ય વિસ્તાર અહીં દાખલ કરો.");
            }
        } else{
            showZeroSpaceAvailableDialog();

        }

    }

    private void showDataSavedDialog() {

        // The listener does nothing, so pressing OK only dismisses the dialog.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("આભાર...");
        builder.setMessage(R.string.data_save_for_farmer_report).setPositiveButton(R.string.ok, listener).show();
    }

    public void showZeroSpaceAvailableDialog() {

        // As in the saved dialog, OK only dismisses; it changes no state.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(R.string.no_space_available).setPositiveButton(R.string.ok, listener).show();
    }
}
