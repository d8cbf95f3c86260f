/*
 * Supplies user profiles and notification avatars to the NetEase IM SDK. Profiles come from
 * ImSyncManager's local cache. On a cache miss it starts a fetch from the server with no callback,
 * and this call still returns null. Notifications get no custom display name, and the avatar is
 * always the app's launcher icon.
 */
package com.dortavel.service;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.dortavel.nimim.R;
import com.dortavel.nimim.manager.ImSyncManager;

/**
 * 云信用户信息提供者
 * 
 */
class AppUserInfoProvider implements UserInfoProvider {

	final AppContext appContext;

	AppUserInfoProvider(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public UserInfo getUserInfo(String account) {
		NimUserInfo userInfo = ImSyncManager.getInstance().getCachedUserInfo(account);
		if (userInfo == null) {
			// 本地没有缓存时从服务器拉取
			ImSyncManager.getInstance().fetchUserInfo(account, null);
		}
		return userInfo;
	}

	@Override
	public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
		// No display name is supplied for any account or session type.
		return null;
	}

	@Override
	public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String account) {
		// The same icon is used for every sender; neither parameter is consulted.
		int iconResId = R.drawable.ic_launcher;
		Drawable drawable = appContext.getApplication().getResources().getDrawable(iconResId);
		// Only a BitmapDrawable can yield a Bitmap here, so a vector or other drawable launcher
		// icon gives null.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else {
			return null;
		}
	}
}
