/*
 * Lets the user write a comment on an article, or a reply to one comment, with a soft keyboard and
 * an emoji picker that take turns on screen. onCreate builds the views first, because readIntent
 * then writes the hint and any saved draft into inputEdit. A single-slot DraftStore named
 * "dk_article_comment_draft" keeps unsent text together with the article id and the uid of the
 * person being replied to. That text is restored only when both ids match the current screen. Send
 * posts request 3105. On status 200, CommentRequestListener empties the draft, may open the
 * comment list, returns RESULT_OK and closes the screen.
 */
package com.dortavel.dongcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DraftStore;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.entity.JsonResponse;
import com.dortavel.service.AppContext;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.text.Editable;
import com.garnevex.http.async.RequestListener;

import java.util.HashMap;

public class ArticleCommentActivity extends BaseActivity {

	final private String TAG = "ArticleCommentActivity";

	EmoticonPickerView emojiPicker;
    Button faceButton;
	EditText inputEdit;
	Button sendButton;
	private RelativeLayout commentLayout;
	/**
	 * True while the picker is visible; hideEmojiPicker does nothing unless it is set.
	 */
	public boolean isEmojiShown;

	int articleId;
	private int replyId;
	int articleUserId;
	int articleUserType;
	/**
	 * readIntent overwrites this with getStringExtra, which returns null when the extra is
	 * missing. The hint is guarded by StringUtils.isEmpty, but the value is sent unchanged in
	 * submitComment.
	 */
	private String beReplyNickName = "";
	int articleUserUid;
	private int beReplyUserUid;

