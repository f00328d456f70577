/*
 * Drives the first step of farmer registration: a village is chosen, its survey numbers are
 * loaded, and Next looks up the land record for that pair. On creation the village list is
 * fetched; its response fills the village spinner and chains a survey-number fetch for the first
 * village, and later user picks of a village fetch that village's numbers. Next requests the area
 * record. A ten-character mobile number in it goes straight to OTP verification; otherwise a
 * dialog asks for a number, which is format-checked and then checked against the server before
 * going on. The area, plantable area and farmer name from the lookup are held in fields and
 * carried into whichever OTP intent is sent.
 */
package com.norvirex.apmc.apmcmahuva.FarmerRegistration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkCommunicator;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkException;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkResponse;
import com.norvirex.apmc.apmcmahuva.R;
import com.norvirex.apmc.apmcmahuva.util.Master;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the views found once the activity exists and the results of the latest area lookup,
 * which both OTP paths read.
 */
public class FarmerRegistration extends Fragment {

    private NetworkCommunicator networkCommunicator;
    View rootView;
    Button btnNext;
    ImageButton btnFarmerRegGuide, btnFarmerRegReport;
    TextView tvFarmerRegGuide, tvFarmerRegReport;
    Spinner villageSpinner, snSpinner;
    /**
     * Written by requestClientArea and read again by validateMobileNoInDB, so the values sent
     * after the popup come from the lookup made when Next was pressed.
     */
    String farmerGaam = null, mobileNo, plantableArea, area, farmerName;
    /**
     * Static, so shared by every instance of this fragment; it is set and cleared around the
     * digit-counter update so the text watcher does no work if it is entered again during that
     * update.
     */
    private static boolean machine_changed_edittext = false;
    /**
     * Set by a touch on either spinner and cleared by the next selection callback, so selections
     * the code causes (setting an adapter) are told apart from ones the user makes; being static,
     * one flag serves both spinners and all instances.
     */
    private static boolean isUserTouched = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_farmer_registration, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The wiring below relies on rootView from onCreateView already being inflated.
        super.onActivityCreated(savedInstanceState);
        networkCommunicator = NetworkCommunicator.getInstance();
        villageSpinner = rootView.findViewById(R.id.villageSpinner);
        snSpinner = rootView.findViewById(R.id.sNSpinner);
        btnNext = rootView.findViewById(R.id.btnNext);
        btnFarmerRegGuide = rootView.findViewById(R.id.btnFarmerGuide);
        btnFarmerRegReport = rootView.findViewById(R.id.btnFarmerReport);
        tvFarmerRegGuide = rootView.findViewById(R.id.tvGuide);
        tvFarmerRegReport = rootView.findViewById(R.id.tvReport);

        // The fragment object and its lists can outlive a recreated view, so they are emptied
        // before the fresh load appends to them.
        villageList.clear();
        sNList.clear();
        requestVillageList();

