package com.dortavel.dongdongbroker;

import com.dortavel.utils.ToastUtil;
import com.dortavel.im.chat.ChatPermissionChecker;
import com.dortavel.nimim.login.AppContextHolder;

/**
 * Result of the chat permission checker. Every path closes the loading dialog and sets
 * openClickSwitch back to true.
 */
class UserInfoActivity$17 implements ChatPermissionChecker.Callback {
	final UserInfoActivity this$0;

	UserInfoActivity$17(final UserInfoActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void fail(final int errorCode, final int statusCode,
			final String message) {
		this.this$0.loadingDialog.dismiss();
		ToastUtil.showToast(this.this$0.mContext, (Object)message);
		this.this$0.openClickSwitch = true;
	}

	@Override
	public void onCancel() {
		this.this$0.loadingDialog.dismiss();
		this.this$0.openClickSwitch = true;
	}

	@Override
	public void onException(final String error) {
		this.this$0.loadingDialog.dismiss();
		this.this$0.openClickSwitch = true;
	}

	@Override
	public void success() {
		this.this$0.loadingDialog.dismiss();
		AppContextHolder.getInstance();
		ToastUtil.startChat(this.this$0.mContext, AppContextHolder.toAccount(
				this.this$0.userInfoEntity.UID),
				this.this$0.userInfoEntity.UserName);
		this.this$0.openClickSwitch = true;
	}

	@Override
	public void successToTemporary(final int fromRole) {
		this.this$0.loadingDialog.dismiss();
		AppContextHolder.getInstance();
		final String ownerId = AppContextHolder.toAccount(this.this$0.userInfoEntity.UID);
		ToastUtil.startTemporaryChat(this.this$0.mContext,ownerId,this.this$0.userInfoEntity.UserName, fromRole,this.this$0.receiverUserUId, this.this$0.receiverGroupUserType);
		this.this$0.openClickSwitch = true;
	}
}
