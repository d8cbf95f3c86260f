/*
 * Shows one question and its answers as HTML in a pull-to-refresh WebView, acting as the view side
 * of an MVP pair whose presenter supplies the HTML and handles every user action. The presenter
 * pushes content back through the view-interface methods: a full page load replaces the document,
 * and later pages are appended by calling a JavaScript function inside the page. Taps inside the
 * page arrive as android: scheme links that are routed by host to navigation or presenter calls.
 * Bottom-bar buttons, the overflow popup, a font-size dialog and EventBus events also feed the
 * presenter. The view fields are set in initView, so the other methods assume it has already run.
 */
package com.dortavel.dongdongbroker.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.circle.contract.QuestionDetailContract;
import com.dortavel.circle.presenter.QuestionDetailsPresenter;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.circle.html.ContextHolder;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AppSettingsStore;
import com.dortavel.util.BrokerHelper;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.entity.circle.PostReplyQuestionSuccess;
import com.dortavel.entity.circle.QuestionDetailsAnswerListEntity;
import com.dortavel.entity.circle.QuestionDetailsEntity;
import com.dortavel.entity.circle.UpdateFontSizeEntity;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.WebImageHelper;
import com.dortavel.widget.circle.CirclePopupView;
import com.dortavel.widget.circle.MyWebView;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshBase;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 问问详情
 */
public class YewenQuestionDetailsActivity extends BaseMvpActivity<QuestionDetailContract.QuestionDetailPresenter, QuestionDetailContract.QuestionDetailView> implements QuestionDetailContract.QuestionDetailView, CirclePopupView.SharePopupListener {

    public static final String QUESTION_ID = "QuestionId";
    public static final String PROJECT_ID = "ProjectId";
    public static final String FROMCOMMUNITY_ID = "FromCommunityId";
    public static final String RESULT_QUESTION_ID = "result_question_id";
    public static final String RESULT_IS_PRAISED = "result_is_praised";
    public static final String RESULT_ANSWER_COUNT = "result_answer_count";
    public static final String RESULT_IS_PRAISED_EVENT = "result_is_praised_event";
    public static final int RESULT_CODE = 20161118;

    private PullToRefreshWebView wv_detail = null;
    private ProgressBar pb_web;
    private TextView tv_title;
    private ImageButton imgbtn_action;
    private CirclePopupView mPopupView;

    private LoadingView pro_view;
    private MyWebView mWebView;
    private RelativeLayout rlyt_webview;

    private LinearLayout llyt_yewen_bottom_bar_agree;
    private View llyt_yewen_bottom_bar_answer;
    private View llyt_yewen_bottom_bar_invite_reply;
    private View llyt_yewen_bottom_bar_share;
    private TextView tv_yewen_bottom_bar_agree;
    private ImageView iv_yewen_bottom_bar_agree;

    private static final String[] fontDialog_text = {"小", "中", "大"};
    SelectDialog fontDialog;

    QueryParams setting;
    AppSettingsStore dk_setting;
    /**
     * Latest image list received with page data, handed both to the long-press helper and to the
     * full-screen preview.
     */
    ArrayList<CommentPic> mImgSrc;
    private WebImageHelper mWebViewQrCodeOptDialogHelper;
    /**
     * Index taken from the last tapped answerItem link; the praise-update event later reports
     * against this index.
     */
    int mOnItemClickAnswerDetailIndex;


    @Override
    public  QuestionDetailContract.QuestionDetailPresenter createPresenter() {
        return new QuestionDetailsPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before the presenter is started so the view fields used by the interface
        // methods are already set; the loading view is shown in state 32 until page progress
        // reveals the WebView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewen_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        dk_setting = new AppSettingsStore(getApplicationContext());
        this.setting = dk_setting.getSettings();
        mWebViewQrCodeOptDialogHelper = new WebImageHelper();

        initView();

        wv_detail.setVisibility(View.GONE);
        pro_view.setVisibility(View.VISIBLE);
        pro_view.setState(32);

        getPresenter().init();
    }


