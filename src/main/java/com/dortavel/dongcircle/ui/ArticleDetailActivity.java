/*
 * Shows one article in a WebView with a bar of comment, praise and share controls around it.
 * onCreate reads the article id and url from the intent, builds the Authorization header, sets up
 * the views and WebView, then asks the server for counts with task 3102. ArticleRequestListener
 * sends each reply, by task id, to a handle method that parses it with Gson and redraws the bar
 * through updateViews. Touches and finished loads set the shared flags isLoadFinished and
 * isInnerLinkClick, which decide whether a followed link stays in the WebView. Replies from the
 * comment list come back through onActivityResult, and a broadcast carries the final counts out
 * when the page is left or the article is deleted.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.util.Logger;
import com.dortavel.dongcircle.entity.ArticleDetailEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.api.ApiClient;
import com.dortavel.service.AppContext;
import com.dortavel.dongdongbroker.personalcenter.UserInfoActivity;
import com.dortavel.entity.ShareEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 图文详情
 */
public class ArticleDetailActivity extends BaseActivity {

	private final String TAG = "ArticleDetailActivity";
	/**
	 * Request code for the share screen; onActivityResult has no case for it, so its result is not
	 * acted on.
	 */
	private final int REQUEST_CODE = 1001;
	private String url = "";

	/**
	 * Positions in this array are the cases ArticleMoreMenuListener switches on, so reordering the
	 * labels changes what each one does.
	 */
	private String[] menuItems = new String[] { "刷新", "在浏览器中打开", "取消" };

	private Button commentButton;//评论
	private ImageView commentImage;
	private ImageView praiseImage;
	private ImageView shareImage;
	private TextView commentNumText;
	private TextView praiseText;

	private ImageButton backButton;		//返回按钮
	private FontTextView titleText;			//头部title--标题
	private ImageView userPhotoImage;		//头部headIcon
	private ImageView vBadgeImage;				//头部小V
	private ImageButton actionButton;	//头部右侧更多按钮
	WebView webView;			//承载网页显示
	private ProgressBar progressBar;			//网页加载进度条
	LinearLayout headerLayout;

	SelectDialog moreDialog;					//右侧更多面板
	ArticleDetailEntity article;

	/**
	 * 基础传输参数
	 */

	int articleId;	//文章id
	/**
	 * 1 to praise and 0 to withdraw; set from article.IsZan just before requestPraise, and read
	 * again by handlePraiseResult to decide which way ZanCount moves.
	 */
	int operateType;
	/**
	 * Blocks a second praise tap while one is in flight; every callback of ArticleRequestListener
	 * clears it, whatever task finished.
	 */
	boolean isRequesting;

	long startTime;
	/**
	 * Starts as the intent url and is replaced by the url of each finished page; share and
	 * open-in-browser use it.
	 */
	String currentUrl;		//当前页面
	private final long VALID_DURATION = 10 * 60;
	String historyRecord = "";
	String previousUrl = "";
	String urlHistory = "";

	/**
	 * Request code for the comment list, the only one onActivityResult acts on.
	 */
	private final int REQUEST_COMMENT = 9;

