/*
 * Shows a single answer and its following answers in a pull-to-refresh WebView, as the view half
 * of an MVP pair whose presenter supplies the HTML, counts and share data. onCreate binds the
 * views, then asks the presenter to load. The presenter either replaces the page through
 * showAnswer or appends items through appendAnswer, and page links using the android: scheme are
 * routed back to presenter actions by the WebViewClient. The loading view stays in front until
 * page progress reaches 50. Bottom-bar taps, share-menu items and EventBus reply events all end in
 * presenter calls.
 */
package com.dortavel.circle.ui;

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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.contract.AnswerDetailsContract;
import com.dortavel.circle.entity.AnswerDetailsEntity;
import com.dortavel.circle.entity.CommentPic;
import com.dortavel.circle.entity.ReplyCommentQuestionSuccess;
import com.dortavel.circle.presenter.AnswerDetailsPresenter;
import com.dortavel.circle.web.AnswerJsInterface;
import com.dortavel.circle.widget.MyWebView;
import com.dortavel.circle.widget.SharePopup2;
import com.dortavel.circle.widget.pulltorefresh.PullToRefreshBase;
import com.dortavel.circle.widget.pulltorefresh.PullToRefreshWebView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.config.FontConfig;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.SettingsManager;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.WebViewHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YewenAnswerDetailsActivity extends BaseMvpActivity implements AnswerDetailsContract.ContractView, SharePopup2.ShareListener {
    /**
     * Index order matters: the position picked in fontSizeDialog (0, 1 or 2) is stored directly as
     * the font size value.
     */
    private String[] fontSizeLabels = new String[]{"小", "中", "大"};
    private PullToRefreshWebView refreshLayout = null;
    private MyWebView webView;
    private RelativeLayout webContainer;
    private LoadingView loadingView;
    SharePopup2 sharePopup;
    private SelectDialog fontSizeDialog;
    private SettingsManager settingsManager;
    private FontConfig fontSettings;
    private WebViewHelper webImageLoader;
    private ProgressBar progressBar;
    TextView titleView;
    ImageButton actionButton;
    FontTextView replyText;
    private LinearLayout replyLayout;
    FontTextView againstText;
    private LinearLayout againstLayout;
    private ImageView againstIcon;
    FontTextView agreeText;
    private LinearLayout agreeLayout;
    private ImageView agreeIcon;
    View shareView;
    private LinearLayout shareLayout;
    /**
     * The latest picture list from showAnswer or appendAnswer, shared with webImageLoader and
     * handed to the image viewer when a picture link is opened.
     */
    ArrayList<CommentPic> commentPics;

    /**
     * Shared by the title and the four bottom-bar items. Reply and share go straight to the
     * presenter, while against and agree first pass a login check.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title:
                    onTitleClick();
                    break;
                case R.id.llyt_yewen_bottom_bar_reply:
                    ((AnswerDetailsContract.Presenter) getPresenter()).reply();
                    break;
                case R.id.llyt_yewen_bottom_bar_against:
                    if (UserManager.checkLogin(YewenAnswerDetailsActivity.this)) {
                        ((AnswerDetailsContract.Presenter) getPresenter()).oppose();
                    }
                    break;
                case R.id.llyt_yewen_bottom_bar_agree:
                    if (UserManager.checkLogin(YewenAnswerDetailsActivity.this)) {
                        ((AnswerDetailsContract.Presenter) getPresenter()).praise(-1);
                    }
                    break;
                case R.id.llyt_yewen_bottom_bar_share:
                    ((AnswerDetailsContract.Presenter) getPresenter()).share();
                    break;
            }
        }
    };


    /**
     * createPresenter delegates here, so the base activity receives an AnswerDetailsPresenter; the
     * rest of the class casts getPresenter() back to the contract type.
     */
    public AnswerDetailsContract.Presenter newPresenter() {
        return new AnswerDetailsPresenter();
    }

    public AnswerDetailsContract.ContractView asView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return asView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewen_details);
        // Sets hardware acceleration on the whole window, which the WebView content renders under.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Paired with the unregister in onDestroy; without it refreshAnswerComment never receives
        // events.
        EventBus.getDefault().register(this);
        settingsManager = new SettingsManager(getApplicationContext());
        fontSettings = settingsManager.getFontConfig();
        webImageLoader = new WebViewHelper();

        // Views are bound before loadData so that presenter callbacks reaching this activity find
        // every field set.
        initViews();
        ((AnswerDetailsContract.Presenter) getPresenter()).loadData();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from both parents before destroy(), following the WebView rule
        // that it be removed from the view system first.
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
        if (refreshLayout != null) {
            refreshLayout.getRefreshableViewWrapper().removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("答案");
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(clickListener);

        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionButton = (ImageButton) findViewById(R.id.imgbtn_action);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog(view);
            }
        });
        loadingView = (LoadingView) findViewById(R.id.pro_view);
        loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int mode) {
                ((AnswerDetailsContract.Presenter) getPresenter()).loadData();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        progressBar.setMax(100);
        webContainer = (RelativeLayout) findViewById(R.id.rlyt_webview);
        refreshLayout = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // BOTH enables both gestures: pulling down calls refresh and pulling up calls loadMore.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyWebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                ((AnswerDetailsContract.Presenter) getPresenter()).refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyWebView> refreshView) {
                ((AnswerDetailsContract.Presenter) getPresenter()).loadMore();
            }
        });
        webView = refreshLayout.getRefreshableView();
        webView.getSettings().setBuiltInZoomControls(false);
        // 开启JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the AnswerJsInterface instance under the global name JiaZaiInterface.
        webView.addJavascriptInterface(new AnswerJsInterface(this), "JiaZaiInterface");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(getResources().getColor(com.dortavel.nimim.R.color.bg_layout_default));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressChromeClient());
        // Binds the helper to this WebView; showAnswer and appendAnswer later give it the comment
        // picture list.
        webImageLoader.bindWebView(webView);

        fontSizeDialog = new SelectDialog(this, fontSizeLabels, com.dortavel.common.R.style.notitle_dialog);
        fontSizeDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int which) {
                // Only 0, 1 and 2 update fontSettings. Any other value is still passed to the
                // presenter, and the config is saved unchanged. For example, picking "大" gives
                // which = 2, so size 2 is stored and applied.
                switch (which) {
                    case 0:
                    case 1:
                    case 2:
                        fontSettings.setFontSize(which);
                        break;
                }
                ((AnswerDetailsContract.Presenter) getPresenter()).setFontSize(which);
                settingsManager.saveFontConfig(fontSettings);
                fontSizeDialog.dismiss();
            }
        });
        ViewGroup bottomBarContainer = (ViewGroup) findViewById(R.id.ll_bottom_bar_root);
        // attachToRoot is true, so the bar becomes a child of bottomBarContainer and its items are
        // looked up through that container.
        LayoutInflater.from(this).inflate(R.layout.activity_yewen_answer_details_bottom_bar, bottomBarContainer, true);
        replyText = (FontTextView) bottomBarContainer.findViewById(R.id.tv_yewen_bottom_bar_reply);
        replyLayout = (LinearLayout) bottomBarContainer.findViewById(R.id.llyt_yewen_bottom_bar_reply);
        againstText = (FontTextView) bottomBarContainer.findViewById(R.id.tv_yewen_bottom_bar_against);
        againstLayout = (LinearLayout) bottomBarContainer.findViewById(R.id.llyt_yewen_bottom_bar_against);
        againstIcon = (ImageView) bottomBarContainer.findViewById(R.id.iv_yewen_bottom_bar_against);
        replyLayout.setOnClickListener(clickListener);
        againstLayout.setOnClickListener(clickListener);
        shareView = bottomBarContainer.findViewById(R.id.tv_yewen_bottom_bar_share);
        shareLayout = (LinearLayout) bottomBarContainer.findViewById(R.id.llyt_yewen_bottom_bar_share);
        agreeText = (FontTextView) bottomBarContainer.findViewById(R.id.tv_yewen_bottom_bar_agree);
        agreeLayout = (LinearLayout) bottomBarContainer.findViewById(R.id.llyt_yewen_bottom_bar_agree);
        agreeIcon = (ImageView) bottomBarContainer.findViewById(R.id.iv_yewen_bottom_bar_agree);
        shareLayout.setOnClickListener(clickListener);
        agreeLayout.setOnClickListener(clickListener);

        // Must come after the listeners are attached, because setOnClickListener makes a view
        // clickable again and would undo this. The bar stays inert and the page hidden until
        // content arrives.
        setButtonsEnabled(false);
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setState(32);
    }

    @Override
    public void onRefreshComplete() {
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void showAnswer(AnswerDetailsEntity answer_info, String html, ArrayList<CommentPic> commentPics) {
        // Limits the title to one line ending in an ellipsis once real content is shown.
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        refreshLayout.onRefreshComplete();
        this.commentPics = commentPics;
        webImageLoader.setCommentPics(this.commentPics);
        // Cache and history are cleared so a full reload does not leave the previous page
        // reachable through back navigation. The null base URL and empty history URL keep the
        // content as a standalone document.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");
    }

    @Override
    public void appendAnswer(AnswerDetailsEntity answer_info, String html, ArrayList<CommentPic> commentPics) {
        refreshLayout.onRefreshComplete();
        this.commentPics = commentPics;
        webImageLoader.setCommentPics(this.commentPics);
        // Keeps the page already loaded and hands the new HTML to the page function
        // addendAnswerItemHtml as a single-quoted string argument. String.valueOf turns a null
        // html into the text "null" before escaping.
        webView.loadUrl(String.format("javascript:addendAnswerItemHtml('%1$s')", escapeJsString(String.valueOf(html))));
    }

    private static String escapeJsString(String value) {
        StringBuilder builder = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '\u2028' || c == '\u2029') {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public void showError(String message, int mode) {
        refreshLayout.onRefreshComplete();
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The loading view takes the state code passed in first; a non-blank message then replaces
        // it with code 33 and is also shown as a toast.
        loadingView.setState(mode);
        if (message == null || "".equals(message.trim())) {
            NetworkUtil.showNetworkError(this);
        } else {
            loadingView.setState(33);
            ToastUtil.showToast((Context) this, (Object) message);
        }
        // Disabling the buttons keeps the bar inert until a later load succeeds.
        setButtonsEnabled(false);
    }

    @Override
    public void setAgainstActivated(boolean activated) {
        againstIcon.setActivated(activated);
    }

    @Override
    public void setAgreeActivated(boolean activated) {
        agreeIcon.setActivated(activated);
    }

    @Override
    public void setAgreeCount(String text) {
        agreeText.setText(text);
    }

    @Override
    public void setAgainstCount(String text) {
        againstText.setText(text);
    }

    @Override
    public void setHeaderInfo(String postInTime, String readCount, String locSub, String serviceType) {
        refreshLayout.setPostInfo(postInTime, readCount);
        refreshLayout.setLocationInfo(locSub, serviceType);
    }

    @Override
    public void setReplyCount(String text) {
        replyText.setText(text);
    }

    /**
     * Uses clickability rather than setEnabled, so the items keep their normal look but ignore
     * taps. The top-right share button is included.
     */
    @Override
    public void setButtonsEnabled(boolean enabled) {
        replyLayout.setClickable(enabled);
        againstLayout.setClickable(enabled);
        agreeLayout.setClickable(enabled);
        shareLayout.setClickable(enabled);
        actionButton.setClickable(enabled);
    }

    /**
     * The popup is created once and reused, but its options are rebuilt on every call so the share
     * info reflects the presenter's current state.
     */
    protected void showShareDialog(View anchor) {
        if (sharePopup == null) {
            sharePopup = new SharePopup2(this);
        }
        sharePopup.setOptions(new SharePopup2.Builder()
                .setShareInfo(((AnswerDetailsContract.Presenter) getPresenter()).getShareInfo())
                .setListener(this));
        sharePopup.showAt(anchor);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // about:blank is swallowed so the WebView never navigates away from the loaded answer.
            if ("about:blank".equals(url)) {
                return true;
            }
            Uri uri = Uri.parse(url);
            if (uri.getScheme().equals("http") ||
                    uri.getScheme().equals("https")) {
                // Web links open outside this WebView, and returning true stops the WebView from
                // loading them itself.
                ToastUtil.openWebPage((Context) YewenAnswerDetailsActivity.this, url);
                return true;
            } else if (uri.getScheme().equals("android")) {
                String host = uri.getHost();
                if ("img".equals(host)) {
                    String imgUrl = uri.getQueryParameter("imgurl");
                    imgUrl = imgUrl.replace("/mobileimages/", "/images/");
                    ToastUtil.openImageViewer(YewenAnswerDetailsActivity.this, commentPics, imgUrl);
                } else if ("community".equals(host)) {
                    int projectId = Integer.parseInt(uri.getQueryParameter("ProjectId"));
                    ToastUtil.openCommunity((Context) YewenAnswerDetailsActivity.this, projectId);
                } else if ("tagList".equals(host)) {
                    // tag links are consumed without action
                } else if ("reward".equals(host)) {
                    ToastUtil.showToast((Context) YewenAnswerDetailsActivity.this, (Object) "跳转打赏点击");
                } else if ("at".equals(host)
                        || "headPortraitOnClick".equals(host)) {
                    int userId = Integer.parseInt(uri.getQueryParameter("UserId"));
                    ToastUtil.openUserProfile((Context) YewenAnswerDetailsActivity.this, userId);
                } else if ("praise".equals(host)) {
                    // When the user is not logged in, the link is still consumed (true) but
                    // nothing is praised.
                    if (!UserManager.checkLogin(YewenAnswerDetailsActivity.this)) {
                        return true;
                    }
                    int answerId = Integer.parseInt(uri.getQueryParameter("AnswerId"));
                    int answerFloor = Integer.parseInt(uri.getQueryParameter("AnswerFloor"));
                    int index = Integer.parseInt(uri.getQueryParameter("Index"));
                    ((AnswerDetailsContract.Presenter) getPresenter()).praise(answerFloor);
                } else if ("praiseAnswerComment".equals(host)) {
                    if (!UserManager.checkLogin(YewenAnswerDetailsActivity.this)) {
                        return true;
                    }
                    final int commentId = Integer.parseInt(uri.getQueryParameter("commentId"));
                    int answerId = Integer.parseInt(uri.getQueryParameter("answerId"));
                    int commentfloor = Integer.parseInt(uri.getQueryParameter("commentfloor"));
                    int index = Integer.parseInt(uri.getQueryParameter("index"));
                    ((AnswerDetailsContract.Presenter) getPresenter()).praiseComment(index, commentId, answerId, commentfloor);
                } else if ("showAllAnswer".equals(host)) {
                    ((AnswerDetailsContract.Presenter) getPresenter()).refresh();
                } else if ("titleOnClick".equals(host)) {
                    // A title link in the page behaves exactly like tapping the title bar.
                    onTitleClick();
                }
                return true;
            }
            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Skipped while the activity is finishing, so a late page load does not start
            // presenter work on a closing screen.
            if (!isFinishing()) {
                ((AnswerDetailsContract.Presenter) getPresenter()).onPageFinished();
                ((AnswerDetailsContract.Presenter) getPresenter()).onPageReady();
            }
        }
    };

    private void onTitleClick() {
        ((AnswerDetailsContract.Presenter) getPresenter()).handleTitleClick();
    }

    /**
     * Swaps the loading view for the page the first time progress reaches 50 while the page is
     * hidden, and otherwise drives the thin progress bar. For example, progress 30 shows the bar
     * at 30; 60 with the loading view still up swaps the views and leaves the bar at 30; 100 hides
     * the bar. After showError hides the page again, the next load at 50 or more swaps back.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The swap and the bar update are exclusive, so the call that performs the swap does
            // not move the bar.
            if (newProgress >= 50 && refreshLayout.getVisibility() != View.VISIBLE
                    && loadingView.getVisibility() != View.GONE) {
                refreshLayout.setVisibility(View.VISIBLE);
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


    /**
     * The popup reports the id of the tapped item view as position, so cases are compared against
     * view ids. Collect needs a login; font and report do not.
     */
    @Override
    public void onMenuItemClick(int position) {
        switch (position) {
            case R.id.llyt_collect:
                if (UserManager.checkLogin(YewenAnswerDetailsActivity.this)) {
                    ((AnswerDetailsContract.Presenter) getPresenter()).collect();
                }
                break;
            case R.id.llyt_font:
                // An already open dialog is dismissed first, so show() always opens it afresh.
                if (fontSizeDialog.isShowing()) {
                    fontSizeDialog.dismiss();
                }
                fontSizeDialog.show();
                break;
            case R.id.llyt_report:
                ((AnswerDetailsContract.Presenter) getPresenter()).report();
                break;
        }
    }

    /**
     * Posted when a reply succeeds; it reloads the whole answer so new comments and counts appear.
     * With the default EventBus thread mode this runs on the posting thread.
     */
    @Subscribe
    public void refreshAnswerComment(ReplyCommentQuestionSuccess obj) {
        ((AnswerDetailsContract.Presenter) getPresenter()).loadData();
    }

}
