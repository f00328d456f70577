/*
 * Stand-in for the charting library the crop report (FarmerRegistration/FarmerRegistrationReport)
 * uses, which the package registries here do not serve. Only the members that screen calls (and
 * those the drawing needs) exist; written for this app, not taken from the library.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A set of bars as BarChart reads it: the entries, their colours and the label.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at index; the colours repeat when there are more bars. */
    int getColor(int index);

    /** Size of the value text above each bar, in dp. */
    float getValueTextSize();

    String getLabel();
}
