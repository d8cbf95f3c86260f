/*
 * Shows a group member's card built from intent extras: avatar loaded with Glide over a default
 * head image, name and group nickname. The chat button disables itself, shows a loading dialog and
 * asks ChatPermissionChecker whether the member, given by groupUserId and groupUserType, may be
 * messaged. Each check is tagged with the new value of chatRequest. Cancelling the loading dialog
 * bumps the counter, so a late answer from an abandoned check is dropped. Any dismissal of the
 * loading dialog re-enables the button.
 */
package com.dortavel.group.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.helper.ChatPermissionChecker;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.MessageTipDialog;

public class GroupMemberInfoActivity extends BaseActivity {

	private ImageView headImage, sexImage;
	private TextView nameText, nickNameText;
	private Button chatButton;

	int groupUserId, groupUserType;
	String userName;
	private String nickName, userFace;

	MessageTipDialog attentionDialog;
	LoadingDialog loadingDialog;
	GroupMemberInfoActivity activity = this;

	private MessageTipDialog.MessageTipDialogListener attentionListener = new AttentionButtonListener(this);

	private View.OnClickListener clickListener = new MemberClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmemberinfo);

		initViews();
		loadUserInfo();
	}

	private void initViews() {
		View backButton = findViewById(R.id.imgbtn_back);
		((TextView) findViewById(R.id.tv_title)).setText("成员资料");
		backButton.setOnClickListener(clickListener);

		headImage = (ImageView) findViewById(R.id.iv_head);
		sexImage = (ImageView) findViewById(R.id.iv_sex);
		nameText = (TextView) findViewById(R.id.tv_name);
		nickNameText = (TextView) findViewById(R.id.tv_group_nickname);
		chatButton = (Button) findViewById(R.id.btn_chat_with);

		chatButton.setOnClickListener(clickListener);

		loadingDialog = new LoadingDialog(this, com.dortavel.common.R.style.notitle_dialog, "加载中...");
		// Only the back key can cancel the loading dialog, and it does so through
		// LoadingCancelListener.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setIndeterminateIcon(R.drawable.bg_message_pro_loading);
		loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
		loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
	}

	private void loadUserInfo() {
		Intent intent = getIntent();
		// Missing ids default to 0 and missing strings to null.
		groupUserId = intent.getIntExtra("groupUserId", 0);
		groupUserType = intent.getIntExtra("groupUserType", 0);
		userName = intent.getStringExtra("userName");
		nickName = intent.getStringExtra("nickName");
		userFace = intent.getStringExtra("userFace");

		com.bumptech.glide.Glide.with(activity).load(userFace)
				.placeholder(R.drawable.ic_user_man_head)
				.into(headImage);
		nameText.setText(userName);
		nickNameText.setText(nickName);
		
		// Built once with an empty message; onFailed sets the text before showing it.
		attentionDialog = new MessageTipDialog(activity, com.dortavel.common.R.style.notitle_dialog, activity.getString(R.string.attention),
				"", activity.getString(R.string.sure), "", false);
		attentionDialog.setListener(attentionListener);
	}
	
	/**
	 * Built with request 0, so it is acted on only while chatRequest is still 0, before any chat
	 * tap or cancel.
	 */
	ChatPermissionChecker.Callback userInfoListener = new ChatCheckCallback(this);
	/** Numbers the latest chat check; answers to older or cancelled checks are ignored. */
	int chatRequest;

	/** Back closes the card; the chat button asks the server whether this member may be chatted with. */
	static class MemberClickListener implements View.OnClickListener {
		private final GroupMemberInfoActivity activity;

		MemberClickListener(GroupMemberInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imgbtn_back:
					activity.finish();
					break;
				case R.id.btn_chat_with:
					// The button stays disabled until the loading dialog is dismissed.
					activity.chatButton.setEnabled(false);
					activity.loadingDialog.show();
					// Pre-incrementing gives this check the new number. For example, a first tap
					// tags 1, a cancel moves the counter to 2 and a second tap tags 3, so an
					// answer tagged 1 is ignored.
					new ChatPermissionChecker(activity, new ChatCheckCallback(activity, ++activity.chatRequest)).check(activity.groupUserId, activity.groupUserType);
					break;
			}
		}
	}

	/** Opens the one-to-one chat when allowed; a refusal shows the attention dialog. */
	static class ChatCheckCallback implements ChatPermissionChecker.Callback {
		private final GroupMemberInfoActivity activity;
		private final int request;

		ChatCheckCallback(GroupMemberInfoActivity activity) {
			this(activity, 0);
		}

		ChatCheckCallback(GroupMemberInfoActivity activity, int request) {
			this.activity = activity;
			this.request = request;
		}

		@Override
		public void onSuccess() {
			// A stale answer returns before touching the dialog, so a dialog shown for a newer
			// check stays up.
			if (request != activity.chatRequest) return;
			// Dismissing also re-enables the chat button through LoadingDismissListener.
			activity.loadingDialog.dismiss();
			ActivityNavigator.startP2PChat(activity, String.valueOf(activity.groupUserId), activity.userName);
		}

		@Override
		public void onFailed() {
			if (request != activity.chatRequest) return;
			activity.loadingDialog.dismiss();
			// Skips the dialog when the activity is finishing, since its window may already be
			// gone.
			if (activity.isFinishing()) return;
			activity.attentionDialog.setMessage("对方暂时不接收你的消息");
			activity.attentionDialog.show();
		}

		@Override
		public void onError() {
			if (request != activity.chatRequest) return;
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity, "网络异常");
		}
	}

	/** Either button of the attention dialog closes it. */
	static class AttentionButtonListener implements MessageTipDialog.MessageTipDialogListener {
		private final GroupMemberInfoActivity activity;

		AttentionButtonListener(GroupMemberInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void ClickUpBtn() {
			activity.attentionDialog.dismiss();
		}

		@Override
		public void ClickBottomBtn() {
			activity.attentionDialog.dismiss();
		}
	}

	/** Back on the loading dialog closes it without waiting for the check. */
	static class LoadingCancelListener implements DialogInterface.OnCancelListener {
		private final GroupMemberInfoActivity activity;

		LoadingCancelListener(GroupMemberInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Bumping the counter makes the pending check's callback stale, so its result is
			// dropped.
			activity.chatRequest++;
			activity.loadingDialog.dismiss();
		}
	}

	/** The chat button takes taps again once the loading dialog is gone. */
	static class LoadingDismissListener implements DialogInterface.OnDismissListener {
		private final GroupMemberInfoActivity activity;

		LoadingDismissListener(GroupMemberInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Runs on every dismissal, whether after an answer or a cancel, undoing the disable
			// done on tap.
			activity.chatButton.setEnabled(true);
		}
	}
}
