/*
 * Holds a replaceable list of fragment pages for a ViewPager; setFragments swaps in a whole new
 * set and the adapter rebuilds every page.
 */
package com.dortavel.dongcircle.module;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DongCircleFragmentAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;
	FragmentManager fragmentManager;
	
	public DongCircleFragmentAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
		fragments = new ArrayList<Fragment>();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged and
		// create it again from the new list.
		return POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	

	public void setFragments(List<Fragment> fragments) {
		// Copies the given fragments into the adapter's own list, so later changes to the caller's
		// list are not seen.
		this.fragments.clear();
		this.fragments.addAll(fragments);
		notifyDataSetChanged();
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter saves no page state.
		return null;
	}

}
