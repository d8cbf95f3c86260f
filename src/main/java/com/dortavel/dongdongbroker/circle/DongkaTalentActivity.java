/*
 * Shows a tabbed pager of user lists for a project: it reads a projectId from the launching
 * intent, asks CommunityApi for the tab list, and builds one DongkaTalentFragment per returned
 * tab, with each tab's user count shown on the strip. onCreate sets the layout, binds views with
 * Butter Knife, wires the three header buttons and then loads data, and onDestroy releases the
 * binding. The inner adapter owns the tab list; the network callback fills it and only then
 * attaches the pager to the tab strip.
 */
package com.dortavel.dongdongbroker.circle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.CommunityApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.UserTabListEntity;
import com.dortavel.fragment.circle.DongkaTalentFragment;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.ArrayList;
import java.util.List;

public class DongkaTalentActivity extends BaseFragmentActivity {

    CommunityNumFragmentAdapter mFragmentAdapter;
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtn_back;
    @BindView(R.id.imgbtn_friend)
    ImageButton imgbtn_friend;
    @BindView(R.id.imgbtn_search)
    ImageButton imgbtn_search;
    @BindView(R.id.tv_title)
    FontTextView tv_title;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.psts_home)
    PagerSlidingTabStripNum psts_home;
    @BindView(R.id.llyt_tab)
    LinearLayout llyt_tab;
    private Unbinder mButterBinder;
    /**
     * Stays 0 when the intent has no extras or no projectId entry; it is sent with the tab request
     * and passed to every page fragment.
     */
    private int projectId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_num);
        // Must come after setContentView so the annotated fields can be found; InitUI relies on
        // them being non-null.
        mButterBinder = ButterKnife.bind(this);
        InitUI();
        InitData();
    }

    /*初始化界面*/
    private void InitUI() {
        imgbtn_back.setOnClickListener(clickListener);
        imgbtn_friend.setOnClickListener(clickListener);
        imgbtn_search.setOnClickListener(clickListener);
    }

    private void InitData() {
        // getIntExtra already returns the default when the key is missing; this check only skips
        // the call when there is no extras bundle at all.
        if (getIntent().getExtras() != null) {
            projectId = getIntent().getIntExtra("projectId", 0);
        }
        // The adapter starts with zero tabs, so the pager shows nothing until the response
        // arrives.
        mFragmentAdapter = new CommunityNumFragmentAdapter(getSupportFragmentManager());
        vp_content.setAdapter(mFragmentAdapter);
        CommunityApi.getUserTabList(new StringObserver() {
            @Override
            public void onNext(String result) {
                // The response can arrive after the activity is finishing or destroyed; returning
                // early avoids touching views that unbind() has already cleared.
                if (LifecycleUtils.isActivityInvalid(DongkaTalentActivity.this)) {
                    return;
                }
                JsonResponse<List<UserTabListEntity>, String> jsonResponse = new Gson().fromJson(result, new TypeToken<JsonResponse<List<UserTabListEntity>, String>>() {
                }.getType());
                if (jsonResponse.StatsCode == 200 && jsonResponse.Data != null) {
                    mFragmentAdapter.setTitles(jsonResponse.Data);
                    // Counts are copied in tab order, so index i of the strip shows the UserCount
                    // of tab i; for example tabs A(12) and B(3) give {12, 3}.
                    int[] CountList = new int[jsonResponse.Data.size()];
                    for (int i = 0; i < jsonResponse.Data.size(); i++) {
                        CountList[i] = jsonResponse.Data.get(i).UserCount;
                    }
                    // With exactly one tab the tab row is hidden and that tab's name becomes the
                    // screen title; with zero tabs the row stays visible over an empty pager.
                    if (jsonResponse.Data.size() == 1) {
                        llyt_tab.setVisibility(View.GONE);
                        tv_title.setText(jsonResponse.Data.get(0).TabName);
                    }
                    psts_home.setTabNumbers(CountList);
                    // Notified before setViewPager so the strip reads the final page count and
                    // titles when it builds its tabs.
                    mFragmentAdapter.notifyDataSetChanged();
                    psts_home.setViewPager(vp_content);
                } else {
                    ActivityNavigator.showToast(DongkaTalentActivity.this, jsonResponse.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(DongkaTalentActivity.this)) {
                    return;
                }
                NetworkUtil.showLoadError(DongkaTalentActivity.this);
            }
        }, projectId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mButterBinder != null) {
            mButterBinder.unbind();
        }
    }

    //点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:       //回退
                    finish();
                    break;
                case R.id.imgbtn_friend:
                    // An empty token is treated as not logged in, and the user is sent to login
                    // instead of the followed list.
                    User user = BrokerHelper.getBrokerInfo(DongkaTalentActivity.this);
                    if (TextUtils.isEmpty(user.getToken())) {
                        ActivityNavigator.startLogin(DongkaTalentActivity.this);
                        return;
                    }
                    ActivityNavigator.startXConcerned(DongkaTalentActivity.this, user.getUserId(), user.getUserType());
                    break;
                case R.id.imgbtn_search:       //搜索
                    ActivityNavigator.startSearch(DongkaTalentActivity.this);
                    break;
            }
        }
    };

    class CommunityNumFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Filled only by setTitles; callers must then call notifyDataSetChanged for the pager to
         * see the new count.
         */
        private List<UserTabListEntity> mIndicators = new ArrayList<UserTabListEntity>();

        public CommunityNumFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mIndicators.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each page is built with projectId as it stood at that moment.
            return DongkaTalentFragment.newInstance(mIndicators.get(position).TabId, projectId);
        }

        public void setTitles(List<UserTabListEntity> indicators) {
            // Clearing first makes a repeated response replace the tabs rather than append
            // duplicates.
            mIndicators.clear();
            mIndicators.addAll(indicators);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the list end gives an empty title instead of throwing.
            if (mIndicators.size() <= position) {
                return "";
            }
            return mIndicators.get(position).TabName;
        }
    }
}
