package com.norvirex.apmc.apmcmahuva.FarmerRegistration;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.apmc.apmcmahuva.R;

/**
 * Fixed text: the steps of farmer registration, from picking the land record to the crop report.
 */
public class FarmerRegistrationGuide extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_registration_guide);
        setTitle(getString(R.string.registration_guide_heading));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow closes the guide and returns to the registration screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
