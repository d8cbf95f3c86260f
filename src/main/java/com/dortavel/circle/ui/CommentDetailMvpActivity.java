package com.dortavel.circle.ui;

import android.annotation.SuppressLint;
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.bean.FontConfig;
import com.dortavel.circle.contract.CommentContract.CommentPresenter;
import com.dortavel.circle.contract.CommentContract.CommentView;
import com.dortavel.circle.presenter.CommentPresenterImpl;
import com.dortavel.circle.widget.MorePopupWindow;
import com.dortavel.circle.widget.MorePopupWindow.MorePopupBuilder;
import com.dortavel.circle.widget.MorePopupWindow.MorePopupListener;
import com.dortavel.circle.widget.MyWebView;
import com.dortavel.circle.widget.pulltorefresh.PullToRefreshBase;
import com.dortavel.circle.widget.pulltorefresh.PullToRefreshWebView;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.SettingsManager;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.WebViewHelper;

import java.util.Arrays;

public class CommentDetailMvpActivity extends BaseMvpActivity implements View.OnClickListener, CommentView, MorePopupListener {

    public static final Integer[] columnProjectIds = {310010, 310020, 310030, 310040, 310050, 310060, 310070, 310080, 310090, 310110, 310150, 310130, 310100};
    /**
     * Registered in onCreate for the refresh and share actions and unregistered in onDestroy, so
     * its lifetime matches the activity's.
     */
    CommentReceiver actionReceiver;//评论vp添加广播接收者代码
    /**
     * Loads the FontConfig in onCreate and writes it back each time a size is picked in the font
     * dialog.
     */
    SettingsManager dataLoader;
    /**
     * In-memory FontConfig that the font dialog changes before dataLoader saves it.
     */
    FontConfig fontSizeStore;
    /**
     * Overlay made visible at most once, by the first bottom scroll ever recorded, and hidden
     * again when tapped.
     */
    View tipView;
    PullToRefreshWebView refreshWebView;
    /**
     * The refreshable view taken from refreshWebView in initWebView, not a separate layout view.
     */
    MyWebView webView;
    ProgressBar progressBar;
    LoadingView loadingView;
    View actionButton;
    View viewAllButton;
    View viewAuthorButton;
    View viewReplyButton;
    View commentButton;
    View currentPageButton;
    View shareButton;
    View praiseButton;
    TextView commentCountText;
    ImageView commentIcon;
    ImageView praiseIcon;
    TextView praiseCountText;
    TextView currentPageText;
    LinearLayout tabLayout;
    SelectDialog fontDialog;
    MorePopupWindow morePopup;
    /**
     * Bound to webView in initWebView and given the presenter's image URL list after every
     * showContent.
     */
    private WebViewHelper statTracker;

