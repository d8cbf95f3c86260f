/*
 * Shows a community home screen. onCreate binds views, sets up the horizontal related-project list
 * and the app-bar scroll listener, and then asks the presenter to load the project named by the
 * intent's projectId. The presenter answers through showCommunityInfo or setInternetError, and
 * both clear isLoadData. That flag gates collect-icon updates, the search and collect clicks, and
 * adding the content fragment. showCommunityInfo fills the header, picks the collapse threshold
 * and attaches the container fragment. Scroll state and to-top requests are then forwarded to that
 * fragment, and collect toggling runs through the collector, whose success callback flips the
 * local state.
 */
package com.dortavel.dongdongbroker.circle;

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

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.base.BaseActivity2;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.promoter.APAPromoter;
import com.dortavel.entity.circle.ProjectInfoNewEntity;
import com.dortavel.entity.circle.RelationProjectListEntity;
import com.dortavel.entity.circle.ShareInfoEntity;
import com.dortavel.fragment.circle.CommunityContainerFragment;
import com.dortavel.module.circle.RelationProjectAdapter;
import com.dortavel.module.circle.decoration.HorizontalSpacingDecoration;
import com.dortavel.circle.contract.ShareContract;
import com.dortavel.circle.presenter.CommunityInfoPresenter;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.circle.util.CommunityCollector;
import com.dortavel.circle.util.VisibilityListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * *圈子主页
 */
