/*
 * Shows a discussion thread's pages inside a pull-to-refresh WebView and serves as the view half
 * of an MVP pair whose presenter is a CommentDetailPresenter. User actions are turned into
 * presenter calls or navigation: header tabs, bottom bar, popup menu, pull gestures, the font
 * dialog and links tapped inside the HTML. The presenter pushes HTML, page labels, praise counts
 * and loading states back through the EvaluateView callbacks. Links with the android and yitujz
 * schemes are dispatched by host in shouldOverrideUrlLoading, and plain http(s) links go to an
 * external browser. A broadcast receiver lives from onCreate to onDestroy so other screens can ask
 * for a refresh or report a share.
 */
package com.dortavel.dongdongbroker.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.dongdongbroker.R;
import com.dortavel.circle.contract.EvaluateContract;
import com.dortavel.circle.presenter.CommentDetailPresenter;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AppSettingsStore;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.WebImageHelper;
import com.dortavel.widget.circle.MyWebView;
import com.dortavel.widget.circle.PopupMenuView;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshBase;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView;

import java.util.Arrays;

public class CommentDetailMvpActivity extends BaseMvpActivity<EvaluateContract.EvaluatePresenter, EvaluateContract.EvaluateView> implements View.OnClickListener, EvaluateContract.EvaluateView, PopupMenuView.OnPopupClickListener {

    /**
     * Created lazily on the first tap of the action button and then reused, with its options reset
     * on each showing.
     */
    PopupMenuView mPopupView;
    SelectDialog mFontDialog;
    /**
     * Loads and saves the settings object held in mSetting; the font dialog writes the chosen size
     * back through it.
     */
    AppSettingsStore mDKFSetting;
    QueryParams mSetting;
    View  imgbtn_action;
    View  tv_view_all;
    View  tv_view_author;
    View  tv_view_reply;
    PullToRefreshWebView wv_detail;
    ProgressBar pb_web;
    MyWebView mWebView;
    View  rlyt_comment;
    View  rlyt_current_page;
    View  rlyt_share;
    View  rlyt_praise;
    TextView tv_comment;
    ImageView imgv_comment;
    ImageView imgv_praise;
    TextView tv_praise;
    TextView tv_current_page;

    LinearLayout llyt_tab;
    CommentReceiver mCommentReceiver;

    View flyt_show_tip;

    LoadingView pro_view;

    /**
     * Created in onCreate before initUI, because initBodyView attaches it to the WebView, and
     * given the current picture list each time new HTML is loaded.
     */
    private WebImageHelper mWebViewQrCodeOptDialogHelper;
    // 二级界面分类 id
    public static final Integer[] SECONDPROJECTID = {310010,310020,310030,310040,310050,310060,310070,310080,310090,310110,310150,310130,310100};

