/*
 * Shows one community's home page: a collapsible header with counts and collect, share and search
 * actions, a row of related communities, and a container fragment holding its content. initData
 * reads projectId and tagId from the intent and asks the presenter for project info;
 * showProjectInfo or hideProjectInfo then clears isLoading, and only after that can the container
 * fragment be added and the collect icon be drawn. An offset listener on the app bar swaps icons
 * and background between an expanded and a collapsed look and tells the container whether the
 * header is fully expanded. Collect requests go through CircleService and come back via
 * toggleCollect.
 */
package com.dortavel.circle.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.base.BaseActivity2;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.contract.CommunityHomeContract;
import com.dortavel.circle.adapter.RelationProjectAdapter;
import com.dortavel.circle.adapter.decoration.SpaceItemDecoration;
import com.dortavel.circle.presenter.CommunityHomePresenter;
import com.dortavel.circle.service.CircleService;
import com.dortavel.circle.service.CommunityTabController;
import com.dortavel.circle.entity.ProjectInfoNewEntity;
import com.dortavel.circle.entity.RelationProjectListEntity;
import com.dortavel.circle.entity.ShareInfoEntity;
import com.dortavel.circle.fragment.CommunityContainerFragment;
import com.dortavel.circle.ui.helper.CommunityPostAction;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ImageHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Describe: 小区首页 活动
 */

public class CommunityHomeActivity extends BaseActivity2 implements CommunityHomeContract.View2, CircleService.CollectView, CommunityTabController {
    /**
     * Shared by both slide directions in animatePostButton.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    @BindView(R.id.tlb_top) Toolbar tlbTop;
    @BindView(R.id.tv_title_name) TextView tvTitleName;
    @BindView(R.id.tv_topic) TextView tvTopic;
    @BindView(R.id.tv_public) TextView tvPublic;
    @BindView(R.id.imgv_collect) ImageView imgvCollect;
    @BindView(R.id.twtv_attention) TextView tvAttention;
    @BindView(R.id.abl_header) AppBarLayout ablHeader;
    @BindView(R.id.flyt_acb_container) FrameLayout flytAcbContainer;
    @BindView(R.id.ctl_bar) CollapsingToolbarLayout ctlBar;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.btn_bottom_collect) Button btnBottomCollect;
    @BindView(R.id.rlyt_bottom) RelativeLayout rlytBottom;
    @BindView(R.id.rclyv_bottom_item) RecyclerView rclyBottomItem;
    @BindView(R.id.imgv_to_post) ImageView ivPost;
    @BindView(R.id.iv_to_top) ImageView ivToTop;
    @BindView(R.id.imgbtn_back) ImageButton imgbtnBack;
    @BindView(R.id.imgv_share) ImageView imgvShare;
    @BindView(R.id.imgv_search) ImageView imgvSearch;
    @BindView(R.id.iv_picture) ImageView ivPicture;
    @BindView(R.id.rlyt_top) RelativeLayout rlytTop;
    @BindView(R.id.rlyt_bar) RelativeLayout rllytBar;
    @BindView(R.id.llyt_community_info) LinearLayout llytCommunityInfo;
    @BindView(R.id.rlyt_bottom_aa) RelativeLayout rlytBottomAa;
    @BindView(R.id.rlyt_intlligent) RelativeLayout rlytIntlligent;

    private Unbinder unbinder;
    private CommunityContainerFragment containerFragment;
    private ShareInfoEntity shareInfo;
    private String communityName;

    /**
     * Local collected state; toggleCollect flips it and setCollected redraws the collect icon and
     * bottom bar from it.
     */
    private boolean isCollected = false;
    private ArrayList<RelationProjectListEntity> relationProjects = new ArrayList<>();
    private RelationProjectAdapter bottomAdapter;
    /**
     * Pixel threshold for the collapsed look: 0 until showProjectInfo sets it to 45 dp or 83 dp
     * depending on whether related communities exist.
     */
    private int collapseHeight;
    private int projectId = 0;
    private int tagId;
    private boolean showTalent = false;
    /**
     * Sends collect requests; this activity is passed as the CollectView that receives the
     * results.
     */
    private CircleService collectPresenter = new CircleService();
    private boolean canPost;
    /**
     * True from the start until project info is shown or hidden; while true, search and the top
     * collect icon show a loading toast, setCollected skips view updates and the container
     * fragment is not added.
     */
    private boolean isLoading = true;
    /**
     * Starts true, so setCollected uses the gray icon until the first offset callback says
     * otherwise.
     */
    private boolean isBarCollapsed = true;
    private String houseUrl = "";

