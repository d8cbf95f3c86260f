/*
 * Shows a paged forum article in a pull-to-refresh WebView and acts as the view side of an MVP
 * pair. Pulls, bottom-bar taps, the more-actions popup and custom-scheme links inside the page are
 * all forwarded to the attached ArticleDetailPresenter. The presenter calls back through the
 * ArticleDetailView methods to set loading state, page labels, counts and content. onCreate must
 * build the settings, helper and views before the presenter's initData runs, and the receiver and
 * EventBus registrations made there are undone in onDestroy. A reply-success event and a share
 * broadcast also reach this screen from outside.
 */
package com.dortavel.circle.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.contract.ArticleDetailContract.ArticleDetailPresenter;
import com.dortavel.circle.contract.ArticleDetailContract.ArticleDetailView;
import com.dortavel.circle.presenter.ArticleDetailPresenterImpl;
import com.dortavel.circle.widget.MyWebView;
import com.dortavel.circle.widget.SharePopup;
import com.dortavel.circle.widget.pulltorefresh.PullToRefreshBase;
import com.dortavel.circle.widget.pulltorefresh.PullToRefreshWebView;
import com.dortavel.widget.SelectDialog;
import com.dortavel.config.FontConfig;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ArticleReplySuccess;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.SettingsManager;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.WebViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every presenter call goes through getAttachedPresenter() cast to ArticleDetailPresenter, so the
 * attached presenter must implement that contract; the view fields below are filled by initViews
 * during onCreate and used by the callbacks afterwards.
 */
public class ArticleDetailNewActivity extends BaseMvpActivity implements View.OnClickListener, ArticleDetailView {


    //---------------------------------
    // UI部分
    //---------------------------------
    /**
     * 标题
     */
    TextView titleView;

    /**
     * Tip overlay shown at most once, the first time the page is scrolled to the bottom, and
     * hidden again when tapped.
     */
    View showTipView ;

    /** WebView */
    PullToRefreshWebView pullRefreshWebView;

    /** WebView */
    MyWebView webView;
    /** 网页加载 */
    ProgressBar webProgress;

    /**
     * Shown instead of the pull-to-refresh view while loading; any of its buttons asks the
     * presenter to retry.
     */
    LoadingView loadingView;
    //右上角更多按钮
    ImageButton actionButton;

    //评论按钮
    View commentLayout;
    //页码按钮
    View pageLayout;
    //转发按钮
    View shareLayout;
    //赞按钮
    View praiseLayout;
    //评论文本
    TextView commentCountText;
    //评论按钮图标
    ImageView commentIcon;
    //点赞按钮图标
    ImageView praiseIcon;
    //赞按钮文本
    TextView praiseCountText;
    //页码文本
    TextView pageText;
    //字体设置
    SelectDialog fontSizeDialog;
    //更多操作弹窗
    SharePopup sharePopup;
    //广播接收
    ShareReceiver refreshReceiver;
    //设置管理器
    SettingsManager settingsManager;
    //字体设置
    FontConfig fontConfig;

    /** 上一次setting的值 */
    private int lastSettingValue =  -1;

    /**
     * Bound to the WebView in initWebView and given the presenter's image list after each content
     * load, so it must exist before initViews runs.
     */
    private WebViewHelper webViewHelper;

    /**
     * Each call builds a new ArticleDetailPresenterImpl through newPresenter; the rest of the
     * activity reaches the presenter only through getAttachedPresenter.
     */
    @Override
    public Presenter getPresenter() {
        return newPresenter();
    }

