/*
 * Stand-in for the charting library the crop report (FarmerRegistration/FarmerRegistrationReport)
 * uses, which the package registries here do not serve. Only the members that screen calls (and
 * those the drawing needs) exist; written for this app, not taken from the library.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * How the x labels are drawn: their text, size (dp), rotation and spacing.
 */
public class XAxis {

    /** Where the labels go; the stand-in draws them below the bars. */
    public enum XAxisPosition {
        BOTTOM
    }

    private IndexAxisValueFormatter valueFormatter;
    private float granularity = 1f;
    private boolean granularityEnabled = false;
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float textSize = 10f;
    private float labelRotationAngle = 0f;

    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
