/*
 * Stand-in for the charting library the crop report (FarmerRegistration/FarmerRegistrationReport)
 * uses, which the package registries here do not serve. Only the members that screen calls (and
 * those the drawing needs) exist; written for this app, not taken from the library.
 */
package com.github.mikephil.charting.utils;

/**
 * Ready-made colour lists for data sets.
 */
public class ColorTemplate {

    /** Five strong colours, used in turn for consecutive bars. */
    public static final int[] COLORFUL_COLORS = {
            0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835, 0xFF8E24AA
    };
}
