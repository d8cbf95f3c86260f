/*
 * Shows a question and its answers as HTML in a pull-to-refresh WebView, acting as the view side
 * of an MVP contract whose presenter does the loading, paging and actions. The presenter sends the
 * whole page through showQuestionDetails, later answers through appendAnswer, and other scripts
 * through loadScript. Links with the "android" scheme on the page are caught in
 * shouldOverrideUrlLoading and turned into presenter calls or other screens. Taps on the bottom
 * bar and the share popup go to the presenter, most of them after a login check. An EventBus
 * subscription, held from onCreate to onDestroy, lets events trigger a refresh, a praise update or
 * a font change.
 */
package com.dortavel.circle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.config.FontConfig;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.circle.contract.QuestionDetailsContract;
import com.dortavel.circle.presenter.QuestionDetailsPresenter;
import com.dortavel.circle.entity.CommentPic;
import com.dortavel.circle.entity.PostReplyQuestionSuccess;
import com.dortavel.circle.entity.QuestionDetailsAnswerListEntity;
import com.dortavel.circle.entity.QuestionDetailsEntity;
import com.dortavel.circle.entity.UpdateFontSizeEntity;
import com.dortavel.circle.jsinterface.JsBridge;
import com.dortavel.circle.widget.MyWebView;
import com.dortavel.circle.widget.SharePopupWindow;
import com.dortavel.circle.widget.pulltorefresh.PullToRefreshBase;
import com.dortavel.circle.widget.pulltorefresh.PullToRefreshWebView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.SettingsManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.WebViewHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * description: 问答详情Activity
 */
public class YewenQuestionDetailsActivity extends BaseMvpActivity<QuestionDetailsContract.Presenter, QuestionDetailsContract.View> implements QuestionDetailsContract.View, SharePopupWindow.ShareListener {

    /**
     * Labels for the font size dialog; the chosen index (0 to 2) is what gets stored in the font
     * config and passed to setFontSize.
     */
    private static final String[] fontSizeNames = new String[]{"小", "中", "大"};
    //view
    private RelativeLayout webViewContainer;
    private TextView titleText;
    private LoadingView loadingView;
    private ImageButton actionButton;
    private ProgressBar progressBar;
    /**
     * Starts null; onDestroy checks for null before clearing it.
     */
    private PullToRefreshWebView pullRefreshWebView = null;
    private MyWebView webView;

    /**
     * Bottom bar items, inflated into the bar root in initViews; they start unclickable until the
     * presenter calls setBottomBarClickable(true).
     */
    private View answerLayout;
    private View inviteReplyLayout;
    private View shareLayout;
    private LinearLayout agreeLayout;
    private TextView agreeText;
    private ImageView agreeIcon;

    //objects
    private WebViewHelper webViewHelper;
    private SelectDialog fontSizeDialog;
    private SharePopupWindow sharePopup;
    private SettingsManager settingsManager;
    private FontConfig fontSizeSetting;

    /**
     * Third underscore-separated part of the id on the last "answerItem" link; updatePraiseAnswer
     * reads it later, so a praise event applies to the answer that was opened last.
     */
    private int answerPosition;
    /**
     * Images from the latest showQuestionDetails or appendAnswer call, passed to the image viewer
     * for "img" links; null until the presenter first sends them.
     */
    private ArrayList<CommentPic> commentPics;



    @Override
    public QuestionDetailsContract.Presenter createPresenter() {
        return new QuestionDetailsPresenter();
    }

    @Override
    public QuestionDetailsContract.View createView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and settingsManager and
        // webViewHelper must exist first because initViews binds the helper and the font dialog
        // listener saves through the settings.
        setContentView(R.layout.activity_yewen_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Paired with unregister in onDestroy, so the three @Subscribe methods receive events only
        // while the activity exists.
        EventBus.getDefault().register(this);

        this.settingsManager = new SettingsManager(getApplicationContext());
        this.fontSizeSetting = settingsManager.getFontConfig();

        webViewHelper = new WebViewHelper();

        initViews();

        // The web view stays hidden behind the loading view until ProgressChromeClient shows it at
        // half progress, or showError keeps it hidden.
        pullRefreshWebView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setState(32);

        // Called last so every view the presenter calls back into already exists.
        getPresenter().init();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from both parents before it is destroyed, and this all happens
        // before super.onDestroy.
        if (webViewContainer != null)
            webViewContainer.removeAllViews();
        if (pullRefreshWebView != null)
            pullRefreshWebView.getRefreshableViewWrapper().removeAllViews();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default finish is not called here; closing is left to the presenter.
        getPresenter().onBackPressed();
    }

