/*
 * Stand-in for the charting library the crop report (FarmerRegistration/FarmerRegistrationReport)
 * uses, which the package registries here do not serve. Only the members that screen calls (and
 * those the drawing needs) exist; written for this app, not taken from the library.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets one BarChart shows.
 */
public class BarData {
    private final List<IBarDataSet> dataSets;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<IBarDataSet>();
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }
}
