package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.ErrorEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.utils.ToastUtil;
import com.dortavel.utils.UserRoleUtil;
import com.dortavel.nimim.login.AppContextHolder;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

/**
 * Handles the check of whether chat with this user is allowed.
 */
class UserInfoActivity$16 implements RequestListener {
	final UserInfoActivity this$0;

	UserInfoActivity$16(final UserInfoActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onCache(final String json, final int requestId) {
		// Every outcome sets openClickSwitch back to true, so the chat button can be pressed
		// again.
		this.this$0.openClickSwitch = true;
		this.this$0.loadingDialog.dismiss();
	}

	@Override
	public void onCancel() {
		this.this$0.openClickSwitch = true;
		this.this$0.loadingDialog.dismiss();
	}

	@Override
	public void onComplete(final String json, final int requestId) {
		Logger.e("BrokerInfoActivityXX", "是否可以聊天:" + json);
		this.this$0.loadingDialog.dismiss();
		final Gson gson = new Gson();
		final JsonResponse<ErrorEntity, String> result = (JsonResponse<ErrorEntity, String>)gson
				.fromJson(
						json,
						new UserInfoActivity$16$1(this)
								.getType());
		if (result.StatsCode == 200) {
			// ErrorStatus 12 takes the chat restriction path. Any other positive value shows
			// ErrorMsg. Zero or below opens the chat.
			if (result.Data.ErrorStatus == 12) {
				ToastUtil.handleChatRestriction(this.this$0.mContext, this.this$0.userId,
						this.this$0.userType);
			} else if (result.Data.ErrorStatus > 0) {
				ToastUtil.showToast(this.this$0.mContext, (Object)result.Data.ErrorMsg);
			} else {
				// A failure to start the chat, such as a UID that is not a number, is only
				// printed.
				try {
					AppContextHolder.getInstance();
					// userType 9 opens a chat by numeric id, so the UID must parse as an int.
					// Special roles open a special chat; all others open a normal chat.
					if (this.this$0.userType == 9) {
						ToastUtil
								.startChatById(this.this$0.mContext, AppContextHolder.toAccount(
										this.this$0.userInfoEntity.UID),
										Integer.parseInt(this.this$0.userInfoEntity.UID));
					} else if (UserRoleUtil.isSpecialRole(this.this$0.userType)) {
						ToastUtil.startSpecialChat(this.this$0.mContext, AppContextHolder
								.toAccount(this.this$0.userInfoEntity.UID), this.this$0.userInfoEntity.UserName);
					} else {
						ToastUtil.startChat(this.this$0.mContext, AppContextHolder.toAccount(
								this.this$0.userInfoEntity.UID),
								this.this$0.userInfoEntity.UserName);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} else {
			ToastUtil.showToast(this.this$0.mContext, (Object)result.Message);
		}
		// openClickSwitch is reset last, so taps stay ignored until the response is handled.
		this.this$0.openClickSwitch = true;
	}

	@Override
	public void onException(final BaseException exception, final int requestId) {
		NetworkErrorHandler.showNetworkError(this.this$0.mContext);
		this.this$0.openClickSwitch = true;
		this.this$0.loadingDialog.dismiss();
	}
}