    @Override
    public void showQuestionDetails(QuestionDetailsEntity entity, String html, ArrayList<CommentPic> commentPics) {
        // For example, AnswerCount 12 sets the title to "12个回答".
        titleText.setText(String.format("%1$s个回答",entity.AnswerCount));
        this.commentPics = commentPics;
        webViewHelper.setCommentPics(this.commentPics);
        // Cache and history are cleared so a refresh fully replaces the page; with a null base URL
        // the HTML is loaded as data, and onPageFinished then reports to the presenter.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadDataWithBaseURL(null,html,"text/html","utf-8","");
    }

    @Override
    public void appendAnswer(QuestionDetailsEntity entity, String content, ArrayList<CommentPic> commentPics) {
        this.commentPics = commentPics;
        webViewHelper.setCommentPics(this.commentPics);
        String js = String.format("javascript:addendAnswerItemHtml(%1$s)", JSONObject.quote(content).replace("%", "\\u0025"));
        webView.loadUrl(js);
    }

    @Override
    public void loadScript(String script) {
        // Skips scripts that arrive before initViews has set the web view.
        if(webView!=null)
            webView.loadUrl(script);
    }

    @Override
    public void showError(String msg, int errorMode) {
        // Stops the refresh spinner and swaps the page for the loading view in the given mode; a
        // non-blank message is shown as a toast and replaces that mode with state 37, while a null
        // or blank one shows the network error instead.
        onRefreshComplete();
        pullRefreshWebView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setState(errorMode);
        if (msg != null && !"".equals(msg.trim()))
        {
            ToastUtil.showToast(this, msg);
            loadingView.setState(37);
        }
        else
        {
            NetworkUtil.showNetworkError(this);
        }
        setBottomBarClickable(false);
    }

    @Override
    public void setAgreeActivated(boolean activated) {
        agreeIcon.setActivated(activated);
    }

    @Override
    public void setBottomBarClickable(boolean clickable) {
        agreeLayout.setClickable(clickable);
        answerLayout.setClickable(clickable);
        inviteReplyLayout.setClickable(clickable);
        shareLayout.setClickable(clickable);
        actionButton.setClickable(clickable);
    }

    @Override
    public void setPullLabels(String bottomLabel, String bottomHint, String topLabel, String topHint) {
        // The presenter passes the bottom labels first; here the top pair goes to the header and
        // the bottom pair to the footer.
        pullRefreshWebView.setHeaderLabels(topLabel, topHint);
        pullRefreshWebView.setFooterLabels(bottomLabel, bottomHint);
    }

    @Override
    public void setAgreeCount(int count) {
        // Zero or a negative count shows the plain label; a count of 5 gives "对我有用(5)".
        String txt = count<=0?"对我有用":String.format("对我有用(%1$s)", count);
        agreeText.setText(txt);
    }

    @Override
    public void onRefreshComplete() {
        pullRefreshWebView.onRefreshComplete();
    }

