/*
 * Shows one answer's details as HTML in a pull-to-refresh WebView, with a bottom action bar and a
 * popup menu, and leaves loading and actions to an MVP presenter. The presenter calls back through
 * the AnswerDetailView methods to replace or append page HTML, update counts and labels, and
 * enable or disable the bottom bar. onCreate builds the views and then starts loading through
 * showProgress. When a page finishes, hideProgress and expand are called. Links clicked in the
 * page that use the "android" scheme are routed by host to navigation or presenter calls, and an
 * EventBus subscription reloads the page after a reply succeeds.
 */
package com.dortavel.dongdongbroker.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.AnswerDetailsEntity;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.entity.circle.ReplyCommentQuestionSuccess;
import com.dortavel.circle.contract.AnswerDetailContract;
import com.dortavel.circle.presenter.AnswerDetailsPresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AppSettingsStore;
import com.dortavel.util.BrokerHelper;
import com.dortavel.circle.html.ContextHolder;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.WebImageHelper;
import com.dortavel.widget.circle.CirclePopupView;
import com.dortavel.widget.circle.MyWebView;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshBase;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;

public class YewenAnswerDetailsActivity extends BaseMvpActivity<AnswerDetailContract.AnswerDetailPresenter, AnswerDetailContract.AnswerDetailView> implements AnswerDetailContract.AnswerDetailView, CirclePopupView.SharePopupListener {

    /**
     * Keys shared between callers and page links; ANSWER_ID and PROJECT_ID are also used as query
     * parameter names in shouldOverrideUrlLoading.
     */
    public static final String ANSWER_ID = "AnswerId";
    public static final String FLOOR_ID = "floorId";

    public static final String PROJECT_ID = "ProjectId";
    public static final String IS_FROM_QUESTION_DETAILS = "isFromQuestionDetails";

    /**
     * Called by the MVP base class to obtain the presenter behind every getPresenter() call below.
     */
    @Override
    public AnswerDetailContract.AnswerDetailPresenter createPresenter() {
        return new AnswerDetailsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yewen_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Registration makes refreshAnswerComment receive events; it is paired with the unregister
        // in onDestroy so the destroyed activity is not kept as a subscriber.
        EventBus.getDefault().register(this);

        // Settings are loaded before initView because the font dialog listener created there
        // writes into setting and saves it through dk_setting.
        dk_setting = new AppSettingsStore(getApplicationContext());
        setting = dk_setting.getSettings();

        // Must exist before initView, which attaches it to the WebView; creating it later would
        // leave attachTo called on null.
        mWebViewQrCodeOptDialogHelper = new WebImageHelper();

        initView();
        // The first load starts only after every view and listener is in place, since the
        // presenter answers through the view callbacks.
        getPresenter().showProgress();
    }