        // Returning false leaves the touch to the spinner so its drop-down still opens; the
        // listener only records that a person started the change.
        villageSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserTouched = true;
                return false;
            }
        });
        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Without the flag, the selection callback fired after setAdapter would fetch
                // survey numbers for the first village, which requestVillageList already requests.
                // Example: the user opens the list and picks the third village, so
                // villageList.get(2) is sent.
                if (isUserTouched) {
                    String selectedGaam = villageList.get(position);
                    requestServeyNoList(selectedGaam);
                }
                // Reset on every callback, so a later programmatic selection is not taken for a
                // user pick.
                isUserTouched = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        snSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserTouched = true;
                // Picking the item already selected, or the only one, fires no selection callback,
                // so the user's touch on this spinner shows Next too.
                btnNext.setVisibility(View.VISIBLE);
                return false;
            }
        });
        snSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Next stays hidden until the user has touched or chosen a survey number.
                if (isUserTouched) {
                    btnNext.setVisibility(View.VISIBLE);
                }
                isUserTouched = false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed names are read here and again when an OTP intent is built, so the
                // selection at response time is what gets sent on.
                String gaam = villageSpinner.getSelectedItem().toString();
                String sN = snSpinner.getSelectedItem().toString();
                requestClientArea(gaam, sN);
            }
        });

        // The guide and the report can each be opened from an image button or from its text label;
        // the two listeners in each pair start the same activity.
        btnFarmerRegGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FarmerRegistrationGuide.class);
                startActivity(intent);
            }
        });

        tvFarmerRegGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FarmerRegistrationGuide.class);
                startActivity(intent);
            }
        });

        btnFarmerRegReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FarmerRegistrationReport.class);
                startActivity(intent);
            }
        });

        tvFarmerRegReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FarmerRegistrationReport.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows the shared progress dialog and fetches the area record for the village and survey
     * number, both URL-encoded so spaces or non-ASCII names survive the query string, then picks
     * the next screen. A network error only dismisses the dialog and logs; a malformed body is
     * logged and nothing further happens.
     */
    private void requestClientArea(String gaam, String sN) {
        Master.showProgressDialog(getContext());
        String url = "https://market-portal.example/app/LoadArea.php"+"?gaam="+Uri.encode(gaam)+"&sn="+Uri.encode(sN);
        networkCommunicator.data(url, Request.Method.GET, null, false, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                // Left while the request ran: there is no screen to go on from.
                if (!isAdded())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("Area");
                    // Each element overwrites the fields, so only the last record is used. They
                    // are cleared first, so an empty array keeps nothing of an earlier lookup and
                    // mobileNo is null, so the popup is shown.
                    area = plantableArea = mobileNo = farmerName = farmerGaam = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        area = obj.getString("area");
                        plantableArea = obj.getString("plantablearea");
                        mobileNo = obj.getString("mobileno");
                        farmerName = obj.getString("farmername");
                        // getString returns a JSON null as the text "null", so that text is also
                        // shown as a dash.
                        if (farmerName == null || farmerName.equals("null"))
                            farmerName = "-";
                        farmerGaam = obj.getString("gaam");
                    }
                    // Only the length is checked on this path. Example: "9876543210" has ten
                    // characters and goes to OTP; a JSON null read as "null" has four and opens
                    // the popup.
                    if (mobileNo != null && mobileNo.length() == 10) {
                        Intent intent = new Intent(getActivity(), OTPVerificationActivity.class);
                        intent.putExtra("mobileno", mobileNo);
                        // true marks the number as coming from the stored record; the popup path
                        // sends false.
                        intent.putExtra("isSaved", true);
                        intent.putExtra("plantableArea", plantableArea);
                        intent.putExtra("area", area);
                        intent.putExtra("farmerName", farmerName);
                        intent.putExtra("gaam", villageSpinner.getSelectedItem().toString());
                        intent.putExtra("sn", snSpinner.getSelectedItem().toString());
                        startActivity(intent);
                    } else {
                        showMobileNumberPopup();
                    }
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
        }, "AreaLoading", getContext());

    }

    /**
     * Builds a dialog from a custom layout with a number field, a live digit counter and a proceed
     * button. Both the button and the keyboard action call verifyMobileNo with this dialog, so the
     * dialog can be dismissed once the server answers.
     */
    private void showMobileNumberPopup() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.mobileno_dialog, null);
        builder.setView(view);
        final TextView tvDigitCount = view.findViewById(R.id.tv_digit_count);
        final EditText etMobileNo = view.findViewById(R.id.et_mob_no);
        Button proceedButton = view.findViewById(R.id.btn_proceed);
        final android.app.AlertDialog dialog = builder.create();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyMobileNo(etMobileNo, dialog);
            }
        };
        dialog.show();
        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!machine_changed_edittext) {
                    machine_changed_edittext = true;
                    // Example: after typing 98765 the counter reads 5/10 in red; from ten
                    // characters on it turns green.
                    int counter = s.length();
                    tvDigitCount.setText(counter + "/" + 10);
                    if (counter < 10) {
                        tvDigitCount.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        tvDigitCount.setTextColor(Color.parseColor("#0f9d58"));
                    }
                    machine_changed_edittext = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        proceedButton.setOnClickListener(onClickListener);
        etMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware key sends a down and an up event; anything but the down is passed on
                // unhandled, so one Enter press verifies only once.
                if ((event != null && (event.getAction() != KeyEvent.ACTION_DOWN)))
                    return false;
                // A null event comes from the soft keyboard's action button, so any IME action
                // verifies, as do the search action and Enter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event == null ||
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    verifyMobileNo(etMobileNo, dialog);
                }
                // Returns true even for other keys on the down event, which marks them handled.
                return true;
            }
        });
    }

    /**
     * Requires exactly ten characters that also match the platform phone pattern before any
     * network call. Otherwise, for example with "12345", the field shows an error and the dialog
     * stays open.
     */
    private void verifyMobileNo(EditText etMobileNo, android.app.AlertDialog dialog) {
        if (etMobileNo != null) {
            String mobileno = etMobileNo.getText().toString();
            if (mobileno.length() == 10 && Patterns.PHONE.matcher(mobileno).matches()) {
                validateMobileNoInDB(etMobileNo, dialog);
            } else {
                etMobileNo.setError(getString(R.string.enter_valid_mobile_no));
            }
        }
    }

    /**
     * Asks the server whether the typed number may be used for the selected village and survey
     * number. The body is compared as plain text, so only an exact "Success" continues to OTP; any
     * other body shows the already-registered notice. Both of those branches close the number
     * dialog, while a network error leaves it open for another try.
     */
    private void validateMobileNoInDB(final EditText etMobileNo, final android.app.AlertDialog dialog) {
        Master.showProgressDialog(getContext());
        String gaam =  villageSpinner.getSelectedItem().toString();
        String sn =  snSpinner.getSelectedItem().toString();
        String url= "https://market-portal.example/app/CheckMobileNo.php"+"?mobile="+Uri.encode(etMobileNo.getText().toString())+"&gaam="+Uri.encode(gaam)+"&sn="+Uri.encode(sn);
        networkCommunicator.data(url, Request.Method.GET, null, false, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                // Left while the request ran: there is no screen to go on from.
                if (!isAdded())
                    return;
                if (response.toString().equals("Success")) {
                    Intent intent = new Intent(getActivity(), OTPVerificationActivity.class);
                    intent.putExtra("mobileno", etMobileNo.getText().toString());
                    intent.putExtra("isSaved", false);
                    intent.putExtra("plantableArea", plantableArea);
                    intent.putExtra("area", area);
                    intent.putExtra("farmerName", farmerName);
                    intent.putExtra("gaam", villageSpinner.getSelectedItem().toString());
                    intent.putExtra("sn", snSpinner.getSelectedItem().toString());
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    showAlreadyRegisterDialog();
                    dialog.dismiss();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                error.printStackTrace();
            }
        }, "VerifyMobile", getContext());
    }

    /**
     * Shows a cancellable notice whose OK button does nothing beyond the dialog's own dismissal.
     */
    public void showAlreadyRegisterDialog() {
        DialogInterface.OnClickListener clickListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setMessage(R.string.already_register_mobile).setPositiveButton(R.string.ok, clickListener1).show();
    }



    /**
     * Created on the first survey-number response and kept across loads; it wraps sNList, so the
     * list is changed in place and never replaced.
     */
    ArrayAdapter<String> sNAdapter = null;
    List<String> sNList = new ArrayList<>();
    private void requestServeyNoList(String gaam) {
        // Emptied when the request is made, not when its answer arrives; the response then appends
        // the new numbers in server order.
        sNList.clear();
        Master.showProgressDialog(getContext());
        String url = "https://market-portal.example/app/LoadServeyNo.php" + "?gaam=" + Uri.encode(gaam);
        networkCommunicator.data(url, Request.Method.GET, null, false, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                // Left while the request ran: there is no screen to go on from.
                if (!isAdded())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("ServeyNo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String serveyNo = obj.getString("serveyno");
                        sNList.add(serveyNo);
                    }
                    // The adapter wraps sNList itself, so after the first load a change notice is
                    // enough to show the new items, once the spinner holds the adapter.
                    if (sNAdapter == null) {
                        sNAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sNList);
                        sNAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        snSpinner.setAdapter(sNAdapter);
                    } else {
                        // a recreated view has a new spinner that has no adapter yet
                        if (snSpinner.getAdapter() != sNAdapter)
                            snSpinner.setAdapter(sNAdapter);
                        sNAdapter.notifyDataSetChanged();
                    }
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
        }, "SNLoading", getContext());
    }

    /**
     * Same pattern as the survey-number adapter: created once on the first response and wrapping
     * villageList, which is only changed in place.
     */
    ArrayAdapter<String> villageAdapter = null;
    List<String> villageList = new ArrayList<>();
    /**
     * Fetches every village name with no parameters. On success it fills the village spinner and
     * then requests survey numbers for the first entry, which is the one the spinner shows
     * selected after its adapter is set, so the two spinners start in step without a user touch.
     */
    private void requestVillageList() {
        villageList.clear();
        Master.showProgressDialog(getContext());
        String url = "https://market-portal.example/app/LoadGaam.php";
        networkCommunicator.data(url, Request.Method.GET, null, false, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                // Left while the request ran: there is no screen to go on from.
                if (!isAdded())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("Gaam");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String gaam = obj.getString("gaam");
                        villageList.add(gaam);
                    }
                    // The adapter wraps villageList itself, so after the first load a change
                    // notice is enough to show the new items, once the spinner holds the adapter.
                    if (villageAdapter == null) {
                        villageAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, villageList);
                        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        villageSpinner.setAdapter(villageAdapter);
                    } else {
                        if (villageSpinner.getAdapter() != villageAdapter)
                            villageSpinner.setAdapter(villageAdapter);
                        villageAdapter.notifyDataSetChanged();
                    }
                    requestServeyNoList(villageList.get(0));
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
        }, "GaamLoading", getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the communicator if the field is null, using the same getInstance call made in
        // onActivityCreated.
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance();
    }
}
