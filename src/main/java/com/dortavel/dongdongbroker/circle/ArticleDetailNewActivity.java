/*
 * Shows an article in a pull-to-refresh WebView and acts as the view side of an MVP pair, with
 * ArticleDetailPresenter doing the logic. onCreate registers an EventBus subscriber and a
 * broadcast receiver, loads the stored settings, builds the UI and disables the action controls,
 * then hands control to the presenter's init. The presenter drives the screen back through the
 * PostDetailView methods (loading HTML, labels, praise and page text). User input comes from the
 * bottom bar, the more-popup, pull gestures and custom-scheme links in the page, and each is
 * forwarded to a presenter method. onDestroy undoes both registrations made in onCreate.
 */
package com.dortavel.dongdongbroker.circle;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.circle.contract.PostDetailContract;
import com.dortavel.circle.presenter.ArticleDetailPresenter;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ArticleReplySuccess;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AppSettingsStore;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.WebImageHelper;
import com.dortavel.widget.circle.MorePopupView;
import com.dortavel.widget.circle.MyWebView;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshBase;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleDetailNewActivity extends BaseMvpActivity<PostDetailContract.PostDetailPresenter, PostDetailContract.PostDetailView>
    implements View.OnClickListener , PostDetailContract.PostDetailView {
    /**
     * The WebView inside wv_detail, taken from getRefreshableView in initBodyView; the rest of the
     * class calls into the page through it.
     */
    MyWebView mWebView;
    PullToRefreshWebView wv_detail;
    CommentReceiver mCommentReceiver;
    /**
     * Store that reads and writes mSetting; mSetting holds the font choice made in the font
     * dialog.
     */
    AppSettingsStore mDKFSetting;
    QueryParams mSetting;
    ImageButton imgbtn_action;
    MorePopupView mPopupView;
    ProgressBar pb_web;
    View rlyt_comment, rlyt_current_page,
         rlyt_share;
    View rlyt_praise;//点赞
    LoadingView pro_view;
    TextView tv_title,tv_comment,tv_current_page,tv_praise;
    ImageView imgv_comment,imgv_praise;
    View flyt_show_tip;
    /**
     * -1 means no user id has been recorded yet; onResume fills it on the first resume and
     * compares it on later ones.
     */
    private int mUid = -1;

    SelectDialog mFontDialog;
    /**
     * Must be created before initUI, because initBodyView attaches it to mWebView.
     */
    private WebImageHelper mWebViewQrCodeOptDialogHelper;

    /**
     * Each popup item logs a StatService event and then calls one presenter method. The collect
     * item first calls requireToken, and if that returns false nothing is submitted.
     */
    private MorePopupView.OnPopupClickListener popupClickItemListener = new MorePopupView.OnPopupClickListener() {
        @Override
        public void onPopupClick(int viewId) {
            if (viewId == R.id.llyt_collect) {
                StatService.onEvent(ArticleDetailNewActivity.this, "1156", "收藏", 1);
                if (!BrokerHelper.requireToken(ArticleDetailNewActivity.this)) return;
                getPresenter().submitComment();
            } else if (viewId == R.id.llyt_font) {
                StatService.onEvent(ArticleDetailNewActivity.this, "1156", "字体", 1);
                // A dialog that is already open is dismissed and shown again, so a second tap
                // never stacks two copies.
                if (mFontDialog.isShowing()) {
                    mFontDialog.dismiss();
                }
                mFontDialog.show();
            } else if (viewId == R.id.llyt_report) {
                StatService.onEvent(ArticleDetailNewActivity.this, "1156", "举报", 1);
                getPresenter().collapse();
            }
        }
    };

    /*  弹框选中字体大小 */
    private void initDialog() {
        // The three options are small, medium and large, and the selected index is 0, 1 or 2.
        mFontDialog=new SelectDialog(this,new String[]{"小","中","大"},R.style.notitle_dialog);
        mFontDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int item) {
                // Only indices 0 to 2 are stored as the page size; any other index skips the store
                // but is still sent to the page and saved.
                switch (item) {
                    case 0:
                    case 1:
                    case 2:
                        mSetting.setPageSize(item);
                        break;
                }
                // Calls the page's FontAction script with the index as a string, so choosing the
                // third option runs FontAction('2').
                mWebView.loadUrl("javascript:FontAction('"+item+"')");
                // Saved after setPageSize so the new choice is persisted for later visits.
                mDKFSetting.saveSettings(mSetting);
                mFontDialog.dismiss();
            }
        });
    }

    @Override
    public  PostDetailContract.PostDetailPresenter createPresenter() {
        return new ArticleDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        EventBus.getDefault().register(this);
        // The window manager is passed to a static MyWebView method using the application context
        // rather than the activity.
        MyWebView.initWindowManager((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));
        mCommentReceiver = new CommentReceiver();
        IntentFilter filter = new IntentFilter();
        // Both actions go to one receiver, but CommentReceiver only has a branch for the share
        // action.
        filter.addAction("action_refresh_comment");
        filter.addAction("action_weixin_share");
        registerReceiver(mCommentReceiver, filter);
        mDKFSetting = new AppSettingsStore(getApplicationContext());
        mSetting = mDKFSetting.getSettings();
        mWebViewQrCodeOptDialogHelper = new WebImageHelper();
        initUI();
        eventViewEnabled(false);
        getPresenter().init();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onResume();
        }
        int brokerId = BrokerHelper.getBrokerInfo(this).getUserId();
        if (mUid == -1) {
            mUid = brokerId;
        } else {
            // the logged-in user changed while this page was in the background
            if (mUid != brokerId) {
                getPresenter().loadMore();
                mUid = brokerId;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and the EventBus subscriber that onCreate registered, and
        // destroys the WebView.
        super.onDestroy();
        unregisterReceiver(mCommentReceiver);
        if (mWebView != null) {
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Only request code 0x33 with RESULT_OK is handled; its "result" extra is passed to the
        // presenter's loadPageUrl, and every other result is ignored.
        if (request == 0x33) {
            if (result == RESULT_OK) {
                String url = data.getStringExtra("result");
                getPresenter().loadPageUrl(url);
            }
        }
    }

    @Override
    public void eventViewEnabled(boolean enable) {
        imgbtn_action.setEnabled(enable);
        rlyt_comment.setEnabled(enable);
        rlyt_current_page.setEnabled(enable);
        rlyt_share.setEnabled(enable);
        rlyt_praise.setEnabled(enable);
    }

    @Override
    public void showProView(boolean show, int state) {
        pro_view.setVisibility(show ? View.VISIBLE : View.GONE);
        wv_detail.setVisibility(!show ? View.VISIBLE : View.GONE);
        if (show) pro_view.setState(state);
    }

    /**
     * Hides the loading view and reveals the web content; used from the page and progress
     * callbacks.
     */
    public void showProViewNegate() {
        showProView(false,0);
    }

    @Override
    public void webViewLoadUrl(String url){
        mWebView.loadUrl(url);
    }

    @Override
    public void setPraiseNum(String text){
        tv_praise.setText(text);
    }

    @Override
    public void setPraiseImage(int drawable){
        imgv_praise.setImageDrawable(getResources().getDrawable(drawable));
    }

    @Override
    public void setCurrentPageText(String text){
        tv_current_page.setText(text);
    }

    @Override
    public void setCommentButText(String text,int res){
        tv_comment.setText(text);
        ImageViewUtil.setImageRes(imgv_comment,res);
    }

    /**
     * Sets the pull labels from the page count. The footer reads "already the last page" when
     * current equals max, otherwise it offers page current+1. The header offers page current-1
     * when current is above 1, otherwise pull to refresh. With max=3 and current=1 the footer
     * offers page 2 and the header refreshes; with max=3 and current=3 the footer says last page
     * and the header offers page 2. A max of 1 returns early with the last-page footer.
     */
    @Override
    public void setFooterHeaderText(int max,int current) {
        if(max==1) {
            wv_detail.setFooterLabels("已是最后一页", "已是最后一页");
            wv_detail.setHeaderLabels("下拉刷新", "松开刷新");
            return;
        }
        if(current==1){
            wv_detail.setFooterLabels("上拉加载第"+(current+1)+"页", "松开加载第"+(current+1)+"页");
            wv_detail.setHeaderLabels("下拉刷新", "松开刷新");
        }
        if(current>1){
            wv_detail.setFooterLabels("上拉加载第" + (current+1) + "页", "松开加载第"+(current+1)+"页");
            wv_detail.setHeaderLabels("下拉加载第" + (current-1) + "页", "松开加载第"+(current-1)+"页");
        }

        if (current == max) {
            wv_detail.setFooterLabels("已是最后一页", "已是最后一页");
            wv_detail.setHeaderLabels("下拉加载第" + ((current-1)) + "页", "松开加载第" + ((current-1)) + "页");
        }
    }

    @Override
    public void webViewloadDataWithBaseUrl(String data,String historyUrl){
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadDataWithBaseURL("http://bbs.forum.example/", data, "text/html", "utf-8", historyUrl);
        mWebViewQrCodeOptDialogHelper.setPictures(getPresenter().pickCommentPics());
        webViewRefreshComplete();
    }

    @Override
    public void webViewRefreshComplete(){
        wv_detail.onRefreshComplete();
    }

    @Override
    public void setTitle(String title){
        tv_title.setText(title);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.rlyt_comment:
                StatService.onEvent(ArticleDetailNewActivity.this, "1155", "pass", 1);
                if(!BrokerHelper.requireToken(this)) return;
                getPresenter().clearCache();
                break;
            case R.id.rlyt_current_page:
                StatService.onEvent(ArticleDetailNewActivity.this, "1157", "pass", 1);
                getPresenter().scrollToTop();
                break;
            case R.id.rlyt_praise:
                StatService.onEvent(ArticleDetailNewActivity.this, "1158", "pass", 1);
                if(!BrokerHelper.requireToken(this)) return;
                getPresenter().expand();
                break;
            case R.id.rlyt_share:
                StatService.onEvent(ArticleDetailNewActivity.this, "1159", "pass", 1);
                getPresenter().onDestroy();
                break;
            case R.id.imgbtn_action:
                // The popup is rebuilt with the presenter's current isLoggedIn value each time.
                showMoreWindow(view,getPresenter().isLoggedIn() );
                break;
        }
    }

    /**
     * The header runs before the bottom bar, so every view that eventViewEnabled touches exists
     * once both have run.
     */
    private void initUI() {
        initHeaderView();
        initBodyView();
        initBottomView();
        initDialog();
    }

    private void initBottomView() {
        rlyt_comment = findViewById(R.id.rlyt_comment);
        rlyt_comment.setOnClickListener(this);
        rlyt_current_page = findViewById(R.id.rlyt_current_page);
        rlyt_current_page.setOnClickListener(this);
        rlyt_share = findViewById(R.id.rlyt_share);
        rlyt_share.setOnClickListener(this);
        rlyt_praise = findViewById(R.id.rlyt_praise);//赞评论
        rlyt_praise.setOnClickListener(this);

        tv_comment = (FontTextView) findViewById(R.id.tv_comment);
        imgv_comment = (ImageView) findViewById(R.id.imgv_comment);
        imgv_praise = (ImageView) findViewById(R.id.imgv_praise);
        tv_praise = (FontTextView) findViewById(R.id.tv_praise);
        tv_praise.setText("0");
        tv_current_page = (FontTextView) findViewById(R.id.tv_current_page);
        pro_view = (LoadingView) findViewById(R.id.pro_view);
        // The loading view's button calls the presenter's showProgress.
        pro_view.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int id) {
                getPresenter().showProgress();
            }
        });
    }


    private void initBodyView() {
        pb_web = (ProgressBar)findViewById(R.id.pb_web);
        pb_web.setMax(100);
        wv_detail = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // Mode.BOTH allows both gestures: pulling down calls shareContent and pulling up calls
        // openEditor.
        wv_detail.setMode(PullToRefreshBase.Mode.BOTH);
        wv_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyWebView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                getPresenter().shareContent();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                getPresenter().openEditor();
            }
        });
        mWebView = wv_detail.getRefreshableView();
        // Turns on bottom detection so the OnBottomListener below fires.
        mWebView.setBottomCheckEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setBackgroundColor(getResources().getColor(R.color.bg_layout_default));
        mWebView.setOnBottomListener(new MyWebView.OnBottomListener() {
            @Override
            public void onBottom() {
                // The tip is shown only once per install: the first time the page bottom is
                // reached, "isShow" is set to true and later bottoms do nothing.
                PreferenceStore mPreferenceStore = new PreferenceStore(getApplicationContext(), "dk_Is_Show_Tip");
                boolean isShow = mPreferenceStore.getBoolean("isShow", false);
                if (!isShow) {
                    mPreferenceStore.putBoolean("isShow", true);
                    flyt_show_tip.setVisibility(View.VISIBLE);
                }
            }
        });
        // The helper is attached to mWebView after all the other WebView settings are applied.
        mWebViewQrCodeOptDialogHelper.attachTo(mWebView);
        // Progress handling lives in the inner WebChromeClient class; this override only passes
        // the title up.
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
                if (isFinishing()) {
                    return;
                }

                pb_web.setVisibility(View.GONE);
                if (wv_detail.getVisibility() != View.VISIBLE && pro_view.getVisibility() != View.GONE) {//如果在加载网络失败界面（即pro_view.getVisibility() != View.GONE不能加载出来），则显示。
                    showProViewNegate();
                }
                getPresenter().refreshPage();
                view.loadUrl("javascript:scrollLocation()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String data) {
                Uri uri = Uri.parse(data);
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    ActivityNavigator.startBrowser(ArticleDetailNewActivity.this, data);
                    return true;
                } else {
                    if (uri.getScheme().equals("android")) {
                        String paramsHost = uri.getHost();
                        // Both hosts carry the user in the UserId query parameter and open the
                        // same screen.
                        if ("userHead".equals(paramsHost) || "at".equals(paramsHost)) {

                            String uid = uri.getQueryParameter("UserId");
                            ActivityNavigator.launchWithHelper(ArticleDetailNewActivity.this, Integer.parseInt(uid));
                            return true;
                        } else if ("quote".equals(paramsHost)) {
                            StatService.onEvent(ArticleDetailNewActivity.this, "1154", "pass", 1);
                            // The link is consumed even when no token is available, so the page
                            // never navigates to it.
                            if(!BrokerHelper.requireToken(ArticleDetailNewActivity.this)) return true;
                            int floor = Integer.parseInt(uri.getQueryParameter("floor")) ;
                            int index = Integer.parseInt(uri.getQueryParameter("index"));
                            getPresenter().onPageChanged(floor,index);
                            return true;
                        } else if ("praise".equals(paramsHost)) {//点赞或者取消赞
                            if(!BrokerHelper.requireToken(ArticleDetailNewActivity.this)) return true;
                            String isPraise = uri.getQueryParameter("isPraise");
                            String floorId = uri.getQueryParameter("reply");
                            String floorIndex = uri.getQueryParameter("floorIndex");
                            String ishot = uri.getQueryParameter("ishot");
                            int int_ishot = Integer.parseInt(ishot);
                            // String.valueOf turns a missing isPraise into "null", so only an
                            // exact "1" takes the praise branch. ishot equal to 1 maps to true,
                            // and any other number maps to false.
                            if(String.valueOf(isPraise).equals("1")){
                                getPresenter().updatePraiseState(Integer.parseInt(floorId),Integer.parseInt(floorIndex),true,int_ishot==1?true:false);//点赞
                            }else {
                                getPresenter().updatePraiseState(Integer.parseInt(floorId),Integer.parseInt(floorIndex),false,int_ishot==1?true:false);
                            }

                            return true;
                        } else if ("img".equals(paramsHost)) {
                            String imgurl = uri.getQueryParameter("imgurl");
                            // Swaps the path segment before the preview opens, so
                            // ".../mobileimages/a.jpg" becomes ".../images/a.jpg".
                            imgurl = imgurl.replace("/mobileimages/", "/images/");
                            ActivityNavigator.startCommentPicPreview(ArticleDetailNewActivity.this, getPresenter().pickCommentPics(), imgurl);
                            return true;
                        } else if ("checkegroupinfo".equals(paramsHost)) {//点击相关小组或者在详情里面查看该帖子所在小组
                            String groupId = uri.getQueryParameter("groupid");
                            ActivityNavigator.startGroupDetail(ArticleDetailNewActivity.this, Integer.parseInt(groupId));
                            return true;
                        } else if ("checktag".equals(paramsHost)) {
                            StatService.onEvent(ArticleDetailNewActivity.this, "1151", "pass", 1);
                            String tagId = uri.getQueryParameter("tagid");
                            String tagName = uri.getQueryParameter("TagName");
                            String tagTypeStr = uri.getQueryParameter("TagType");
                            int tagType = Integer.parseInt(tagTypeStr);
                            ActivityNavigator.startTagFilter(ArticleDetailNewActivity.this, Integer.parseInt(tagId), tagType, tagName);
                            return true;
                        }else if("checkrelatecomment".equals(paramsHost)){
                            StatService.onEvent(ArticleDetailNewActivity.this, "1153", "pass", 1);
                            String CommentId = uri.getQueryParameter("CommentId");
                            String ProjectId = uri.getQueryParameter("ProjectId");
                            ActivityNavigator.startCommentDetail(ArticleDetailNewActivity.this, Integer.parseInt(CommentId), Integer.parseInt(ProjectId));
                            return true;
                        }else if("checkHouses".equals(paramsHost)){
                            StatService.onEvent(ArticleDetailNewActivity.this, "1152", "pass", 1);
                            String id = uri.getQueryParameter("id");
                            Integer.parseInt(id);
                            String LinkUrl = uri.getQueryParameter("LinkUrl");
                            // The browser opens only when LinkUrl is present and not blank; the
                            // link is consumed either way.
                            if(LinkUrl != null && !"".equals(LinkUrl.trim())) ActivityNavigator.startBrowser(ArticleDetailNewActivity.this, LinkUrl);
                            return true;
                        }
                        else if("adClick".equals(paramsHost)){
                            String indexStr = uri.getQueryParameter("index");
                            String tag = uri.getQueryParameter("tag");
                            int index = Integer.parseInt(indexStr);

                            getPresenter().showReplyDialog(index,tag);
                            return true;
                        }
                        else if("callPhone".equals(paramsHost)){
                            String phone = uri.getQueryParameter("phone");
                            ActivityNavigator.dialPhone(getContext(), phone);
                        }
                        // Any android-scheme host, recognised or not, ends here and is consumed.
                        return true;

                    } else if (uri.getScheme().equals("yitujz")) {
                        // Hosts are compared in lower case, so "goColumn" and "GOCOLUMN" both
                        // match.
                        if (uri.getHost().toLowerCase().equals("gocolumn")) {
                            String projectId = uri.getQueryParameter("projectId");
                            ActivityNavigator.startCommunityHome(ArticleDetailNewActivity.this, Integer.parseInt(projectId));
                            return true;
                        } else if (uri.getHost().toLowerCase().equals("loadmore")) {
                            getPresenter().hideProgress();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * From 50 percent progress, if the loading view is still covering the page it is swapped for
     * the content. Otherwise the progress bar is made visible and set, so 30 percent shows the bar
     * at 30. At 100, and also at 10, the bar is hidden again.
     */
    class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress >= 50 && wv_detail.getVisibility() != View.VISIBLE && pro_view.getVisibility() != View.GONE) {//如果在加载网络失败界面（即pro_view.getVisibility() != View.GONE不能加载出来），则显示。
                showProViewNegate();
            } else {
                if (pb_web.getVisibility() == View.GONE) {
                    pb_web.setVisibility(View.VISIBLE);
                }
                pb_web.setProgress(newProgress);
            }
            if (newProgress == 100 || newProgress == 10) {
                pb_web.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * The bottom tip hides itself when tapped.
     */
    private void initHeaderView() {
        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        imgbtn_action = (ImageButton) findViewById(R.id.imgbtn_action);
        imgbtn_action.setOnClickListener(this);
        imgbtn_action.setVisibility(View.VISIBLE);
        flyt_show_tip = findViewById(R.id.flyt_show_tip);
        flyt_show_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flyt_show_tip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The popup is created once and reused. Its options are rebuilt on every call so the login
     * flag and the listener stay current.
     */
    protected void showMoreWindow(View actionBarView, boolean flag) {
        if (mPopupView == null) {
            mPopupView = new MorePopupView(this);
        }
        mPopupView.setOptions(new MorePopupView.Builder()
                .setLoggedIn(flag)
                .setOnPopupClickListener(popupClickItemListener));
        mPopupView.showAt(actionBarView);
    }

    /**
     * EventBus subscriber, active between the register call in onCreate and the unregister call in
     * onDestroy. Each ArticleReplySuccess event calls the presenter's goBack.
     */
    @Subscribe
    public void refresh(ArticleReplySuccess event){
        getPresenter().goBack();
    }
    /**
     * Only the share action is handled: it reads shareId (default -1) and shows a toast about
     * share points.
     */
    class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_weixin_share".equals(intent.getAction())) {
                int resultType = intent.getIntExtra("shareId", -1);
                Message msg = new Message();
                msg.what = resultType;
                ActivityNavigator.showToast(context, "分享加积分");
            }
        }
    }
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public PostDetailContract.PostDetailView getUiRealization() {
        return this;
    }


}
