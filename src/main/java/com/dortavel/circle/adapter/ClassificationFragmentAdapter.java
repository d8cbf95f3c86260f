/*
 * Feeds a pager with one CommunityClassificationFragment per category entity, titling each page
 * with its CategoryName. setData replaces the entities and the showTitles flag passed to every new
 * fragment, but does not notify the pager, so callers must call notifyDataSetChanged afterwards.
 */
package com.dortavel.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortavel.circle.entity.CommunityClassificationEntity;
import com.dortavel.circle.fragment.CommunityClassificationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别列表数据适配
 *
 */
public class ClassificationFragmentAdapter extends FragmentPagerAdapter
{
    private List<CommunityClassificationEntity> entities = new ArrayList<>();
    private boolean showTitles = false;

    public ClassificationFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        CommunityClassificationEntity entity = entities.get(position);

        // FragmentPagerAdapter asks for a page only when it has no fragment for that position yet,
        // so each page is built once from the entity at that index.
        return CommunityClassificationFragment.newInstance(new com.a.a.e().a(entity), showTitles);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title instead of throwing when asked for a position past the current
        // list.
        return entities.size()>position?entities.get(position).CategoryName:"";
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    public void setData(List<CommunityClassificationEntity> list,boolean showTitles)
    {
        // A null list makes addAll throw after entities has already been cleared.
        this.entities.clear();
        this.entities.addAll(list);
        this.showTitles = showTitles;
    }
}