    @Override
    public void onShareMenuClick(int menuId) {
        // Each menu item logs an analytics event; collect needs a login, report does not, and the
        // font dialog is dismissed first if already showing before it is shown again.
        switch (menuId) {
            case R.id.llyt_collect:
                StatService.onEvent(this,"1175","收藏",1);
                if (UserManager.checkLogin(this)) {
                    getPresenter().collect();
                }
                break;
            case R.id.llyt_font:
                StatService.onEvent(this,"1175","字体",1);
                if(fontSizeDialog.isShowing())
                    fontSizeDialog.dismiss();
                fontSizeDialog.show();
                break;
            case R.id.llyt_report:
                StatService.onEvent(this,"1175","举报",1);
                getPresenter().report();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText("问问");
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionButton = (ImageButton) findViewById(R.id.imgbtn_action);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup(v);
            }
        });
        loadingView = (LoadingView) findViewById(R.id.pro_view);
        loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int i) {
                getPresenter().refresh();
            }
        });

        //web view
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        progressBar.setMax(100);

        webViewContainer = (RelativeLayout) findViewById(R.id.rlyt_webview);


        pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // BOTH lets a pull-down reload through refresh and a pull-up ask loadMore, whose results
        // come back through appendAnswer.
        pullRefreshWebView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyWebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                getPresenter().refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                getPresenter().loadMore();
            }
        });
        webView = pullRefreshWebView.getRefreshableView();
        webView.getSettings().setBuiltInZoomControls(false);
        // JavaScript and the JsBridge object let page scripts call into the app, and webViewClient
        // below catches the page's links.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), "JiaZaiInterface");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(getResources().getColor(com.dortavel.nimim.R.color.bg_layout_default));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressChromeClient());
        webViewHelper.bindWebView(webView);

        // font dialog & setting
        fontSizeDialog = new SelectDialog(this, fontSizeNames, com.dortavel.common.R.style.notitle_dialog);
        fontSizeDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                // Only positions 0 to 2 are stored in the config, but any position is still sent
                // to the page, then the config is saved and the dialog closed.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        fontSizeSetting.setFontSize(position);
                        break;
                    default:
                        break;
                }
                setFontSize(position);
                //保存设置
                settingsManager.saveFontConfig(fontSizeSetting);
                fontSizeDialog.dismiss();
            }
        });


        ViewGroup bottomBar = (ViewGroup) findViewById(R.id.ll_bottom_bar_root);
        // attachToRoot true adds the bar's views to bottomBar, so its items are looked up from
        // there.
        LayoutInflater.from(this).inflate(R.layout.activity_yewen_details_bottom_bar, bottomBar,true);
        answerLayout = bottomBar.findViewById(R.id.llyt_yewen_bottom_bar_answer);
        inviteReplyLayout = bottomBar.findViewById(R.id.llyt_yewen_bottom_bar_invite_reply);
        answerLayout.setOnClickListener(bottomBarClickListener);
        inviteReplyLayout.setOnClickListener(bottomBarClickListener);
        shareLayout = bottomBar.findViewById(R.id.llyt_yewen_bottom_bar_share);
        agreeLayout = (LinearLayout) bottomBar.findViewById(R.id.llyt_yewen_bottom_bar_agree);
        agreeIcon = (ImageView) bottomBar.findViewById(R.id.iv_yewen_bottom_bar_agree);
        shareLayout.setOnClickListener(bottomBarClickListener);
        agreeLayout.setOnClickListener(bottomBarClickListener);
        agreeText = (TextView) bottomBar.findViewById(R.id.tv_yewen_bottom_bar_agree);
        // The bar starts with a zero count and no taps until the presenter enables it.
        setAgreeCount(0);
        setBottomBarClickable(false);
    }

    private View.OnClickListener bottomBarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each item logs an analytics event; agree, answer and invite need a login, share does
            // not, and any other id is ignored.
            switch (v.getId()) {
                case R.id.llyt_yewen_bottom_bar_agree:
                    StatService.onEvent(YewenQuestionDetailsActivity.this,"1174","pass",1);
                    if (UserManager.checkLogin(YewenQuestionDetailsActivity.this))
                        getPresenter().praiseQuestion();
                    break;
                case R.id.llyt_yewen_bottom_bar_share:
                    StatService.onEvent(YewenQuestionDetailsActivity.this,"1173","pass",1);
                    getPresenter().share();
                    break;
                case R.id.llyt_yewen_bottom_bar_answer:
                    StatService.onEvent(YewenQuestionDetailsActivity.this,"1171","pass",1);
                    if (UserManager.checkLogin(YewenQuestionDetailsActivity.this))
                        getPresenter().answer();
                    break;
                case R.id.llyt_yewen_bottom_bar_invite_reply:
                    StatService.onEvent(YewenQuestionDetailsActivity.this,"1172","pass",1);
                    if (UserManager.checkLogin(YewenQuestionDetailsActivity.this))
                        getPresenter().inviteReply();
                    break;
            }
        }
    };

    /**
     * 点分享弹窗
     *
     * @param view
     */
    protected void showSharePopup(View view) {
        // The popup is created once and reused, but its builder is rebuilt on every tap so the
        // share data comes from the presenter at that moment.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this);
        }
        sharePopup.setBuilder(new SharePopupWindow.Builder().setShareData(getPresenter().getShareData()).setListener(this));
        sharePopup.show(view);
    }

    /**
     * 设置字体大小
     *
     * @param fontSize 0:小 1:中 2:大
     */
    public void setFontSize(int fontSize) {
        // Builds a call like FontAction('2'), passing the size as a quoted string to a function
        // the page is expected to define.
        String js = "javascript:FontAction('" + fontSize + "')";
        webView.loadUrl(js);
    }



    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //加载过半即显示网页
            if (newProgress >= 50 && pullRefreshWebView.getVisibility() != View.VISIBLE && loadingView.getVisibility() != View.GONE) {
                pullRefreshWebView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }




    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A blank page request is swallowed and never loaded.
            if ("about:blank".equals(url)) {
                return true;
            }

            Uri uri = Uri.parse(url);
            // Web links open through ToastUtil.openWebPage instead of navigating inside this page.
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                ToastUtil.openWebPage(YewenQuestionDetailsActivity.this, url);
                return true;
            }

            // For this scheme the host picks the action and query values are parsed as ints; every
            // such URL returns true, so the WebView never tries to load it, and unknown hosts and
            // "reward" do nothing. Other schemes return false and the WebView handles them.
            if (uri.getScheme().equals("android")) {
                String host = uri.getHost();

                if("img".equals(host)){
                    String currentImg = uri.getQueryParameter("imgurl");
                    // A link like ".../mobileimages/a.jpg" becomes ".../images/a.jpg" before the
                    // viewer opens with commentPics.
                    currentImg = currentImg.replace("/mobileimages/","/images/");
                    ToastUtil.openImageViewer(YewenQuestionDetailsActivity.this, commentPics, currentImg);
                }else if ("community".equals(host)) {//跳到查看小区
                    StatService.onEvent(YewenQuestionDetailsActivity.this,"1169","pass",1);
                    String projectId = uri.getQueryParameter("ProjectId");
                    int pid = Integer.parseInt(projectId);
                    ToastUtil.openCommunity(YewenQuestionDetailsActivity.this, pid);
                }
                else if ("tagList".equals(host)) {//跳标签列表
                    StatService.onEvent(YewenQuestionDetailsActivity.this,"1170","pass",1);
                    String tagId = uri.getQueryParameter("TagId");
                    String tagName = uri.getQueryParameter("TagName");
                    String tagType = uri.getQueryParameter("TagType");
                    int id = Integer.parseInt(tagId);
                    int type = Integer.parseInt(tagType);
                    ToastUtil.openTagList(YewenQuestionDetailsActivity.this, id,type,tagName);
                }else if ("reward".equals(host)) {//点赏，不做处理
                } else if ("at".equals(host)||"headPortraitOnClick".equals(host)) {
                    //to 个人主页
                    String userId = uri.getQueryParameter("UserId");
                    int uid = Integer.parseInt(userId);
                    ToastUtil.openUserPage(YewenQuestionDetailsActivity.this, uid);
                } else if ("praise".equals(host)) {//点赞
                    // A logged-out tap is consumed without praising.
                    if (!UserManager.checkLogin(YewenQuestionDetailsActivity.this))
                        return true;
                    String answerId = uri.getQueryParameter("AnswerId");
                    String answerFloor = uri.getQueryParameter("AnswerFloor");
                    String listIndex = uri.getQueryParameter("Index");
                    int mAnswerId = Integer.parseInt(answerId);
                    int mAnswerFloor = Integer.parseInt(answerFloor);
                    int mListIndex = Integer.parseInt(listIndex);
                    getPresenter().praiseAnswer(mListIndex, mAnswerId, mAnswerFloor);
                } else if ("answerItem".equals(host)) {//进入回答详情
                    String id = uri.getQueryParameter("id");
                    // An id like "101_7_3" gives reply id 101 and answerPosition 3; the middle
                    // part is not used, and fewer than three parts shows a toast instead.
                    String[] ids = id.split("_");
                    if (ids.length < 3) {
                        ToastUtil.showToast(YewenQuestionDetailsActivity.this, "问问回答数据异常请重试");
                        return true;
                    } else {
                        String replyId = ids[0];
                        answerPosition = Integer.parseInt(ids[2]);
                        getPresenter().showAnswerDetails(Integer.parseInt(replyId));
                    }
                } else if ("praiseQuestion".equals(host)) {//点赞问题
                    if (!UserManager.checkLogin(YewenQuestionDetailsActivity.this))
                        return true;

                    getPresenter().praiseQuestion();
                } else if ("answersSort".equals(host)) {
                    String sortIndex = uri.getQueryParameter("sortIndex");

                    getPresenter().sortAnswers(Integer.parseInt(sortIndex));
                } else if ("praiseHeadPortraitOnClick".equals(host)) {
                    getPresenter().showPraiseUsers();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Skips the presenter callback while the activity is closing.
            if (!isFinishing()) {
                getPresenter().onPageLoaded();
            }
        }
    };


    @Subscribe
    public void refreshAnswer(PostReplyQuestionSuccess entity) {
        getPresenter().refresh();
        getPresenter().showAnswerDetails(entity.ReplyId);
    }

    @Subscribe
    public void updatePraiseAnswer(QuestionDetailsAnswerListEntity e) {
        // Applies the praise state to the answer at answerPosition, the index from the last
        // "answerItem" link.
        getPresenter().updateAnswerPraise(answerPosition, e.IsPraised);
    }

    @Subscribe
    public void updateFontSize(UpdateFontSizeEntity e) {
        // Changes the page font only; the setting is saved only by the font dialog listener.
        setFontSize(e.fontSize);
    }
}
