/*
 * Serves a fixed list of HeaderViewPagerFragment pages to a ViewPager by position; the caller's
 * list is kept as passed, not copied, and every page title is empty.
 */
package com.dortavel.dongcircle.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortavel.dongcircle.fragment.HeaderViewPagerFragment;

import java.util.List;

public class DongCircleDetailFragmentAdapter extends FragmentPagerAdapter{

	private List<HeaderViewPagerFragment> fragments;
	
	public DongCircleDetailFragmentAdapter(FragmentManager fm, List<HeaderViewPagerFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public Fragment getItem(int position) {
		// Valid positions run from 0 to fragments.size() minus 1.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	

}
