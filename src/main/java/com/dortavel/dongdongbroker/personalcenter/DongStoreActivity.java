/*
 * Shows one user's store page: a profile card, up to three newest posts, and two tabbed house
 * lists, with follow, share, chat and call actions. The user id comes from the launching intent
 * and is passed to the requests, the tab fragments and the follow call. loadData starts two
 * independent requests whose callbacks fill storeCard and localList. Most action handlers check
 * storeCard first and do nothing but toast until the card has arrived. Pull-to-refresh repeats
 * both requests and refreshes the visible tab's fragment, and onDestroy cancels both request
 * callbacks.
 */
package com.dortavel.dongdongbroker.personalcenter;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.BitmapUtil;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AttentionHelper;
import com.dortavel.util.PhoneHelper;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongStoreCardEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.StoreTopPublishEntity;
import com.dortavel.fragment.personalcenter.DongStoreHouseFragment;
import com.dortavel.widget.DongStoreCodeDialog;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;
import com.dortavel.widget.UserLableView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 东东小店
 */
public class DongStoreActivity extends BaseFragmentActivity {

    /**
     * Blocks the chat screen from opening twice. It is cleared when chat is launched and set again
     * in onResume, so repeated taps before leaving the page are ignored.
     */
    public boolean talkReady = true;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_head)
    FilletImageView iv_head;
    @BindView(R.id.tv_store_myself)
    TextView tv_store_myself;
    @BindView(R.id.tv_store_code)
    TextView tv_store_code;
    @BindView(R.id.tv_more_art)
    TextView tv_more_art;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.view_userlable)
    UserLableView view_userlable;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.llyt_new_publish)
    LinearLayout llyt_new_publish;
    @BindView(R.id.llyt_publish_list)
    LinearLayout llyt_publish_list;

    @BindView(R.id.tab_as_top)
    PagerSlidingTabStripNum tab_as_top;
    @BindView(R.id.vp_content)
    ViewPager vp_content;

    @BindView(R.id.llyt_talk)
    LinearLayout llyt_talk;
    @BindView(R.id.iv_attention)
    ImageView iv_attention;
    @BindView(R.id.tv_add_attention)
    TextView tv_add_attention;
    @BindView(R.id.llyt_call)
    LinearLayout llyt_call;

    @BindView(R.id.llyt_store_other)
    LinearLayout llyt_store_other;
    @BindView(R.id.llyt_store_myself)
    LinearLayout llyt_store_myself;
    @BindView(R.id.llyt_root)
    LinearLayout llyt_root;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.llyt_bar)
    LinearLayout llyt_bar;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.llyt_attention)
    LinearLayout llyt_attention;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.pro_view)
    LoadingView pro_view;

    /**
     * The activity itself, used as the context for helpers, dialogs and callbacks.
     */
    private Context context = this;
    /**
     * Holds the last card from a successful response and stays null until the first one. The
     * callbacks use that null to choose between showing an empty or error state and keeping the
     * data already shown.
     */
    private DongStoreCardEntity storeCard;
    private Gson mGson = new Gson();
    /**
     * Id of the store owner, taken from the "UserId" extra. It is 0 when the extra is absent.
     */
    private int userId;
    /**
     * Holds the newest posts from the last successful response. locallist_part holds the first
     * three of them, either as a subList view or as the same list.
     */
    private List<StoreTopPublishEntity> localList = new ArrayList<>();
    private List<StoreTopPublishEntity> locallist_part = new ArrayList<>();
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Index of the selected tab. The page listener updates it, and refreshCurrentPage uses it to
     * pick a fragment.
     */
    private int mCurrentPage;
    /**
     * Holds the row built most recently. showTopPublishes replaces it for every row it builds.
     */
    private ItemViewHolder itemHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong_store);
        // Fills the @BindView fields, which must happen before initViews uses them.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {

        if (getIntent() != null) {
            userId = getIntent().getIntExtra("UserId", 0);
        }
        // When the viewer is the owner, llyt_store_myself and llyt_root are shown and
        // llyt_store_other is hidden. Any other viewer, or a null inherited user, gets the
        // reverse.
        if (user != null && userId == user.getUserId()) {
            llyt_store_other.setVisibility(View.GONE);
            llyt_store_myself.setVisibility(View.VISIBLE);
            llyt_root.setVisibility(View.VISIBLE);
        } else {
            llyt_store_other.setVisibility(View.VISIBLE);
            llyt_store_myself.setVisibility(View.GONE);
            llyt_root.setVisibility(View.GONE);
        }
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is allowed only while the app bar is fully expanded. Any collapse
                // disables it.
                swipeLayout.setEnabled(verticalOffset == 0);
                // The offset is negative while collapsing, hence the abs. Past 100dp the bar turns
                // white, the title shows and both icons become selected. For example, at density 2
                // that switch happens beyond 200px.
                if (DensityUtils.dip2px(context, 100) < Math.abs(verticalOffset)) {
                    iv_back.setSelected(true);
                    iv_share.setSelected(true);
                    tv_title.setVisibility(View.VISIBLE);
                    llyt_bar.setBackgroundResource(R.color.white);
                } else {
                    iv_back.setSelected(false);
                    iv_share.setSelected(false);
                    tv_title.setVisibility(View.INVISIBLE);
                    llyt_bar.setBackgroundResource(com.dortavel.common.R.color.transparent);
                }
            }
        });
        // The spinner for the first load is closed by the card callback on both success and error.
        // The posts callback never closes it.
        showLoadingDialog();
        // The retry button on the loading view shows the spinner and repeats both requests.
        pro_view.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int mode) {
                showLoadingDialog();
                loadData();
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the card and the posts and also reloads the current tab's list.
                // Only the card callback stops the refresh indicator.
                loadData();
                refreshCurrentPage();
            }
        });
        // The requests start before the pager exists. Their callbacks touch only the header views
        // and the newest-posts section.
        loadData();
        initViewPager();
    }

    private void showLoadingDialog() {
        createLoadingDialog(this, "加载中...");
    }

    /**
     * 获取小店信息及最新发布
     */
    private void loadData() {
        // The two requests are independent and may finish in either order. Each callback updates
        // only its own part of the page.
        UserApi.getAgentUserCard(userId, cardCallback);
        UserApi.getTopPublishList(userId, topPublishCallback);
    }

    /**
     * 显示小店信息
     */
    private void showStoreInfo() {
        // Does nothing until a card has loaded.
        if (storeCard != null) {
            tv_name.setText(storeCard.NickName);
            //头像
            Glide.with(context).load(storeCard.UserFace)
                    .placeholder(R.drawable.ic_broker_man_head)
                    .error(R.drawable.ic_broker_man_head)
                    .into(iv_head);
            //标签
            UserLableView.UserLabelState cornfig = view_userlable.newState();
            // Only the VIP flag is set on a fresh label state before it is bound.
            cornfig.isVip = storeCard.IsVip;
            view_userlable.bindState(cornfig);
            //公司
            tv_company.setText(storeCard.Company);
            tv_area.setText("");
            String txt;
            // Sign is held as HTML and shown as plain text. Any exception during that conversion
            // leaves the detail text empty.
            try {
                txt = Html.fromHtml(storeCard.Sign).toString();
                tv_detail.setText(txt);
            } catch (Exception e) {
                tv_detail.setText("");
            }
            tv_area.setText(String.format("服务区域：%s", storeCard.Area));
            tv_title.setText(storeCard.NickName);
            // Syncs the follow button with the card's IsConcert flag.
            updateConcernState(storeCard);
        }
    }

    private void initViewPager() {
        // Clearing first means the list holds just the two tab fragments.
        mFragments.clear();
        // Creates fragments of type 1 and 2 in the same order as FragmentAdapter.titles, which are
        // the sale and rent tabs.
        DongStoreHouseFragment saleFragment = DongStoreHouseFragment.newInstance(userId, 1);
        DongStoreHouseFragment rentFragment = DongStoreHouseFragment.newInstance(userId, 2);
        mFragments.add(saleFragment);
        mFragments.add(rentFragment);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        vp_content.setAdapter(fragmentAdapter);
        tab_as_top.setViewPager(vp_content);
        // Applies the stored tab index, which is 0 on first creation.
        vp_content.setCurrentItem(mCurrentPage);
        //监听页面切换
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the selected tab for refreshCurrentPage.
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the fragment list to the pager. titles is indexed by the same position, so the list
     * may hold at most two fragments for getPageTitle to stay within the array.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseFragment> fragments;
        String[] titles = {"出售", "出租"};

        public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * 刷新当前列表
     */
    public void refreshCurrentPage() {
        // Calls refresh on the visible tab's fragment. mCurrentPage must be a valid index into
        // mFragments.
        mFragments.get(mCurrentPage).refresh();
    }

    private void showTopPublishes() {
        // Rebuilds the newest-posts section from localList, showing at most three rows. An empty
        // list hides the whole section.
        if (!localList.isEmpty()) {
            llyt_new_publish.setVisibility(View.VISIBLE);
            // Old rows are removed so that repeated responses do not add rows on top of them.
            llyt_publish_list.removeAllViews();
            locallist_part.clear();
            // For example, 5 posts give a subList view of the first 3, while 2 posts use localList
            // itself.
            if (localList.size() > 3) {
                locallist_part = localList.subList(0, 3);
            } else {
                locallist_part = localList;
            }
            for (int index = 0; index < locallist_part.size(); index++) {
                final StoreTopPublishEntity publish = locallist_part.get(index);
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The row is inflated without a parent, so full width and wrapped height are set
                // explicitly.
                View view = LayoutInflater.from(context).inflate(R.layout.listitem_dong_store_publish, null);
                view.setLayoutParams(lps);
                itemHolder = new ItemViewHolder(view);
                llyt_publish_list.addView(view);
                // Posts of type 1 get a "[问] " prefix, which buildQuestionTitle turns into an
                // icon.
                if (publish.SubjectType == 1) {
                    itemHolder.tv_house_title.setText(buildQuestionTitle(this, "[问] " + publish.Subject));
                } else {
                    itemHolder.tv_house_title.setText(publish.Subject);
                }
                // AddTime is shown as a time relative to now.
                itemHolder.tv_time.setText(DateUtils.formatRelativeTimeMillis(publish.AddTime));
                itemHolder.tv_look_count.setText(String.format("浏览 %s", publish.ClickCount));
                itemHolder.tv_reply_count.setText(String.format("评论 %s", publish.ReplyCount));
                // A tag is shown as #name#. With no tag, tv_type keeps whatever text the layout
                // gives it.
                if (!StringUtils.isEmpty(publish.TagName)) {
                    itemHolder.tv_type.setText(String.format("#%s#", publish.TagName));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row opens its own post's LinkUrl through startBrowser. publish is
                        // final so the listener can capture it.
                        ActivityNavigator.startBrowser(context, publish.LinkUrl);
                    }
                });
            }
        } else {
            llyt_new_publish.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a custom dialog that shows the number. The call action dials through PhoneHelper and
     * then closes the dialog. The cancel text or a tap outside also closes it.
     */
    @SuppressLint("InflateParams")
    private void showCallDialog(final String call) {
        View view = LayoutInflater.from(DongStoreActivity.this).inflate(R.layout.alertdialog_callphone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        FontTextView tv_change_phone = (FontTextView) view.findViewById(R.id.tv_callphone_detail);
        FontTextView tv_button_cancel = (FontTextView) view.findViewById(R.id.tv_cancel);
        FontTextView tv_phone_num = (FontTextView) view.findViewById(R.id.tv_telphone_num);
        tv_phone_num.setText(call);
        dialog.show();
        tv_change_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneHelper.callPhone(context, call);
                // Each close path checks isShowing before calling dismiss.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * One handler serves the header and bottom-bar buttons. Actions that need card data go through
     * isStoreLoaded, which toasts while the card is absent.
     */
    @OnClick({R.id.iv_back, R.id.llyt_attention, R.id.iv_share, R.id.llyt_talk, R.id.llyt_call, R.id.tv_store_myself, R.id.tv_store_code, R.id.tv_more_art})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyt_attention:
                // If checkLogin fails, isStoreLoaded is not evaluated, so no loading toast
                // appears. toggleConcern relies on storeCard being non-null here.
                if (UserManager.checkLogin(context) && isStoreLoaded()) {
                    toggleConcern();
                }
                break;
            case R.id.iv_share:
                if (isStoreLoaded()) {
                    // Builds a share payload from the card's ShareInfo, its counts and the service
                    // area. iv_share and tv_store_myself send the same entity with request code 0.
                    ActivityNavigator.startShareForResult(this, new ShareEntity(
                            storeCard.ShareInfo.Title
                            , storeCard.ShareInfo.Desc
                            , storeCard.ShareInfo.Link
                            , storeCard.ShareInfo.ImgUrl
                            , userId, storeCard.PublishCount, storeCard.FansCount, "", false, 2
                            , String.format("服务区域：%s", storeCard.Area), 17), 0);
                }
                break;
            case R.id.llyt_talk:
                if (UserManager.checkLogin(context) && isStoreLoaded()) {
                    // talkReady blocks repeat launches until onResume sets it again.
                    if (talkReady) {
                        talkReady = false;
                        ActivityNavigator.startP2PChat(context, storeCard.NeteaseId, storeCard.NickName);
                    }
                }
                break;
            case R.id.llyt_call:
                if (isStoreLoaded()) {
                    showCallDialog(storeCard.Phone);
                }
                break;
            case R.id.tv_store_myself:
                if (isStoreLoaded()) {
                    ActivityNavigator.startShareForResult(this, new ShareEntity(storeCard.ShareInfo.Title, storeCard.ShareInfo.Desc
                            , storeCard.ShareInfo.Link
                            , storeCard.ShareInfo.ImgUrl
                            , userId, storeCard.PublishCount, storeCard.FansCount, "", false, 2
                            , String.format("服务区域：%s", storeCard.Area), 17), 0);
                }
                break;
            case R.id.tv_store_code:
                // Checks storeCard directly and shows its own toast instead of calling
                // isStoreLoaded.
                if (storeCard != null) {
                    new DongStoreCodeDialog(context, storeCard).show();
                } else {
                    ToastUtil.showToast(context, "待用户信息加载");
                }
                break;
            case R.id.tv_more_art:
                // Needs only userId, so it works before the card loads.
                ActivityNavigator.startStoreAllPublish(context, userId);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Turns chat back on when the page returns to the foreground.
        talkReady = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both request callbacks on teardown, because their handlers update this
        // activity's views.
        cardCallback.cancel();
        topPublishCallback.cancel();
    }

    /**
     * Holds the view references for one post row. The generated binding fills them when the holder
     * is created.
     */
    public static class ItemViewHolder {
        @BindView(R.id.tv_house_title)
        TextView tv_house_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_look_count)
        TextView tv_look_count;
        @BindView(R.id.tv_reply_count)
        TextView tv_reply_count;
        @BindView(R.id.tv_type)
        TextView tv_type;

        public ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Handles the card response. It stops the spinner and the refresh indicator, then either
     * stores and shows the card or falls back to an error display.
     */
    private ApiSubscriber cardCallback = new ApiSubscriber() {
        @Override
        public void onNext(String result) {
            handleCardResponse(result);
        }

        public void handleCardResponse(String json) {
            cancleLoadingDialog();
            // The loading view is hidden first and shown again below only when there is no card to
            // display.
            pro_view.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            // An anonymous TypeToken subclass keeps the full generic type so Gson can parse nested
            // data.
            Type type = new TypeToken<JsonResponse<DongStoreCardEntity, Object>>() {
            }.getType();
            JsonResponse<DongStoreCardEntity, Object> response = mGson.fromJson(json, type);
            // Needs both a 200 code and non-null Data. For example, a 200 with null Data takes the
            // else branch and shows the server message.
            if (response.StatsCode == 200 && response.Data != null) {
                storeCard = response.Data;
                showStoreInfo();
            } else {
                ToastUtil.showToast(context, response.Message);
                // If an earlier card is already shown, a failed reload keeps it and only shows a
                // toast.
                if (storeCard == null) {
                    pro_view.setVisibility(View.VISIBLE);
                    pro_view.showEmptyState(response.Message);
                } else {
                    pro_view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            cancleLoadingDialog();
            swipeLayout.setRefreshing(false);
            // After a request error, the loading view shows state code 36 only when no card has
            // loaded yet. Otherwise the current content stays.
            if (storeCard == null) {
                pro_view.setVisibility(View.VISIBLE);
                pro_view.setState(36);
            } else {
                pro_view.setVisibility(View.GONE);
            }
            NetworkUtil.showNetworkError(context);
        }
    };


    /**
     * Returns whether storeCard is present and shows a wait toast when it is not. Callers use it
     * to gate actions.
     */
    private boolean isStoreLoaded() {
        boolean isFinish = true;
        if (storeCard == null) {
            ToastUtil.showToast(context, "信息正在加载...");
            isFinish = false;
        }
        return isFinish;
    }


    /**
     * Requests the opposite of the current follow flag. concernCallback closes the spinner. The
     * caller must ensure storeCard is non-null.
     */
    private void toggleConcern() {
        createLoadingDialog(context, "正在加载...");
        AttentionHelper.followUser(context, userId, !storeCard.IsConcert, concernCallback);
    }


    private AttentionHelper.FollowCallback concernCallback = new AttentionHelper.FollowCallback() {
        @Override
        public void onSuccess(int code, String msg) {
            // Codes 2 and 3 both set the followed state and code 1 clears it. Any other code
            // changes nothing but still closes the spinner.
            if (code == 2 || code == 3) {
                ToastUtil.showToast(context, "关注成功");
                storeCard.IsConcert = true;
                updateConcernState(storeCard);
            } else if (code == 1) {
                ToastUtil.showToast(context, "取消成功");
                storeCard.IsConcert = false;
                updateConcernState(storeCard);
                tv_name.setText(storeCard.NickName);
            }
            cancleLoadingDialog();
        }

        @Override
        public void onFailed(String msg) {
            ToastUtil.showToast(context, msg);
            cancleLoadingDialog();
        }
    };

    /**
     * Handles the newest-posts response. Errors are ignored, which leaves the section as it was.
     */
    private ApiSubscriber topPublishCallback = new ApiSubscriber() {

        @Override
        public void onNext(String result) {
            handlePublishResponse(result);
        }

        @Override
        public void onError(Throwable throwable) {

        }

        public void handlePublishResponse(String json) {
            Type type = new TypeToken<JsonResponse<List<StoreTopPublishEntity>, Object>>() {
            }.getType();
            JsonResponse<List<StoreTopPublishEntity>, Object> response = mGson.fromJson(json, type);
            // A success replaces localList and redraws the rows. Otherwise the section is shown
            // only if earlier posts are still held.
            if (response.StatsCode == 200 && response.Data != null) {
                localList = response.Data;
                showTopPublishes();
            } else {
                if (!localList.isEmpty()) {
                    llyt_new_publish.setVisibility(View.VISIBLE);
                } else {
                    llyt_new_publish.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Sets the selected state of both follow views and the label text from IsConcert.
     */
    private void updateConcernState(DongStoreCardEntity entity) {
        tv_add_attention.setSelected(entity.IsConcert);
        iv_attention.setSelected(entity.IsConcert);
        tv_add_attention.setText(entity.IsConcert ? "已关注" : "加关注");
    }

    /**
     * Puts the tag icon over the first "[问]" in txt by spanning those 3 chars. For example, "[问]
     * Title" is spanned from 0 to 3. Text without the marker is returned as plain text.
     */
    private SpannableStringBuilder buildQuestionTitle(Context context, String txt) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(txt);
        if (txt.contains("[问]")) {
            Bitmap b = BitmapUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_community_wen_tag));
            ImageSpan is = new ImageSpan(context, b, ImageSpan.ALIGN_BASELINE);
            int start = txt.indexOf("[问]");
            int end = start + "[问]".length();
            ssb.setSpan(is, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

}
