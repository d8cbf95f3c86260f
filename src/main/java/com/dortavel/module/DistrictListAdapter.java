/*
 * Binds a plain list of DistrictEntity rows, each showing its area name in one reusable row
 * layout. setDistricts replaces the whole contents by copying the given list. getView recycles
 * rows through the DistrictHolder stored in each view's tag.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DistrictEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class DistrictListAdapter extends BaseAdapter {
	private ArrayList<DistrictEntity> districts = new ArrayList<>();
	private LayoutInflater inflater;

	public DistrictListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return districts.size();
	}

	public DistrictEntity getDistrict(int position) {
		return districts.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getDistrict(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistrictHolder holder;
		// The holder is created once per inflated view and kept in its tag, so later binds skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_small_area, null);
			holder = new DistrictHolder();
			holder.areaText = (FontTextView) convertView
					.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (DistrictHolder) convertView.getTag();
		}

		DistrictEntity small_area = null;
		small_area = districts.get(position);

		// A null entry leaves the recycled row showing whatever text it had before.
		if (small_area != null) {
			holder.areaText.setText(small_area.getAreaName());
		}

		return convertView;
	}

	/**
	 * Copies the elements, so later changes to the caller's list are not seen by this adapter.
	 */
	public void setDistricts(ArrayList<DistrictEntity> districts) {
		this.districts.clear();
		this.districts.addAll(districts);
	}

	class DistrictHolder {
		public TextView areaText;
	}
}
