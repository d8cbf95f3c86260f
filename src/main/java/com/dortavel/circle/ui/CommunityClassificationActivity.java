/*
 * Shows community categories as swipeable pages with a tab strip, in either browse or post mode.
 * onCreate binds views, then initView shows the search button and reads the screen width, and
 * initData reads the isPostMode extra, picks the title, attaches an empty
 * ClassificationFragmentAdapter and asks the presenter to load categories for that mode. The
 * presenter answers through showClassifications, which fills the adapter and only then links the
 * tab strip to the pager. Selecting a page sends an analytics event labelled with that page's
 * title.
 */
package com.dortavel.circle.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseActivity2;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.contract.CommunityClassificationContract;
import com.dortavel.circle.adapter.ClassificationFragmentAdapter;
import com.dortavel.circle.presenter.CommunityClassificationPresenter;
import com.dortavel.circle.entity.CommunityClassificationEntity;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.List;

/**
 * Describe: 圈子分类 活动
 */

public class CommunityClassificationActivity extends BaseActivity2 implements CommunityClassificationContract.View2 {
    @BindView(R.id.imgbtn_back) ImageButton imgbtnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.imgbtn_action) ImageButton imgbtnAction;
    @BindView(R.id.psts_classification) PagerSlidingTabStripNum pstsClassification;
    @BindView(R.id.vp_community_classification) ViewPager vpCommunityClassification;
    @BindView(R.id.pro_view) LoadingView proView;

    private Unbinder unbinder;
    private ClassificationFragmentAdapter adapter;
    /**
     * Display width in pixels, read once in initView from the default display's metrics.
     */
    private int screenWidth;
    /**
     * Stays false unless the launching intent carries extras with isPostMode set; the same value
     * goes to the presenter's load call and to the adapter.
     */
    private boolean postMode = false;

    /**
     * The base activity builds its presenter and view through these two hooks, which delegate to
     * the public provide methods.
     */
    @Override public Presenter createPresenter() {
        return providePresenter();
    }

    @Override public MvpView createView() {
        return provideView();
    }

    public CommunityClassificationContract.Presenter providePresenter() {
        return new CommunityClassificationPresenter();
    }

    public CommunityClassificationContract.View2 provideView() {
        return this;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_classification);
        // Binding comes before initView and initData because both touch the bound views; the
        // unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initView() {
        imgbtnAction.setVisibility(View.VISIBLE);
        imgbtnAction.setImageResource(R.drawable.ic_search);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            postMode = getIntent().getBooleanExtra("isPostMode", false);
        }

        if (postMode) {
            tvTitle.setText("选择圈子");
            // In post mode the search action is hidden, overriding the VISIBLE set in initView.
            imgbtnAction.setVisibility(View.GONE);
        } else {
            tvTitle.setText("圈子分类");
        }

        // The adapter is attached empty before loading starts, so the first showClassifications
        // call finds a count of zero.
        adapter = new ClassificationFragmentAdapter(getSupportFragmentManager());
        vpCommunityClassification.setAdapter(adapter);

        ((CommunityClassificationContract.Presenter) getPresenter()).loadClassifications(postMode);

        vpCommunityClassification.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                String title = adapter.getPageTitle(position).toString();
                StatService.onEvent(CommunityClassificationActivity.this, "1132", title, 1);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void showClassifications(List<CommunityClassificationEntity> classifications) {
        // Data is applied only while the adapter is still empty, so a later delivery does not
        // replace tabs already shown; the loading view is hidden at the same moment.
        if (adapter.getCount() == 0) {
            proView.setVisibility(View.GONE);

            adapter.setData(classifications, postMode);
            adapter.notifyDataSetChanged();
            // Linking the tab strip after notifyDataSetChanged lets it read the pages and titles
            // just set.
            pstsClassification.setViewPager(vpCommunityClassification);
        }
    }

    @OnClick({ R.id.imgbtn_back, R.id.imgbtn_action }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.imgbtn_action:
                ToastUtil.toSearchCircle(this);
                break;
        }
    }
}
