/*
 * Shows community categories as swipeable tabs and reports each tab change to Baidu statistics. On
 * create it sets up the bar, reads the post-mode flag, attaches an empty fragment adapter and asks
 * the presenter to load the categories for that mode. The presenter answers through
 * onGetClassificationList, which fills the adapter and attaches the tab strip, or through
 * onGetDataFail, which shows the loading view. In post mode the title changes and the search
 * button is hidden.
 */
package com.dortavel.dongdongbroker.circle;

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
import com.dortavel.circle.contract.ClassificationContract;
import com.dortavel.circle.presenter.ClassificationPresenter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.CommunityClassificationEntity;
import com.dortavel.module.circle.ClassificationFragmentAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.List;

public class CommunityClassificationActivity extends BaseActivity2<ClassificationContract.ClassificationPresenter, ClassificationContract.ClassificationView>
        implements ClassificationContract.ClassificationView {

    @BindView(R.id.vpCommunityClassification)
    ViewPager vpCommunityClassification;
    @BindView(R.id.pstsClassification)
    PagerSlidingTabStripNum pstsClassification;
    @BindView(R.id.imgbtn_action)
    ImageButton imgbtnAction;
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.proView)
    LoadingView proView;
    ClassificationFragmentAdapter fragmentAdapter;

    private Unbinder mButterBinder;
    private int screenWidth;

    /**
     * Read from the isPostMode extra and passed to both the presenter and the adapter, so they
     * work in the same mode.
     */
    private boolean isPostMode = false;//是否发帖模式

    @Override
    public ClassificationContract.ClassificationPresenter createPresenter() {
        return new ClassificationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_classification);
        mButterBinder = ButterKnife.bind(this);
        InitUI();
        InitData();
    }

    @Override
    protected void onDestroy() {
        // The views are unbound after the base class teardown.
        super.onDestroy();
        if (mButterBinder != null) {
            mButterBinder.unbind();
        }
    }

    private void InitUI() {
        imgbtnAction.setVisibility(View.VISIBLE);
        imgbtnAction.setImageResource(R.drawable.ic_search);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    private void InitData() {
        // Without extras the flag keeps its false default.
        if(getIntent().getExtras()!=null)
        {
            isPostMode=getIntent().getBooleanExtra("isPostMode",false);
        }
        if(isPostMode)
        {
            tvTitle.setText("选择圈子");
            // Post mode hides the search button that InitUI made visible.
            imgbtnAction.setVisibility(View.GONE);
        }
        else
        {
            tvTitle.setText("圈子分类");
        }
        // The adapter starts empty, and onGetClassificationList relies on its count being 0 until
        // the first list arrives.
        fragmentAdapter = new ClassificationFragmentAdapter(getSupportFragmentManager());
        vpCommunityClassification.setAdapter(fragmentAdapter);
        getPresenter().loadClassifications(isPostMode);
        vpCommunityClassification.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sends event id "1132" with the selected tab's title as the label and a count of
                // 1.
                String title = fragmentAdapter.getPageTitle(position).toString();
                StatService.onEvent(CommunityClassificationActivity.this, "1132", title, 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onGetClassificationList(List<CommunityClassificationEntity> entityList) {
        // A list is applied only while the adapter has no pages, so once pages exist, later
        // callbacks change nothing.
        if (fragmentAdapter.getCount() == 0) {
            proView.setVisibility(View.GONE);
            fragmentAdapter.setData(entityList,isPostMode);
            fragmentAdapter.notifyDataSetChanged();
            // The tab strip is attached after the data change, so it reads the new page count and
            // titles.
            pstsClassification.setViewPager(vpCommunityClassification);
        }
    }

    /**
     * Any failure shows the loading view in state 6; the error code and message are not used.
     */
    public void onGetDataFail(int errorCode, String message) {
        proView.setState(6);
        proView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.imgbtn_back, R.id.imgbtn_action})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.imgbtn_action:
                // Search opens through ActivityNavigator.
                ActivityNavigator.startSearch(this);
                break;
        }
    }

    /**
     * Both view accessors return the activity itself for the presenter.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ClassificationContract.ClassificationView getUiRealization() {
        return this;
    }
}