    /**
     * Returns this activity as the view, via selfView.
     */
    @Override
    public MvpView getMvpView() {
        return selfView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public ArticleDetailPresenter newPresenter()
    {
        return new ArticleDetailPresenterImpl();
    }
    public ArticleDetailView selfView()
    {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Turns on hardware acceleration for the whole window, which covers the WebView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Registered here so refresh(ArticleReplySuccess) receives posted events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Passes the application-level WindowManager to MyWebView's static config callback, not
        // this activity's own.
        MyWebView.setConfigCallback((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        // One receiver handles both actions added below; it is unregistered in onDestroy.
        refreshReceiver = new ShareReceiver();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_comment");
        filter.addAction("action_weixin_share");
        registerReceiver(refreshReceiver, filter);
        //设置管理器
        settingsManager = new SettingsManager(getApplicationContext());
        //里面包含字体设置信息
        fontConfig = settingsManager.loadConfig();
        // The order below matters: the font dialog listener uses fontConfig and settingsManager,
        // initWebView binds webViewHelper, setButtonsEnabled touches views that initViews looks
        // up, and initData runs last so the presenter can call back into views that already exist.
        webViewHelper = new WebViewHelper();
        //初始化视图
        initViews();
        //初始化下方按钮组为不可用
        setButtonsEnabled(false);
        //初始化参数数据
        ((ArticleDetailPresenter) getAttachedPresenter()).initData();

    }

    @Override
    public void onPause() {
        // Every pause wipes the WebView's cache and history, so nothing cached from this page
        // survives a pause; the WebView's own onPause is only called on API 11 and above.
        super.onPause();
        // 清除WebView缓存和历史
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }



        // lastSettingValue starts at -1 as a "not read yet" marker: the first resume only stores
        // the value, and later resumes reload through the presenter only if it changed. Example:
        // the first resume reads 2 and stores it; returning with 3 triggers reload() and stores 3,
        // while returning with 2 does nothing.
        int currentSettingValue = UserManager.getInstance(this).getSettingValue();
        //第一次保存当前值
        if (lastSettingValue == -1) {
            lastSettingValue = currentSettingValue;
        } else {
            //设置已变化
            if (lastSettingValue != currentSettingValue) {
                //重新加载下
                ((ArticleDetailPresenter) getAttachedPresenter()).reload();
                //保存最新状态值
                lastSettingValue = currentSettingValue;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration from onCreate, then releases the WebView and drops the
        // EventBus registration.
        unregisterReceiver(refreshReceiver);

        if (webView != null) {
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 51 is handled; its "result" string extra is
        // passed unchanged to the presenter's handleResult.
        if (requestCode == 51 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            ((ArticleDetailPresenter) getAttachedPresenter()).handleResult(result);
        }
    }

    @Override
    public void setButtonsEnabled(boolean isEnabled) {
        // Covers the more button and the four bottom-bar buttons, while back stays usable.
        // onCreate calls this with false, so none of them can be tapped before the presenter
        // enables them.
        actionButton.setEnabled(isEnabled);
        commentLayout.setEnabled(isEnabled);
        pageLayout.setEnabled(isEnabled);
        shareLayout.setEnabled(isEnabled);
        praiseLayout.setEnabled(isEnabled);
    }

    @Override
    public void showLoading(boolean show, int loadingMode) {
        // The loading view and the pull-to-refresh WebView are always shown one at a time;
        // loadingMode is applied only when the loading view is being shown.
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        pullRefreshWebView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            loadingView.setState(loadingMode);
        }
    }

    public void showLoadingState()
    {
        // Despite its name, this hides the loading view and reveals the WebView; the mode 0 is
        // ignored because show is false.
        showLoading(false , 0);
    }

    @Override
    public void loadPage(String url)
    {
        webView.loadUrl(url);
    }

    @Override
    public void setPraiseCount(String praiseCount)
    {
        praiseCountText.setText(praiseCount);
    }

    @Override
    public void setPraiseIcon(int resId)
    {
        // Loads the drawable by resource id through the activity's resources, so resId must name a
        // drawable.
        praiseIcon.setImageDrawable(getResources().getDrawable(resId));
    }

    @Override
    public void setPageText(String pageText)
    {
        this.pageText.setText(pageText);
    }

    @Override
    public void setCommentInfo(String commentCount, int resId)
    {
        commentCountText.setText(commentCount);
        // The comment icon is set through ImageHelper, unlike the praise icon, which is set
        // directly.
        ImageHelper.setImage(commentIcon, resId);
    }
    @Override
    public void updatePageLabels(int totalPage, int pageIndex) {

        // With one page, pull-up shows the last-page label and pull-down shows refresh. Otherwise
        // the three checks run in sequence and later ones override earlier ones. For totalPage 3
        // and pageIndex 3, the pageIndex > 1 branch first offers page 4 on pull-up and page 2 on
        // pull-down, then the pageIndex == totalPage branch replaces pull-up with the last-page
        // label. For pageIndex 2 of 3, pull-up offers page 3 and pull-down page 1.
        if (totalPage == 1) {
            pullRefreshWebView.setPullUpLabels("已是最后一页", "已是最后一页");
            pullRefreshWebView.setPullDownLabels("下拉刷新", "松开刷新");
        } else {
            // 当前页是首页：下拉提示为刷新，上拉提示为加载第2页
            if (pageIndex == 1) {
                pullRefreshWebView.setPullUpLabels("上拉加载第" + (pageIndex+1) + "页",
                        "松开加载第" + (pageIndex +1)+ "页");
                pullRefreshWebView.setPullDownLabels("下拉刷新", "松开刷新");
            }
            // 当前页大于1：下拉提示为加载上一页，上拉提示为加载下一页
            if (pageIndex > 1) {
                pullRefreshWebView.setPullUpLabels("上拉加载第" + (pageIndex + 1) + "页",
                        "松开加载第" + (pageIndex + 1) + "页");
                pullRefreshWebView.setPullDownLabels("下拉加载第" + (pageIndex - 1) + "页",
                        "松开加载第" + (pageIndex - 1) + "页");
            }
            // 当前页等于总页数：上拉提示为已是最后一页，下拉提示为加载上一页
            if (pageIndex == totalPage) {
                pullRefreshWebView.setPullUpLabels("已是最后一页", "已是最后一页");
                pullRefreshWebView.setPullDownLabels("下拉加载第" + (pageIndex - 1) + "页", "松开加载第" + (pageIndex - 1) + "页");
            }
        }
    }

    @Override
    public void loadContent(String html , String url)
    {
        // 装载前先清理缓存
        webView.clearCache(true);
        webView.clearHistory();
        // Cache and history are cleared first so the previous page is not kept. The HTML is loaded
        // against a fixed base URL so relative links and resources resolve there, while url is
        // recorded as the history URL.
        webView.loadDataWithBaseURL("http://bbs.community.example/",html, "text/html", "utf-8",url);

        // The image list is read from the presenter after the load so the helper matches the
        // content just set; finishRefresh then ends any pull animation that started this load.
        webViewHelper.setImages(((ArticleDetailPresenter) getAttachedPresenter()).getImageList());
        finishRefresh();
    }

    @Override
    public void finishRefresh()
    {
        // Ends the pull-to-refresh animation so another pull can start.
        pullRefreshWebView.onRefreshComplete();
    }
    @Override
    public void setTitleText(String title)
    {
        titleView.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Analytics events are sent before the login checks, so a tap is counted even when
        // checkLogin fails. Comment and praise need a logged-in user; page selection and share do
        // not.
        switch (view.getId()) {
            //返回键
            case R.id.imgbtn_back:
                finish();
                break;
            //回复
            case R.id.rlyt_comment:
                StatService.onEvent(ArticleDetailNewActivity.this, "1155", "pass", 1);
                if (UserManager.checkLogin(this)) {
                    ((ArticleDetailPresenter) getAttachedPresenter()).comment();
                }
                break;
            //页码选择
            case R.id.rlyt_current_page:
                StatService.onEvent(ArticleDetailNewActivity.this, "1157", "pass", 1);
                ((ArticleDetailPresenter) getAttachedPresenter()).selectPage();
                break;
            //点赞
            case R.id.rlyt_praise:
                StatService.onEvent(ArticleDetailNewActivity.this, "1158", "pass", 1);
                if (UserManager.checkLogin(this)) {
                    ((ArticleDetailPresenter) getAttachedPresenter()).praise();
                }
                break;
            //转发
            case R.id.rlyt_share:
                StatService.onEvent(ArticleDetailNewActivity.this, "1159", "pass", 1);
                ((ArticleDetailPresenter) getAttachedPresenter()).share();
                break;
            //右上角按钮
            case R.id.imgbtn_action:
                // The popup receives the presenter's current collected state on every open, so its
                // collect item reflects the latest state.
                showSharePopup(view, ((ArticleDetailPresenter) getAttachedPresenter()).isCollected());
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //初始化头
        initTopBar();
        //初始webview
        initWebView();
        //初始化底部
        initBottomBar();
        //初始化字体修改框
        initFontDialog();
    }

    /**
     * 初始化字体修改框
     */
    private void initFontDialog() {
        // Options are ordered small, medium, large, so the selected position 0 to 2 is stored
        // directly as the font size.
        fontSizeDialog = new SelectDialog(this, new String[] { "小", "中", "大" },
                com.dortavel.common.R.style.notitle_dialog);
        fontSizeDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

            @Override
            public void selectItem(int position) {
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        fontConfig.setFontSize(position);
                        break;
                    default:
                        break;
                }
                // The position is also passed as a quoted string to the page's FontAction
                // JavaScript function so the open page can restyle without reloading, and the
                // config is saved afterwards so the choice persists.
                webView.loadUrl("javascript:FontAction(" + "'" + position + "')");

                //保存到本地
                settingsManager.saveConfig(fontConfig);
                fontSizeDialog.dismiss();
            }
        });
    }

    /**
     * 初始化底部按钮组
     */
    private void initBottomBar() {
        //评论按钮
        commentLayout = (View) findViewById(R.id.rlyt_comment);
        commentLayout.setOnClickListener(this);
        //当前页面
        pageLayout = (View) findViewById(R.id.rlyt_current_page);
        pageLayout.setOnClickListener(this);
        //分享
        shareLayout = (View) findViewById(R.id.rlyt_share);
        shareLayout.setOnClickListener(this);
        //赞
        praiseLayout = (View) findViewById(R.id.rlyt_praise);
        praiseLayout.setOnClickListener(this);


        // Looked up as FontTextView though stored in TextView fields; the layout must use that
        // type for these ids or the cast throws.
        commentCountText = (FontTextView) findViewById(R.id.tv_comment);
        commentIcon = (ImageView) findViewById(R.id.imgv_comment);
        praiseIcon = (ImageView) findViewById(R.id.imgv_praise);
        praiseCountText = (FontTextView) findViewById(R.id.tv_praise);
        // The praise count reads "0" until the presenter sets it.
        praiseCountText.setText("0");
        //当前页
        pageText = (FontTextView) findViewById(R.id.tv_current_page);

        loadingView = (LoadingView)findViewById(R.id.pro_view);
        // Whichever button the loading view reports, the presenter is asked to retry.
        loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int buttonId) {
                ((ArticleDetailPresenter) getAttachedPresenter()).retry();
            }
        });
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        webProgress =(ProgressBar)findViewById(R.id.pb_web);
        webProgress.setMax(100);
        pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // BOTH enables pulling from the top and from the bottom; each direction is forwarded to
        // the presenter, matching the labels set in updatePageLabels.
        pullRefreshWebView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyWebView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyWebView> pullToRefreshBase) {
                ((ArticleDetailPresenter) getAttachedPresenter()).onPullUp();
            }
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyWebView> pullToRefreshBase) {
                ((ArticleDetailPresenter) getAttachedPresenter()).onPullDown();
            }
        });

        // The MyWebView inside the pull wrapper is the one every other method here talks to.
        webView = (MyWebView) pullRefreshWebView.getRefreshableView();
        webView.setLRScrollInterceptEnabled(true);
        //隐藏横向滚动条、设置默认缩放模式
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // JavaScript is needed for the FontAction and scrollLocation calls this activity makes
        // into the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        //开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // 设置WebView背景色
        webView.setBackgroundColor(getResources().getColor(com.dortavel.nimim.R.color.bg_layout_default));
        webView.setOnCustomScroolChangeListener(new MyWebView.OnScrollBottomListener() {
            @Override
            public void onScrolledToBottom()
            {
                // The flag lives in a preference store, so it outlasts this screen: the first
                // bottom scroll sets isShow to true and shows the tip, and later scrolls find it
                // already set.
                PreferenceStore pre = new PreferenceStore(getApplicationContext(), "dk_Is_Show_Tip");
                if(!pre.getBoolean("isShow", false)) {
                    pre.putBoolean("isShow", true);
                    showTipView.setVisibility(View.VISIBLE);
                }
            }
        });
        webViewHelper.bindWebView(webView);

        // The anonymous subclass keeps ArticleWebChromeClient's progress handling; its title
        // override only defers to super, so the page title never replaces titleView.
        webView.setWebChromeClient(new ArticleWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page callbacks can arrive after finish() has begun; returning early avoids
                // touching the views of a closing activity.
                if (isFinishing())
                    return;
                webProgress.setVisibility(View.GONE);
                //如果不是处于列表显示状态，则隐藏正在加载
                if (pullRefreshWebView.getVisibility() != View.VISIBLE && loadingView.getVisibility() != View.GONE){
                    showLoadingState();
                }
                ((ArticleDetailPresenter) getAttachedPresenter()).onPageLoaded();
                // Runs after the presenter is notified, calling the page's scrollLocation
                // JavaScript function.
                view.loadUrl("javascript:scrollLocation()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 这个事件就是用来监听页内所有的链接的地址
                Uri uri = Uri.parse(url);
                // http/https 链接交给页面打开
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    // Ordinary web links open through openWebPage instead of navigating this
                    // WebView away from the article; returning true cancels the WebView's own
                    // load.
                    ToastUtil.openWebPage(ArticleDetailNewActivity.this, url);
                    return true;
                }
                // 进行所需处理......
                else if(uri.getScheme().equals("android"))
                {
                    // For the android scheme, the host names the action and query parameters carry
                    // its arguments. For example, host quote with floor=3 and index=1 calls
                    // quote(3, 1) once the user is logged in. An unknown host does nothing but is
                    // still consumed by the return true below.
                    String method = uri.getHost();
                    if ("userHead".equals(method) || "at".equals(method)){
                        //根据用户ID 打开个人中心页面
                        String userId = uri.getQueryParameter("UserId");
                        ToastUtil.openUserCenter(ArticleDetailNewActivity.this, Integer.parseInt(userId));
                    } else if ("quote".equals(method)) {
                        StatService.onEvent(ArticleDetailNewActivity.this, "1154", "pass", 1);
                        if (UserManager.checkLogin(ArticleDetailNewActivity.this)) {
                            int floor = Integer.parseInt(uri.getQueryParameter("floor"));
                            int index = Integer.parseInt(uri.getQueryParameter("index"));
                            ((ArticleDetailPresenter) getAttachedPresenter()).quote(floor, index);
                        }
                    } else if ("praise".equals(method)){
                        if (UserManager.checkLogin(ArticleDetailNewActivity.this)) {
                            String replyId = uri.getQueryParameter("reply");
                            String isPraise = uri.getQueryParameter("isPraise");
                            String floorIndex = uri.getQueryParameter("floorIndex");
                            String ishot = uri.getQueryParameter("ishot");
                            // String.valueOf turns a missing isPraise into the text "null", so
                            // only an explicit "1" means true; ishot likewise maps 1 to true and
                            // any other number to false.
                            if(String.valueOf(isPraise).equals("1")){
                                ((ArticleDetailPresenter) getAttachedPresenter()).praiseReply(Integer.parseInt(replyId), Integer.parseInt(floorIndex), true,
                                        Integer.parseInt(ishot) == 1);
                            }else {
                                ((ArticleDetailPresenter) getAttachedPresenter()).praiseReply(Integer.parseInt(replyId), Integer.parseInt(floorIndex),false,
                                        Integer.parseInt(ishot)==1);
                            }
                        }
                    }else if ("img".equals(method)){
                        String imgUrl = uri.getQueryParameter("imgurl");
                        // The image URL's mobile image path is rewritten to the regular one before
                        // the viewer opens it among the presenter's image list.
                        imgUrl = imgUrl.replace("/mobileimages/", "/images/");
                        //打开图片查看
                        ToastUtil.openImageViewer(ArticleDetailNewActivity.this, ((ArticleDetailPresenter) getAttachedPresenter()).getImageList(), imgUrl);
                    }else if ("checkegroupinfo".equals(method)) {
                        String groudId = uri.getQueryParameter("groupid");
                        ToastUtil.openGroupInfo(ArticleDetailNewActivity.this, Integer.parseInt(groudId));
                    }else if("checktag".equals(method))
                    {
                        StatService.onEvent(ArticleDetailNewActivity.this, "1151", "pass", 1);
                        String tagId = uri.getQueryParameter("tagid");
                        String tagName = uri.getQueryParameter("TagName");
                        String tagType = uri.getQueryParameter("TagType");
                        ToastUtil.openTag(ArticleDetailNewActivity.this, Integer.parseInt(tagId), Integer.parseInt(tagType), tagName);
                    }else if ("checkrelatecomment".equals(method)) {
                        StatService.onEvent(ArticleDetailNewActivity.this, "1153", "pass", 1);
                        String commentId = uri.getQueryParameter("CommentId");
                        String projectId = uri.getQueryParameter("ProjectId");
                        ToastUtil.openRelatedComment(ArticleDetailNewActivity.this, Integer.parseInt(commentId), Integer.parseInt(projectId));
                    }else if ("checkHouses".equals(method)) {
                        StatService.onEvent(ArticleDetailNewActivity.this, "1152", "pass", 1);
                        int  houseId = Integer.parseInt(uri.getQueryParameter("id"));
                        String linkUrl = uri.getQueryParameter("LinkUrl");
                        // Only a non-null LinkUrl with non-blank text is opened; otherwise the tap
                        // has no visible effect.
                        if(linkUrl != null && !"".equals(linkUrl.trim())) {
                            ToastUtil.openWebPage(ArticleDetailNewActivity.this, linkUrl);
                        }

                    }else if("adClick".equals(method))
                    {
                        // The index parameter is passed as the article id and tag as the title.
                        int articleId = Integer.parseInt(uri.getQueryParameter("index"));
                        String title = uri.getQueryParameter("tag");
                        ((ArticleDetailPresenter) getAttachedPresenter()).onAdClick(articleId, title);
                    }else if ("callPhone".equals(method))
                    {
                        String phone = uri.getQueryParameter("phone");
                        ToastUtil.callPhone(getContext(), phone);
                    }
                    return true;
                }
                else if(uri.getScheme().equals("yitujz")) {
                    String method = uri.getHost();
                    // The yitujz host is compared case-insensitively. Only gocolumn and loadmore
                    // are consumed; any other host under this scheme falls through to false, so
                    // the WebView loads it itself.
                    if(method.toLowerCase().equals("gocolumn")) {
                        String projectId = uri.getQueryParameter("projectId");
                        ToastUtil.openColumn(ArticleDetailNewActivity.this, Integer.parseInt(projectId));
                        return true;
                    } else if(method.toLowerCase().equals("loadmore")) {
                        ((ArticleDetailPresenter) getAttachedPresenter()).loadMore();
                        return true;
                    }
                }
                // Schemes other than http, https and android, and unmatched yitujz hosts, are left
                // to the WebView.
                return false;
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initTopBar() {

        // Back goes through onClick, which calls finish().
        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);

        actionButton = (ImageButton) findViewById(R.id.imgbtn_action);
        actionButton.setOnClickListener(this);
        // The more button is forced visible here, but setButtonsEnabled(false) in onCreate keeps
        // it disabled until the presenter enables it.
        actionButton.setVisibility(View.VISIBLE);

        showTipView  = findViewById(R.id.flyt_show_tip);
        showTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showTipView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 客户化WebChromeClient
     */
    class ArticleWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //加载大于一半，隐藏正在加载
            if (newProgress >= 50 && (pullRefreshWebView.getVisibility() != View.VISIBLE && loadingView.getVisibility() != View.GONE)){
                showLoadingState();
            }else{
                if(webProgress.getVisibility() == View.GONE)
                    webProgress.setVisibility(View.VISIBLE);
                webProgress.setProgress(newProgress);
            }
            // At exactly 10 or 100 the bar is hidden right after the update above; onPageFinished
            // also hides it.
            if(newProgress == 100 || newProgress == 10){
                webProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 更多操作弹窗的点击监听
     */
    SharePopup.OnShareItemClickListener actionListener =
            new SharePopup.OnShareItemClickListener() {
                @Override
                public void onBtnClick(int id) {
                    switch (id) {
                        //字体
                        case R.id.llyt_font:
                            StatService.onEvent(ArticleDetailNewActivity.this, "1156", "字体", 1);
                            // An open dialog is dismissed before show() is called again.
                            if (fontSizeDialog.isShowing()) {
                                fontSizeDialog.dismiss();
                            }
                            fontSizeDialog.show();
                            break;
                        //收藏
                        case R.id.llyt_collect:
                            StatService.onEvent(ArticleDetailNewActivity.this, "1156", "收藏", 1);
                            // Collecting needs a logged-in user, while font and report do not; all
                            // three send the same analytics event id with a different label.
                            if (UserManager.checkLogin(ArticleDetailNewActivity.this)) {
                                ((ArticleDetailPresenter) getAttachedPresenter()).collect();
                            }
                            break;
                        //举报
                        case R.id.llyt_report:
                            StatService.onEvent(ArticleDetailNewActivity.this, "1156", "举报", 1);
                            ((ArticleDetailPresenter) getAttachedPresenter()).report();
                            break;
                    }
                }
            };

    /**
     * 显示更多操作弹窗
     */
    protected void showSharePopup(View view, boolean isCollect) {
        // The popup is created once and reused; the builder is reapplied on each open so the
        // collected flag and listener are current.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
        }
        sharePopup.applyBuilder(new SharePopup.SharePopupBuilder().setCollected(isCollect).setOnItemClickListener(actionListener));
        sharePopup.show(view);
    }


    /**
     * Registered in onCreate for action_refresh_comment and action_weixin_share, but only the
     * share action does anything here: it reads shareId, defaulting to -1, and shows a toast.
     */
    class ShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_weixin_share".equals(intent.getAction())) {
                int articleId = intent.getIntExtra("shareId", -1);
                Message msg = new Message();
                msg.what = articleId;
                ToastUtil.showToast(context, "分享加积分");
            }
        }

    }

    /**
     * Called through EventBus whenever an ArticleReplySuccess is posted while this activity is
     * registered, between onCreate and onDestroy; the follow-up work is left to the presenter's
     * onReplySuccess.
     */
    @Subscribe
    public void refresh(ArticleReplySuccess flag) {
        ((ArticleDetailPresenter) getAttachedPresenter()).onReplySuccess();
    }
}
