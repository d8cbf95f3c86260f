/*
 * Returns the chosen BrokerSourceListEntity to the caller of the host activity. The click packs
 * its fields into an Intent under fixed string keys, sets it as the RESULT_OK result of the
 * fragment's activity and finishes that activity.
 */
package com.dortavel.module;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class SourceClickListener implements View.OnClickListener{
	final BrokerSourceListEntity entity;
	final SourceListAdapter adapter;
	
	SourceClickListener(SourceListAdapter adapter,BrokerSourceListEntity entity){
		this.adapter = adapter;
		this.entity = entity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.putExtra("ProjectId",entity.getProjectId());
		intent.putExtra("ProjectName", entity.getProjectName());
		intent.putExtra("SourceID", entity.getId());
		intent.putExtra("SourceType", entity.getSourceType());
		intent.putExtra("Price", entity.getPrice());
		intent.putExtra("ProjectImg", entity.getImageUrl());
		intent.putExtra("Huxing", entity.getUnitType());
		intent.putExtra("BuildingArea", entity.getBuildingArea());
		intent.putExtra("GoodFlag", entity.isGoodFlag());
		intent.putExtra("BookingPlace", entity.getBookingPlace());
		intent.putExtra("SubDistrict", entity.getSubDistrict());
        intent.putExtra("SourceUrl", entity.getSourceUrl());
		// The result is set before finish so it is part of what the activity delivers on closing.
		adapter.fragment.getActivity().setResult(Activity.RESULT_OK,intent);
		
		adapter.fragment.getActivity().finish();
		
	}
	
}
