/*
 * Backs a ListView of opened projects grouped by keyword. setProjects copies the input and calls
 * insertSectionHeaders, which inserts a synthetic entity with project id -1 before each run of
 * equal keywords. getItemViewType maps id -1 to header type 0 and any other id to project type 1.
 * getView inflates and binds the matching layout and holder for each type. indexOfKeyword finds a
 * section's position so a caller can jump to it.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.OpenedProjectListEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class OpenedProjectListAdapter extends BaseAdapter {
	private String keyword;

	private ArrayList<OpenedProjectListEntity> projects = new ArrayList<OpenedProjectListEntity>();
	private LayoutInflater inflater;

	/**
	 * Reassigned on every getView call, so each field only refers to the holder of the row being
	 * bound at that moment.
	 */
	private ProjectTypeHolder typeHolder;
	private OpenedProjectHolder projectHolder;

	public OpenedProjectListAdapter(Context context, String keyword) {
		inflater = LayoutInflater.from(context);
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		OpenedProjectListEntity project = projects.get(position);
		// Id -1 is the header sentinel, so a real project whose id is -1 would be drawn as a
		// header.
		return project.getProjectId() == -1 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		// A recycled view arrives only for the same view type, so the tag cast in the else branch
		// matches the holder created for that type.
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
				projectHolder = new OpenedProjectHolder();
				convertView = inflater.inflate(
						R.layout.listitem_select_house_name, null);
				projectHolder.projectNameText = (FontTextView) convertView
						.findViewById(R.id.tv_house_name);
				convertView.setTag(projectHolder);
				break;
			}

		} else {

			switch (type) {
			case 0:
				typeHolder = (ProjectTypeHolder) convertView.getTag();
				break;
			case 1:
				projectHolder = (OpenedProjectHolder) convertView.getTag();
				break;
			}
		}

		// A null entry throws here when its keyword or name is read.
		OpenedProjectListEntity project = (OpenedProjectListEntity) getItem(position);

		switch (type) {
		case 0:
			typeHolder.typeText.setText(project.getKeyword());
			break;
		case 1:
			projectHolder.projectNameText.setText(project.getProjectName());
			break;
		}

		return convertView;
	}

	/**
	 * Afterwards getCount exceeds the input size by the number of keyword runs, because headers
	 * sit among the projects.
	 */
	public void setProjects(ArrayList<OpenedProjectListEntity> projects) {
		this.projects.clear();
		this.projects.addAll(projects);
		insertSectionHeaders();
		LogUtils.logError("ZZP", ">>>> addData mData : " + this.projects.size());
	}

	/**
	 * The input must be grouped by keyword for each keyword to form a single section; ungrouped
	 * input such as A, B, A produces three sections. Each header takes the keyword of the item
	 * that starts its run, an empty name and id -1. An empty list stays empty.
	 */
	private void insertSectionHeaders() {

		LogUtils.logError("ZZP", ">>>> setTitle mData : " + projects.size());
		ArrayList<OpenedProjectListEntity> tempData = new ArrayList<>();

		int size = projects.size();
		if (size != 0) {

			OpenedProjectListEntity item = new OpenedProjectListEntity();
			item.setProjectId(-1);
			item.setProjectName("");
			item.setKeyword(projects.get(0).getKeyword());

			tempData.add(item);
			tempData.add(projects.get(0));
		}

		// loop over data and insert item for section header
		for (int i = 0; i < projects.size() - 1; i++) {

			// equals is called on the earlier item's keyword, so a null keyword throws here.
			if (projects.get(i).getKeyword()
					.equals(projects.get(i + 1).getKeyword()))
				tempData.add(projects.get(i + 1));
			else {

				OpenedProjectListEntity item = new OpenedProjectListEntity();
				item.setKeyword(projects.get(i + 1).getKeyword());
				item.setProjectId(-1);
				item.setProjectName("");

				tempData.add(item);
				tempData.add(projects.get(i + 1));

			}

		}

		projects.clear();
		projects.addAll(tempData);

		LogUtils.logError("ZZP",
				">>>> setTitle mData end : " + projects.size());

	}

	/**
	 * Upper-cases each entity keyword but not the argument, so callers pass upper-case keywords. A
	 * header precedes each run, so the first match is that header's position. Returns -1 when no
	 * keyword matches.
	 */
	public int indexOfKeyword(String keyword) {
		for (int i = 0; i < projects.size() - 1; i++) {
			if (((OpenedProjectListEntity) getItem(i)).getKeyword()
					.toUpperCase().equals(keyword)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ProjectTypeHolder {
		public FontTextView typeText;
	}

	private static class OpenedProjectHolder {
		public FontTextView projectNameText;
	}

}