    @Override
    protected void onDestroy() {
        // Views are removed from both containers and the WebView is stripped of its children
        // before destroy, so the destroyed WebView is no longer attached anywhere.
        if (rlyt_webview != null) {
            rlyt_webview.removeAllViews();
        }

        if (wv_detail != null) {
            wv_detail.getRefreshableViewWrapper().removeAllViews();
        }

        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back, including the title-bar back button, is handed entirely to the presenter; super is
        // not called here, so the activity does not finish unless the presenter does so.
        getPresenter().openEditor();
    }


    @Override
    public void refreshQuestionDetailsWebViewData(QuestionDetailsEntity questionDetailsEntity, String data, ArrayList<CommentPic> imgSrc) {
        // Title shows the answer count, e.g. AnswerCount 5 gives "5个回答".
        tv_title.setText(String.format("%1$s个回答", questionDetailsEntity.AnswerCount));
        mImgSrc = imgSrc;
        mWebViewQrCodeOptDialogHelper.setPictures(mImgSrc);
        // Cache and history are cleared so a full reload replaces the page rather than stacking on
        // earlier ones; the HTML is loaded with a null base URL.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", "");
    }


    /**
     * 追加
     */
    @Override
    public void appendQuestionDetailsWebViewData(QuestionDetailsEntity questionDetailsEntity, String data, ArrayList<CommentPic> imgSrc) {
        mImgSrc = imgSrc;
        mWebViewQrCodeOptDialogHelper.setPictures(mImgSrc);
        mWebView.loadUrl(String.format("javascript:addendAnswerItemHtml(%1$s)", JSONObject.quote(data).replace("%", "\\u0025")));
    }