	/**
	 * 功能参数
	 */
	boolean isCollected = false;//是否收藏
	boolean isMine = false;//是否我的
	boolean hasError = false;//http有错误时用
	boolean isLoadFinished = false;//正常加载完
	/**
	 * Set on each ACTION_DOWN to the value of isLoadFinished, so only a touch after the page has
	 * finished sends a link outward.
	 */
	boolean isInnerLinkClick = false;//为true时链接不在WebView内加载



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongcircle_article_detail);

		// The value packs user id, token and session id; headersFor hands this map only to links
		// on the same host as url.
		headers.put("Authorization", "u=" + getLoginUser().getUserId() + ",t=" + getLoginUser().getToken() + ",s=" + AppContext.SessionId + ",sourceApp=3");
		// initData must run first, because initViews loads url, which stays empty until the intent
		// has been read.
		initData();
		initViews();
		requestArticleInfo();
	}

	/**
	 * Field initializers run at construction, before onCreate, so the map already exists when
	 * onCreate puts into it.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();

	/**
	 * Returns the auth headers only when the link's host equals the host of url, ignoring case, so
	 * a host that differs only in letter case still matches; a null url or link, a url without a
	 * host, a link without a host or any other host gets a new empty map.
	 */
	private Map<String, String> headersFor(String link) {
		if (url != null && link != null) {
			String baseHost = Uri.parse(url).getHost();
			String linkHost = Uri.parse(link).getHost();
			if (baseHost != null && baseHost.equalsIgnoreCase(linkHost)) {
				return headers;
			}
		}
		return new HashMap<String, String>();
	}

	private void initViews() {
		commentButton = (Button) findViewById(R.id.btn_comment);
		commentImage = (ImageView) findViewById(R.id.imgv_comment);
		praiseImage = (ImageView) findViewById(R.id.imgv_praise);
		shareImage = (ImageView) findViewById(R.id.imgv_share);
		commentNumText = (TextView) findViewById(R.id.tv_comment_num);
		praiseText = (TextView) findViewById(R.id.tv_praise);
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleText = (FontTextView) findViewById(R.id.tv_title);
		userPhotoImage = (ImageView) findViewById(R.id.imgv_userphoto);
		vBadgeImage = (ImageView) findViewById(R.id.imgv_v);
		// The more button's id comes from another module's R class, and ArticleClickListener
		// matches on that same id.
		actionButton = (ImageButton) findViewById(com.dortavel.nimim.R.id.imgbtn_action);
		actionButton.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.wv_browser);
		progressBar = (ProgressBar) findViewById(R.id.pb_web);
		headerLayout = (LinearLayout) findViewById(R.id.llyt_header);

		titleText.setMaxEms(10);
		progressBar.setMax(100);

		StatService.bindJSInterface(this, webView);
		webView.setWebChromeClient(new ArticleWebChromeClient());
		WebSettings settings1 = webView.getSettings();
		settings1.setDomStorageEnabled(true);
		settings1.setJavaScriptEnabled(true);
		// Exposes JsInterface to page scripts under the name local_obj, the object the script run
		// in onPageFinished calls.
		webView.addJavascriptInterface(new ArticleDetailActivity.JsInterface(), "local_obj");

		//WebSettings
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setLoadWithOverviewMode(true);
		//加载Url
		webView.loadUrl(url, headers);
		// From here on, links the page follows go through ArticleWebViewClient, which picks
		// headers per host.
		webView.setWebViewClient(new ArticleWebViewClient());
		webView.setDownloadListener(new ArticleDownloadListener(this));
		// Built once and reused; the click handler only shows it when it is not already showing.
		moreDialog = new SelectDialog(this, menuItems, com.dortavel.common.R.style.notitle_dialog);
		moreDialog.setOnItemSelectListener(new ArticleMoreMenuListener(this));

		backButton.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
		commentButton.setOnClickListener(clickListener);
		commentImage.setOnClickListener(clickListener);
		praiseImage.setOnClickListener(clickListener);
		shareImage.setOnClickListener(clickListener);
		userPhotoImage.setOnClickListener(clickListener);
		titleText.setOnClickListener(clickListener);

		// Lets the touch listener record each press without consuming it, so scrolling and clicks
		// still reach the WebView.
		webView.setOnTouchListener(new ArticleTouchListener(this));
	}


	private void initData() {
		// 0 when the extra is absent; the id is sent as it is in every request.
		articleId = getIntent().getIntExtra("ArticleId", 0);
		url = getIntent().getStringExtra("url");
		currentUrl = url;
	}
	/**
	 * Created at construction, so it exists when initViews attaches it to each control.
	 */
	private View.OnClickListener clickListener = new ArticleClickListener(this);
	public final class JsInterface {}
	/**
	 * Hides the bar at 100 and otherwise shows it with the current percent, so a new load after
	 * completion brings it back.
	 */
	public class ArticleWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}else {
				if(progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	/**
	 * Decides where followed links open, picks their headers, and records when a page finishes and
	 * when a load fails.
	 */
	private class ArticleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			//返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器去打开
			Logger.e("shouldOverrideUrlLoading", url);
			Logger.e("shouldOverrideUrlLoading", "isFinish:" + isLoadFinished + ":" + isInnerLinkClick);
			// Only a link kept in the WebView resets the finished flag, so redirects during that
			// load also stay inside until the page finishes.
			if(!isInnerLinkClick) {isLoadFinished = false;}

			if(!isInnerLinkClick) {
				view.loadUrl(url, headersFor(url));
			}else {
				ActivityNavigator.startBrowser(ArticleDetailActivity.this, url);
			}
			// Always true: the link is either loaded here with headers picked by host or handed to
			// the browser, never left to the WebView's own loading.
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logger.e("onPageFinished", url);
			// Asks the page for its share info through local_obj, reading the value attribute of
			// the element with id getshareinfo.
			view.loadUrl("javascript:window.local_obj.getShareInfo(document.getElementById(\"getshareinfo\").attributes[\"value\"].value);");
			// From now on a touch marks the next link as one to open outside.
			isLoadFinished = true;
			currentUrl = url;
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			Logger.d("onReceivedError", error);
			hasError = true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Logger.e("onReceivedError failingUrl", failingUrl);

			hasError = true;
		}
	}
	private RequestListener requestListener = new ArticleRequestListener(this);
	/**
	 * Task 3111; the reply goes to handleDeleteResult.
	 */
	private void deleteArticle() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ArticleId", articleId);
		ApiClient.request(this, 3111, map, requestListener, false);
	}
	/**
	 * Sends articleId under the key CircleId, with IsAdd 0 or 1 as passed from onActivityResult;
	 * the reply goes to handleCollectResult.
	 */
	private void requestCollect(int type) {//收藏与取消收藏
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("CircleId", articleId);
		map.put("IsAdd", type);
		map.put("ContentType", 1);
		ApiClient.request(this, 908, map, requestListener, false);
	}
	/**
	 * Task 3102; the reply goes to handleDetailResult, which fills article.
	 */
	private void requestArticleInfo() {//文章获取赞数和评论数
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ArticleId", articleId);
		ApiClient.request(this, 3102, map, requestListener, false);
	}
	/**
	 * Sends the current operateType, so it must be set first, as the praise tap does.
	 */
	final void requestPraise() {//点赞or取消
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ArticleId", articleId);
		map.put("OperateType", operateType);
		map.put("PraiseType", 1);
		ApiClient.request(this, 3107, map, requestListener, false);
	}
	/**
	 * Flips isCollected on status 200 and toasts the server message whether it succeeded or not; a
	 * null parse result is ignored.
	 */
	private void handleCollectResult(String json) {
		Type type = new TypeToken<JsonResponse<Object, Object>>() {}.getType();
		JsonResponse response = (JsonResponse) new Gson().fromJson(json, type);
		if(response != null) {
			if(response.StatsCode == 200) {
				isCollected = !isCollected;
			}
			ToastUtil.show(this, response.Message);
		}
	}
	/**
	 * On status 200, broadcasts with IsDelete true and closes the screen; the message is toasted
	 * either way.
	 */
	final void handleDeleteResult(String json) {
		Type type = new TypeToken<JsonResponse<Object, Object>>() {}.getType();
		JsonResponse response = (JsonResponse) new Gson().fromJson(json, type);
		if(response != null) {
			if(response.StatsCode == 200) {
				sendDetailBroadcast(true);
				finish();
			}
			ToastUtil.show(this, response.Message);
		}
	}
	/**
	 * Applies the change locally instead of refetching: with 5 praises and IsZan false a tap sends
	 * operateType 1, and a 200 reply makes IsZan true and ZanCount 6; operateType 0 clears IsZan
	 * and subtracts one. Other status codes only toast.
	 */
	final void handlePraiseResult(String json) {
		Type type = new TypeToken<JsonResponse<Object, Object>>() {}.getType();

		JsonResponse response = (JsonResponse) new Gson().fromJson(json, type);
		if(response != null) {
			if(response.StatsCode == 200) {
				if(operateType == 1) {
					if(article != null) {
						article.IsZan = true;
						article.ZanCount ++;
					}
				}else {
					if(article != null) {
						article.IsZan = false;
						article.ZanCount --;
					}
				}
				updateViews();
			}else ToastUtil.show(this, response.Message);
		}
	}
	/**
	 * Stores the parsed article, which every tap needing author data waits for, and redraws.
	 */
	final void handleDetailResult(String json) {
		Type type = new TypeToken<JsonResponse<ArticleDetailEntity, Object>>() {}.getType();
		JsonResponse response = (JsonResponse) new Gson().fromJson(json, type);
		if(response != null) {
			if(response.StatsCode == 200) {
				article = (ArticleDetailEntity) response.Data;
				updateViews();
			}else ToastUtil.show(this, response.Message);
		}
	}



	/**
	 * Both counters show 99+ from 99 up, so 99 itself reads 99+, 42 reads 42, and 0 or less shows
	 * no text.
	 */
	private void updateViews() {
		if(article == null) return;

		//评论
		if(article.Comments > 0) {
			commentImage.setImageResource(R.drawable.ic_article_comment_num);
			if(article.Comments >= 99) {
				commentNumText.setText("99+");
			}else {
				commentNumText.setText(String.valueOf(article.Comments));
			}
		}else {
			commentImage.setImageResource(R.drawable.ic_article_comment_nor);
			commentNumText.setText("");
		}

		if(article.ZanCount > 0) {
			if(article.ZanCount >= 99) {
				praiseText.setText("99+");
			}else {
				praiseText.setText(String.valueOf(article.ZanCount));
			}
		}else {
			praiseText.setText("");
		}
		if(article.IsZan) praiseImage.setSelected(true);
		else praiseImage.setSelected(false);

		titleText.setText(article.Username);				//设置头部title--标题
		// Overwrites any local collect toggle with the server value each time the bar is redrawn,
		// including after a praise.
		isCollected = article.IsCollection;
		isMine = article.UserId == getLoginUser().getUserId()?true:false;	//true表示是我的，false表示不是我的
		// Loads the photo only while ActivityStack reports this activity alive, since the reply
		// can arrive after the screen has closed.
		if(ActivityStack.getInstance().isActivityAlive(this)) {
			Glide.with(this).load(article.UserPhoto).into(userPhotoImage);	//设置头部headIcon
		}
		// vType 0 hides the badge, 4 shows the red one, and any other value shows the yellow one.
		if(article.vType == 0) {
			vBadgeImage.setVisibility(View.GONE);
		}else if(article.vType == 4) {
			vBadgeImage.setVisibility(View.VISIBLE);
			vBadgeImage.setImageResource(R.drawable.ic_v_red);
		}else {
			vBadgeImage.setVisibility(View.VISIBLE);
			vBadgeImage.setImageResource(R.drawable.ic_v_yellow);
		}
	}








	/**
	 * IsDelete outranks everything else; otherwise IsRefresh reloads the page, and IsCollect 0 or
	 * 1 sends a collect request, while its default of -1 matches no case and sends nothing.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_COMMENT:
			if (resultCode == RESULT_OK) {
				boolean IsDelete = data.getBooleanExtra("IsDelete", false);
				int IsCollect = data.getIntExtra("IsCollect", -1);
				if(IsDelete) {
					deleteArticle();
				}else {
					try {
						if(data.getBooleanExtra("IsRefresh", false)) {
							webView.reload();
							// Leaves before the IsCollect step below.
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					switch (IsCollect) {
					case 0:
					case 1:
						requestCollect(IsCollect);
						break;
					}

					try {
						if(data.getBooleanExtra("IsRefresh", false)) {
							webView.reload();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			break;
		}
	}

	/**
	 * 发送详情变更广播
	 */
	private void sendDetailBroadcast(final boolean isDelete) {
		// Nothing is sent before the article has loaded, since every count comes from it.
		if(article == null)
			return;

		Intent intent = new Intent();
		intent.setAction("action_dong_circle_details");
		intent.putExtra("IsDelete", isDelete);
		intent.putExtra("IsArticle", true);
		intent.putExtra("CommentCount", article.Comments);
		// CircleId carries the article id, matching the key the collect request uses.
		intent.putExtra("CircleId", articleId);
		intent.putExtra("ZanCount", article.ZanCount);
		intent.putExtra("IsZan", article.IsZan);
		sendBroadcast(intent);
	}
	/**
	 * The back key broadcasts the latest counts first; in both branches the key is then handled as
	 * usual.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendDetailBroadcast(false);
			onKeyDown = super.onKeyDown(keyCode, event);
		}else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}



	@Override protected void onResume() {
		super.onResume();
		// Shared flag, cleared after one refetch so the counts reload once per change.
		if(AppContext.needRefreshArticle) {
			requestArticleInfo();
			AppContext.needRefreshArticle = false;
		}
	}




	/** Title bar, comment bar, praise, share and the author's head. */
	static class ArticleClickListener implements View.OnClickListener {
		private final ArticleDetailActivity activity;

		ArticleClickListener(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				activity.sendDetailBroadcast(false);
				activity.finish();
				break;
			case com.dortavel.nimim.R.id.imgbtn_action:
				if (!activity.moreDialog.isShowing()) {
					activity.moreDialog.show();
				}
				break;
			case R.id.btn_comment:
				if (activity.article == null) {
					return;
				}
				Intent comment = new Intent(activity, ArticleCommentActivity.class);
				comment.putExtra("ArticleId", activity.articleId);
				comment.putExtra("ArticleUserId", activity.article.UserId);
				comment.putExtra("ArticleUserType", activity.article.UserType);
				comment.putExtra("ArticleUserUId", activity.article.UID);
				activity.startActivity(comment);
				break;
			case R.id.imgv_comment:
				if (activity.article == null) {
					return;
				}
				Intent list = new Intent(activity, ArticleCommentListActivity.class);
				list.putExtra("ArticleId", activity.articleId);
				list.putExtra("UserId", activity.article.UserId);
				list.putExtra("UserType", activity.article.UserType);
				list.putExtra("UID", activity.article.UID);
				// Started for a result so onActivityResult can act on delete, collect or refresh.
				activity.startActivityForResult(list, activity.REQUEST_COMMENT);
				break;
			case R.id.imgv_praise:
				// The direction is taken from IsZan at tap time: IsZan true gives operateType 0, a
				// withdrawal.
				if (activity.article == null || activity.isRequesting) {
					return;
				}
				activity.operateType = activity.article.IsZan ? 0 : 1;
				activity.isRequesting = true;
				activity.requestPraise();
				break;
			case R.id.imgv_share:
				// Shares the last finished page, which may differ from the intent url, with the
				// page title as both title and text.
				ShareEntity share = new ShareEntity(activity.currentUrl, 0);
				share.title = activity.webView.getTitle();
				share.content = activity.webView.getTitle();
				ActivityNavigator.startShareForResult(activity, share, activity.REQUEST_CODE);
				break;
			case R.id.imgv_userphoto:
			case R.id.tv_title:
				if (activity.article == null) {
					return;
				}
				Intent user = new Intent(activity, UserInfoActivity.class);
				user.putExtra("UserId", activity.article.UserId);
				user.putExtra("UserType", activity.article.UserType);
				user.putExtra("UserUid", activity.article.UID);
				activity.startActivity(user);
				break;
			}
		}
	}

	/** Menu: 0 reloads the page, 1 opens it in the browser, 2 cancels. */
	static class ArticleMoreMenuListener implements SelectDialog.OnItemSelectListener {
		private final ArticleDetailActivity activity;

		ArticleMoreMenuListener(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void selectItem(int position) {
			activity.moreDialog.dismiss();
			switch (position) {
			case 0:
				activity.webView.reload();
				break;
			case 1:
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.currentUrl)));
				break;
			}
		}
	}

	/** Files the page links to are handed to the system browser. */
	static class ArticleDownloadListener implements DownloadListener {
		private final ArticleDetailActivity activity;

		ArticleDownloadListener(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/** A touch on a fully loaded page is a click on a link inside it, opened outside the WebView. */
	static class ArticleTouchListener implements View.OnTouchListener {
		private final ArticleDetailActivity activity;

		ArticleTouchListener(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Only ACTION_DOWN updates the flag, and returning false leaves the event to the
				// WebView.
				activity.isInnerLinkClick = activity.isLoadFinished;
			}
			return false;
		}
	}

	/** Dispatches each task's answer to its handler. */
	static class ArticleRequestListener implements RequestListener {
		private final ArticleDetailActivity activity;

		ArticleRequestListener(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(String result, int taskId) {
			// Cleared for every task id, not only for praise.
			activity.isRequesting = false;
			switch (taskId) {
			case 3111:
				activity.handleDeleteResult(result);
				break;
			case 908:
				activity.handleCollectResult(result);
				break;
			case 3102:
				activity.handleDetailResult(result);
				break;
			case 3107:
				activity.handlePraiseResult(result);
				break;
			}
		}

		@Override
		public void onException(BaseException e, int taskId) {
			activity.isRequesting = false;
		}

		@Override
		public void onCancel() {
			activity.isRequesting = false;
		}
	}
}