    @Override public Presenter createPresenter() {
        return providePresenter();
    }

    @Override public MvpView createView() {
        return provideView();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_home);
        unbinder = ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        tvTitle.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rclyBottomItem.setLayoutManager(layoutManager);
        rclyBottomItem.a(new SpaceItemDecoration(this));

        bottomAdapter = new RelationProjectAdapter(this);
        rclyBottomItem.setAdapter(bottomAdapter);

        ablHeader.a(new AppBarLayout.OnOffsetChangedListener() {
            @Override public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Collapsed once the scroll distance exceeds collapseHeight. Example: with related
                // communities on a device where 83 dp is 166 px, an offset of -170 gives 170 >
                // 166, so the gray icons, solid background and to-top button appear; before info
                // loads collapseHeight is 0, so any nonzero offset counts as collapsed.
                if (collapseHeight < Math.abs(offset)) {
                    isBarCollapsed = true;
                    ivToTop.setVisibility(View.VISIBLE);
                    rllytBar.setBackgroundResource(com.dortavel.nimim.R.color.color_7);

                    ImageHelper.setImage(imgvSearch, R.drawable.ic_community_search_gray);
                    ImageHelper.setImage(imgvShare, R.drawable.ic_community_share_gray);
                    ImageHelper.setImage(imgbtnBack, com.dortavel.nimim.R.drawable.ic_back_press);
                    // A collected community keeps the same icon in both looks; only the
                    // uncollected icon follows the bar state.
                    if (isCollected) {
                        ImageHelper.setImage(imgvCollect, R.drawable.ic_comment_collection);
                    } else {
                        ImageHelper.setImage(imgvCollect, R.drawable.ic_community_collect_gray);
                    }
                } else {
                    isBarCollapsed = false;
                    ivToTop.setVisibility(View.GONE);
                    rllytBar.setBackgroundColor(Color.TRANSPARENT);

                    ImageHelper.setImage(imgvSearch, R.drawable.ic_community_search);
                    ImageHelper.setImage(imgvShare, R.drawable.ic_community_share);
                    ImageHelper.setImage(imgbtnBack, com.dortavel.nimim.R.drawable.ic_back);
                    if (isCollected) {
                        ImageHelper.setImage(imgvCollect, R.drawable.ic_comment_collection);
                    } else {
                        ImageHelper.setImage(imgvCollect, R.drawable.ic_community_collect);
                    }
                }

                // Offset 0 means the header is fully expanded; the container receives this flag on
                // every offset change.
                boolean isOnTop = offset == 0;
                updateContainerScroll(isOnTop);
            }
        });

        bottomAdapter.setOnItemClickListener(new RelationProjectAdapter.OnItemClickListener() {
            @Override public void onItemClick(View itemView, int position) {
                // position indexes relationProjects, which showProjectInfo sets to the same list
                // it gives the adapter.
                int toProjectId = relationProjects.get(position).ProjectId;
                ToastUtil.toCommunityHome(CommunityHomeActivity.this, toProjectId);
            }
        });

    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            // Both default to 0 when absent; projectId drives loading, collecting, posting and
            // intelligent search, while tagId only goes into the container filter.
            projectId = getIntent().getIntExtra("projectId", 0);
            tagId = getIntent().getIntExtra("tagId", 0);
        }

        ((CommunityHomeContract.Presenter) getPresenter()).loadProjectInfo(projectId);
        isLoading = true;
    }

    @OnClick({
            R.id.imgv_collect, R.id.imgv_to_post, R.id.imgbtn_back, R.id.imgv_share, R.id.imgv_search, R.id.btn_bottom_collect,
            R.id.iv_to_top, R.id.rlyt_intlligent
    }) public void Click(View view) {
        switch (view.getId()) {
            //智能搜房
            case R.id.rlyt_intlligent:
                StatService.onEvent(getContext(), "1136", "pass", 1);
                ((CommunityHomeContract.Presenter) getPresenter()).toIntelligentSearch(projectId, 0);
                break;

            //搜索圈子
            case R.id.imgv_search:
                //数据没加载完毕，先不传递数据
                if (isLoading && !isFinishing()) {
                    // Shown only while loading and not finishing; in every other case the
                    // presenter's search runs.
                    ToastUtil.showToast(this, "数据加载中");
                } else {
                    ((CommunityHomeContract.Presenter) getPresenter()).toSearch();
                }
                break;
            //分享
            case R.id.imgv_share:
                // Sharing does nothing until project info has supplied shareInfo.
                if (shareInfo != null) {
                    StatService.onEvent(getContext(), "1135", "pass", 1);
                    ((CommunityHomeContract.Presenter) getPresenter()).share(shareInfo);
                }
                break;
            //收藏
            case R.id.imgv_collect:
                // Waiting for loading to end means the request below, which asks for the opposite
                // of isCollected, is based on the server's collected state rather than the initial
                // false.
                if (isLoading && !isFinishing()) {
                    ToastUtil.showToast(this, "数据加载中");
                    return;
                }
                // The icon is not changed here; it changes only when toggleCollect is called back.
                if (UserManager.checkLogin(this)) {
                    StatService.onEvent(getContext(), "1134", "pass", 1);
                    collectPresenter.collect(this, projectId, !isCollected, this);
                }
                break;
            // Sends the same collect request as the top icon but reports it under its own
            // analytics event.
            case R.id.btn_bottom_collect:
                if (UserManager.checkLogin(this)) {
                    StatService.onEvent(getContext(), "1139", "pass", 1);
                    collectPresenter.collect(this, projectId, !isCollected, this);
                }
                break;
            //剪头向上滚至顶部
            case R.id.iv_to_top:
                StatService.onEvent(getContext(), "1138", "pass", 1);
                // Refreshes the container's current page, expands the header and slides the post
                // button back into place.
                scrollContainerToTop();
                ablHeader.setExpanded(true);
                animatePostButton(true);
                break;
            //发布话题
            case R.id.imgv_to_post:
                if (UserManager.checkLogin(this)) {
                    StatService.onEvent(getContext(), "1176", "pass", 1);
                    // communityName stays null until showProjectInfo has run.
                    ToastUtil.toPostTopic(new CommunityPostAction(this), projectId, communityName);
                }
                break;
            case R.id.imgbtn_back:
                ((CommunityHomeContract.Presenter) getPresenter()).onBack();
                break;
        }
    }

    /**
     * 向子页面传递是否顶部的信息
     *
     * @param isOnTop 当前是否在顶部
     */
    private void updateContainerScroll(boolean isOnTop) {
        // The flag is passed only once the fragment exists and is added, so offset callbacks that
        // come earlier are dropped.
        if (containerFragment != null && containerFragment.isAdded()) {
            containerFragment.setChildFlag(isOnTop);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        bottomAdapter = null;
        containerFragment = null;
        shareInfo = null;
        relationProjects = null;
        ((CommunityHomeContract.Presenter) getPresenter()).detachView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override public void setPostButtonVisible(boolean visible) {
        // Has no effect when the community does not allow posting, so scroll callbacks cannot
        // reveal the button.
        if (canPost) {
            if (visible) {
                ivPost.setVisibility(View.VISIBLE);
            } else {
                ivPost.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 挂载主容器Fragment
     */
    private void attachContainerFragment() {
        if (isFinishing()) return;

        // The fragment is created once and reused; setFilter runs on every call, but the add
        // transaction happens only after loading ends and only while not yet added.
        if (containerFragment == null) {
            containerFragment = (CommunityContainerFragment) Fragment.instantiate(getContext(), CommunityContainerFragment.class.getName());
        }

        containerFragment.setFilter(projectId, tagId, showTalent, houseUrl);
        if (!containerFragment.isAdded() && !isLoading) {
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // though it may then be lost if the activity is restored from that state.
            getSupportFragmentManager().beginTransaction().add(R.id.flyt_acb_container, containerFragment).commitAllowingStateLoss();
        }
    }

    public CommunityHomeContract.Presenter providePresenter() {
        return new CommunityHomePresenter();
    }

    public CommunityHomeContract.View2 provideView() {
        return this;
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void showProjectInfo(ProjectInfoNewEntity projectInfo) {
        // Cleared first because setCollected and attachContainerFragment, both called below, check
        // isLoading before acting.
        isLoading = false;
        //标题栏
        llytCommunityInfo.setVisibility(View.VISIBLE);
        tvTitleName.setText(projectInfo.CommunityName);
        communityName = projectInfo.CommunityName;
        tvTopic.setText(formatCount(projectInfo.TopicCount));
        tvPublic.setText(formatCount(projectInfo.YesterdayTopicCount));
        tvAttention.setText(formatCount(projectInfo.AttentionCount));

        shareInfo = projectInfo.ShareInfo;
        showTalent = projectInfo.IsShowTalent;
        canPost = projectInfo.IsCanPost;

        if (!StringUtils.isEmpty(projectInfo.ImageUrl)) {
            Glide.with(CommunityHomeActivity.this).load(projectInfo.ImageUrl)
                    .c(R.drawable.ic_defalut_circle_post)
                    .a(R.drawable.ic_defalut_circle_post)
                    .into(ivPicture);
        }

        // When collecting is not allowed, both the top icon and the bottom collect bar are hidden.
        if (projectInfo.IsCanCollection) {
            //是否被收藏
            setCollected(projectInfo.IsCollected);
        } else {
            imgvCollect.setVisibility(View.GONE);
            rlytBottomAa.setVisibility(View.GONE);
        }

        //是否可以发帖
        if (projectInfo.IsCanPost) {
            ivPost.setVisibility(View.VISIBLE);
        } else {
            ivPost.setVisibility(View.GONE);
        }

        //是否显示智能搜房
        if (showTalent) {
            rlytIntlligent.setVisibility(View.VISIBLE);
        } else {
            rlytIntlligent.setVisibility(View.GONE);
        }

        //高度
        if (projectInfo.RelationCommunityList.size() == 0) {
            collapseHeight = DensityUtils.dip2px(this, 45);
            rlytBottom.setVisibility(View.GONE);
        } else {
            collapseHeight = DensityUtils.dip2px(this, 83);
            relationProjects = projectInfo.RelationCommunityList;
            bottomAdapter.setData(projectInfo.RelationCommunityList);
        }


        // An empty HouseUrl leaves the previous value, which starts as an empty string.
        if (!StringUtils.isEmpty(projectInfo.HouseUrl)) {
            houseUrl = projectInfo.HouseUrl;
        }

        // Runs last so the filter receives showTalent and houseUrl from this response.
        attachContainerFragment();
    }

    /**
     * 是否被收藏
     */
    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
        // The state is always stored, but views update only after loading ends; showProjectInfo
        // clears isLoading before calling this.
        if (!isLoading && !isFinishing()) {
            imgvCollect.setVisibility(View.VISIBLE);
            if (isCollected) {
                ImageHelper.setImage(imgvCollect, R.drawable.ic_comment_collection);
                // A collected community hides the bottom collect bar; an uncollected one shows it,
                // with an icon matching the bar's current look.
                rlytBottomAa.setVisibility(View.GONE);
            } else {
                if (isBarCollapsed) {
                    ImageHelper.setImage(imgvCollect, R.drawable.ic_community_collect_gray);
                } else {
                    ImageHelper.setImage(imgvCollect, R.drawable.ic_community_collect);
                }
                rlytBottomAa.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void hideProjectInfo() {
        isLoading = false;
        llytCommunityInfo.setVisibility(View.GONE);
    }

    private void scrollContainerToTop() {
        if (containerFragment != null && containerFragment.isAdded()) {
            // Going to the top here means asking the container to refresh its current page.
            containerFragment.refreshCurrentPage();
        }
    }

    /**
     * Below 1000 the number is printed as is; from 1000 up it is shown in thousands with a k,
     * without a decimal when the remainder is at most 50. Examples: 1020 has remainder 20 and
     * gives "1k"; 1500 has remainder 500 and gives "1.5k"; 1999 has remainder 999 and gives
     * "2.0k". The default locale sets the decimal separator.
     */
    public String formatCount(int topicCount) {
        String count = "0";
        if (topicCount == 0) {
            count = "0";
        } else if (topicCount < 1000) {
            count = "" + topicCount;
        } else {
            if (topicCount % 1000 <= 50) {
                count = String.format(Locale.getDefault(), "%.0fk", topicCount / 1000f);
            } else {
                count = String.format(Locale.getDefault(), "%.1fk", topicCount / 1000f);
            }
        }
        return count;
    }

    @Override public void toggleCollect(String description) {
        // Flips the local state instead of reading anything from description, then redraws through
        // setCollected.
        boolean isCollected = !this.isCollected;
        setCollected(isCollected);
    }

    @Override public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }


    public void animatePostButton(boolean isScrollUp) {
        if (isScrollUp) {
            // The post button slides back to its place on scroll up and 120 dp down otherwise;
            // setListener(null) clears any listener left from an earlier animation on this view.
            ViewCompat.animate(ivPost).translationY(0).setInterpolator(interpolator).withLayer().setListener(null).start();
        } else {
            ViewCompat.animate(ivPost).translationY(DensityUtils.dip2px(getContext(), 120)).setInterpolator(interpolator).withLayer()
                    .setListener(null).start();
        }
    }

    /**
     * True once showProjectInfo has stored a non-empty HouseUrl.
     */
    public boolean hasHouseUrl() {
        return !StringUtils.isEmpty(houseUrl);
    }
}
