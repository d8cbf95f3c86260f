/*
 * Shows search ads as ViewPager pages and opens a different screen for each ad type when a page is
 * tapped. setAdList replaces the ad list, inflates one page view per ad and notifies the pager.
 * getCount follows that view list, so the page count always equals the number of ads last set.
 * instantiateItem reuses the view for a position, loads the ad image with Glide and attaches a
 * click listener that calls openAd.
 */
package com.dortavel.search.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.search.entity.SearchAdEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchAdvAdapter extends PagerAdapter {
    /**
     * Paired index by index with views; it is only assigned in setAdList, together with the
     * rebuild of views.
     */
    private List<SearchAdEntity> adList;
    private Context context;
    /**
     * Holds one inflated page view per ad, kept for the adapter's lifetime; destroyItem only
     * detaches a view from the pager, so the same view is added again later.
     */
    private List<View> views = new ArrayList<>();

    public SearchAdvAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置广告列表
     */
    public void setAdList(List<SearchAdEntity> list) {
        // A null list is ignored and the old pages stay. An empty list clears every page, so
        // getCount returns 0.
        if (list != null) {
            adList = list;
            views.clear();
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.listitem_search_adv, null);
                views.add(view);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Counts views rather than adList, so 3 ads set give 3 pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a page matches its key only
        // when the two are the same object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same position indexes both lists; this holds because setAdList builds exactly one
        // view per ad.
        View view = views.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_adv_pic);
        SearchAdEntity entity = adList.get(position);

        // 使用Glide展示广告图片
        Glide.with(context).load(entity.ImgPath).placeholder(R.drawable.bg_default_img).into(imageView);
        // A new listener replaces the old one each time the page is instantiated, so a tap always
        // opens the ad currently bound to this position.
        view.setOnClickListener(new AdClickListener(this, entity));
        container.addView(view);
        return view;
    }

    /**
     * 根据广告点击跳转
     */
    private void openAd(SearchAdEntity entity) {
        // SearchTarget is parsed as an int, so a non-numeric target throws NumberFormatException.
        // Type 1 may hold comma-separated values, and only the first one is launched: "12,3" opens
        // 12. Types other than 1 to 4 do nothing.
        switch (entity.AdType) {
            case 1:
                String[] targets = entity.SearchTarget.split(",");
                ActivityNavigator.launchWithHelper(context, Integer.parseInt(targets[0]));
                if (targets.length > 1) Integer.parseInt(targets[1]);
                break;
            case 2:
                // Types 2 and 3 cast context to Activity, so the adapter must be built with an
                // Activity for these ads.
                ActivityNavigator.startTagFilter((Activity) context, Integer.parseInt(entity.SearchTarget), SearchAdEntity.TYPE_TOPIC, "");
                break;
            case 3:
                ActivityNavigator.startGroupDetail((Activity) context, Integer.parseInt(entity.SearchTarget));
                break;
            case 4:
                ActivityNavigator.startCommentDetailFromProject(context, Integer.parseInt(entity.SearchTarget));
                break;
        }

    }

    /**
     * Static, so it holds the adapter only through its field; it keeps the ad bound when the page
     * was instantiated.
     */
    static class AdClickListener implements View.OnClickListener {
        private final SearchAdvAdapter adapter;
        private final SearchAdEntity entity;

        AdClickListener(SearchAdvAdapter adapter, SearchAdEntity entity) {
            this.adapter = adapter;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            adapter.openAd(entity);
        }
    }
}