public class CommunityHomeActivity extends BaseActivity2<ShareContract.SharePresenter, ShareContract.ShareView>
        implements ShareContract.ShareView, CommunityCollector.CollectCallback, VisibilityListener {
    /**
     * Shared by both slide animations of the post button in showButton.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Stays false until community data arrives, so isShow ignores visibility requests before then.
     */
    private boolean IsCanPost;
    //底部相关楼盘集合
    private RelationProjectAdapter bottomAdapter;
    private CommunityContainerFragment containerFragment;
    /**
     * Read by the offset listener to pick the collect icon, and negated to form the next collect
     * request.
     */
    boolean isCollect = false;
    /**
     * Assigned together with the adapter's items, so a clicked adapter position indexes the same
     * entity here.
     */
    ArrayList<RelationProjectListEntity> relationList = new ArrayList<RelationProjectListEntity>();
    private String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_home);
        mButterBinder = ButterKnife.bind(this);

        initUi();
        initData();
    }

    private void initUi() {
        tvTitle.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclyBottomItem.setLayoutManager(manager);
        rclyBottomItem.addItemDecoration(new HorizontalSpacingDecoration(this));
        bottomAdapter = new RelationProjectAdapter(this);
        rclyBottomItem.setAdapter(bottomAdapter);
        // verticalOffset is 0 when the header is fully expanded and grows negative as it
        // collapses, so its absolute value is compared. threshold is 0 until showCommunityInfo
        // sets it, so any scroll before that counts as past it.
        ablHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                boolean canPullRefresh;
                // For example, with threshold 90 px an offset of -100 switches to the solid bar
                // with gray icons and shows the to-top button. An offset of -80 keeps the
                // transparent bar. A collected state shows the same icon in both styles.
                if (threshold < Math.abs(verticalOffset)) {
                    isOnTop = true;
                    ivToTop.setVisibility(View.VISIBLE);
                    rllytBar.setBackgroundResource(R.color.color_7);
                    ImageViewUtil.setImageRes(imgvSearch, R.drawable.ic_community_search_gray);
                    ImageViewUtil.setImageRes(imgvShare, R.drawable.ic_community_share_gray);
                    ImageViewUtil.setImageRes(imgbtnBack, R.drawable.ic_back_press);
                    if (isCollect) {
                        ImageViewUtil.setImageRes(imgvCollect, R.drawable.ic_comment_collection);
                    } else {
                        ImageViewUtil.setImageRes(imgvCollect, R.drawable.ic_community_collect_gray);
                    }
                } else {
                    isOnTop = false;
                    ivToTop.setVisibility(View.GONE);
                    rllytBar.setBackgroundColor(Color.TRANSPARENT);
                    ImageViewUtil.setImageRes(imgvSearch, R.drawable.ic_community_search);
                    ImageViewUtil.setImageRes(imgvShare, R.drawable.ic_community_share);
                    ImageViewUtil.setImageRes(imgbtnBack, R.drawable.ic_back);
                    if (isCollect) {
                        ImageViewUtil.setImageRes(imgvCollect, R.drawable.ic_comment_collection);
                    } else {
                        ImageViewUtil.setImageRes(imgvCollect, R.drawable.ic_community_collect);
                    }
                }
                // Pull-to-refresh is allowed only while the header is fully expanded.
                if (verticalOffset != 0) {
                    canPullRefresh = false;
                } else {
                    canPullRefresh = true;
                }
                callFragmentPullRefreshEnable(canPullRefresh);
            }
        });
        bottomAdapter.setOnItemClickListener(new RelationProjectAdapter.RelationProjectItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityNavigator.startCommunityHome(CommunityHomeActivity.this, relationList.get(position).ProjectId);
            }
        });
    }

    //通知碎片是否允许下拉刷新
    final void callFragmentPullRefreshEnable(boolean enable) {
        // Requests made before the fragment is added are dropped. The fragment is added only after
        // the first successful load.
        if (containerFragment != null && containerFragment.isAdded()) {
            containerFragment.refreshCurrentPage(enable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        bottomAdapter = null;
        containerFragment = null;
        shareInfoEntity = null;
        relationList = null;

        // The presenter is told to dismiss any open share UI before the views are unbound.
        getPresenter().dismissShare();

        if (mButterBinder != null) {
            mButterBinder.unbind();
        }
    }

    @Override
    public void isShow(boolean isShow) {
        // When posting is not allowed, scroll-driven requests can never reveal the post button.
        if (IsCanPost == false) {
            return;
        }
        if (isShow) {
            ivPost.setVisibility(View.VISIBLE);
        } else {
            ivPost.setVisibility(View.GONE);
        }
    }

    //展示圈子内容碎片
    private void showSubjectFragment() {
        if (isFinishing()) {
            return;
        }

        // The same instance is reused across calls. setParams runs each time so the fragment gets
        // the latest ids, talent flag and house URL.
        if (containerFragment == null) {
            containerFragment = (CommunityContainerFragment) Fragment.instantiate(getContext(),
                    CommunityContainerFragment.class.getName());
        }
        containerFragment.setParams(projectId, tagId, isShowTalent,houseUrl);
        // Adds the fragment only once, and only after a response has cleared isLoadData.
        // commitAllowingStateLoss lets the add go through even if the response arrives after state
        // was saved.
        if (!containerFragment.isAdded() && !isLoadData) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flyt_acb_container, containerFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public ShareContract.SharePresenter createPresenter() {
        return new CommunityInfoPresenter();
    }

    @Override
    public ShareContract.ShareView getUiRealization() {
        return this;
    }

    @Override
    public void showCommunityInfo(ProjectInfoNewEntity entity) {
        // Cleared first so that setCollectSrc below updates the views instead of only recording
        // the flag.
        isLoadData = false;
        llytCommunityInfo.setVisibility(View.VISIBLE);
        tvTitleName.setText(entity.CommunityName);
        projectName = entity.CommunityName;
        tvTopic.setText(ConvertNum(entity.TopicCount));
        tvPublic.setText(ConvertNum(entity.YesterdayTopicCount));
        tvAttention.setText(ConvertNum(entity.AttentionCount));
        shareInfoEntity = entity.ShareInfo;
        isShowTalent = entity.IsShowTalent;
        IsCanPost=entity.IsCanPost;
        //楼盘图片
        if (!StringUtils.isBlank(entity.ImageUrl)) {
            Glide.with(this)
                    .load(entity.ImageUrl)
                    .placeholder(R.drawable.ic_defalut_circle_post)
                    .error(R.drawable.ic_defalut_circle_post)
                    .into(ivPicture);
        }

        //判断是否展示收藏
        if (entity.IsCanCollection) {
            setCollectSrc(entity.IsCollected);
        } else {
            imgvCollect.setVisibility(View.GONE);
            rlytBottomAa.setVisibility(View.GONE);
        }

        //是否展示发帖
        if (entity.IsCanPost) {
            ivPost.setVisibility(View.VISIBLE);
        } else {
            ivPost.setVisibility(View.GONE);
        }

        //判断是否展示智能投放
        if (isShowTalent) {
            rlytIntlligent.setVisibility(View.VISIBLE);
        } else {
            rlytIntlligent.setVisibility(View.GONE);
        }

        //判断是否展示关联楼盘
        if (entity.RelationCommunityList.size() == 0) {
            threshold = DensityUtil.dip2px(this, 45.0F);
            rlytBottom.setVisibility(View.GONE);
        } else {
            threshold = DensityUtil.dip2px(this, 83.0F);
            relationList = entity.RelationCommunityList;
            bottomAdapter.setItems(entity.RelationCommunityList);
        }
        // A blank URL keeps any earlier houseUrl value.
        if (!StringUtils.isBlank(entity.HouseUrl)) {
            houseUrl =  entity.HouseUrl;
        }
        // The fragment reads projectId, tagId, isShowTalent and houseUrl, so it must be attached
        // after they are set above.
        showSubjectFragment();
    }

    /**
     * True from construction through the pending load; a response or error clears it.
     */
    private boolean isLoadData = true;

    public void setCollectSrc(boolean iscollect) {
        isCollect = iscollect;
        // While loading, only isCollect is recorded. showCommunityInfo calls back in later to
        // apply the views.
        if (isLoadData || isFinishing()) {
            return;
        }
        imgvCollect.setVisibility(View.VISIBLE);
        // Collected hides the bottom follow bar. Otherwise the bar is shown and the icon matches
        // the current header style through isOnTop.
        if (iscollect) {
            ImageViewUtil.setImageRes(imgvCollect, R.drawable.ic_comment_collection);
            rlytBottomAa.setVisibility(View.GONE);
        } else {
            if (isOnTop) {
                ImageViewUtil.setImageRes(imgvCollect, R.drawable.ic_community_collect_gray);
            } else {
                ImageViewUtil.setImageRes(imgvCollect, R.drawable.ic_community_collect);
            }
            rlytBottomAa.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setInternetError() {
        // After an error the info block stays hidden and the content fragment is never added.
        isLoadData = false;
        llytCommunityInfo.setVisibility(View.GONE);
    }

    //通知fragment内部的recyclerView回到顶部
    private void callFragmentToTopClick() {
        if (containerFragment != null && containerFragment.isAdded()) {
            containerFragment.reloadPage();
        }
    }

    /**
     * Updated by the app-bar offset listener; setCollectSrc uses it to choose the gray or light
     * icon.
     */
    boolean isOnTop = true;

    @Override
    public void success(String opTag) {
        // The collector was asked for the opposite of isCollect, so on success the local state
        // flips to match.
        setCollectSrc(!isCollect);
    }

    @Override
    public void failed(String opMsg) {
        ActivityNavigator.showToast(this, opMsg);
    }

    AppBarLayout ablHeader;
    CollapsingToolbarLayout ctlBar;
    Toolbar tlbTop;
    TextView tvTitle;
    FrameLayout flytAcbContainer;
    TextView tvTitleName;
    TextView tvTopic;
    TextView tvPublic;
    TextView tvAttention;
    ImageButton imgbtnBack;
    ImageView imgvShare;
    ImageView imgvSearch;
    ImageView imgvCollect;
    LinearLayout llytCommunityInfo;
    RelativeLayout rllytBar;
    ImageView ivToTop;
    ImageView ivPicture;
    RelativeLayout rlytBottom;
    RecyclerView rclyBottomItem;
    RelativeLayout rlytBottomAa;
    Button btnBottomCollect;
    ImageView ivPost;
    RelativeLayout rlytIntlligent;
    RelativeLayout rlytTop;

    private ShareInfoEntity shareInfoEntity;
    private Unbinder mButterBinder;
    /**
     * Stays 0 when the intent carries no extras; the load request is still sent with it.
     */
    private int projectId = 0;
    private int tagId;
    private boolean isShowTalent = false;

    private CommunityCollector helper = new CommunityCollector();
    /**
     * Pixel offset past which the header counts as collapsed; set in showCommunityInfo.
     */
    int threshold;
    @OnClick
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back://返回
                getPresenter().init();
                break;

            case R.id.rlyt_intlligent://智能投放
                // Each branch reports its own event id to StatService before acting.
                StatService.onEvent(getContext(), "1136", "pass", 1);
                getPresenter().setProgress(projectId, 0);
                break;

            case R.id.imgv_share://分享
                if (shareInfoEntity != null) {
                    StatService.onEvent(getContext(), "1135", "pass", 1);
                    getPresenter().shareTo(shareInfoEntity);
                }
                break;

            case R.id.imgv_search://搜索
                // While the first load is pending, search and collect clicks only show a loading
                // toast.
                if (isLoadData && !isFinishing()) {
                    ActivityNavigator.showToast(CommunityHomeActivity.this, "数据加载中");
                    return;
                }
                getPresenter().copyLink();
                break;

            case R.id.imgv_collect://收藏
                if (isLoadData && !isFinishing()) {
                    ActivityNavigator.showToast(CommunityHomeActivity.this, "数据加载中");
                    return;
                }
                // requireToken returning false ends the click with no request and no stats event.
                if (!BrokerHelper.requireToken(this)) {
                    return;
                }
                StatService.onEvent(getContext(), "1134", "pass", 1);
                // Requests the opposite of the current state. The result comes back through
                // success or failed.
                helper.collectCommunity(this, projectId, !isCollect, this);
                break;

            case R.id.btn_bottom_collect://关注圈子
                if (!BrokerHelper.requireToken(this)) {
                    return;
                }
                StatService.onEvent(getContext(), "1139", "pass", 1);
                helper.collectCommunity(this, projectId, !isCollect, this);
                break;

            case R.id.imgv_to_post://前去发贴
                if (!BrokerHelper.requireToken(CommunityHomeActivity.this)) {
                    return;
                }
                StatService.onEvent(getContext(), "1176", "pass", 1);
                // Post selection opens only if checkVip passes for this project.
                if (checkVip(projectId))
                    ActivityNavigator.startSelectPost(new APAPromoter(this), projectId, projectName);
                break;

            case R.id.iv_to_top://返回顶部
                StatService.onEvent(getContext(), "1138", "pass", 1);
                // Reloads the fragment's page, expands the header and slides the post button back
                // into view.
                callFragmentToTopClick();
                ablHeader.setExpanded(true);
                showButton(true);
                break;
        }
    }

    private boolean checkVip(int projectId) {
        // Only these two project ids go through the VIP check; every other id passes directly.
        if (projectId != 180500 && projectId != 181000) {
            return true;
        }
        return ActivityNavigator.checkVipWithToast(CommunityHomeActivity.this);
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            // Missing extras default to 0.
            projectId = getIntent().getIntExtra("projectId", 0);
            tagId = getIntent().getIntExtra("tagId", 0);
        }
        getPresenter().select(projectId);
        isLoadData = true;
    }

    public String ConvertNum(int num) {
        // Values under 1000 are printed as is. 2030 has remainder 30 (≤50), giving "%.0fk" of
        // 2.03, which is "2k". 1234 has remainder 234, giving "%.1fk" of 1.234, which is "1.2k".
        // The default locale may use a comma as the decimal separator.
        if (num == 0) {
            return "0";
        }

        if (num < 1000) {
            return num + "";
        } else if (num % 1000 <= 50) {
            return String.format(Locale.getDefault(), "%.0fk", num / 1000f);
        } else {
            return String.format(Locale.getDefault(), "%.1fk", num / 1000f);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void showButton(boolean isShow) {
        // Showing slides the post button back to translationY 0. Hiding pushes it 120 dp down.
        // withLayer uses a hardware layer for the duration of the animation.
        if (isShow) {
            ViewCompat.animate(ivPost)
                    .translationY(0)
                    .setInterpolator(INTERPOLATOR)
                    .withLayer()
                    .setListener(null)
                    .start();
        } else {
            ViewCompat.animate(ivPost)
                    .translationY(DensityUtil.dip2px(getContext(), 120.0F))
                    .setInterpolator(INTERPOLATOR)
                    .withLayer()
                    .setListener(null)
                    .start();
        }
    }
    /**
     * Empty until the loaded entity supplies a non-blank house URL.
     */
    private String houseUrl = "";

    public boolean isShowHouse() {
        // True only after showCommunityInfo has stored a non-blank house URL.
        return !StringUtils.isBlank(houseUrl);
    }
}
