package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.dortavel.common.util.Logger;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.Remark;
import com.dortavel.entity.UserInfo;
import com.dortavel.utils.ToastUtil;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Shared listener for the profile page requests. The request code selects the parsing: 200/202
 * user info, 847 circle page, 901 follow, 910 unfollow, 1706 remark.
 */
class UserInfoActivity$11 implements RequestListener {
	final UserInfoActivity this$0;

	UserInfoActivity$11(final UserInfoActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onCache(final String jsonData, final int requestID) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(final String jsondata, final int requestCode) {
		final Gson gson = new Gson();
		Type jsonType = null;
		switch (requestCode) {
		case 200:
		case 202:
			Logger.e("BrokerInfoActivityXX", "jsondata用户信息:" + jsondata);
			this.this$0.swipe.setRefreshing(false);
			final JsonResponse<UserInfo, String> result = gson.fromJson(jsondata,
					new UserInfoActivity$11$1(this).getType());
			if (result.StatsCode == 200 && result.Data != null) {
				this.this$0.userInfoEntity = result.Data;
				// userId and userType are taken from the loaded profile only when gethomepageTask
				// is 200.
				if (this.this$0.gethomepageTask == 200) {
					this.this$0.userId = this.this$0.userInfoEntity.UserId;
					this.this$0.userType = this.this$0.userInfoEntity.UserType;
				}
				this.this$0.updateDefaultBackGroud();
				this.this$0.updateInfoUi(this.this$0.userInfoEntity);
				// The remark is fetched only when viewing someone else's page.
				if (!this.this$0.isSelfPage()) {
					this.this$0.remark();
				}

				// Circles and the footer are refreshed only after the user info has arrived.
				this.this$0.refreshDong();
				this.this$0.updateFooterViewState();
			} else {
				ToastUtil.showToast(this.this$0.mContext, result.Message);
			}

			// 0 and 8 are View.VISIBLE and View.GONE. The error view shows only while no profile
			// has loaded, so a failed reload keeps the earlier profile.
			if (this.this$0.userInfoEntity == null) {
				this.this$0.llyt_load_error.setVisibility(0);
			} else {
				this.this$0.llyt_load_error.setVisibility(8);
			}
			break;
		case 847:
			Logger.e("BrokerInfoActivityXX", "jsondata咚咚圈:" + jsondata);
			this.this$0.swipe.setRefreshing(false);
			final JsonResponse<JsonDongCircleEntity, String> result2 = gson.fromJson(jsondata, new UserInfoActivity$11$2(this).getType());
			if (result2.StatsCode == 200 && result2.Data != null) {
				this.this$0.PAGESIZE = result2.Data.PageSize;
				this.this$0.isFirstIn = false;
				// A refresh replaces the list with this page. A load-more appends to it, creating
				// the list first if needed.
				if (this.this$0.isRefresh) {
					this.this$0.listDongDongCircle = result2.Data.CircleList;
				} else {
					if(this.this$0.listDongDongCircle==null) {
						this.this$0.listDongDongCircle = new ArrayList<DongDongCircleEntity>();
					}
					this.this$0.listDongDongCircle.addAll(result2.Data.CircleList);
				}
				// The adapter gets the list only while the circle tab is shown; otherwise it is
				// cleared.
				if (this.this$0.currentIsDongCircle) {
					this.this$0.adapter.setData(this.this$0.listDongDongCircle);
				} else {
					this.this$0.adapter.setData(null);
				}
				this.this$0.showEmptyView();
				// A page shorter than PageSize counts as the last one. E.g. 7 entries with
				// PageSize 10 disables load-more. A full page enables it only on the circle tab.
				if (result2.Data.CircleList.size() < this.this$0.PAGESIZE) {
					this.this$0.plv_userInfo.setPullLoadEnable(false);
					this.this$0.canLoadMore = false;
				} else {
					this.this$0.plv_userInfo.setPullLoadEnable(this.this$0.currentIsDongCircle);
					this.this$0.canLoadMore = true;
				}
			} else {
				ToastUtil.showToast(this.this$0.mContext, result2.Message);
			}
			// Both pull states are stopped whatever the outcome.
			this.this$0.plv_userInfo.stopRefresh();
			this.this$0.plv_userInfo.stopLoadMore();
			break;
		case 901:
			this.this$0.cancleLoadingDialog();
			jsonType = new UserInfoActivity$11$4(this).getType();
			final JsonToken jt = (JsonToken) gson.fromJson(jsondata, jsonType);
			if (jt.StatsCode == 200) {
				ToastUtil.showToast(this.this$0.mContext, (Object) "关注成功");
				// On a successful follow, the flag and follower count are updated locally rather
				// than reloaded.
				this.this$0.userInfoEntity.IsConcert = true;
				UserInfo followedUser = this.this$0.userInfoEntity;
				followedUser.ConcertMeCount++;
				this.this$0.tv_followed
						.setText(String
								.format(this.this$0.getResources().getString(
										R.string.broker_following),
										this.this$0.userInfoEntity.ConcertMeCount));
				this.this$0.updateAttention(this.this$0.userInfoEntity);
				this.this$0.remark();
				this.this$0.updateRemarContent();
			} else {
				ToastUtil.showToast(this.this$0.mContext, (Object) "关注失败");
			}
			break;
		case 910:
			this.this$0.cancleLoadingDialog();
			jsonType = new UserInfoActivity$11$5(this).getType();
			final JsonToken jt2 = (JsonToken) gson.fromJson(jsondata, jsonType);
			if (jt2.StatsCode == 200) {
				ToastUtil.showToast(this.this$0.mContext, (Object) "取消成功");
				this.this$0.userInfoEntity.IsConcert = false;
				final UserInfo unfollowedUser = this.this$0.userInfoEntity;
				// The follower count never drops below zero.
				--unfollowedUser.ConcertMeCount;
				if (this.this$0.userInfoEntity.ConcertMeCount < 0) {
					this.this$0.userInfoEntity.ConcertMeCount = 0;
				}
				this.this$0.tv_followed
						.setText(String
								.format(this.this$0.getResources().getString(
										R.string.broker_following),
										this.this$0.userInfoEntity.ConcertMeCount));
				this.this$0.updateAttention(this.this$0.userInfoEntity);
				this.this$0.tv_name
						.setText(this.this$0.userInfoEntity.UserName);
				this.this$0.remark();
			} else {
				ToastUtil.showToast(this.this$0.mContext, (Object) "取消失败");
			}
			break;
		case 1706:
			Logger.e("BrokerInfoActivityXX", "备注:" + jsondata);
			final JsonResponse<Remark, String> result3 = gson.fromJson(jsondata,
					new UserInfoActivity$11$3(this).getType());
			if (result3.StatsCode == 200 && result3.Data != null) {
				// The remark data decides whether the remark entry is shown.
				this.this$0.remark = result3.Data;
				this.this$0.showRemark(this.this$0.remark.IsCanRemark);
				this.this$0.updateRemarContent();
			} else {
				ToastUtil.showToast(this.this$0.mContext, result3.Message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(final BaseException baseex, final int requestCode) {
		Logger.e("BrokerInfoActivityXX", baseex.toString());
		this.this$0.cancleLoadingDialog();
		ToastUtil.showToast(this.this$0.mContext,this.this$0.getResources().getString(R.string.check_your_network_connection));
		switch (requestCode) {
		case 200:
		case 202:
			this.this$0.swipe.setRefreshing(false);
			if (this.this$0.userInfoEntity == null) {
				this.this$0.llyt_load_error.setVisibility(0);
			} else {
				this.this$0.llyt_load_error.setVisibility(8);
			}
			break;
		case 847:
			this.this$0.swipe.setRefreshing(false);
			this.this$0.plv_userInfo.stopRefresh();
			this.this$0.plv_userInfo.stopLoadMore();
			break;
		default:
			break;
		}
	}
}
