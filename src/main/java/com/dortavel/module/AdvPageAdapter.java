/*
 * Feeds a ViewPager from a list of ready-made ImageViews and makes every page rebuild after the
 * list is replaced.
 */
package com.dortavel.module;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class AdvPageAdapter extends PagerAdapter
{
    private ArrayList<ImageView> images;
    /**
     * Number of getItemPosition calls still to answer with POSITION_NONE; it is reset to the page
     * count on each notify.
     */
    private int refreshCount = 0;

    public void setImages(ArrayList<ImageView> images)
    {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The view itself is the page key, matching the identity check in isViewFromObject.
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void notifyDataSetChanged()
    {
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    //刷新后每一页都重建一次
    @Override
    public int getItemPosition(Object object)
    {
        // With 3 images, the first three calls after a notify return POSITION_NONE and later calls
        // return the default.
        if (refreshCount > 0)
        {
            refreshCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }
}
