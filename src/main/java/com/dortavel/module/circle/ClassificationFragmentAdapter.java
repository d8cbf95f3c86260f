/*
 * Shows one CommunityClassificationFragment page for each category entity in a ViewPager. Each
 * fragment gets its entity serialized to JSON with Gson, together with the showTitle flag. setData
 * replaces the list and the flag but does not refresh anything, so the caller must call
 * notifyDataSetChanged afterwards for the pager to see the new count. FragmentPagerAdapter calls
 * getItem only when the FragmentManager holds no fragment for that position.
 */
package com.dortavel.module.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortavel.entity.circle.CommunityClassificationEntity;
import com.dortavel.fragment.circle.CommunityClassificationFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFragmentAdapter extends FragmentPagerAdapter {

    private List<CommunityClassificationEntity> entities = new ArrayList<>();
    private boolean showTitle =false;

    public ClassificationFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        CommunityClassificationEntity entity = entities.get(position);
        return CommunityClassificationFragment.newInstance(new com.google.gson.Gson().toJson(entity), showTitle);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions at or past the end of the list get an empty title instead of an
        // IndexOutOfBoundsException.
        if(entities.size()<=position){
            return "";
        }
        return entities.get(position).CategoryName;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown; a null list throws from addAll.
     */
    public void setData(List<CommunityClassificationEntity> entities, boolean showTitle){
        this.entities.clear();
        this.entities.addAll(entities);
        this.showTitle = showTitle;
    }

}