    @Override
    public void webViewLoadUrl(String url) {
        // Null check covers calls that arrive before initView or after the WebView is gone.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }


    @Override
    public void webViewReset(String message, int toState) {
        // Ends any running pull gesture, then swaps back to the loading view in the requested
        // state.
        webviewOnRefreshComplete();

        wv_detail.setVisibility(View.GONE);
        pro_view.setVisibility(View.VISIBLE);
        pro_view.setState(toState);
        // A non-blank message is toasted and overrides the state with 37; a null or blank message
        // triggers a network check instead.
        if (message != null && !"".equals(message.trim())) {
            ActivityNavigator.showToast(this, message);
            pro_view.setState(37);
        } else {
            NetworkUtil.checkNetwork(YewenQuestionDetailsActivity.this);
        }
        isBottomViewEnabled(false);
    }


    @Override
    public void isPraiseAnswer(boolean isPraised) {
        iv_yewen_bottom_bar_agree.setActivated(isPraised);
    }


    /**
     * Uses clickable, not enabled, so the views still draw normally; initView and webViewReset
     * both turn them off.
     */
    @Override
    public void isBottomViewEnabled(boolean isEnabled) {
        llyt_yewen_bottom_bar_agree.setClickable(isEnabled);
        llyt_yewen_bottom_bar_answer.setClickable(isEnabled);
        llyt_yewen_bottom_bar_invite_reply.setClickable(isEnabled);
        llyt_yewen_bottom_bar_share.setClickable(isEnabled);
        imgbtn_action.setClickable(isEnabled);
    }


    @Override
    public void setHeaderAndFooterText(String headerLabel, String headerDateLabel, String footerLabel, String footerDateLabel) {
        wv_detail.setFooterLabels(footerLabel, footerDateLabel);
        wv_detail.setHeaderLabels(headerLabel, headerDateLabel);
    }


    @Override
    public void updateAgreeCount(int count) {
        // Zero or a negative count shows the bare label; e.g. 3 gives "对我有用(3)".
        tv_yewen_bottom_bar_agree.setText(count <= 0 ? "对我有用" : String.format("对我有用(%1$s)", count));
    }


    @Override
    public void webviewOnRefreshComplete() {
        wv_detail.onRefreshComplete();
    }


    @Override
    public void onPopupClick(int resId) {
        // Overflow-popup actions: collect needs a token before the presenter call, font reopens
        // the size dialog, and report goes straight to the presenter.
        switch (resId) {
            case R.id.llyt_collect:
                StatService.onEvent(YewenQuestionDetailsActivity.this, "1175", "收藏", 1);
                if (!BrokerHelper.requireToken(this)) return;
                getPresenter().hideProgress();
                break;
            case R.id.llyt_font:
                StatService.onEvent(YewenQuestionDetailsActivity.this, "1175", "字体", 1);
                // Dismissing first makes a second tap reopen the dialog instead of leaving an
                // already-showing one untouched.
                if (fontDialog.isShowing()) {
                    fontDialog.dismiss();
                }
                fontDialog.show();
                break;
            case R.id.llyt_report:
                StatService.onEvent(YewenQuestionDetailsActivity.this, "1175", "举报", 1);
                getPresenter().submitAnswer();
                break;
            default:
        }
    }

    /**
     * Shared handler for the four bottom-bar buttons; agree, answer and invite return without a
     * presenter call when requireToken fails, while share needs no token.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llyt_yewen_bottom_bar_agree:    //赞
                    StatService.onEvent(YewenQuestionDetailsActivity.this, "1174", "pass", 1);
                    if (!BrokerHelper.requireToken(YewenQuestionDetailsActivity.this)) return;
                    getPresenter().onResume();
                    break;
                case R.id.llyt_yewen_bottom_bar_share:
                    StatService.onEvent(YewenQuestionDetailsActivity.this, "1173", "pass", 1);
                    getPresenter().shareQuestion();
                    break;
                case R.id.llyt_yewen_bottom_bar_answer:
                    StatService.onEvent(YewenQuestionDetailsActivity.this, "1171", "pass", 1);
                    if (!BrokerHelper.requireToken(YewenQuestionDetailsActivity.this)) return;
                    getPresenter().collapse();
                    break;
                case R.id.llyt_yewen_bottom_bar_invite_reply:
                    StatService.onEvent(YewenQuestionDetailsActivity.this, "1172", "pass", 1);
                    if (!BrokerHelper.requireToken(YewenQuestionDetailsActivity.this)) return;
                    getPresenter().expand();
                    break;
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText("问问");
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imgbtn_action = (ImageButton) findViewById(R.id.imgbtn_action);
        imgbtn_action.setVisibility(View.VISIBLE);
        imgbtn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreWindow(v);
            }
        });

        //加载
        pro_view = (LoadingView) findViewById(R.id.pro_view);
        pro_view.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int stateCode) {
                getPresenter().refresh();
            }
        });
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        // Max 100 matches the 0–100 range reported by onProgressChanged.
        pb_web.setMax(100);


        rlyt_webview = (RelativeLayout) findViewById(R.id.rlyt_webview);
        wv_detail = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // BOTH mode: pulling down refreshes the question, pulling up asks the presenter for more
        // via showComments.
        wv_detail.setMode(PullToRefreshBase.Mode.BOTH);
        wv_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyWebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                getPresenter().refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                getPresenter().showComments();
            }
        });

        //wwebview设置
        MyWebView webView = wv_detail.getRefreshableView();
        webView.getSettings().setBuiltInZoomControls(false);
        // JavaScript must be on because appended answers and font changes are applied by
        // javascript: calls, and the page can reach the app through the object registered as
        // "JiaZaiInterface".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ContextHolder(this), "JiaZaiInterface");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(getResources().getColor(R.color.bg_layout_default));
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        // The helper attached to the WebView gets its picture list through setPictures whenever
        // page data arrives.
        mWebViewQrCodeOptDialogHelper.attachTo(webView);

        mWebView = webView;

        fontDialog = new SelectDialog(this, fontDialog_text, R.style.notitle_dialog);
        fontDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int resId) {
                // The chosen index 0, 1 or 2 is stored through setPageSize with the same value,
                // applied to the page, then persisted; any other index skips the store but is
                // still applied and saved.
                switch (resId) {
                    case 0:
                        setting.setPageSize(0);
                        break;
                    case 1:
                        setting.setPageSize(1);
                        break;
                    case 2:
                        setting.setPageSize(2);
                        break;
                }
                updateFontSize(resId);
                dk_setting.saveSettings(setting);

                fontDialog.dismiss();
            }
        });

        ViewGroup bottomBarRoot = (ViewGroup) findViewById(R.id.ll_bottom_bar_root);
        // The bottom bar is inflated straight into its root, so its buttons are looked up inside
        // that root.
        LayoutInflater.from(this).inflate(R.layout.activity_yewen_details_bottom_bar, bottomBarRoot, true);

        llyt_yewen_bottom_bar_answer = bottomBarRoot.findViewById(R.id.llyt_yewen_bottom_bar_answer);
        llyt_yewen_bottom_bar_invite_reply = bottomBarRoot.findViewById(R.id.llyt_yewen_bottom_bar_invite_reply);
        llyt_yewen_bottom_bar_answer.setOnClickListener(moreClickListener);
        llyt_yewen_bottom_bar_invite_reply.setOnClickListener(moreClickListener);

        llyt_yewen_bottom_bar_share = bottomBarRoot.findViewById(R.id.llyt_yewen_bottom_bar_share);
        llyt_yewen_bottom_bar_agree = (LinearLayout) bottomBarRoot.findViewById(R.id.llyt_yewen_bottom_bar_agree);
        iv_yewen_bottom_bar_agree = (ImageView) bottomBarRoot.findViewById(R.id.iv_yewen_bottom_bar_agree);

        llyt_yewen_bottom_bar_share.setOnClickListener(moreClickListener);
        llyt_yewen_bottom_bar_agree.setOnClickListener(moreClickListener);
        tv_yewen_bottom_bar_agree = (TextView) bottomBarRoot.findViewById(R.id.tv_yewen_bottom_bar_agree);

        // Starts with the bare agree label and a disabled bar until the presenter enables it.
        updateAgreeCount(0);
        isBottomViewEnabled(false);
    }

    protected void showMoreWindow(View v) {
        // The popup is created once and reused; its builder is reset on every show so the followed
        // flag reflects the presenter's current state.
        if (mPopupView == null) {
            mPopupView = new CirclePopupView(this);
        }
        mPopupView.setBuilder(new CirclePopupView.SharePopupBuilder()
                .setFollowed(getPresenter().isFollowed())
                .setListener(this));
        mPopupView.show(v);
    }


    public void updateFontSize(int pageSize) {
        // Passes the size index to the page as a quoted string, e.g. 2 gives
        // javascript:FontAction('2').
        mWebView.loadUrl("javascript:FontAction('" + pageSize + "')");
    }


    @Subscribe
    public void refreshAnswer(PostReplyQuestionSuccess success) {
        // After a reply is posted, the question is refreshed and the presenter is given the new
        // reply's id.
        getPresenter().refresh();
        getPresenter().loadMore(success.ReplyId);
    }

    @Subscribe
    public void updatePraiseAnswer(QuestionDetailsAnswerListEntity entity) {
        // The event carries only the praised flag; which answer it applies to comes from
        // mOnItemClickAnswerDetailIndex.
        getPresenter().praiseQuestion(mOnItemClickAnswerDetailIndex, entity.IsPraised);
    }

    @Subscribe
    public void updateFontSize(UpdateFontSizeEntity entity) {
        updateFontSize(entity.fontSize);
    }


    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The first progress of 50 or more while the loading view is still up swaps in the
            // WebView; every other call updates the thin progress bar instead. E.g. 30 sets the
            // bar to 30, 60 swaps views, 80 sets the bar to 80, and 100 hides the bar.
            if (newProgress >= 50 && wv_detail.getVisibility() != View.VISIBLE && pro_view.getVisibility() != View.GONE) {
                wv_detail.setVisibility(View.VISIBLE);
                pro_view.setVisibility(View.GONE);
            } else {
                if (pb_web.getVisibility() == View.GONE)
                    pb_web.setVisibility(View.VISIBLE);
                pb_web.setProgress(newProgress);
            }
            if (newProgress == 100) {
                pb_web.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }


    }

    WebViewClient mWebViewClient = new WebViewClient() {
        // Positions within the underscore-separated id of an answerItem link.
        private static final int INDEX_ANSWER_ID = 0;
        private static final int INDEX_ANSWER_FLOOR = 1;
        private static final int INDEX_ANSWER_INDEX = 2;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Blank navigations are swallowed so the current document stays in place.
            if ("about:blank".equals(url)) {
                return true;
            }
            Uri uri = Uri.parse(url);
            // Web links leave the page and open through the navigator, so the WebView only ever
            // shows the HTML loaded into it.
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                ActivityNavigator.startBrowser(YewenQuestionDetailsActivity.this, url);
                return true;
            }
            // Every android: link is consumed (returns true) whatever its host, including "reward"
            // and unknown hosts that do nothing.
            if (uri.getScheme().equals("android")) {
                String host = uri.getHost();
                if ("img".equals(host)) {
                    //查看图片
                    String urlImgMobile = uri.getQueryParameter("imgurl");
                    // Swaps the mobile image path for the full one, e.g. ".../mobileimages/a.jpg"
                    // becomes ".../images/a.jpg", before opening the preview at that picture.
                    String urlImg = urlImgMobile.replace("/mobileimages/", "/images/");
                    ActivityNavigator.startCommentPicPreview(YewenQuestionDetailsActivity.this, mImgSrc, urlImg);
                } else if ("community".equals(host)) {
                    //点击小区
                    StatService.onEvent(YewenQuestionDetailsActivity.this, "1169", "pass", 1);
                    int communityId = Integer.parseInt(uri.getQueryParameter(PROJECT_ID));
                    ActivityNavigator.startCommunityHome(YewenQuestionDetailsActivity.this, communityId);
                } else if ("tagList".equals(host)) {
                    //点击标签
                    StatService.onEvent(YewenQuestionDetailsActivity.this, "1170", "pass", 1);
                    int tagId = Integer.parseInt(uri.getQueryParameter("TagId"));
                    String tagName = uri.getQueryParameter("TagName");
                    int tagType = Integer.parseInt(uri.getQueryParameter("TagType"));
                    ActivityNavigator.startTagFilter(YewenQuestionDetailsActivity.this, tagId, tagType, tagName);
                } else if ("reward".equals(host)) {

                } else if ("at".equals(host) || "headPortraitOnClick".equals(host)) {
                    int userId = Integer.parseInt(uri.getQueryParameter("UserId"));
                    ActivityNavigator.launchWithHelper(YewenQuestionDetailsActivity.this, userId);
                } else if ("praise".equals(host)) {
                    //赞同
                    if (!BrokerHelper.requireToken(YewenQuestionDetailsActivity.this)) {
                        return true;
                    }
                    // Answer id, floor and list index all come from the link's query and are
                    // passed to the presenter.
                    int answerId = Integer.parseInt(uri.getQueryParameter("AnswerId"));
                    int floor = Integer.parseInt(uri.getQueryParameter("AnswerFloor"));
                    int index = Integer.parseInt(uri.getQueryParameter("Index"));
                    getPresenter().loadAnswers(index, answerId, floor);
                } else if ("answerItem".equals(host)) {
                    //查看回答
                    String id = uri.getQueryParameter("id");
                    String[] idSplit = id.split("_");
                    // At least three parts are needed, e.g. "123_4_2" gives answer id 123 and
                    // index 2; "123_4" is rejected with a toast.
                    if (idSplit.length < INDEX_ANSWER_INDEX + 1) {
                        //id数据异常
                        ActivityNavigator.showToast(YewenQuestionDetailsActivity.this, "问问回答数据异常请重试");
                        return true;
                    }

                    // The index is kept so a later praise event can be applied to this answer.
                    mOnItemClickAnswerDetailIndex = Integer.parseInt(idSplit[INDEX_ANSWER_INDEX]);
                    getPresenter().loadMore(Integer.parseInt(idSplit[INDEX_ANSWER_ID]));
                } else if ("praiseQuestion".equals(host)) {
                    //点赞
                    if (!BrokerHelper.requireToken(YewenQuestionDetailsActivity.this)) {
                        return true;
                    }
                    getPresenter().onResume();
                } else if ("answersSort".equals(host)) {
                    //排序
                    int sortIndex = Integer.parseInt(uri.getQueryParameter("sortIndex"));
                    getPresenter().loadQuestion(sortIndex);
                } else if ("praiseHeadPortraitOnClick".equals(host)) {
                    //点击点赞头像
                    getPresenter().clearCache();
                }
                return true;
            }
            // Any other scheme returns false, so the WebView loads it itself.
            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Skips the presenter call once the activity is closing.
            if (isFinishing()) return;
            getPresenter().showProgress();
        }

    };

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public QuestionDetailContract.QuestionDetailView getUiRealization() {
        return this;
    }

}
