/*
 * Reads and writes a fixed set of app settings in the dk_Setting preference store, carrying them
 * in a QueryParams object. getSettings builds the object from each stored key, using a default for
 * any key not found. saveSettings writes the same fields back under the same keys. A value
 * survives a round trip only if both methods keep the same key-to-field pairs, for example
 * frontSize with pageSize.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.dao.image.QueryParams;

public class AppSettingsStore {

    private PreferenceStore prefs;

    public AppSettingsStore(Context context) {
        prefs = new PreferenceStore(context, "dk_Setting");
    }

    public QueryParams getSettings() {
        QueryParams settings = new QueryParams();

        // A missing key gives 1 for every int here except ImageQuality, which gives 0. isPush
        // gives true and versionCode gives an empty string.
        settings.setPageSize(prefs.getInt("frontSize", 1));
        settings.setPageNo(prefs.getInt("isAutoUpdate", 1));
        settings.setTotal(prefs.getInt("isDownImages", 1));
        settings.setSort(prefs.getInt("isFirstEnter", 1));
        settings.setOrder(prefs.getInt("ImageQuality", 0));
        settings.setEnabled(prefs.getBoolean("isPush", true));
        settings.setType(prefs.getInt("isPushMessage", 1));
        settings.setCategory(prefs.getInt("isPushMessagePraise", 1));
        settings.setLevel(prefs.getInt("isPushMessageReply", 1));
        settings.setState(prefs.getInt("isPushMessageTo", 1));
        settings.setOffset(prefs.getInt("showSignNotice", 1));
        settings.setMode(prefs.getInt("showBrowsingHistory", 1));
        settings.setTag(prefs.getString("versionCode", ""));

        return settings;
    }

    public void saveSettings(QueryParams settings) {
        // A null argument leaves every stored value unchanged.
        if (settings == null) return;

        prefs.putInt("frontSize", settings.getPageSize());//字体设置
        prefs.putInt("ImageQuality", settings.getOrder());//图片质量
        prefs.putInt("isAutoUpdate", settings.getPageNo());//自动更新
        prefs.putInt("isDownImages", settings.getTotal());
        prefs.putInt("isFirstEnter", settings.getSort());// 是否首次进入

        prefs.putBoolean("isPush", settings.isEnabled());//消息推送
        prefs.putInt("isPushMessage", settings.getType());//消息推送-私信消息
        prefs.putInt("isPushMessagePraise", settings.getCategory());//消息推送-赞
        prefs.putInt("isPushMessageReply", settings.getLevel());//消息推送-回复
        prefs.putInt("isPushMessageTo", settings.getState());//消息推送-@

        prefs.putInt("showSignNotice", settings.getOffset());// 显示签到提醒
        prefs.putInt("showBrowsingHistory", settings.getMode());// 显示浏览历史
        prefs.putString("versionCode", settings.getTag());

    }
}
