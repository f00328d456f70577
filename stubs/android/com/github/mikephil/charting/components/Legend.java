/*
 * Stand-in for the charting library the crop report (FarmerRegistration/FarmerRegistrationReport)
 * uses, which the package registries here do not serve. Only the members that screen calls (and
 * those the drawing needs) exist; written for this app, not taken from the library.
 */
package com.github.mikephil.charting.components;

/**
 * Whether the chart draws its data set labels above the bars.
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