    /**
     * Routes through newPresenter, which returns a CommentPresenterImpl; every getPresenter call
     * below casts back to CommentPresenter, so an override must keep returning that type.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The activity is its own view, through getMvpView.
     */
    @Override
    public MvpView createView() {
        return getMvpView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public CommentPresenter newPresenter() {
        return new CommentPresenterImpl();
    }

    public CommentView getMvpView() {
        return this;
    }

    /**
     * Order matters here: the receiver and settings come first, views next, and the presenter
     * starts last, after buttons were disabled.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_comment_detail);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Passes the application context's WindowManager, not the activity's, to the static
        // MyWebView hook.
        MyWebView.setConfigCallback((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        //添加广播接收者代码
        actionReceiver = new CommentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_comment");
        filter.addAction("action_weixin_share");
        // onReceive runs on the main thread, so no broadcast can reach the receiver before
        // onCreate returns and initViews has set the fields it uses.
        registerReceiver(actionReceiver, filter);
        dataLoader = new SettingsManager(getApplicationContext());
        fontSizeStore = dataLoader.getFontConfig();
        statTracker = new WebViewHelper();
        initViews();
        // Buttons stay disabled until setButtonsEnabled(true) is called through the CommentView
        // interface, which keeps clicks from reaching a presenter that has not finished starting.
        setButtonsEnabled(false);
        ((CommentPresenter) getPresenter()).start();
    }

    /**
     * Each pause throws away the WebView cache and back history and then pauses the WebView on API
     * 11 and later; the null check covers a webView that was never assigned.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
        }
    }

    /**
     * No null check here, since onCreate always runs initViews, which sets webView, before the
     * first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered;
        // onCreate registers it unconditionally, so the pair stays balanced.
        unregisterReceiver(actionReceiver);
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 51 with RESULT_OK is handled; the "result" string extra goes to the
        // presenter's handleResult, and any other result is ignored.
        if (requestCode == 51 && resultCode == RESULT_OK) {
            String triftkey = data.getStringExtra("result");
            ((CommentPresenter) getPresenter()).handleResult(triftkey);
        }
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
        viewAllButton.setEnabled(enabled);
        viewAuthorButton.setEnabled(enabled);
        viewReplyButton.setEnabled(enabled);
        commentButton.setEnabled(enabled);
        currentPageButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
        praiseButton.setEnabled(enabled);
    }

    @Override
    public void setLoadingState(boolean isRunning, int state) {
        loadingView.setVisibility(isRunning ? View.VISIBLE : View.GONE);
        refreshWebView.setVisibility(!isRunning ? View.VISIBLE : View.GONE);
        if (isRunning) {
            loadingView.setState(state);
        }
    }

    /**
     * Calls setLoadingState(false, 0), so it hides loadingView and shows refreshWebView; the 0 is
     * never applied because state is used only when isRunning is true.
     */
    public void showLoading() {
        setLoadingState(false, 0);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setTitle(String title) {
        praiseCountText.setText(title);
    }

    @Override
    public void setPraiseIcon(int selectedState) {
        praiseIcon.setImageDrawable(getResources().getDrawable(selectedState));
    }

    @Override
    public void setCurrentPage(String text) {
        currentPageText.setText(text);
    }

    @Override
    public void setCommentCount(String text, int resId) {
        commentCountText.setText(text);
        ImageHelper.setImage(commentIcon, resId);
    }

    /**
     * Label rules, traced: with totalPage 1 both pulls show last-page or refresh text; with
     * totalPage 3 and currentPage 1, pull up offers page 2 and pull down refreshes; at page 2, up
     * offers page 3 and down page 1; at page 3 the middle block first sets up to page 4, then the
     * last block overwrites it with the last-page text while down stays on page 2.
     */
    @Override
    public void updateRefreshLabels(int totalPage, int currentPage) {
        if (totalPage == 1) {
            refreshWebView.setPullUpLabels("已是最后一页", "已是最后一页");
            refreshWebView.setPullDownLabels("下拉刷新", "松开刷新");
        } else {
            if (currentPage == 1) {
                refreshWebView.setPullUpLabels("上拉加载第" + (currentPage + 1) + "页", "松开加载第" + (currentPage + 1) + "页");
                refreshWebView.setPullDownLabels("下拉刷新", "松开刷新");
            }
            if (currentPage > 1) {
                refreshWebView.setPullUpLabels("上拉加载第" + (currentPage + 1) + "页", "松开加载第" + (currentPage + 1) + "页");
                refreshWebView.setPullDownLabels("下拉加载第" + (currentPage - 1) + "页", "松开加载第" + (currentPage - 1) + "页");
            }
            // Must stay after the currentPage > 1 block, since on the last page it overwrites the
            // pull-up label that block just set.
            if (currentPage == totalPage) {
                refreshWebView.setPullUpLabels("已是最后一页", "已是最后一页");
                refreshWebView.setPullDownLabels("下拉加载第" + (currentPage - 1) + "页", "松开加载第" + (currentPage - 1) + "页");
            }
        }
    }

    @Override
    public void showContent(String html, String url) {
        webView.clearCache(true);
        webView.clearHistory();
        // Relative links and images in the HTML resolve against the fixed base URL, not against
        // url.
        webView.loadDataWithBaseURL("http://forum.example/", html, "text/html", "utf-8", url);
        // Refreshes the tracker's image list from the presenter each time, so images match the
        // page just loaded.
        statTracker.setImageUrls(((CommentPresenter) getPresenter()).getImageUrls());
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        refreshWebView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.imgbtn_action:
                // The popup gets the presenter's current sns state, collected flag and author tag
                // at click time, so it reflects the latest data.
                boolean isCollected = ((CommentPresenter) getPresenter()).isCollected();
                int authorTag = ((CommentPresenter) getPresenter()).getAuthorTag();
                showMoreWindow(v, ((CommentPresenter) getPresenter()).getSnsState(), isCollected, authorTag);
                break;
            case R.id.tv_view_all:
                StatService.onEvent(this, "1160", "查看全部", 1);
                selectTab(v.getId());
                ((CommentPresenter) getPresenter()).viewAll();
                break;
            case R.id.tv_view_author:
                StatService.onEvent(this, "1160", "只看楼主", 1);
                selectTab(v.getId());
                ((CommentPresenter) getPresenter()).viewAuthorOnly();
                break;
            case R.id.tv_view_reply:
                selectTab(v.getId());
                ((CommentPresenter) getPresenter()).viewReplies();
                break;
            case R.id.rlyt_comment:
                StatService.onEvent(this, "1164", "pass", 1);
                if (UserManager.checkLogin(this)) {
                    ((CommentPresenter) getPresenter()).writeComment();
                }
                break;
            case R.id.rlyt_current_page:
                StatService.onEvent(this, "1165", "pass", 1);
                ((CommentPresenter) getPresenter()).selectPage();
                break;
            case R.id.rlyt_praise:
                StatService.onEvent(this, "1166", "pass", 1);
                if (UserManager.checkLogin(this)) {
                    ((CommentPresenter) getPresenter()).praise();
                }
                break;
            case R.id.rlyt_share:
                StatService.onEvent(this, "1167", "pass", 1);
                ((CommentPresenter) getPresenter()).share();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBottomBarClick(int resid) {
        switch (resid) {
            case R.id.llyt_collect:
                StatService.onEvent(this, "1168", "收藏", 1);
                if (UserManager.checkLogin(this)) {
                    ((CommentPresenter) getPresenter()).collect();
                }
                break;
            case R.id.llyt_report:
                StatService.onEvent(this, "1168", "举报", 1);
                ((CommentPresenter) getPresenter()).report();
                break;
            case R.id.llyt_reversed_order:
                StatService.onEvent(this, "1168", "逆序", 1);
                ((CommentPresenter) getPresenter()).reverseOrder();
                break;
            case R.id.llyt_font:
                StatService.onEvent(this, "1168", "字体", 1);
                // A dialog that is already showing is dismissed first, so show() always opens it
                // from the hidden state.
                if (fontDialog.isShowing()) {
                    fontDialog.dismiss();
                }
                fontDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * initWebView registers callbacks that read loadingView and tipView; tipView is set first by
     * initTabButtons, and loadingView is set later by initButtons, which is early enough because
     * those callbacks only fire after onCreate.
     */
    private void initViews() {
        initTabButtons();
        initWebView();
        initButtons();
        initFontDialog();
    }

    private void initFontDialog() {
        // Three size choices map to positions 0, 1 and 2; for example, picking "大" stores font
        // size 2, runs javascript:FontAction('2') in the page and saves the config.
        fontDialog = new SelectDialog(this, new String[]{"小", "中", "大"}, com.dortavel.common.R.style.notitle_dialog);
        fontDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int click_position) {
                switch (click_position) {
                    case 0:
                        fontSizeStore.setFontSize(0);
                        break;
                    case 1:
                        fontSizeStore.setFontSize(1);
                        break;
                    case 2:
                        fontSizeStore.setFontSize(2);
                        break;
                    default:
                        break;
                }
                // Runs for every position, including one outside 0 to 2, whose default case leaves
                // fontSizeStore unchanged but still calls FontAction and saves.
                webView.loadUrl("javascript:FontAction('" + click_position + "')");
                dataLoader.saveFontConfig(fontSizeStore);
                fontDialog.dismiss();
            }
        });
    }

    private void initButtons() {
        commentButton = findViewById(R.id.rlyt_comment);
        commentButton.setOnClickListener(this);
        currentPageButton = findViewById(R.id.rlyt_current_page);
        currentPageButton.setOnClickListener(this);
        shareButton = findViewById(R.id.rlyt_share);
        shareButton.setOnClickListener(this);
        praiseButton = findViewById(R.id.rlyt_praise);
        praiseButton.setOnClickListener(this);
        commentCountText = (FontTextView) findViewById(R.id.tv_comment);
        commentIcon = (ImageView) findViewById(R.id.imgv_comment);
        praiseIcon = (ImageView) findViewById(R.id.imgv_praise);
        praiseCountText = (FontTextView) findViewById(R.id.tv_praise);
        // The counter starts at "0" until setTitle fills in the real text.
        praiseCountText.setText("0");
        currentPageText = (FontTextView) findViewById(R.id.tv_current_page);
        tabLayout = (LinearLayout) findViewById(R.id.llyt_tab);
        loadingView = (LoadingView) findViewById(R.id.pro_view);
        // btnClick ignores the id it gets, so any button on the loading view asks the presenter to
        // loadMore.
        loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int id) {
                ((CommentPresenter) getPresenter()).loadMore();
            }
        });
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        progressBar.setMax(100);
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // Mode.BOTH enables both pulls: pull down calls onPullDown and pull up calls onPullUp,
        // with the labels set by updateRefreshLabels.
        refreshWebView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyWebView>() {
            @Override
            public void onPullDownToRefresh(
                PullToRefreshBase<MyWebView> refreshView) {
                ((CommentPresenter) getPresenter()).onPullDown();
            }

            @Override
            public void onPullUpToRefresh(
                PullToRefreshBase<MyWebView> refreshView) {
                ((CommentPresenter) getPresenter()).onPullUp();
            }
        });
        webView = refreshWebView.getRefreshableView();
        webView.getSettings().setBuiltInZoomControls(false);
        // JavaScript must stay on: the page's FontAction and scrollLocation functions are called
        // through javascript: URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(getResources().getColor(com.dortavel.nimim.R.color.bg_layout_default));
        // Shows the tip overlay once, the first time the page is scrolled to the bottom
        webView.setOnCustomScroolChangeListener(new MyWebView.OnScrollBottomListener() {

            @Override
            public void onScrolledToBottom() {
                // The flag lives in preferences, so it survives restarts; it is set before the
                // overlay appears, so later bottom scrolls do nothing.
                PreferenceStore tipStore = new PreferenceStore(getApplicationContext(), "dk_Is_Show_Tip");
                if (!tipStore.getBoolean("isShow", false)) {
                    tipStore.putBoolean("isShow", true);
                    tipView.setVisibility(View.VISIBLE);
                }
            }
        });
        statTracker.bindWebView(webView);
        // CustomWebChromeClient drives the progress bar; this subclass only adds an
        // onReceivedTitle that defers to super.
        webView.setWebChromeClient(new CustomWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                if (refreshWebView.getVisibility() != View.VISIBLE && loadingView.getVisibility() != View.GONE) {
                    showLoading();
                }
                ((CommentPresenter) getPresenter()).onPageLoaded();
                view.loadUrl("javascript:scrollLocation()");
            }

            // http(s) links are opened by the app; android:// and yitujz:// links are commands from the page
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true once the URL is handled here and false for an unknown scheme or an
                // unknown yitujz host, letting the WebView load it itself.
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    ToastUtil.openUrl(CommentDetailMvpActivity.this, url);
                    return true;
                } else if (uri.getScheme().equals("android")) {
                    if (uri.getHost().equals("moreSendMsg")) { // 发悄悄话
                        uri.getQueryParameter("IMAccount");
                        String senderName = uri.getQueryParameter("UserName");
                        // The not-logged-in toast appears only when both the login name and the
                        // token are empty; if either is set, the send toast with UserName is
                        // shown.
                        if(TextUtils.isEmpty(UserManager.getUser(CommentDetailMvpActivity.this).getLoginName()) && StringUtils.isEmpty(UserManager.getUser(CommentDetailMvpActivity.this).getToken())){
                            ToastUtil.showToast(CommentDetailMvpActivity.this,"未登录或登录已超时");
                        }else {
                            ToastUtil.showToast(CommentDetailMvpActivity.this,"发送悄悄话"+ senderName);
                        }
                    } else if (uri.getHost().equals("moreOnlyWatch")) { // 只看TA
                        // UserId is parsed with Integer.parseInt, so a missing or non-numeric
                        // value throws NumberFormatException.
                        String senderId = uri.getQueryParameter("UserId");
                        ((CommentPresenter) getPresenter()).viewUserOnly(Integer.parseInt(senderId));
                    } else if (uri.getHost().equals("userHead") || uri.getHost().equals("at")) { // 跳转个人主页

                        String userId = uri.getQueryParameter("UserId");
                        ToastUtil.openUserPage(CommentDetailMvpActivity.this, Integer.parseInt(userId));
                    } else if (uri.getHost().equals("quote")) { // 跳转引用
                        if (UserManager.checkLogin(CommentDetailMvpActivity.this)) {
                            // floor and index are parsed only after the login check passes.
                            int floor = Integer.parseInt(uri.getQueryParameter("floor"));
                            int index = Integer.parseInt(uri.getQueryParameter("index"));
                            ((CommentPresenter) getPresenter()).quote(floor, index);
                        }
                    } else if (uri.getHost().equals("praise")) { // 赞
                        if (UserManager.checkLogin(CommentDetailMvpActivity.this)) {
                            String reply = uri.getQueryParameter("reply");
                            String isPraise = uri.getQueryParameter("isPraise");
                            String ishot = uri.getQueryParameter("ishot");// 是不是热门评论
                            String floorIndex = uri.getQueryParameter("floorIndex");
                            // String.valueOf turns a missing isPraise into "null", so equals
                            // cannot throw; for example reply=12&isPraise=1&ishot=0 calls
                            // praiseReply(12, false), and any other isPraise calls praiseFloor
                            // with floorIndex.
                            if (String.valueOf(isPraise).equals("1")) {// 点赞
                                ((CommentPresenter) getPresenter()).praiseReply(Integer.parseInt(reply), Integer.parseInt(ishot) == 1);
                            } else {
                                ((CommentPresenter) getPresenter()).praiseFloor(Integer.parseInt(reply), Integer.parseInt(floorIndex), Integer.parseInt(ishot) == 1);
                            }
                        }
                    } else if (uri.getHost().equals("img")) { // img跳转,进入大图浏览
                        String imgUrl = uri.getQueryParameter("imgurl");
                        // The tapped image path is rewritten from /mobileimages/ to /images/, for
                        // example /mobileimages/a.jpg to /images/a.jpg, before the viewer opens it
                        // among the presenter's image list.
                        imgUrl = imgUrl.replace("/mobileimages/", "/images/");
                        ToastUtil.openImageViewer(CommentDetailMvpActivity.this, ((CommentPresenter) getPresenter()).getImageUrls(), imgUrl);
                    } else if (uri.getHost().equals("checkegroupinfo")) { //跳转e群邻详情
                        String groupid = uri.getQueryParameter("groupid");
                        ToastUtil.openGroupInfo(CommentDetailMvpActivity.this, Integer.parseInt(groupid));
                    } else if (uri.getHost().equals("checktag")) { // 跳转标签页
                        StatService.onEvent(CommentDetailMvpActivity.this, "1163", "pass", 1);
                        int tagId = Integer.parseInt(uri.getQueryParameter("tagid"));
                        String tagName = uri.getQueryParameter("TagName");
                        int tagType = Integer.parseInt(uri.getQueryParameter("TagType"));
                        ToastUtil.openTag(CommentDetailMvpActivity.this, tagId, tagType, tagName);
                    } else if (uri.getHost().equals("checkhotgroup")) {
                        String count = uri.getQueryParameter("hotgroupcount");
                        String groupid = uri.getQueryParameter("groupid");
                        // One hot group opens its details directly; any other count only shows a
                        // toast with the count and group id.
                        if (Integer.parseInt(count) == 1) {
                            ToastUtil.openGroupInfo(CommentDetailMvpActivity.this, Integer.parseInt(groupid));
                        } else {
                            ToastUtil.showToast(CommentDetailMvpActivity.this, "热门群组" + count + "===>" + groupid);
                        }
                    } else if (uri.getHost().equals("checkrelatecomment")) {
                        String commentId = uri.getQueryParameter("CommentId");
                        String ProjectId = uri.getQueryParameter("ProjectId");
                        // ProjectId and CommentId come from the link; the remaining arguments are
                        // fixed values.
                        ToastUtil.openCommentDetail(CommentDetailMvpActivity.this, Integer.parseInt(ProjectId), 0, Integer.parseInt(commentId), 0, 0, 1);
                    }
                } else if (uri.getScheme().equals("yitujz")) {
                    if (uri.getHost().toLowerCase().equals("gocolumn")) {
                        StatService.onEvent(CommentDetailMvpActivity.this, "1161", "pass", 1);
                        int projectId = Integer.parseInt(uri.getQueryParameter("projectId"));
                        if (Arrays.asList(columnProjectIds).contains(projectId)) {
                            ToastUtil.openColumn(CommentDetailMvpActivity.this, projectId);
                        } else {
                            ToastUtil.openColumn(CommentDetailMvpActivity.this, projectId);
                        }
                    } else if (uri.getHost().toLowerCase().equals("loadmore")) {
                        ((CommentPresenter) getPresenter()).loadMore();
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

                return true;
            }
        });
    }

    private void initTabButtons() {
        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        actionButton = findViewById(R.id.imgbtn_action);
        actionButton.setOnClickListener(this);
        viewAllButton = findViewById(R.id.tv_view_all);
        // The view-all tab starts out activated, as the initial tab state.
        viewAllButton.setActivated(true);
        viewAllButton.setOnClickListener(this);
        viewAuthorButton = findViewById(R.id.tv_view_author);
        viewAuthorButton.setOnClickListener(this);
        viewReplyButton = findViewById(R.id.tv_view_reply);
        viewReplyButton.setOnClickListener(this);
        tipView = findViewById(R.id.flyt_show_tip);
        tipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The popup is created once and reused; each call gives it a fresh MorePopupBuilder with the
     * current collected flag and author tag, with this activity as listener.
     */
    protected void showMoreWindow(View anchor, boolean snsState, boolean isCollected, int lztag) {
        if (morePopup == null) {
            morePopup = new MorePopupWindow(this);
            Logger.e("devlog", "=====2017/2/22-11:44====>com.dortavel.circle.ui.CommentDetailMvpActivity.showMoreWindow========>创建");
        }
        Logger.e("devlog", "=====2017/2/22-11:44====>com.dortavel.circle.ui.CommentDetailMvpActivity.showMoreWindow========>初始化");
        morePopup.setOptions(new MorePopupBuilder()
            .setCollected(isCollected)
            .setAuthorTag(lztag)
            .setListener(this));
        morePopup.show(anchor);
    }

    @Override
    public void setReplyVisible(boolean visible) {
        if (visible) {
            viewReplyButton.setVisibility(View.VISIBLE);
        } else {
            viewReplyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTabLayout() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves exactly one of the three tabs activated; an id outside the three leaves them
     * unchanged.
     */
    private void selectTab(int id) {
        switch (id) {
            case R.id.tv_view_all:
                viewAllButton.setActivated(true);
                viewAuthorButton.setActivated(false);
                viewReplyButton.setActivated(false);
                break;
            case R.id.tv_view_author:
                viewAllButton.setActivated(false);
                viewAuthorButton.setActivated(true);
                viewReplyButton.setActivated(false);
                break;
            case R.id.tv_view_reply:
                viewAllButton.setActivated(false);
                viewAuthorButton.setActivated(false);
                viewReplyButton.setActivated(true);
                break;
            default:
                break;
        }
    }

    /**
     * Below 50 percent the bar always updates; from 50 percent on it updates only while content is
     * shown or loadingView is gone, otherwise showLoading swaps to content, after which later
     * calls take the bar branch; at 100 the bar is hidden.
     */
    class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress < 50 || (refreshWebView.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.GONE)) {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                showLoading();
            }
            // Checked after the branch above, so the last callback hides the bar even if it was
            // just made visible.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Both actions are registered in onCreate; a refresh resets the tabs to view-all before the
     * presenter reloads, and a share reads shareId, with -1 as the default, and shows a toast.
     */
    class CommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first branch calls equals on intent.getAction(), while the second puts the
            // constant first.
            if (intent.getAction().equals("action_refresh_comment")) {
                selectTab(R.id.tv_view_all);
                ((CommentPresenter) getPresenter()).refresh();
            } else if ("action_weixin_share".equals(intent.getAction())) {
                int shareId = intent.getIntExtra("shareId", -1);
                Message msg = new Message();
                msg.what = shareId;
                ToastUtil.showToast(context, "分享加积分");
            }
        }
    }
}
