/*
 * Stores the signed-in User in the dk_User preference store. getUser rebuilds a User field by
 * field from stored keys, using a default for each field. saveUser writes every field back, and
 * clearUser removes the keys; save and clear just forward to them. A field survives a round trip
 * only when all three methods use the same key string for it. The constants below let them share
 * one spelling for some of the keys.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.dao.entity.User;
import com.dortavel.service.AppContext;

public class UserSettingsStore {

    private PreferenceStore prefs;

    public UserSettingsStore(Context context) {
        prefs = new PreferenceStore(context, "dk_User");
    }


    /**
     * These key names are shared by getUser, saveUser and clearUser. Changing one renames the
     * stored entry, so a value written under the old name then reads back as its default.
     */
    private final String beDkUrlKey = "BeDKUrl";
    private final String isShowBeDkUrlKey = "IsShowBeDKUrl";
    private final String oAuthTypeKey = "OAuthType";
    private final String openIdKey = "OpenId";
    private final String unionIdKey = "UnionId";
    private final String jfUrlKey = "JFUrl";
    private final String jfUserIdKey = "JFUserId";
    private final String jfPhoneKey = "JFPhone";
    private final String jfGuidKey = "JFGuid";
    private final String cUidKey = "CUid";
    private final String neteaseIdKey = "NeteaseId";
    private final String feedBackNeteaseIdKey = "FeedBackNeteaseId";
    private final String vipOpenUrlKey = "VipOpenUrl";
    private final String vipDetailUrlKey = "VipDetailUrl";
    private final String hotHelpCenterUrlKey = "HotHelpCenterUrl";
    private final String allHelpCenterUrlKey = "AllHelpCenterUrl";
    private final String groupHouseUrlKey = "GroupHouseUrl";

    /**
     * Builds a new User on every call, so edits to the returned object are not stored until
     * saveUser is called.
     */
    public User getUser() {
        User user = new User();
        // Defaults apply to keys that were never saved or were removed by clearUser: 0 for most
        // ints and an empty string for text.
        user.setIsDefault(prefs.getInt("isDefault", 0));
        user.setNickName(prefs.getString("nickName", ""));
        user.setPassword(prefs.getString("passWord", ""));
        user.setSid(prefs.getString("sid", ""));
        user.setUserId(prefs.getInt("userId", 0));
        user.setManagerPhone(prefs.getString("managerPhone", ""));
        user.setPhoneNumber(prefs.getString("phoneNumber", ""));
        user.setUserPhoto(prefs.getString("UserPhoto", ""));
        // userType is the exception among the ints before the try block, defaulting to 2.
        user.setUserType(prefs.getInt("userType", 2));
        user.setAgentBranchName(prefs.getString("agentBranchName", ""));
        user.setAreaManager(prefs.getString("areaManager", ""));
        user.setDistrictArea(prefs.getString("districtArea", ""));
        user.setPhoneChecked(prefs.getInt("PhoneChecked", 0));
        user.setPhotoChecked(prefs.getInt("PhotoChecked", 0));
        user.setIsValid(prefs.getInt("IsValid", 0));
        user.setAgentId(prefs.getInt("AgentId", 0));
        user.setBranchId(prefs.getInt("BranchId", 0));
        user.setNetFriendCount(prefs.getInt("NetFriendCount", 0));
        user.setCircleBackground(prefs.getString("CircleBackground", ""));
        user.setModifyNameStatus(prefs.getInt("ModifyNameStatus", 0));
        user.setPhotoType(prefs.getInt("PhotoType", 0));
        user.setIsValidStr(prefs.getString("IsValidStr", ""));
        user.setModifyNameStatusStr(prefs.getString("ModifyNameStatusStr", ""));
        user.setPhotoTypeStr(prefs.getString("PhotoTypeStr", ""));
        user.setLoginTips(prefs.getString("LoginTips", ""));
        user.setSpHouseTips(prefs.getString("SpHouseTips", ""));
        // These three reads sit outside the try, so an exception here propagates out of getUser
        // instead of reaching the catch.
        user.setOauthType(prefs.getInt(oAuthTypeKey, 0));
        user.setOpenId(prefs.getString(openIdKey, ""));
        user.setUnionId(prefs.getString(unionIdKey, ""));
        // An exception from any read in this block keeps the fields already set and skips the
        // rest. Those skipped fields keep whatever a new User holds.
        try {
            // A missing UID reads as the text 0, not as an empty string.
            user.setUuid(prefs.getString("UID", "0"));
            user.setNeteaseToken(prefs.getString("NeteaseToken", ""));
            // NeteaseType defaults to 1, and IsShowBeDKUrl defaults to false.
            user.setNeteaseType(prefs.getInt("NeteaseType", 1));
            user.setToolCenterUrl(prefs.getString("ToolCenterUrl", ""));
            user.setBeDKUrl(prefs.getString(beDkUrlKey, ""));
            user.setShowBeDKUrl(prefs.getBoolean(isShowBeDkUrlKey, false));
            user.setFeedBackId(prefs.getInt("FeedBackId", 0));
            user.setJfUserId(prefs.getInt(jfUserIdKey, 0));
            user.setJfUrl(prefs.getString(jfUrlKey, ""));
            user.setJfPhone(prefs.getString(jfPhoneKey, ""));
            user.setJfGuid(prefs.getString(jfGuidKey, ""));
            user.setCUid(prefs.getInt(cUidKey, 0));
            user.setNeteaseId(prefs.getString(neteaseIdKey, ""));
            user.setFeedBackNeteaseId(prefs.getString(feedBackNeteaseIdKey, ""));
            user.setVipOpenUrl(prefs.getString(vipOpenUrlKey, ""));
            user.setVipDetailUrl(prefs.getString(vipDetailUrlKey, ""));
            user.setHotHelpCenterUrl(prefs.getString(hotHelpCenterUrlKey, ""));
            user.setAllHelpCenterUrl(prefs.getString(allHelpCenterUrlKey, ""));
            user.setGroupHouseUrl(prefs.getString(groupHouseUrlKey, ""));
        } catch (Exception ex) {
            // Only uuid is replaced, using AppContext.uUID, and every value read before the
            // failure stays in the returned User.
            user.setUuid(AppContext.uUID);
        }
        // The result is never null, even after clearUser or an exception in the try block.
        return user;
    }

    /**
     * Writes each field under the key that getUser reads, so a later getUser reads the saved field
     * back from the same entry.
     */
    public void saveUser(User user) {
        // A null user writes nothing and keeps the earlier values.
        if (user == null) return;

        // Each key is written with the type that getUser reads it with: putInt pairs with getInt
        // and putString with getString. Writing a key with another type changes what getUser gets
        // back.
        prefs.putInt("isDefault", user.getIsDefault());
        prefs.putString("nickName", user.getNickName());
        prefs.putString("passWord", user.getPassword());
        prefs.putString("sid", user.getSid());
        prefs.putInt("userId", user.getUserId());
        prefs.putString("managerPhone", user.getManagerPhone());
        prefs.putString("phoneNumber", user.getPhoneNumber());
        prefs.putString("UserPhoto", user.getUserPhoto());
        prefs.putInt("userType", user.getUserType());
        prefs.putString("agentBranchName", user.getAgentBranchName());
        prefs.putString("areaManager", user.getAreaManager());
        prefs.putString("districtArea", user.getDistrictArea());
        prefs.putInt("PhoneChecked", user.getPhoneChecked());
        prefs.putInt("PhotoChecked", user.getPhotoChecked());
        prefs.putInt("IsValid", user.getIsValid());
        prefs.putInt("AgentId", user.getAgentId());
        prefs.putInt("BranchId", user.getBranchId());
        prefs.putInt("NetFriendCount", user.getNetFriendCount());
        prefs.putString("CircleBackground", user.getCircleBackground());
        prefs.putInt("ModifyNameStatus", user.getModifyNameStatus());
        prefs.putInt("PhotoType", user.getPhotoType());
        prefs.putString("IsValidStr", user.getIsValidStr());
        prefs.putString("ModifyNameStatusStr", user.getModifyNameStatusStr());
        prefs.putString("PhotoTypeStr", user.getPhotoTypeStr());
        prefs.putString("LoginTips", user.getLoginTips());
        prefs.putString("SpHouseTips", user.getSpHouseTips());
        // uuid is stored under UID, the key that the try block in getUser reads first.
        prefs.putString("UID", user.getUuid());
        prefs.putString("NeteaseToken", user.getNeteaseToken());
        prefs.putInt("NeteaseType", user.getNeteaseType());
        prefs.putString("ToolCenterUrl", user.getToolCenterUrl());
        prefs.putString(beDkUrlKey, user.getBeDKUrl());
        // The only boolean in this class, and it pairs with getBoolean in getUser.
        prefs.putBoolean(isShowBeDkUrlKey, user.isShowBeDKUrl());
        prefs.putInt(oAuthTypeKey, user.getOauthType());
        prefs.putString(openIdKey, user.getOpenId());
        prefs.putString(unionIdKey, user.getUnionId());
        prefs.putInt("FeedBackId", user.getFeedBackId());
        prefs.putString(jfUrlKey, user.getJfUrl());
        prefs.putInt(jfUserIdKey, user.getJfUserId());
        prefs.putString(jfPhoneKey, user.getJfPhone());
        prefs.putString(jfGuidKey, user.getJfGuid());
        prefs.putInt(cUidKey, user.getCUid());
        prefs.putString(neteaseIdKey, user.getNeteaseId());
        prefs.putString(feedBackNeteaseIdKey, user.getFeedBackNeteaseId());
        prefs.putString(vipOpenUrlKey, user.getVipOpenUrl());
        prefs.putString(vipDetailUrlKey, user.getVipDetailUrl());
        prefs.putString(hotHelpCenterUrlKey, user.getHotHelpCenterUrl());
        prefs.putString(allHelpCenterUrlKey, user.getAllHelpCenterUrl());
        prefs.putString(groupHouseUrlKey, user.getGroupHouseUrl());
    }

    /**
     * Removes every key listed here. Afterwards getUser returns only defaults, such as userType 2,
     * uuid 0 and NeteaseType 1.
     */
    public void clearUser() {
        prefs.remove("isDefault");
        prefs.remove("nickName");
        prefs.remove("passWord");
        prefs.remove("sid");
        prefs.remove("userId");
        prefs.remove("managerPhone");
        prefs.remove("phoneNumber");
        prefs.remove("UserPhoto");
        prefs.remove("userType");
        prefs.remove("agentBranchName");
        prefs.remove("areaManager");
        prefs.remove("districtArea");
        prefs.remove("PhoneChecked");
        prefs.remove("PhotoChecked");
        prefs.remove("IsValid");
        prefs.remove("AgentId");
        prefs.remove("BranchId");
        prefs.remove("SendStatusText");
        prefs.remove("SendStatus");
        prefs.remove("NetFriendCount");
        prefs.remove("CircleBackground");
        prefs.remove("ModifyNameStatus");
        prefs.remove("PhotoType");
        prefs.remove("IsValidStr");
        prefs.remove("ModifyNameStatusStr");
        prefs.remove("PhotoTypeStr");
        prefs.remove("LoginTips");
        prefs.remove("SpHouseTips");
        prefs.remove("UID");
        prefs.remove("NeteaseToken");
        prefs.remove("NeteaseType");
        prefs.remove("ToolCenterUrl");
        // These two literals equal the values of beDkUrlKey and isShowBeDkUrlKey, so they remove
        // the same entries.
        prefs.remove("BeDKUrl");
        prefs.remove("IsShowBeDKUrl");
        prefs.remove(oAuthTypeKey);
        prefs.remove(openIdKey);
        prefs.remove(unionIdKey);
        prefs.remove("FeedBackId");
        prefs.remove(jfUrlKey);
        prefs.remove(jfUserIdKey);
        prefs.remove(jfPhoneKey);
        prefs.remove(jfGuidKey);
        prefs.remove(cUidKey);
        prefs.remove(neteaseIdKey);
        prefs.remove(feedBackNeteaseIdKey);
        prefs.remove(vipOpenUrlKey);
        prefs.remove(vipDetailUrlKey);
        prefs.remove(hotHelpCenterUrlKey);
        prefs.remove(allHelpCenterUrlKey);
        prefs.remove(groupHouseUrlKey);
    }

    /**
     * Forwards to saveUser, including its null check.
     */
    public void save(User user) {
        saveUser(user);
    }

    /**
     * Forwards to clearUser.
     */
    public void clear() {
        clearUser();
    }
}
