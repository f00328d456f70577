/*
 * Stand-in for the charting library the crop report (FarmerRegistration/FarmerRegistrationReport)
 * uses, which the package registries here do not serve. Only the members that screen calls (and
 * those the drawing needs) exist; written for this app, not taken from the library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * A plain bar chart: one bar per entry, coloured by its data set, its value above it and its x
 * label below it. Touch, zoom and animation settings are kept but the stand-in draws a still
 * chart. Sizes given to it (text sizes, the bottom offset) are in dp.
 */
public class BarChart extends View {

    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true,
            doubleTapToZoomEnabled = true;
    private float extraBottomOffset = 0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Used when the chart is inflated from a layout.
     */
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
        invalidate();
    }

    /**
     * The stand-in does not animate; the chart is simply redrawn in its final state.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        float density = getResources().getDisplayMetrics().density;

        // The x range and the tallest bar set the scale.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX)
            return;
        if (maxY <= 0f)
            maxY = 1f;

        float labelSize = xAxis.getTextSize() * density;
        float left = getPaddingLeft() + 8 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float top = getPaddingTop() + 8 * density;
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset * density
                - labelSize - 4 * density;

        // Legend: each data set's colour and label in one row along the top.
        if (legend.isEnabled()) {
            float x = left;
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.LEFT);
            for (IBarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, top, x + 10 * density, top + 10 * density, paint);
                paint.setColor(Color.DKGRAY);
                String label = set.getLabel() != null ? set.getLabel() : "";
                canvas.drawText(label, x + 14 * density, top + 10 * density, paint);
                x += 24 * density + paint.measureText(label);
            }
            top += 18 * density;
        }
        if (bottom <= top || right <= left)
            return;

        // Room for the value text above the tallest bar.
        float valueRoom = 0f;
        for (IBarDataSet set : data.getDataSets())
            valueRoom = Math.max(valueRoom, set.getValueTextSize() * density + 4 * density);
        float barTop = top + valueRoom;

        float slot = (right - left) / (maxX - minX + 1f);
        float barWidth = slot * 0.7f;

        for (IBarDataSet set : data.getDataSets()) {
            paint.setTextSize(set.getValueTextSize() * density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = left + (e.getX() - minX + 0.5f) * slot;
                float h = Math.max(e.getY(), 0f) / maxY * (bottom - barTop);
                paint.setColor(set.getColor(i));
                canvas.drawRect(cx - barWidth / 2, bottom - h, cx + barWidth / 2, bottom, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(formatValue(e.getY()), cx, bottom - h - 4 * density, paint);
            }
        }

        // The x axis line, then one label under each bar position, turned by the rotation angle.
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.LEFT);
        for (float x = minX; x <= maxX; x += 1f) {
            String label = xAxis.getValueFormatter() != null
                    ? xAxis.getValueFormatter().getFormattedValue(x) : formatValue(x);
            float cx = left + (x - minX + 0.5f) * slot;
            canvas.save();
            canvas.translate(cx, bottom + 4 * density);
            canvas.rotate(xAxis.getLabelRotationAngle());
            float startX = xAxis.getLabelRotationAngle() == 0f ? -paint.measureText(label) / 2 : 0f;
            canvas.drawText(label, startX, labelSize, paint);
            canvas.restore();
        }

        if (description != null && description.getText() != null
                && description.getText().length() > 0) {
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, getHeight() - getPaddingBottom() - 4 * density, paint);
        }
    }

    /**
     * Whole numbers without a decimal point, others as Float.toString writes them.
     */
    private static String formatValue(float value) {
        if (value == (long) value)
            return String.valueOf((long) value);
        return String.valueOf(value);
    }
}
