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

/**
 * Wraps one BarChart. It styles the chart once on construction, then replaces its data on each
 * setBarData or setMultiBarData call.
 */
public class BarChartHelper {

    private BarChart barChart;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private XAxis xAxis;

    public BarChartHelper(BarChart barChart){
        this.barChart = barChart;
        // The axes are fetched before setupChart because setupChart styles them through these
        // fields.
        leftAxis = barChart.v();
        rightAxis = barChart.w();
        xAxis = barChart.I();
        setupChart();
    }

    /**
     * 初始化图表样式
     */
    private void setupChart() {
        // One colour resource is read here and passed to several chart and axis setters below.
        int color = barChart.getContext().getResources().getColor(R.color.color_27);
        barChart.c(true);
        barChart.j(false);
        barChart.d(false);
        barChart.h(false);
        barChart.b(false);
        barChart.i(true);
        barChart.a(1f);
        barChart.a(color);
        barChart.k(true);
        barChart.e(true);
        barChart.f(false);
        barChart.g(false);

        barChart.R().c(true);

        // 描述
        Description description = new Description();
        description.a("");
        barChart.a(description);

        //  图例样式
        barChart.a(true);
        Legend legend = barChart.S();
        legend.a(Legend.LegendForm.SQUARE);
        legend.g(12f);
        legend.e(barChart.getContext().getResources().getColor(R.color.color_11));
        legend.a(Legend.LegendVerticalAlignment.BOTTOM);
        legend.a(Legend.LegendHorizontalAlignment.CENTER);
        legend.a(Legend.LegendOrientation.HORIZONTAL);
        legend.a(false);

        // X坐标轴样式
        xAxis.a(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.a(true);
        xAxis.a(color);
        xAxis.a(1f);
        xAxis.b(1f);
        xAxis.b(true);

        // 左Y坐标轴样式
        leftAxis.a(true);
        leftAxis.a(color);
        leftAxis.a(1f);

        // 右Y坐标轴样式
        rightAxis.c(false);

        leftAxis.c(0f);
        rightAxis.c(0f);

        xAxis.e(barChart.getContext().getResources().getColor(R.color.color_2));
        leftAxis.e(barChart.getContext().getResources().getColor(R.color.color_2));
        xAxis.b(color);
        leftAxis.b(color);

        // 左Y坐标轴刻度条数
        leftAxis.a(6, true);
    }

    /**
     * 设置图表数据
     * @param xValues    X轴值
     * @param yValues    Y轴值
     * @param name       数据名称
     * @param color      柱状条颜色
     */
    public void setBarData(List<Integer> xValues, List<Integer> yValues, String name, int color) {
        // xValues and yValues are read in parallel by index, so yValues needs at least
        // xValues.size() entries or get throws IndexOutOfBoundsException.
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i = 0; i < xValues.size(); i++) {
            BarEntry entry = new BarEntry(xValues.get(i), yValues.get(i));
            entry.b(entry.h() - 0.5f);
            yVals.add(entry);
        }
        BarDataSet set = new BarDataSet(yVals, name);
        set.b(color);
        set.c(color);
        set.a(12f);
        set.c(1f);
        set.b(10f);
        set.a(new FloorValueFormatter());
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        data.a(0.2f);
        data.b(9f);
        // The count is one less than the number of points, e.g. 7 points pass 6.
        xAxis.a(xValues.size() - 1, false);
        barChart.a(data);
        barChart.b(500, Easing.EasingOption.Linear);
        barChart.a(500, Easing.EasingOption.Linear);
    }

    /**
     * 设置图表多条数据
     * @param xValues    X轴值
     * @param yValues    多条Y轴值
     * @param names      多条数据名称
     * @param colors     多条数据颜色
     */
    public void setMultiBarData(List<Integer> xValues, List<List<Integer>> yValues, List<String> names, List<Integer> colors) {
        BarData multiData = new BarData();
        // One formatter instance is shared by every data set.
        FloorValueFormatter formatter = new FloorValueFormatter();
        // Each inner list is indexed against xValues, and names and colors are read once per set,
        // so all of them must be at least that long.
        for (int i = 0; i < yValues.size(); i++) {
            ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
            for (int j = 0; j < yValues.get(i).size(); j++) {
                yVals.add(new BarEntry(xValues.get(j), yValues.get(i).get(j)));
            }
            BarDataSet setMulti = new BarDataSet(yVals, names.get(i));
            setMulti.b(colors.get(i));
            setMulti.c(colors.get(i));
            setMulti.a(formatter);
            setMulti.a(12f);
            setMulti.a(YAxis.AxisDependency.LEFT);
            multiData.a(setMulti);
        }
        // Shrinks by 0.25 per data set: 2 sets give 0.5, 4 give 0, and 5 or more go negative.
        float groupSpace = 1f - 0.25f * yValues.size();
        xAxis.a(xValues.size() - 1, false);
        multiData.a(0.2f);
        multiData.b(9f);
        multiData.a(0f, groupSpace, 0.05f);
        barChart.a(multiData);
        barChart.b(500, Easing.EasingOption.Linear);
        barChart.a(500, Easing.EasingOption.Linear);
    }

    /**
     * invalidate() redraws right away with the new axis settings. No data is replaced.
     */
    public void setAxisRange(float min, float max, int count){
        xAxis.d(min);
        xAxis.c(max);
        xAxis.a(count, false);
        barChart.invalidate();
    }

    /**
     * 向下取整值格式化取整
     */
    public class FloorValueFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int arg2, ViewPortHandler viewPortHandler) {
            // Rounds toward negative infinity before the cast, so 3.9 shows "3" and -0.5 shows
            // "-1". Values past the int range cast to Integer.MAX_VALUE or MIN_VALUE.
            return String.valueOf((int)Math.floor(value));
        }
    }
}
