/*
 * Runs a two-step check against the market server for the number in the "mobileno" extra. On first
 * creation it calls SendOTP.php, and each tap of the verify button sends the typed code to
 * VerifyOTP.php. Both calls use the shared NetworkCommunicator queue and Master's progress dialog,
 * which each success and error callback closes. mobileNo is read in onCreate before either
 * request, and both URLs are built from it. Failed calls are only logged, leaving the screen as it
 * was so the farmer can tap verify again.
 */
package com.norvirex.apmc.apmcmahuva.FarmerRegistration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkCommunicator;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkException;
import com.norvirex.apmc.apmcmahuva.NetworkOperation.network.NetworkResponse;
import com.norvirex.apmc.apmcmahuva.R;
import com.norvirex.apmc.apmcmahuva.util.Master;

/**
 * Sends a one-time code to the mobile number chosen on FarmerRegistration and checks the code the
 * farmer types. A correct code opens FarmerRegDetailsActivity with the land record's extras and
 * the verified number under "mobile".
 */
public class OTPVerificationActivity extends AppCompatActivity {

    TextView tvMobileNo;
    EditText etOtp;
    Button btnVerify;
    /**
     * Number from the "mobileno" extra, used by both requests and passed on as "mobile" after a
     * correct code.
     */
    String mobileNo;
    private NetworkCommunicator networkCommunicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        setTitle(getString(R.string.otp_verification_heading));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shared instance; its Volley queue is built on the first request from the application
        // context.
        networkCommunicator = NetworkCommunicator.getInstance();

        mobileNo = getIntent().getStringExtra("mobileno");
        boolean isSaved = getIntent().getBooleanExtra("isSaved", false);

        tvMobileNo = findViewById(R.id.tv_otp_mobile_no);
        etOtp = findViewById(R.id.et_otp);
        btnVerify = findViewById(R.id.btn_verify_otp);

        // Says whether the code goes to the number kept on the land record or to the one just
        // entered in the number dialog.
        if (isSaved)
            tvMobileNo.setText(getString(R.string.otp_sent_to_saved_no, mobileNo));
        else
            tvMobileNo.setText(getString(R.string.otp_sent_to_entered_no, mobileNo));

        // Only on the first creation: a new code replaces the last one sent, so recreating the
        // screen must not send another.
        if (savedInstanceState == null)
            requestOtp();

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an entry of only spaces becomes empty and is flagged here without
                // any request.
                String otp = etOtp.getText().toString().trim();
                if (otp.length() == 0) {
                    etOtp.setError(getString(R.string.otp_enter));
                } else {
                    verifyOtp(otp);
                }
            }
        });
    }

    private void requestOtp() {
        Master.showProgressDialog(this);
        // Uri.encode turns the number into a safe query value, for example "98765 43210" becomes
        // "98765%2043210".
        String url = Master.URL + "SendOTP.php?mobile=" + Uri.encode(mobileNo);
        // GET with no form body and no caching, tagged "SendOTP"; the reply body is not read, so
        // any answer just closes the dialog.
        networkCommunicator.data(url, Request.Method.GET, null, false, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                // A failed send is not shown to the farmer and no new code is requested from here.
                Master.dismissProgressDialog();
                error.printStackTrace();
            }
        }, "SendOTP", this);
    }

    /**
     * Only the exact body "Success" counts as a correct code; any other body marks the field.
     */
    private void verifyOtp(String otp) {
        Master.showProgressDialog(this);
        // Both values are encoded separately, so a typed "&" or space cannot split the query.
        String url = Master.URL + "VerifyOTP.php?mobile=" + Uri.encode(mobileNo) + "&otp=" + Uri.encode(otp);
        networkCommunicator.data(url, Request.Method.GET, null, false, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                if (response.toString().equals("Success")) {
                    // The land-record extras are copied from this screen's intent as they arrived;
                    // a missing one is passed on as null.
                    Intent intent = new Intent(OTPVerificationActivity.this, FarmerRegDetailsActivity.class);
                    intent.putExtra("plantableArea", getIntent().getStringExtra("plantableArea"));
                    intent.putExtra("area", getIntent().getStringExtra("area"));
                    intent.putExtra("gaam", getIntent().getStringExtra("gaam"));
                    intent.putExtra("farmerName", getIntent().getStringExtra("farmerName"));
                    intent.putExtra("sn", getIntent().getStringExtra("sn"));
                    intent.putExtra("mobile", mobileNo);
                    startActivity(intent);
                    // Finishing removes the code screen, so Back from the details screen skips it.
                    finish();
                } else {
                    etOtp.setError(getString(R.string.otp_wrong));
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                // The field gets no error mark here, unlike a wrong code.
                error.printStackTrace();
            }
        }, "VerifyOTP", this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back and returns to the previous screen.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
