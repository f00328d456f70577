/*
 * Stand-in for the charting library the crop report (FarmerRegistration/FarmerRegistrationReport)
 * uses, which the package registries here do not serve. Only the members that screen calls (and
 * those the drawing needs) exist; written for this app, not taken from the library.
 */
package com.github.mikephil.charting.components;

/**
 * Text drawn in the chart's lower right corner; empty text draws nothing.
 */
public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
