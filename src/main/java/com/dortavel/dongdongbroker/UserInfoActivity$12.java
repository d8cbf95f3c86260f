package com.dortavel.dongdongbroker;

import com.dortavel.entity.UserInfo;
import com.dortavel.utils.ToastUtil;
import com.dortavel.utils.AttentionHelper;

/**
 * Applies a follow toggle. isConcerned is the state before the toggle, so false means the user has
 * just been followed.
 */
class UserInfoActivity$12 implements AttentionHelper.Callback {
	final UserInfoActivity this$0;

	UserInfoActivity$12(final UserInfoActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onFailed(final String msg) {
		ToastUtil.showToast(this.this$0.mContext, (Object) msg);
	}

	@Override
	public void onSuccess(final boolean isConcerned) {
		if (!isConcerned) {
			ToastUtil.showToast(this.this$0.mContext, (Object) "关注成功");
			this.this$0.userInfoEntity.IsConcert = true;
			UserInfo followedUser = this.this$0.userInfoEntity;
			followedUser.ConcertMeCount++;
			this.this$0.tv_followed.setText(String.format(this.this$0.getResources()
					.getString(R.string.broker_following),
					this.this$0.userInfoEntity.ConcertMeCount));
			this.this$0.updateAttention(this.this$0.userInfoEntity);
			// After a follow, the remark is fetched and its text redrawn.
			this.this$0.remark();
			this.this$0.updateRemarContent();
		} else {
			ToastUtil.showToast(this.this$0.mContext, (Object) "取消成功");
			this.this$0.userInfoEntity.IsConcert = false;
			UserInfo unfollowedUser = this.this$0.userInfoEntity;
			unfollowedUser.ConcertMeCount--;
			// The count is clamped at zero; e.g. 0 followers stays 0 after an unfollow.
			if (this.this$0.userInfoEntity.ConcertMeCount < 0) {
				this.this$0.userInfoEntity.ConcertMeCount = 0;
			}
			this.this$0.tv_followed.setText(String.format(this.this$0.getResources()
					.getString(R.string.broker_following),
					this.this$0.userInfoEntity.ConcertMeCount));
			this.this$0.updateAttention(this.this$0.userInfoEntity);
			this.this$0.tv_name.setText(this.this$0.userInfoEntity.UserName);
			this.this$0.remark();
		}
	}
}
