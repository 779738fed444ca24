// Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart, not served to these
// machines): the series a BarChart shows, and the width of a bar in x units.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets;
    /**
     * Fixed at 0.85 in this stub, with no setter; the library uses the same default but lets
     * setBarWidth change it.
     */
    private static final float BAR_WIDTH = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getBarWidth() {
        return BAR_WIDTH;
    }
}
