package com.norvirex.apmc.apmcmahuva.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    TextView tv;

    /**
     * The system recreates fragments through a no-argument constructor. This one leaves tv unset;
     * populateSetDate then finds the view again by the id kept in the arguments.
     */
    public DatePickerFragment()
    {

    }

    /**
     * tv is the view that receives the chosen date.
     */
    public DatePickerFragment(TextView tv)
    {
        this.tv = tv;
        Bundle args = new Bundle();
        args.putInt("tv", tv.getId());
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Calendar months are zero-based
        populateSetDate(year, month + 1, day);
    }

    /**
     * Expects a 1-based month. Writes day/month/year with no zero padding, so day 5 of month 3
     * starts as "5/3/".
     */
    public void populateSetDate(int year, int month, int day){
        if (tv == null)
            tv = getActivity().findViewById(getArguments().getInt("tv"));
        tv.setText(day + "/" + month + "/" + year);
    }
}