    @Override
    protected void onDestroy() {

        // Child views are detached first; mWebView is the same object as the refreshable view
        // inside wv_detail, so it is destroyed only after both containers let go of their
        // children.
        if (rlyt_webview != null)
            rlyt_webview.removeAllViews();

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

    ImageButton imgbtn_action;
    TextView tv_title;
    SelectDialog fontDialog;
    /**
     * Three labels whose indexes 0 to 2 match the cases in the font dialog's selectItem.
     */
    private String[] fontDialog_text = {"小", "中", "大"};
    AppSettingsStore dk_setting;
    QueryParams setting;
    private PullToRefreshWebView wv_detail = null;
    private LoadingView pro_view;
    private ProgressBar pb_web;
    private RelativeLayout rlyt_webview;

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("答案");
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setOnClickListener(moreClickListener);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        pro_view = (LoadingView) findViewById(R.id.pro_view);
        pro_view.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int state) {
                getPresenter().showProgress();
            }
        });
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        // Matches the 0 to 100 range that WebChromeClient reports in onProgressChanged.
        pb_web.setMax(100);

        rlyt_webview = (RelativeLayout) findViewById(R.id.rlyt_webview);
        wv_detail = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // BOTH enables both gestures: pulling down calls init and pulling up calls refresh on the
        // presenter.
        wv_detail.setMode(PullToRefreshBase.Mode.BOTH);
        wv_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyWebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                getPresenter().init();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                getPresenter().refresh();
            }
        });

        MyWebView myWebView = wv_detail.getRefreshableView();
        myWebView.getSettings().setBuiltInZoomControls(false);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the ContextHolder object by the name "JiaZaiInterface", so that name
        // must match the one used in the loaded HTML.
        myWebView.addJavascriptInterface(new ContextHolder(this), "JiaZaiInterface");
        myWebView.getSettings().setLoadsImagesAutomatically(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.setBackgroundColor(getResources().getColor(R.color.bg_layout_default));
        // mWebViewClient is a field initializer, so it is already built before onCreate runs and
        // is not null here.
        myWebView.setWebViewClient(mWebViewClient);
        myWebView.setWebChromeClient(new WebChromeClient());
        mWebViewQrCodeOptDialogHelper.attachTo(myWebView);
        mWebView = myWebView;

        fontDialog = new SelectDialog(this, fontDialog_text, R.style.notitle_dialog);
        fontDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

            @Override
            public void selectItem(int which) {
                // Choices 0 to 2 are stored as the page size. Any other index leaves setting
                // unchanged but is still passed to loadComment, and the settings are still saved.
                switch (which) {
                    case 0:
                        setting.setPageSize(0);
                        break;
                    case 1:
                        setting.setPageSize(1);
                        break;
                    case 2:
                        setting.setPageSize(2);
                        break;
                    default:
                        break;
                }
                getPresenter().loadComment(which);
                dk_setting.saveSettings(setting);
                fontDialog.dismiss();
            }
        });

        initBottomLayout();

        // Start state: the WebView stays hidden and the loading view shows state 32 until
        // WebChromeClient sees progress of at least 50.
        wv_detail.setVisibility(View.GONE);
        pro_view.setVisibility(View.VISIBLE);
        pro_view.setState(32);
    }

    View tv_yewen_bottom_bar_share;
    private ImageView iv_yewen_bottom_bar_against;
    private LinearLayout llyt_yewen_bottom_bar_share;
    private ImageView iv_yewen_bottom_bar_agree;
    FontTextView tv_yewen_bottom_bar_reply, tv_yewen_bottom_bar_against, tv_yewen_bottom_bar_agree;
    private LinearLayout llyt_yewen_bottom_bar_reply, llyt_yewen_bottom_bar_against, llyt_yewen_bottom_bar_agree;

    /**
     * Inflates the bar layout directly into ll_bottom_bar_root (attachToRoot true), then looks up
     * each bar view inside that root.
     */
    private void initBottomLayout() {
        ViewGroup bottomBarRootView = (ViewGroup) findViewById(R.id.ll_bottom_bar_root);
        LayoutInflater.from(this).inflate(R.layout.activity_yewen_answer_details_bottom_bar, bottomBarRootView, true);
        tv_yewen_bottom_bar_reply = (FontTextView) bottomBarRootView.findViewById(R.id.tv_yewen_bottom_bar_reply);
        llyt_yewen_bottom_bar_reply = (LinearLayout) bottomBarRootView.findViewById(R.id.llyt_yewen_bottom_bar_reply);
        tv_yewen_bottom_bar_against = (FontTextView) bottomBarRootView.findViewById(R.id.tv_yewen_bottom_bar_against);
        llyt_yewen_bottom_bar_against = (LinearLayout) bottomBarRootView.findViewById(R.id.llyt_yewen_bottom_bar_against);
        iv_yewen_bottom_bar_against = (ImageView) bottomBarRootView.findViewById(R.id.iv_yewen_bottom_bar_against);

        llyt_yewen_bottom_bar_reply.setOnClickListener(moreClickListener);
        llyt_yewen_bottom_bar_against.setOnClickListener(moreClickListener);

        tv_yewen_bottom_bar_share = bottomBarRootView.findViewById(R.id.tv_yewen_bottom_bar_share);
        llyt_yewen_bottom_bar_share = (LinearLayout) bottomBarRootView.findViewById(R.id.llyt_yewen_bottom_bar_share);
        tv_yewen_bottom_bar_agree = (FontTextView) bottomBarRootView.findViewById(R.id.tv_yewen_bottom_bar_agree);
        llyt_yewen_bottom_bar_agree = (LinearLayout) bottomBarRootView.findViewById(R.id.llyt_yewen_bottom_bar_agree);
        iv_yewen_bottom_bar_agree = (ImageView) bottomBarRootView.findViewById(R.id.iv_yewen_bottom_bar_agree);

        llyt_yewen_bottom_bar_share.setOnClickListener(moreClickListener);
        llyt_yewen_bottom_bar_agree.setOnClickListener(moreClickListener);

        // The bar starts unclickable; it responds only after the presenter calls
        // isBottomViewEnabled(true).
        isBottomViewEnabled(false);
    }

    /**
     * One listener serves the title and the four bottom bar items and dispatches on the view id;
     * the against and agree items stop early when the login check fails.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // 底部列表选项
            switch (i) {
                case R.id.tv_title:
                    titleOnClick();
                    break;

                case R.id.llyt_yewen_bottom_bar_reply:
                    getPresenter().clearCache();
                    break;
                case R.id.llyt_yewen_bottom_bar_against:
                    if (!BrokerHelper.checkLogin(YewenAnswerDetailsActivity.this))
                        return;

                    getPresenter().openEditor();
                    break;
                case R.id.llyt_yewen_bottom_bar_agree:
                    if (!BrokerHelper.checkLogin(YewenAnswerDetailsActivity.this))
                        return;

                    // POSITION_ANSWER (-1) is passed where page links pass a real AnswerFloor
                    // value.
                    getPresenter().loadAnswer(POSITION_ANSWER);
                    break;
                case R.id.llyt_yewen_bottom_bar_share:

                    getPresenter().submitComment();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Swaps the loading view for the WebView the first time progress reaches 50. For example, 30
     * shows 30 on pb_web; 60 performs the swap without updating the bar; a later 80 sets the bar
     * to 80; 100 hides the bar.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 50 && wv_detail.getVisibility() != View.VISIBLE
                    && pro_view.getVisibility() != View.GONE) {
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

    ArrayList<CommentPic> mImgSrc;

    private MyWebView mWebView;

    /**
     * The popup is created once and reused, but its options are rebuilt on each show so the
     * praised flag reflects the presenter's current state.
     */
    protected void showMoreWindow(View parent) {

        if (mPopupView == null) {
            mPopupView = new CirclePopupView(this);
        }

        mPopupView.setOptions(new CirclePopupView.SharePopupBuilder()
                .setPraised(getPresenter().isPraised())
                .setListener(this)
        );

        mPopupView.showAt(parent);
    }

    CirclePopupView mPopupView;

    final void titleOnClick() {

        getPresenter().showComments();
    }

    /**
     * Returning true means the URL is handled here and the WebView does not load it. http and
     * https links open in a separate page, "android" links are dispatched by host, any unmatched
     * "android" host is still consumed, and other schemes return false so the WebView loads them.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if ("about:blank".equals(url)) {
                return true;
            }
            Uri uri = Uri.parse(url);
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                ActivityNavigator.openWebPage(YewenAnswerDetailsActivity.this, url);
                return true;
            } else if (uri.getScheme().equals("android")) {
                String host = uri.getHost();
                if ("img".equals(host)) {
                    String imgUrl = uri.getQueryParameter("imgurl");
                    // The preview looks up the image under the "/images/" path, so a link such as
                    // ".../mobileimages/a.jpg" becomes ".../images/a.jpg" before it is matched
                    // against mImgSrc.
                    imgUrl = imgUrl.replace("/mobileimages/", "/images/");
                    ActivityNavigator.startCommentPicPreview(YewenAnswerDetailsActivity.this, mImgSrc, imgUrl);
                } else if ("community".equals(host)) {
                    int ProjectId = Integer.parseInt(uri.getQueryParameter(PROJECT_ID));
                    ActivityNavigator.startCommunityHome(YewenAnswerDetailsActivity.this, ProjectId);
                } else if ("tagList".equals(host)) {
                    // Tag links are consumed without any action
                } else if ("reward".equals(host)) {
                    ActivityNavigator.showToast(YewenAnswerDetailsActivity.this, "跳转打赏点击");
                } else if ("at".equals(host)
                        || "headPortraitOnClick".equals(host)) {
                    int UserId = Integer.parseInt(uri.getQueryParameter("UserId"));
                    ActivityNavigator.launchWithHelper(YewenAnswerDetailsActivity.this, UserId);
                } else if ("praise".equals(host)) {
                    // Returning true when the login check fails still consumes the link, so the
                    // WebView does not try to load the android: URL.
                    if (!BrokerHelper.checkLogin(YewenAnswerDetailsActivity.this))
                        return true;

                    Integer.parseInt(uri.getQueryParameter(ANSWER_ID));
                    int floor = Integer.parseInt(uri.getQueryParameter("AnswerFloor"));
                    int position = Integer.parseInt(uri.getQueryParameter("Index"));

                    getPresenter().loadAnswer(floor);

                } else if ("praiseAnswerComment".equals(host)) {

                    if (!BrokerHelper.checkLogin(YewenAnswerDetailsActivity.this))
                        return true;

                    // Query keys are case-sensitive: this link uses "commentId", "answerId",
                    // "commentfloor" and "index", unlike the "AnswerId", "AnswerFloor" and "Index"
                    // keys of the praise link.
                    int commentId = Integer.parseInt(uri.getQueryParameter("commentId"));
                    int answerId = Integer.parseInt(uri.getQueryParameter("answerId"));
                    int commentFloor = Integer.parseInt(uri.getQueryParameter("commentfloor"));
                    int position = Integer.parseInt(uri.getQueryParameter("index"));

                    getPresenter().praiseAnswer2(position, commentId, answerId, commentFloor);

                } else if ("showAllAnswer".equals(host)) {
                    getPresenter().init();
                } else if ("titleOnClick".equals(host)) {
                    titleOnClick();
                }
            } else {
                return false;
            }
            return true;
        }

        private static final int INDEX_ANSWER_ID = 0;
        private static final int INDEX_ANSWER_FLOOR = 1;

        @Override
        public void onPageFinished(WebView view, String url) {

            // Skips presenter calls once the activity is finishing, because a page load can
            // complete during teardown.
            if (isFinishing()) {
                return;
            }

            getPresenter().hideProgress();
            getPresenter().expand();
        }

    };

    @Override
    public void refreshComplete() {
        // Ends the pull-to-refresh indicator without changing page content.
        wv_detail.onRefreshComplete();
    }

    @Override
    public void webViewLoadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void refreshAnswerDetailsWebViewData(AnswerDetailsEntity answerDetailsEntity, String html, ArrayList<CommentPic> imageSources) {

        // Full replace: the title is limited to one ellipsized line, and the cache and history are
        // cleared so the new HTML does not sit behind stale entries. The page is loaded with a
        // null base URL.
        tv_title.setLines(1);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);

        wv_detail.onRefreshComplete();

        mImgSrc = imageSources;
        mWebViewQrCodeOptDialogHelper.setPictures(mImgSrc);

        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");
    }

    @Override
    public void appendAnswerDetailsWebViewData(AnswerDetailsEntity answerDetailsEntity, String html, ArrayList<CommentPic> imageSources) {

        wv_detail.onRefreshComplete();
        // Append path: the image list is replaced by the new list, not merged, so the presenter
        // must pass the full set of images shown on the page.
        mImgSrc = imageSources;

        mWebViewQrCodeOptDialogHelper.setPictures(mImgSrc);
        String script = String.format("javascript:addendAnswerItemHtml(%1$s)", JSONObject.quote(html).replace("%", "\\u0025"));
        mWebView.loadUrl(script);
    }

    @Override
    public void webViewReset(String error, int state) {

        // Resets to the loading view with the given state. A non-blank error replaces that state
        // with 33 and shows the error as a toast; a null or blank error shows the generic network
        // error instead. In both cases the bottom bar is disabled.
        wv_detail.onRefreshComplete();

        wv_detail.setVisibility(View.GONE);
        pro_view.setVisibility(View.VISIBLE);
        pro_view.setState(state);
        if(!(error == null || "".equals(error.trim()))) {
            pro_view.setState(33);
            ActivityNavigator.showToast(this, error);
        } else {
            NetworkUtil.showNetworkError(this);
        }


        isBottomViewEnabled(false);
    }

    @Override
    public void isOppose(boolean isOppose) {
        // Only the activated flag changes here; the icon's look for each state comes from its
        // drawable.
        iv_yewen_bottom_bar_against.setActivated(isOppose);
    }

    @Override
    public void isPraiseAnswer(boolean isPraiseAnswer) {
        iv_yewen_bottom_bar_agree.setActivated(isPraiseAnswer);
    }

    private static final int POSITION_ANSWER = -1;

    @Override
    public void setPraiseText(String praise) {
        tv_yewen_bottom_bar_agree.setText(praise);
    }

    @Override
    public void setOpposeText(String oppose) {
        tv_yewen_bottom_bar_against.setText(oppose);
    }

    @Override
    public void setFooterHeaderText(String headText, String headDescription, String footText, String footDescription) {
        // Sets the texts shown by the pull-down header and the pull-up footer.
        wv_detail.setHeaderLabels(headText, headDescription);
        wv_detail.setFooterLabels(footText, footDescription);
    }

    @Override
    public void updateCommentCount(String comment) {
        tv_yewen_bottom_bar_reply.setText(comment);
    }

    @Override
    public void isBottomViewEnabled(boolean enabled) {
        // Only the four bar items and the action button are toggled; the title keeps its click
        // listener in every state.
        llyt_yewen_bottom_bar_reply.setClickable(enabled);
        llyt_yewen_bottom_bar_against.setClickable(enabled);
        llyt_yewen_bottom_bar_agree.setClickable(enabled);
        llyt_yewen_bottom_bar_share.setClickable(enabled);
        imgbtn_action.setClickable(enabled);
    }

    /**
     * Any ReplyCommentQuestionSuccess posted on the default EventBus restarts the full load
     * through showProgress.
     */
    @Subscribe
    public void refreshAnswerComment(ReplyCommentQuestionSuccess replyCommentQuestionSuccess) {
        getPresenter().showProgress();
    }

    @Override
    public void onPopupClick(int id) {
        // Popup items are dispatched by view id; the font item dismisses a dialog that is already
        // showing before showing it again, and the collect item requires a login.
        switch (id) {
            case R.id.llyt_report:
                getPresenter().collapse();
                break;
            case R.id.llyt_font:
                if (fontDialog.isShowing())
                    fontDialog.dismiss();

                fontDialog.show();
                break;
            case R.id.llyt_collect:

                if (!BrokerHelper.checkLogin(YewenAnswerDetailsActivity.this))
                    return;

                getPresenter().shareAnswer();
                break;
            default:
                break;
        }
    }

    /**
     * The activity itself serves as the Context the presenter uses.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returns this activity as the view implementation the presenter calls back.
     */
    @Override
    public AnswerDetailContract.AnswerDetailView getUiRealization() {
        return this;
    }

    /**
     * Attached to the WebView in initView and given the current image list on every full or
     * appended load.
     */
    private WebImageHelper mWebViewQrCodeOptDialogHelper;
}
