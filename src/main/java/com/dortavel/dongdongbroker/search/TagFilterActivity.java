/*
 * Shows a tag's content in three pages, indexed 0 to 2, inside a ViewPager, with a tab strip above
 * it (all, new, essence) whose selected label and indicator follow the current page. onCreate
 * binds the views, wires the tab and back clicks, and then calls initPager. initPager reads the
 * tag id, type and name from the launching intent, builds one SearchListByTagFragment per page and
 * attaches them. Tab clicks only move the pager, and the page-change listener then calls
 * updateTabState, so tapping and swiping share one path to the tab state.
 */
package com.dortavel.dongdongbroker.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.dongdongbroker.search.fragment.SearchListByTagFragment;

import java.util.ArrayList;

public class TagFilterActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_title)                            TextView tvTitle;
    @BindView(R.id.img_back)                            ImageView imgBack;
    @BindView(R.id.tv_all)                              TextView tvAll;
    @BindView(R.id.view_indictor_all)                   View viewIndictorAll;
    @BindView(R.id.llyt_all)                            LinearLayout llytAll;
    @BindView(R.id.tv_new)                              TextView tvNew;
    @BindView(R.id.view_indictor_new)                   View viewIndictorNew;
    @BindView(R.id.llyt_new)                            LinearLayout llytNew;
    @BindView(R.id.tv_essence)                          TextView tvEssence;
    @BindView(R.id.view_indictor_essence)               View viewIndictorEssence;
    @BindView(R.id.llyt_essence)                        LinearLayout llytEssence;
    @BindView(R.id.viewpager)                           ViewPager viewpager;

    /**
     * Read from the intent extras: a missing tagId becomes Integer.MIN_VALUE and a missing tagType
     * becomes 0.
     */
    private int tagId;
    private int tagType;
    private String tagName;
    /**
     * One fragment per page, in page order; the index given to newInstance matches the pager
     * position and the case numbers in updateTabState.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_filter);
        ButterKnife.bind(this);
        bindTabClicks();
        initPager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored id and type are replaced here; tagName is not read again, and the
        // fragments created in initPager keep the values they were built with.
        int newTagId = intent.getIntExtra("tagId", Integer.MIN_VALUE);
        int tagType = intent.getIntExtra("tagType", 0);
        if(newTagId != tagId || tagType != this.tagType) {
            tagId = newTagId;
            this.tagType = tagType;
        }
    }

    /**
     * The back arrow shares the tab listener, which tells the views apart by id.
     */
    private void bindTabClicks() {
        llytAll.setOnClickListener(tabClickListener);
        llytNew.setOnClickListener(tabClickListener);
        llytEssence.setOnClickListener(tabClickListener);
        imgBack.setOnClickListener(tabClickListener);
    }

    private void initPager() {
        tagId = getIntent().getIntExtra("tagId", Integer.MIN_VALUE);
        tagType = getIntent().getIntExtra("tagType", 0);
        tagName = getIntent().getStringExtra("tagName");
        tvTitle.setText(tagName);
        fragments = new ArrayList<>();
        fragments.add(SearchListByTagFragment.newInstance(0, tagId, tagType, tagName));
        fragments.add(SearchListByTagFragment.newInstance(1, tagId, tagType, tagName));
        fragments.add(SearchListByTagFragment.newInstance(2, tagId, tagType, tagName));
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(fragmentAdapter);
        // The page-change listener is not attached yet, so this selection never reaches
        // onPageSelected; the explicit updateTabState call sets the first tab state and logs the
        // first stats event.
        viewpager.setCurrentItem(0);
        updateTabState();

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                updateTabState();
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Mirrors the current page onto the tabs: only the matching label is selected and only its
     * indicator is VISIBLE. The others are INVISIBLE rather than GONE, so the strip keeps its
     * layout. Each call also sends StatService event "1140" with the tab's label, once at start-up
     * and then on every page change. A position outside 0 to 2 changes nothing.
     */
    private void updateTabState() {
        switch (viewpager.getCurrentItem()) {
            case 0:
                tvAll.setSelected(true);
                tvNew.setSelected(false);
                tvEssence.setSelected(false);
                viewIndictorAll.setVisibility(View.VISIBLE);
                viewIndictorNew.setVisibility(View.INVISIBLE);
                viewIndictorEssence.setVisibility(View.INVISIBLE);
                StatService.onEvent(this, "1140", "全部", 1);
                break;
            case 1:
                tvAll.setSelected(false);
                tvNew.setSelected(true);
                tvEssence.setSelected(false);
                viewIndictorAll.setVisibility(View.INVISIBLE);
                viewIndictorNew.setVisibility(View.VISIBLE);
                viewIndictorEssence.setVisibility(View.INVISIBLE);
                StatService.onEvent(this, "1140", "最新", 1);
                break;
            case 2:
                tvAll.setSelected(false);
                tvNew.setSelected(false);
                tvEssence.setSelected(true);
                viewIndictorAll.setVisibility(View.INVISIBLE);
                viewIndictorNew.setVisibility(View.INVISIBLE);
                viewIndictorEssence.setVisibility(View.VISIBLE);
                StatService.onEvent(this, "1140", "精华", 1);
                break;
        }
    }

    /**
     * Tab clicks only set the pager position, and the tab visuals follow through onPageSelected.
     * Tapping the tab already shown is not a page change, so it updates nothing and logs no event.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llyt_all:
                    viewpager.setCurrentItem(0);
                    break;
                case R.id.llyt_new:
                    viewpager.setCurrentItem(1);
                    break;
                case R.id.llyt_essence:
                    viewpager.setCurrentItem(2);
                    break;
                case R.id.img_back:
                    finish();
                    break;
            }
        }
    };
}
