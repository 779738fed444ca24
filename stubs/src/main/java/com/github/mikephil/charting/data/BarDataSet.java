// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart, not served to these
// machines): a series of bars drawn in one colour.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private int color = 0xff8ceaff;

    /**
     * The label is dropped here, while MPAndroidChart keeps it for getLabel() and the legend.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<BarEntry>();
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
