/*
 * Backs a ListView of companies grouped under keyword section headers. setCompanies copies the
 * caller's list and then rewrites it, inserting a synthetic CompanyEntity with AgentID -1 before
 * each run of equal Keyword values. getItemViewType treats AgentID -1 as a header row (type 0) and
 * every other value as a company row (type 1). getView then inflates and binds a different layout
 * and holder for each type. indexOfKeyword lets a caller jump to a section by matching an
 * upper-cased keyword.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.CompanyEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class CompanyListAdapter extends BaseAdapter {
    private ArrayList<CompanyEntity> companies = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

	/**
	 * Both holder fields are reassigned on every getView call, so each one refers only to the
	 * holder of the row currently being bound, not to any particular row.
	 */
	private CompanyAreaHolder areaHolder;

	private ProjectTypeHolder typeHolder;
	
    public CompanyListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    public CompanyEntity getCompany(int position) {
        return companies.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCompany(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 0 marks a header row made by insertSectionHeaders. The returned value must stay below
	 * getViewTypeCount, which is 2.
	 */
	@Override
	public int getItemViewType(int position) {
		CompanyEntity company = companies.get(position);
		return company.AgentID == -1 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		// ListView hands back a recycled view only for the same view type, so the tag cast in the
		// else branch matches the holder type created here.
		if (convertView == null) {

			switch (type) {
			case 0:
				typeHolder = new ProjectTypeHolder();
				convertView = inflater.inflate(R.layout.listitem_project_type,
						null);
				typeHolder.typeText = (FontTextView) convertView
						.findViewById(R.id.tv_type);
				convertView.setTag(typeHolder);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.listitem_big_area,
						null);
				areaHolder = new CompanyAreaHolder();
				areaHolder.areaText = (TextView) convertView
						.findViewById(R.id.tv_area);
				areaHolder.tipIcon = (ImageView) convertView
						.findViewById(R.id.imgv_tip);
				convertView.setTag(areaHolder);
				break;
			}

		} else {

			switch (type) {
			case 0:
				typeHolder = (ProjectTypeHolder) convertView.getTag();
				break;
			case 1:
				areaHolder = (CompanyAreaHolder) convertView.getTag();
				break;
			}
		}

		CompanyEntity company = companies.get(position);
		
		// A null entry leaves the recycled row showing the text it had before.
		if(company != null){
			switch (type) {
			case 0:
				typeHolder.typeText.setText(company.Keyword);
				break;
			case 1:
				areaHolder.areaText.setText(company.ShortName);
				areaHolder.tipIcon.setVisibility(View.INVISIBLE);
				break;
			}
		}
			
		
		return convertView;
	}
	
	
    /**
     * Positions seen after this call include the inserted headers, so getCount exceeds data.size()
     * by the number of keyword runs.
     */
    public void setCompanies(ArrayList<CompanyEntity> data) {
		companies.clear();
		companies.addAll(data);
		insertSectionHeaders();
	}

    /**
     * Walks adjacent pairs and emits a header whenever the keyword changes. The input must already
     * be grouped by Keyword for each keyword to form one section. Example: keywords A, A, B become
     * header A, A, A, header B, B, which is five rows from three. An empty list stays empty.
     */
    private void insertSectionHeaders() {

		LogUtils.logError("ZZP", ">>>> setTitle mData : " + companies.size());
		ArrayList<CompanyEntity> tempData = new ArrayList<>();

		int size = companies.size();
		if (size != 0) {

			CompanyEntity item = new CompanyEntity();
			item.AgentID = -1;
			item.ShortName = "";
			item.Keyword = companies.get(0).Keyword;

			tempData.add(item);
			tempData.add(companies.get(0));
		}

		// loop over data and insert item for section header
		for (int i = 0; i < companies.size() - 1; i++) {

			// equals is called on the first keyword, so a null Keyword on an item throws here.
			if (companies.get(i).Keyword.equals(companies.get(i + 1).Keyword))
				tempData.add(companies.get(i + 1));
			else {

				CompanyEntity item = new CompanyEntity();
				item.AgentID = -1;
				item.ShortName = "";
				item.Keyword = companies.get(i + 1).Keyword;

				tempData.add(item);
				tempData.add(companies.get(i + 1));

			}

		}

		companies.clear();
		companies.addAll(tempData);

		LogUtils.logError("ZZP",
				">>>> setTitle mData end : " + companies.size());

	}

    /**
     * The entity keyword is upper-cased but the argument is not, so callers must pass an
     * upper-case keyword. Because a header precedes each run, the first match is the header's
     * position. Returns -1 when nothing matches.
     */
    public int indexOfKeyword(String keyword) {
		for (int i = 0; i < companies.size() - 1; i++) {
			if (getCompany(i).Keyword.toUpperCase().equals(keyword)) {
				return i;
			}
		}
		return -1;
	}

    class CompanyAreaHolder {
        public TextView areaText;
        public ImageView tipIcon;
    }

    private static class ProjectTypeHolder {
        public FontTextView typeText;

    }
}