    private InputMethodManager inputMethodManager;
    /**
     * When true, a successful post also opens ArticleCommentListActivity for this article.
     */
    boolean isSkipToCommentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongcircle_article_comment);

		// initViews must run first, because readIntent sets the hint and the draft text on
		// inputEdit.
		initViews();
		readIntent();
	}

	//初始化
	private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputEdit = (EditText) findViewById(R.id.edt_content);
		faceButton = (Button) findViewById(R.id.btn_face);
		sendButton = (Button) findViewById(R.id.btn_send);
        emojiPicker = (EmoticonPickerView) findViewById(R.id.fv_face);
		commentLayout = (RelativeLayout) findViewById(R.id.rlyt_comment);

		faceButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		inputEdit.setOnClickListener(clickListener);
		commentLayout.setOnClickListener(clickListener);
		emojiPicker.setWithSticker(false);
        emojiPicker.setEmojiSelectListener(emojiListener);

		inputEdit.addTextChangedListener(textWatcher);
		showKeyboard();
	}

	//获取Intent传递过来的值
	private void readIntent() {
		Intent intent = getIntent();

        isSkipToCommentList = intent.getBooleanExtra("isSkipToCommentList",false);
		articleId = intent.getIntExtra("ArticleId", 0);
		// 0 when commenting on the article itself; openCommentScreen in the list passes 0 for a
		// top-level comment.
		replyId = intent.getIntExtra("ReplyId", 0);
		articleUserId = intent.getIntExtra("ArticleUserId", 0);
		articleUserType = intent.getIntExtra("ArticleUserType", 0);
		beReplyNickName = intent.getStringExtra("BeReplyNickName");
		articleUserUid = intent.getIntExtra("ArticleUserUId", 0);
		beReplyUserUid = intent.getIntExtra("BeReplyUserUId", 0);

		if (!StringUtils.isEmpty(beReplyNickName)) {
			inputEdit.setHint("回复:" + beReplyNickName);
		}

		// With no stored reply uid, only the article id has to match; otherwise both ids must
		// match. Example: saveDraft writes "0" as the uid for a top-level comment. A draft for
		// article 12 with uid "0" comes back when article 12 is opened without a reply target, but
		// not when replying to uid 34. A failure here is printed and the box stays empty.
		try {
			DraftStore draft = new DraftStore(getApplicationContext(), "dk_article_comment_draft");
			String drftArticleId = draft.getString("ArticleId", "");//文章ID
			String drftReplyUid = draft.getString("BeReplyUserUId", "");//被回复人UID
			String drftContent = draft.getString("Content", "");

			if (StringUtils.isEmpty(drftReplyUid)) {
				if (String.valueOf(articleId).equals(drftArticleId)) {
					inputEdit.setText(drftContent);
					// Puts the cursor after the restored text.
					inputEdit.setSelection(drftContent.length());
				}
			} else {
				if (String.valueOf(beReplyUserUid).equals(drftReplyUid) && String.valueOf(articleId).equals(drftArticleId)) {
					inputEdit.setText(drftContent);
					inputEdit.setSelection(drftContent.length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//保存草稿
	final void saveDraft(boolean isSave){
		//保存草稿
		if (inputEdit.getText().toString().trim().length() > 0) {
			DraftStore draft = new DraftStore(getApplicationContext(), "dk_article_comment_draft");
			draft.putString("ArticleId", String.valueOf(articleId));
			draft.putString("BeReplyUserUId", String.valueOf(beReplyUserUid));
			if (isSave) {
				draft.putString("Content", inputEdit.getText().toString().trim());
			} else {
				draft.putString("Content", "");
			}
		} else {
			DraftStore draft = new DraftStore(getApplicationContext(), "dk_article_comment_draft");
			if (String.valueOf(articleId).equals(draft.getString("ArticleId", ""))
					&& String.valueOf(beReplyUserUid).equals(draft.getString("BeReplyUserUId", ""))) {
				draft.putString("Content", "");
			}
		}
	}

	//隐藏键盘
	final void hideKeyboard(){
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	//显示键盘
	final void showKeyboard(){
		inputEdit.setFocusable(true);
		// SHOW_FORCED raises the keyboard even when the system would not show it on its own.
		inputMethodManager.showSoftInput(inputEdit,InputMethodManager.SHOW_FORCED);
	}

	public void hideEmojiPicker(){
		if(isEmojiShown){
            emojiPicker.setVisibility(View.GONE);
			faceButton.setBackgroundResource(R.drawable.ic_article_face);
			// Only reached while true, so this sets it to false.
			isEmojiShown = !isEmojiShown;
		}
	}

	//销毁时移除事件
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the watcher that holds a reference to this activity.
		inputEdit.removeTextChangedListener(textWatcher);
	}

	//显示时隐藏表情选择器
	@Override
	protected void onResume() {
		super.onResume();
    	// Coming back to the screen always starts with the picker closed.
    	hideEmojiPicker();
	}

	//捕捉返回键保存草稿
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Both branches defer to the default handling; the back key only adds saving the draft
		// first.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//保存草稿
			saveDraft(true);

			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	//发表评论
	final void submitComment() {
		// Sends the trimmed text with the article and reply ids from readIntent; the answer of
		// task 3105 goes to requestListener.
		HashMap<String, Object> params = new HashMap<>();
		params.put("ArticleId", articleId);//文章ID
		params.put("ReplyId", replyId);//原回复ID
		params.put("ArticleUserId", articleUserId);//文章用户ID
		params.put("ArticleUserType", articleUserType);//文章用户类型
		params.put("ReplyText", inputEdit.getText().toString().trim());//回复内容
		params.put("BeReplyNickName", beReplyNickName);//被回复人昵称
		params.put("ArticleUserUId", articleUserUid);//文章用户UID
		params.put("BeReplyUserUId", beReplyUserUid);//被回复人UID

		// Logs every parameter, including the comment text.
		Logger.info(TAG, params.toString());

		ApiClient.request(this, 3105, params, requestListener, false);
	}

	/**
	 * Created at construction, so initViews can attach them in onCreate.
	 */
	private RequestListener requestListener = new CommentRequestListener(this);
	private TextWatcher textWatcher = new CommentTextWatcher(this);
	private EmojiSelectListener emojiListener = new EmoticonSelectCallback(this);
	private View.OnClickListener clickListener = new CommentClickListener(this);


	/** Face button toggles the emoji picker, send posts, a tap outside the box saves and closes. */
	static class CommentClickListener implements View.OnClickListener {
		private final ArticleCommentActivity activity;

		CommentClickListener(ArticleCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_face:
				// The keyboard and the picker are switched in opposite directions, so only one of
				// them is requested at a time.
				if (activity.isEmojiShown) {
					activity.hideEmojiPicker();
					activity.showKeyboard();
				} else {
					activity.hideKeyboard();
					activity.emojiPicker.setVisibility(View.VISIBLE);
					activity.isEmojiShown = true;
				}
				break;
			case R.id.btn_send:
				// Blank or whitespace-only text shows a toast and leaves Send enabled.
				if (StringUtils.isEmpty(activity.inputEdit.getText().toString().trim())) {
					ToastUtil.show(activity, "请输入评论内容");
					return;
				}
				// Disabled until CommentRequestListener re-enables it on completion, exception or
				// cancel, so one tap posts only once.
				activity.sendButton.setEnabled(false);
				activity.submitComment();
				break;
			case R.id.edt_content:
				// Tapping the text box closes the picker so the keyboard can take its place.
				activity.hideEmojiPicker();
				break;
			case R.id.rlyt_comment:
				// A tap on the surrounding layout keeps the typed text as a draft before closing.
				activity.saveDraft(true);
				activity.hideKeyboard();
				activity.finish();
				break;
			}
		}
	}

	/** Send is enabled only while there is text to send. */
	static class CommentTextWatcher implements TextWatcher {
		private final ArticleCommentActivity activity;

		CommentTextWatcher(ArticleCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: "  " trims to length 0 and disables Send; " a" enables it.
			activity.sendButton.setEnabled(s.toString().trim().length() > 0);
		}
	}

	/** Inserts the picked emoji; "/DEL" is the picker's delete key. */
	static class EmoticonSelectCallback implements EmojiSelectListener {
		private final ArticleCommentActivity activity;

		EmoticonSelectCallback(ArticleCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onEmojiSelected(String emoji) {
			// The picker reports its delete key as this string, which removes the last emoji
			// instead of inserting text.
			if (emoji.equals("/DEL")) {
				EmojiHelper.deleteLastEmoji(activity.inputEdit);
				return;
			}
			EmojiHelper.showEmoji(activity, activity.inputEdit, emoji, 1);
		}

		@Override
		public void onStickerSelected(String categoryName, String stickerName, String stickerTag) {
		}
	}

	/** Result of task 3105: on success the draft is cleared and the screen closes. */
	static class CommentRequestListener implements RequestListener {
		private final ArticleCommentActivity activity;

		CommentRequestListener(ArticleCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(String result, int taskId) {
			// Re-enabled before parsing, whatever the outcome.
			activity.sendButton.setEnabled(true);
			JsonResponse<String, String> rst = new Gson().fromJson(result,
					new TypeToken<JsonResponse<String, String>>() {}.getType());
			// A null parse result shows nothing; a status other than 200 shows the server's
			// Message.
			if (rst != null && rst.StatsCode == 200) {
				ToastUtil.show(activity, "评论成功");
				// Global flag that other screens can read to reload the article.
				AppContext.needRefreshArticle = true;
				// The box still holds the posted text, so saveDraft keeps this article's ids and
				// empties Content.
				activity.saveDraft(false);
				activity.hideKeyboard();
				if (activity.isSkipToCommentList) {
					// Extra names match what ArticleCommentListActivity.readIntentAndLoad reads.
					Intent intent = new Intent(activity, ArticleCommentListActivity.class);
					intent.putExtra("ArticleId", activity.articleId);
					intent.putExtra("UserId", activity.articleUserId);
					intent.putExtra("UserType", activity.articleUserType);
					intent.putExtra("UID", activity.articleUserUid);
					activity.startActivity(intent);
				}
				// Lets a caller that used startActivityForResult, such as the comment list, know
				// that it should reload.
				activity.setResult(RESULT_OK);
				activity.finish();
			} else if (rst != null) {
				ToastUtil.show(activity, rst.Message);
			}
		}

		@Override
		public void onException(BaseException e, int taskId) {
			activity.sendButton.setEnabled(true);
			ToastUtil.show(activity, "评论失败");
		}

		@Override
		public void onCancel() {
			activity.sendButton.setEnabled(true);
		}
	}
}
