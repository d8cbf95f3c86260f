/*
 * Wraps an MPAndroidChart BarChart: the constructor caches its two Y axes and its X axis, then
 * applies one fixed style: no drag or zoom, a border, a legend at the bottom centre, and only the
 * left Y axis shown. After that, callers feed data through setBarData for one series or
 * setMultiBarData for grouped series, and may pin the X range with setAxisRange. Both data setters
 * replace the chart's whole data, print bar values through FloorValueFormatter and start a 500 ms
 * linear animation.
 */
package com.dortavel.util;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dortavel.nimim.R;

import java.util.ArrayList;
import java.util.List;

public class BarChartHelper {

    /**
     * Chart being styled and filled; the three axis fields below are this chart's own axis
     * objects, so changes made through them change this chart.
     */
    private BarChart barChart;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private XAxis xAxis;

    public BarChartHelper(BarChart barChart){
        this.barChart = barChart;
        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();
        xAxis = barChart.getXAxis();
        // Styling runs once here, before any data is set.
        setupChart();
    }

    /**
     * 初始化图表样式
     */
    private void setupChart() {
        // One colour resource is shared by the border, the grid lines and the axis lines.
        int color = barChart.getContext().getResources().getColor(R.color.color_27);
        barChart.setTouchEnabled(true);
        // Touch stays on, but dragging and every zoom gesture are off, so the view stays fixed to
        // the data range.
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(1f);
        barChart.setBorderColor(color);
        barChart.setDrawValueAboveBar(true);
        barChart.setFitBars(true);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        barChart.getDescription().setEnabled(true);

        // 描述
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);

        //  图例样式
        barChart.getLegend().setEnabled(true);
        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(12f);
        legend.setTextColor(barChart.getContext().getResources().getColor(R.color.color_11));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        // X坐标轴样式
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(color);
        xAxis.setGridLineWidth(1f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawAxisLine(true);

        // 左Y坐标轴样式
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(color);
        leftAxis.setGridLineWidth(1f);

        // 右Y坐标轴样式
        rightAxis.setEnabled(false);

        // Starting at zero keeps bar heights proportional to their values.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);

        xAxis.setTextColor(barChart.getContext().getResources().getColor(R.color.color_2));
        leftAxis.setTextColor(barChart.getContext().getResources().getColor(R.color.color_2));
        xAxis.setAxisLineColor(color);
        leftAxis.setAxisLineColor(color);

        // 左Y坐标轴刻度条数
        leftAxis.setLabelCount(6, true);
    }

    /**
     * 设置图表数据
     * @param xValues    X轴值
     * @param yValues    Y轴值
     * @param name       数据名称
     * @param color      柱状条颜色
     */
    public void setBarData(List<Integer> xValues, List<Integer> yValues, String name, int color) {
        // Entries pair xValues[i] with yValues[i], so yValues must hold at least as many items as
        // xValues.
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i = 0; i < xValues.size(); i++) {
            BarEntry entry = new BarEntry(xValues.get(i), yValues.get(i));
            // Shifting x back by half a unit places each bar between grid lines rather than on
            // one; for example, x=3 draws at 2.5.
            entry.setX(entry.getX() - 0.5f);
            yVals.add(entry);
        }
        BarDataSet set = new BarDataSet(yVals, name);
        set.setColor(color);
        set.setBarBorderColor(color);
        set.setValueTextSize(12f);
        set.setBarBorderWidth(1f);
        set.setFormSize(10f);
        set.setValueFormatter(new FloorValueFormatter());
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        // Bar width is measured in X-axis units, so each bar fills a fifth of one unit.
        data.setBarWidth(0.2f);
        data.setValueTextSize(9f);
        // With n x values, n-1 labels are asked for; false lets the library choose where they
        // fall.
        xAxis.setLabelCount(xValues.size() - 1, false);
        barChart.setData(data);
        barChart.animateY(500, Easing.EasingOption.Linear);
        barChart.animateX(500, Easing.EasingOption.Linear);
    }

    /**
     * 设置图表多条数据
     * @param xValues    X轴值
     * @param yValues    多条Y轴值
     * @param names      多条数据名称
     * @param colors     多条数据颜色
     */
    public void setMultiBarData(List<Integer> xValues, List<List<Integer>> yValues, List<String> names, List<Integer> colors) {
        // Each inner list of yValues becomes one data set named names[i] and coloured colors[i];
        // its j-th value is paired with xValues[j].
        BarData multiData = new BarData();
        // One formatter instance is shared by all the data sets.
        FloorValueFormatter formatter = new FloorValueFormatter();
        for (int i = 0; i < yValues.size(); i++) {
            ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
            for (int j = 0; j < yValues.get(i).size(); j++) {
                yVals.add(new BarEntry(xValues.get(j), yValues.get(i).get(j)));
            }
            BarDataSet setMulti = new BarDataSet(yVals, names.get(i));
            setMulti.setColor(colors.get(i));
            setMulti.setBarBorderColor(colors.get(i));
            setMulti.setValueFormatter(formatter);
            setMulti.setValueTextSize(12f);
            setMulti.setAxisDependency(YAxis.AxisDependency.LEFT);
            multiData.addDataSet(setMulti);
        }
        // groupBars makes each group (barWidth + barSpace) × n + groupSpace wide, so with width
        // 0.2 and space 0.05 this keeps every group exactly one X unit wide: for n = 2, groupSpace
        // = 0.5 and 0.25 × 2 + 0.5 = 1.
        float groupSpace = 1f - 0.25f * yValues.size();
        xAxis.setLabelCount(xValues.size() - 1, false);
        multiData.setBarWidth(0.2f);
        multiData.setValueTextSize(9f);
        // Grouping repositions the entries by index starting from x = 0, so the x values given
        // above do not decide bar positions here.
        multiData.groupBars(0f, groupSpace, 0.05f);
        barChart.setData(multiData);
        barChart.animateY(500, Easing.EasingOption.Linear);
        barChart.animateX(500, Easing.EasingOption.Linear);
    }

    /**
     * Pins the X axis to [min, max] with about count labels and redraws; the fixed range stays in
     * place for data set later.
     */
    public void setAxisRange(float min, float max, int count){
        xAxis.setAxisMinimum(min);
        xAxis.setAxisMaximum(max);
        xAxis.setLabelCount(count, false);
        barChart.invalidate();
    }

    /**
     * 向下取整值格式化取整
     */
    public class FloorValueFormatter implements IValueFormatter {

        /**
         * Values are floored and then printed as integers, so bar labels never show decimals: 3.7
         * gives "3" and -0.5 gives "-1".
         */
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return String.valueOf((int)Math.floor(value));
        }
    }
}
