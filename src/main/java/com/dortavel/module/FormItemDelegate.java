/*
 * Binds the home list's chart row. convert stores the row's area forms, resets the selection to
 * the first area and calls renderChart, which rebuilds a bar chart of that area's projects and
 * writes the area name on the tag view. Tapping the tag opens an area popup backed by the same
 * forms; picking an entry sets selectedIndex, dismisses the popup and renders again. The forms,
 * the selection, the popup and the bound views are instance state shared with
 * FormTagClickListener, TagItemClickListener and AreaTagPopup.
 */
package com.dortavel.module;

import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FormData;
import com.dortavel.entity.FormEntity;
import com.dortavel.entity.FormList;
import com.dortavel.entity.HomeData;
import com.dortavel.entity.HomeDataForm;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;
import com.dortavel.util.BarChartHelper;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.CustomXAxisRenderer;

import java.util.ArrayList;
import java.util.List;

public class FormItemDelegate implements ItemViewDelegate<HomeData> {

    private FrameLayout chartContainer;
    private TextView areaTag;
    private float scale = 1f;
    private List<FormEntity> forms;
    private boolean enabled = true;
    /**
     * Package-private so the click listeners can show and dismiss it. showTagPopup creates it once
     * and it is kept afterwards.
     */
    PopupWindow tagPopup;
    private FormTagAdapter tagAdapter;
    private BarChartHelper chartHelper;
    /**
     * Index into forms of the area being charted. convert resets it to 0 and TagItemClickListener
     * sets it from the tapped row.
     */
    int selectedIndex;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_form;
    }

    @Override
    public boolean isForViewType(HomeData item, int position) {
        return item.getType() == HomeData.ITEMTYPE.FORM.ordinal();
    }

    /**
     * Compares element by element with !=, so two different lists holding the same objects in the
     * same order count as equal. A null list never matches.
     */
    private boolean sameForms(List<FormEntity> data1, List<FormEntity> data2) {
        if (data1 == null || data2 == null) return false;
        if (data1.size() != data2.size()) return false;
        for (int i = 0; i < data1.size(); i++) {
            if (data1.get(i) != data2.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void convert(ViewHolder holder, HomeData item, int position) {
        if (item == null || !(item instanceof HomeDataForm)) {
            return;
        }
        HomeDataForm formItem = ((HomeDataForm) item);
        FormList data = formItem.Data;
        if (data == null || data.DataList == null || data.DataList.isEmpty()) {
            return;
        }
        // Rebinding with the same forms keeps the current chart and selected area. Any change
        // starts again at the first area.
        if (sameForms(forms, data.DataList)) {
            return;
        }
        forms = data.DataList;
        selectedIndex = 0;
        chartContainer = (FrameLayout) holder.getView(R.id.flyt_form);
        areaTag = (TextView) holder.getView(R.id.tv_tag);
        renderChart();
        areaTag.setOnClickListener(new FormTagClickListener(this));
    }

    /**
     * Only the first call builds the popup; later calls return at once. The popup stays tied to
     * the anchor and view from that first call.
     */
    final void showTagPopup(View anchor) {
        if (tagPopup != null) return;
        View tagView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.view_homedata_address_tag, null);
        tagPopup = new AreaTagPopup(this, tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false, anchor);
        tagPopup.setOutsideTouchable(true);
        // The popup gets a transparent background, reacts to outside touches and is built
        // non-focusable.
        tagPopup.setBackgroundDrawable(new ColorDrawable(0));
        ListView tagList = (ListView) tagView.findViewById(R.id.lv_tags);
        tagList.setAdapter(tagAdapter);
        tagList.setOnItemClickListener(new TagItemClickListener(this));
    }

    final void renderChart() {
        // Each render makes a new chart and helper and replaces what the container held, so no
        // zoom or data from the previous area carries over.
        BarChart chart = new BarChart(chartContainer.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chartContainer.removeAllViews();
        chartContainer.addView(chart, params);
        chartHelper = new BarChartHelper(chart);
        if (tagAdapter == null) {
            tagAdapter = new FormTagAdapter();
        }
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getRendererXAxis().getTransformer()));
        List<FormData> formDatas = forms.get(selectedIndex).ProjectList;
        areaTag.setText(forms.get(selectedIndex).AreaName);
        tagAdapter.setForms(forms);
        // values1 gets each project's TotalCount and values2 its UserCount. xVals run from 1 to n
        // so ListLabelFormatter can map x to labels[x - 1].
        ArrayList<Integer> values1 = new ArrayList<>();
        ArrayList<Integer> values2 = new ArrayList<>();
        ArrayList<Integer> xVals = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        List<String> dataLabels = new ArrayList<>();
        List<List<Integer>> dataValues = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        dataValues.add(values1);
        dataValues.add(values2);
        // Starts at 5 and only grows with TotalCount, so the axis never tops out below 5 and
        // UserCount never raises it.
        int valueMax = 5;
        for (int i = 0, size = formDatas.size(); i < size; i++) {
            FormData formData = formDatas.get(i);
            xVals.add(i + 1);
            labels.add(formData.ProjectName);
            values1.add(formData.TotalCount);
            values2.add(formData.UserCount);
            if (formData.TotalCount > valueMax) {
                valueMax = formData.TotalCount;
            }
        }
        dataLabels.add("房源总量");
        dataLabels.add("你的房源量");
        colors.add(chart.getContext().getResources().getColor(R.color.homedata_all));
        colors.add(chart.getContext().getResources().getColor(com.dortavel.nimim.R.color.color_1));
        // round the axis maximum up to a multiple of 5
        if (valueMax % 5 != 0) {
            // For example, a largest total of 12 gives (12 / 5 + 1) * 5 = 15, while 15 already
            // divides evenly and stays 15.
            valueMax = ((valueMax / 5) + 1) * 5;
        }
        chart.getAxisLeft().setAxisMaximum(valueMax);
        chart.getXAxis().setValueFormatter(new ListLabelFormatter(labels));
        // The two-series chart is drawn only for a logged-in broker whose user type is 2 and whose
        // selected area is not the literal named here. In every other case only the total series
        // is shown.
        if (!BrokerHelper.hasToken(chart.getContext())
                || "深圳".equals(forms.get(selectedIndex).AreaName)
                || BrokerHelper.getBrokerInfo(chart.getContext()).getUserType() != 2) {
            chartHelper.setBarData(xVals, values1, dataLabels.get(0), colors.get(0));
        } else {
            chartHelper.setMultiBarData(xVals, dataValues, dataLabels, colors);
        }
        chartHelper.setAxisRange(formDatas.size(), 0f, formDatas.size());
        // With more than four projects the chart starts zoomed horizontally by size / 4. For
        // example, 10 projects give 2.5, so about four bars fill the width.
        if (formDatas.size() > 4) {
            Matrix matrix = chart.getViewPortHandler().getMatrixTouch();
            matrix.postScale(formDatas.size() / 4f, 1);
        }
    }

    /**
     * Turns an x value into the text "n|name" for the n-th project. Values below 1 get an empty
     * label.
     */
    public class ListLabelFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

        private ArrayList<String> labels;

        public ListLabelFormatter(ArrayList<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
            if (value < 1) {
                return "";
            }
            // The int cast truncates, so value 2.0 gives index 2 and the label "2|" plus the second
            // name. Indexes past the end give "".
            int index = (int) (value / 1);
            if (index > labels.size()) {
                return "";
            }
            return index + "|" + labels.get(index - 1);
        }
    }

}
