package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.dortavel.common.util.Logger;
import com.dortavel.entity.JsonResponse;
import com.dortavel.utils.ToastUtil;
import com.dortavel.utils.SessionUtils;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

/**
 * Handles the result of updating the circle background image.
 */
class UserInfoActivity$10 implements RequestListener {
	final UserInfoActivity this$0;

	UserInfoActivity$10(final UserInfoActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onCache(final String json, final int requestId) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(final String json, final int requestId) {
		final String jsondata = json;
		Logger.e("BrokerInfoActivityXXTS_UPDATEHOMEIMAGE",
				jsondata);
		final Gson gson = new Gson();
		final JsonResponse<String, String> result = (JsonResponse<String, String>)gson
				.fromJson(
						jsondata,
						new UserInfoActivity$10$1(this)
								.getType());
		// Only status 200 stores photoUrl as the circle background and saves the user to the
		// session. Any other status shows the server message.
		if (result.StatsCode == 200) {
			ToastUtil.showToast(this.this$0.mContext, (Object)"更新咚圈背景图成功");
			this.this$0.getUser()
					.setCircleBackground(this.this$0.photoUrl);
			SessionUtils.getInstance(this.this$0.mContext).saveUser(
					this.this$0.getUser());
			Logger.e("user.setCircleBackground(photoUrl);",
					this.this$0.getUser().getCircleBackground());
		} else {
			ToastUtil.showToast(this.this$0.mContext, (Object)result.Message);
		}
	}

	@Override
	public void onException(final BaseException exception, final int requestId) {
		ToastUtil.showToast(this.this$0.mContext, (Object)exception.toString());
	}
}