    @Override
    public EvaluateContract.EvaluatePresenter createPresenter() {
        return new CommentDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because every findViewById in the init methods
        // reads from it.
        setContentView(R.layout.activity_comment_detail);
        // 开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        MyWebView.initScreen((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // activity leaks the receiver or unregistering throws.
        mCommentReceiver = new CommentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_comment");
        filter.addAction("action_weixin_share");
        registerReceiver(mCommentReceiver, filter);
        mDKFSetting = new AppSettingsStore(getApplicationContext());
        // Loaded before initUI so the font dialog's listener has a settings object to modify.
        mSetting = mDKFSetting.getSettings();

        mWebViewQrCodeOptDialogHelper = new WebImageHelper();

        initUI();
        // All header and bottom controls start disabled so nothing reaches the presenter before it
        // has data; they come back only through eventViewEnabled(true).
        eventViewEnabled(false);
        getPresenter().init();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // Clearing cache and history on every pause means a resumed page is rebuilt from fresh
        // loads rather than cached content; WebView.onPause exists only from Honeycomb on, hence
        // the version check.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mCommentReceiver);
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 51 that finished with RESULT_OK are used; the text in the
        // "result" extra is passed to the presenter's submitText.
        if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("result");
            getPresenter().submitText(content);
        }
    }

    @Override
    public void eventViewEnabled(boolean enabled) {
        imgbtn_action.setEnabled(enabled);
        tv_view_all.setEnabled(enabled);
        tv_view_author.setEnabled(enabled);
        tv_view_reply.setEnabled(enabled);
        rlyt_comment.setEnabled(enabled);
        rlyt_current_page.setEnabled(enabled);
        rlyt_share.setEnabled(enabled);
        rlyt_praise.setEnabled(enabled);
    }

    @Override
    public void showProView(boolean show,int state) {
        // The loading view and the WebView container are kept mutually exclusive, so exactly one
        // of them is visible after each call.
        pro_view.setVisibility(show ? View.VISIBLE : View.GONE);
        wv_detail.setVisibility(show ? View.GONE : View.VISIBLE);
        // The state is applied only when the loading view is being shown; a hidden call ignores
        // it.
        if (show){
            pro_view.setState(state);
        }
    }

    /**
     * Shortcut used by the WebView callbacks to swap the loading view for the page once enough
     * content has arrived.
     */
    public void showProViewNegate() {
        showProView(false,0);
    }

    @Override
    public void webViewLoadUrl(String errorUrl) {
        mWebView.loadUrl(errorUrl);
    }

    @Override
    public void setPraiseNum(String praiseNum) {
        tv_praise.setText(praiseNum);
    }

    @Override
    public void setPraiseImage(int praiseImage) {
        imgv_praise.setImageDrawable(getResources().getDrawable(praiseImage));
    }

    @Override
    public void setCurrentPageText(String currentPage) {
        tv_current_page.setText(currentPage);
    }

    @Override
    public void setCommentButText(String buttext, int res) {
        tv_comment.setText(buttext);
        ImageViewUtil.setImageRes(imgv_comment, res);
    }

    @Override
    public void setFooterHeaderText(int totalPages,int currentPage  ) {
        if(totalPages ==1) {
            wv_detail.setFooterLabels("已是最后一页", "已是最后一页");
            wv_detail.setHeaderLabels("下拉刷新","松开刷新");
            return;
        }
        if(currentPage ==1){
            wv_detail.setFooterLabels("上拉加载第" + (currentPage + 1) + "页", "松开加载第" + (currentPage + 1) + "页");
            wv_detail.setHeaderLabels("下拉刷新","松开刷新");
        }
        if(currentPage >1){
            wv_detail.setFooterLabels("上拉加载第" + (currentPage + 1) + "页", "松开加载第" + (currentPage + 1) + "页");
            wv_detail.setHeaderLabels("下拉加载第" + (currentPage - 1) + "页", "松开加载第" + (currentPage - 1) + "页");
        }
        if(currentPage == totalPages ) {
            wv_detail.setFooterLabels("已是最后一页", "已是最后一页");
            wv_detail.setHeaderLabels("下拉加载第" + (currentPage - 1) + "页", "松开加载第" + (currentPage - 1) + "页");
        }


    }

    @Override
    public void webViewloadDataWithBaseUrl( String html, String error_url) {
        // Cache and history are cleared first so the new HTML does not stack onto earlier loads in
        // the back history.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        // The base URL lets relative links and images in the HTML resolve, and error_url is passed
        // as the history URL.
        mWebView.loadDataWithBaseURL("http://bbs.forum.example/", html,
                "text/html", "utf-8", error_url);

        // Keeps the image helper's picture list in step with the HTML just loaded.
        mWebViewQrCodeOptDialogHelper.setPictures(getPresenter().pickCommentPics());

        // Ends any pull gesture that triggered this load, so the refresh indicator stops.
        webViewRefreshComplete();
    }

    @Override
    public void webViewRefreshComplete() {
        wv_detail.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.imgbtn_action:
                // The menu gets isOpposed as canReport, isPraised as canCollect and the current
                // page as orderFlag.
                boolean isPraised = getPresenter().isPraised();
                int orderFlag = getPresenter().getCurrentPage();
                showMoreWindow(view, getPresenter().isOpposed(), isPraised, orderFlag);
                break;
            case R.id.tv_view_all:
                // Each tab records an analytics event, marks itself as the only active tab, then
                // hands the switch to the presenter method named on its line.
                StatService.onEvent(this, "1160", "查看全部", 1);
                indicatorChange(R.id.tv_view_all);
                getPresenter().hideProgress();
                break;
            case R.id.tv_view_author:
                StatService.onEvent(this, "1160", "只看楼主", 1);
                indicatorChange(R.id.tv_view_author);
                getPresenter().goBack();
                break;
            case R.id.tv_view_reply:
                indicatorChange(R.id.tv_view_reply);
                getPresenter().onDestroy();
                break;
            case R.id.rlyt_comment:
                StatService.onEvent(this, "1164", "pass", 1);
                // requireToken returning false stops the action here; commenting and praising need
                // a logged-in broker.
                if (!BrokerHelper.requireToken(this)) {
                    break;
                }
                getPresenter().onPause();
                break;
            case R.id.rlyt_current_page:
                StatService.onEvent(this, "1165", "pass", 1);
                getPresenter().scrollToTop();
                break;
            case R.id.rlyt_share:
                StatService.onEvent(this, "1167", "pass", 1);
                getPresenter().onResume();
                break;
            case R.id.rlyt_praise:
                StatService.onEvent(this, "1166", "pass", 1);
                if (!BrokerHelper.requireToken(this)) {
                    break;
                }
                getPresenter().clearCache();
                break;
        }
    }

    @Override
    public void onPopupClick(int itemId) {
        switch (itemId) {
            case R.id.llyt_report:
                // Each popup item records the same analytics event id, with its own label, before
                // calling the presenter.
                StatService.onEvent(this, "1168", "举报", 1);
                getPresenter().expand();
                break;
            case R.id.llyt_collect:
                StatService.onEvent(this, "1168", "收藏", 1);
                // Collecting needs a token; without one the collect call is skipped.
                if (!BrokerHelper.requireToken(this)) {
                    break;
                }
                getPresenter().collapse();
                break;
            case R.id.llyt_reversed_order:
                StatService.onEvent(this, "1168", "逆序", 1);
                getPresenter().submit();
                break;
            case R.id.llyt_font:
                StatService.onEvent(this, "1168", "字体", 1);
                // Dismissing first makes a repeated tap reopen the dialog instead of stacking a
                // second show call.
                if (mFontDialog.isShowing()) {
                    mFontDialog.dismiss();
                }
                mFontDialog.show();
                break;
        }
    }

    /**
     * Order matters only in that the body view creates mWebView, which the font dialog's listener
     * uses later.
     */
    private void initUI() {
        initHeaderView();
        initBodyView();
        initBottomView();
        initDialog();
    }

    private void initDialog() {
        // The three entries map to positions 0, 1 and 2, which are also the values the page script
        // receives.
        mFontDialog = new SelectDialog(this, new String[]{"小", "中", "大"}, R.style.notitle_dialog);
        mFontDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int postion) {
                switch (postion) {
                    case 0:
                    case 1:
                    case 2:
                        // Only positions 0 to 2 are stored; any other position still reaches the
                        // script and is saved, leaving the stored value unchanged.
                        mSetting.setPageSize(postion);
                        break;
                }
                // Runs the page's FontAction function with the chosen index, so the open page
                // changes size without a reload; e.g. choosing the third entry runs
                // FontAction('2').
                mWebView.loadUrl("javascript:FontAction('" + postion + "')");
                // Persisting after each choice makes the size survive the next time the settings
                // are loaded.
                mDKFSetting.saveSettings(mSetting);
                mFontDialog.dismiss();
            }
        });
    }

    private void initBottomView() {
        rlyt_comment = findViewById(R.id.rlyt_comment);
        rlyt_comment.setOnClickListener(this);

        rlyt_current_page = findViewById(R.id.rlyt_current_page);
        rlyt_current_page.setOnClickListener(this);

        rlyt_share = findViewById(R.id.rlyt_share);
        rlyt_share.setOnClickListener(this);

        rlyt_praise = findViewById(R.id.rlyt_praise);
        rlyt_praise.setOnClickListener(this);

        tv_comment = (FontTextView) findViewById(R.id.tv_comment);

        imgv_comment = (ImageView) findViewById(R.id.imgv_comment);

        imgv_praise = (ImageView) findViewById(R.id.imgv_praise);

        tv_praise = (FontTextView) findViewById(R.id.tv_praise);
        // Starts at "0" until the presenter supplies the real count through setPraiseNum.
        tv_praise.setText("0");

        tv_current_page = (FontTextView) findViewById(R.id.tv_current_page);

        llyt_tab = (LinearLayout) findViewById(R.id.llyt_tab);

        pro_view = (LoadingView) findViewById(R.id.pro_view);
        // The loading view's button, used for retry, calls loadMore whatever state it reports.
        pro_view.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int state) {
                getPresenter().loadMore();
            }
        });
    }

    private void initBodyView() {
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        // A maximum of 100 matches the 0-100 scale of WebChromeClient progress values.
        pb_web.setMax(100);
        wv_detail = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // BOTH enables pulling down and pulling up, and each direction has its own listener
        // method.
        wv_detail.setMode(PullToRefreshBase.Mode.BOTH);
        wv_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyWebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                // Pull-down hands off to the presenter's shareContent, and pull-up to openEditor;
                // the page-label hints set in setFooterHeaderText describe these gestures.
                getPresenter().shareContent();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                  getPresenter().openEditor();
            }
        });

        mWebView = wv_detail.getRefreshableView();
        mWebView.getSettings().setBuiltInZoomControls(false);
        // JavaScript must be on for FontAction, scrollLocation and the page's custom-scheme links
        // to work.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setBackgroundColor(getResources().getColor(R.color.bg_layout_default));
        // 底部时，显示教程
        mWebView.setOnBottomListener(new MyWebView.OnBottomListener() {
            @Override
            public void onBottom() {
                // The tip is shown at most once per install: the first time the bottom is reached,
                // the "isShow" flag is stored as true, and later visits skip it.
                PreferenceStore tipPrefs = new PreferenceStore(getApplicationContext(), "dk_Is_Show_Tip");
                if (!tipPrefs.getBoolean("isShow", false)) {
                    tipPrefs.putBoolean("isShow", true);
                    flyt_show_tip.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebViewQrCodeOptDialogHelper.attachTo(mWebView);
        // This WebChromeClient is the inner class declared at the end of this activity, so the
        // progress handling there applies; the title override only defers to the superclass.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb_web.setVisibility(View.GONE);
                // Hides the loading view if the page finished before the progress callback reached
                // 50 and swapped it out.
                if (wv_detail.getVisibility() != View.VISIBLE && pro_view.getVisibility() != View.GONE)
                    showProViewNegate();
                // The presenter is told on every finished load, then the page's scrollLocation
                // script runs.
                getPresenter().refresh();
                view.loadUrl("javascript:scrollLocation()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps a URL out of the WebView, and returning false lets it load
                // in place; schemes other than http, https, android and yitujz fall through to
                // false.
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    ActivityNavigator.startBrowser(CommentDetailMvpActivity.this, url);
                    return true;
                } else if (uri.getScheme().equals("android")) {
                    // Every android-scheme link is consumed, whatever its host, by the return true
                    // at the end of this branch.
                    if (uri.getHost().equals("moreSendMsg")) {
                        uri.getQueryParameter("IMAccount");
                        String username = uri.getQueryParameter("UserName");
                        // A message is refused only when both token and account are empty; either
                        // one alone counts as logged in.
                        if (TextUtils.isEmpty(BrokerHelper.getBrokerInfo(CommentDetailMvpActivity.this).getToken()) &&
                                StringUtils.isBlank(BrokerHelper.getBrokerInfo(CommentDetailMvpActivity.this).getAccount())) {
                            ActivityNavigator.showToast(CommentDetailMvpActivity.this, "未登录或登录已超时");
                        } else {
                            ActivityNavigator.showToast(CommentDetailMvpActivity.this, "发送悄悄话" + username);
                        }

                    } else if (uri.getHost().equals("moreOnlyWatch")) {
                        String userId = uri.getQueryParameter("UserId");
                        // Numeric parameters throughout this dispatcher go through
                        // Integer.parseInt, so a missing or non-numeric value throws
                        // NumberFormatException.
                        getPresenter().setRating(Integer.parseInt(userId));

                    } else if (uri.getHost().equals("userHead") || uri.getHost().equals("at")) {
                            String userId = uri.getQueryParameter("UserId");
                            ActivityNavigator.launchWithHelper(CommentDetailMvpActivity.this, Integer.parseInt(userId));
                    } else if (uri.getHost().equals("quote")) {
                        // Quoting and praising need a token; without one the link is still
                        // consumed but does nothing.
                        if (!BrokerHelper.requireToken(CommentDetailMvpActivity.this)) {
                            return true;
                        }
                        int page = Integer.parseInt(uri.getQueryParameter("floor"));
                        int cmtId = Integer.parseInt(uri.getQueryParameter("index"));
                        getPresenter().onPageChanged(page, cmtId);
                    } else if (uri.getHost().equals("praise")) { // 赞/取消赞

                        if (!BrokerHelper.requireToken(CommentDetailMvpActivity.this)) {
                            return true;
                        }
                        String replyId = uri.getQueryParameter("reply");
                        String isPraise = uri.getQueryParameter("isPraise");
                        String isHot = uri.getQueryParameter("ishot");
                        String floorIndex = uri.getQueryParameter("floorIndex");
                        // String.valueOf turns a missing isPraise into "null", so only an explicit
                        // "1" calls toggleLike; anything else goes to submitRating with the floor
                        // index. An ishot value of 1 is passed as true.
                        if (String.valueOf(isPraise).equals("1")) {
                            getPresenter().toggleLike(Integer.parseInt(replyId), Integer.parseInt(isHot) == 1 ? true : false);
                        } else {
                            getPresenter().submitRating(Integer.parseInt(replyId), Integer.parseInt(floorIndex), Integer.parseInt(isHot) == 1 ? true : false);
                        }

                    } else if (uri.getHost().equals("img")) { // 图片预览
                        // The tapped image URL has its /mobileimages/ path segment swapped for
                        // /images/ before the preview opens, with the full picture list supplied
                        // as context.
                        String imgurl = uri.getQueryParameter("imgurl").replace("/mobileimages/", "/images/");
                        ActivityNavigator.startCommentPicPreview(CommentDetailMvpActivity.this,
                                getPresenter().pickCommentPics(), imgurl);
                    } else if (uri.getHost().equals("checkegroupinfo")) {
                        // 进入小组详情
                        String groupId = uri.getQueryParameter("groupid");
                        ActivityNavigator.startGroupDetail(CommentDetailMvpActivity.this, Integer.parseInt(groupId));
                    } else if (uri.getHost().equals("checktag")) {
                        // 进入标签详情
                        StatService.onEvent(CommentDetailMvpActivity.this, "1163", "pass", 1);
                        int tagId = Integer.parseInt(uri.getQueryParameter("tagid"));
                        String tagName = uri.getQueryParameter("TagName");
                        int projectId = Integer.parseInt(uri.getQueryParameter("TagType"));
                        ActivityNavigator.startTagFilter(CommentDetailMvpActivity.this, tagId, projectId, tagName);
                    } else if (uri.getHost().equals("checkhotgroup")) {
                        // 进入圈子热门贴
                        String hotCount = uri.getQueryParameter("hotgroupcount");
                        String groupId = uri.getQueryParameter("groupid");
                        // A hot count of exactly 1 opens that group; any other count only shows a
                        // toast with the count and group id.
                        if (Integer.parseInt(hotCount) == 1) {
                            ActivityNavigator.startGroupDetail(CommentDetailMvpActivity.this, Integer.parseInt(groupId));
                        } else {
                            ActivityNavigator.showToast(CommentDetailMvpActivity.this, "热门群组" + hotCount + "===>" + groupId);
                        }
                    } else if (uri.getHost().equals("checkrelatecomment")) {
                        String commentId = uri.getQueryParameter("CommentId");
                        String projectId = uri.getQueryParameter("ProjectId");
                        // Opens another detail screen for the related comment, with the fixed
                        // values 0, 0, 0 and 1 for the remaining arguments.
                        ActivityNavigator.startCommentDetailMvp(CommentDetailMvpActivity.this, Integer.parseInt(projectId), 0, Integer.parseInt(commentId), 0, 0, 1);
                    }
                    return true;
                } else if (uri.getScheme().equals("yitujz")) {
                    // Hosts are lower-cased so the yitujz links match in any letter case; other
                    // yitujz hosts fall through to false.
                    if (uri.getHost().toLowerCase().equals("gocolumn")) {
                        // 进入二级项目初始界面
                        StatService.onEvent(CommentDetailMvpActivity.this, "1161", "pass", 1);
                        int projectId = Integer.parseInt(uri.getQueryParameter("projectId"));
                        // Both branches open the same community home with the project id.
                        if (Arrays.asList(SECONDPROJECTID).contains(projectId)) {
                            ActivityNavigator.startCommunityHome(CommentDetailMvpActivity.this, projectId);
                        } else {
                            ActivityNavigator.startCommunityHome(CommentDetailMvpActivity.this, projectId);
                        }
                        return true;
                    } else if (uri.getHost().toLowerCase().equals("loadmore")) {
                        //上拉加载更多
                        getPresenter().loadMore();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initHeaderView() {
        findViewById(R.id.imgbtn_back).setOnClickListener(this);

        imgbtn_action = findViewById(R.id.imgbtn_action);
        imgbtn_action.setOnClickListener(this);

        tv_view_all = findViewById(R.id.tv_view_all);
        // "View all" is the active tab at start, matching indicatorChange(R.id.tv_view_all).
        tv_view_all.setActivated(true);
        tv_view_all.setOnClickListener(this);

        tv_view_author = findViewById(R.id.tv_view_author);
        tv_view_author.setOnClickListener(this);

        tv_view_reply = findViewById(R.id.tv_view_reply);
        tv_view_reply.setOnClickListener(this);

        flyt_show_tip = findViewById(R.id.flyt_show_tip);
        // Tapping the one-time tip overlay hides it.
        flyt_show_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flyt_show_tip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only canCollect and orderFlag are passed to the menu builder; the activity is set as the
     * click listener so picks reach onPopupClick.
     */
    protected void showMoreWindow(View parent, boolean canReport, boolean canCollect, int orderFlag) {
        if (mPopupView == null) {
            mPopupView = new PopupMenuView(this);
            LogUtils.logVerbose("devtag", "=====2017/2/22-11:44====>com.dortavel.dongdongbroker.ui.CommentDetailMvpActivity.showMoreWindow========>创建");
        }
        LogUtils.logVerbose("devtag", "=====2017/2/22-11:44====>com.dortavel.dongdongbroker.ui.CommentDetailMvpActivity.showMoreWindow========>初始化");
        mPopupView.setOptions(new PopupMenuView.Builder()
                .setCanCollect(canCollect)
                .setOrderFlag(orderFlag)
                .setOnPopupClickListener(this));
        mPopupView.show(parent);
    }

    @Override
    public void setIsHouseEvaluate(boolean isHouseReply) {
        if(isHouseReply){
            tv_view_reply.setVisibility(View.VISIBLE);
        }else{
            tv_view_reply.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTab() {
        llyt_tab.setVisibility(View.VISIBLE);
    }


    /**
     * Exactly one of the three tabs ends up activated; an unknown id leaves them unchanged.
     */
    private void indicatorChange(int id) {
        switch (id) {
            case R.id.tv_view_all:
                tv_view_all.setActivated(true);
                tv_view_author.setActivated(false);
                tv_view_reply.setActivated(false);
                break;
            case R.id.tv_view_author:
                tv_view_all.setActivated(false);
                tv_view_author.setActivated(true);
                tv_view_reply.setActivated(false);
                break;
            case R.id.tv_view_reply:
                tv_view_all.setActivated(false);
                tv_view_author.setActivated(false);
                tv_view_reply.setActivated(true);
                break;
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public EvaluateContract.EvaluateView getUiRealization() {
        return this;
    }

    class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh request resets the tab to "view all" before calling the presenter's
            // showProgress, so the tab matches the reloaded content.
            if (intent.getAction().equals("action_refresh_comment")) {
                indicatorChange(R.id.tv_view_all);
                getPresenter().showProgress();
            } else if ("action_weixin_share".equals(intent.getAction())) {
                // The share id defaults to -1 when missing; the only visible effect is the toast.
                int shareId = intent.getIntExtra("shareId", -1);
                Message msg = new Message();
                msg.what = shareId;
                ActivityNavigator.showToast(context, "分享加积分");
            }

        }
    }

    class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 50% progress or more, if the loading view still covers the page, the page is
            // revealed instead of the bar being updated. Below that, the bar is made visible and
            // advanced, so a load at 30 shows it at 30.
            if (newProgress >= 50 && wv_detail.getVisibility() != View.VISIBLE && pro_view.getVisibility() != View.GONE) {
                showProViewNegate();
            } else {
                if (pb_web.getVisibility() == View.GONE) {
                    pb_web.setVisibility(View.VISIBLE);
                }
                pb_web.setProgress(newProgress);
            }
            // The bar is hidden at 100 whichever branch ran above, as a fallback to
            // onPageFinished.
            if (newProgress == 100) {
                pb_web.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
