/*
 * Feeds a fixed list of fragments to a pager through FragmentPagerAdapter, which calls getItem
 * only for pages it has not yet created; the page count is the size of the list.
 */
package com.dortavel.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter
{
	private ArrayList<Fragment> fragments;

	public FragmentAdapter(FragmentManager manager, ArrayList<Fragment> fragments)
	{
		super(manager);

		this.fragments = fragments;

	}

	@Override
	public Fragment getItem(int pos)
	{
		return fragments.get(pos);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}
}
