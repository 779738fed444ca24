// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart, not served to these
// machines): a View that keeps its BarData and draws each entry as a plain rectangle, bars scaled
// between the smallest and largest x and from zero to the largest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /**
     * Only plain bar rectangles are drawn here; MPAndroidChart's BarChart also draws axes, grid
     * lines, labels, a legend and a description through its renderers, and responds to touch for
     * highlighting and zoom, none of which this stub does.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        if (data != null) {
            for (BarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry entry = set.getEntryForIndex(i);
                    minX = Math.min(minX, entry.getX());
                    maxX = Math.max(maxX, entry.getX());
                    minY = Math.min(minY, entry.getY());
                    maxY = Math.max(maxY, entry.getY());
                }
            }
        }
        if (minX > maxX) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float halfBar = data.getBarWidth() / 2f;
        float xSpan = (maxX - minX) + 2 * halfBar;
        float ySpan = maxY - minY == 0f ? 1f : maxY - minY;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float zeroY = getPaddingTop() + height * maxY / ySpan;
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = getPaddingLeft() + width * (entry.getX() - minX) / xSpan;
                float right = left + width * data.getBarWidth() / xSpan;
                float top = zeroY - height * entry.getY() / ySpan;
                canvas.drawRect(left, Math.min(top, zeroY), right, Math.max(top, zeroY), paint);
            }
        }
    }
}
