/*
 * Turns login and OAuth login replies into a stored User and app-wide session state, and loads
 * extra main-screen data afterwards. Replies are parsed with Gson through TypeToken subclasses; a
 * StatsCode other than 200 clears the stored user and reports failure. On success saveLoginInfo
 * builds the User, saveUserInfo writes it to UserSettingsStore and UsersRepository, AppContext
 * fields are set, ImLoginService is started with the IM credentials and an action_login broadcast
 * is sent.
 */
package com.dortavel.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortavel.api.UserApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.UsersRepository;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginEntity;
import com.dortavel.entity.MainExtendInfoEntity;
import com.dortavel.entity.MessageButtonEvent;
import com.dortavel.entity.OAuthsLoginEntity;
import com.dortavel.nimim.login.ImLoginService;
import com.dortavel.service.AppContext;

public class LoginUtil {

    /**
     * Called by parseLoginResponse: onFailed for a non-200 reply or any exception, onSuccess after
     * the user is saved.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Used by OAuth login: onErrorStatusFailed gets a nonzero ErrorStatus from a 200 reply,
     * onFailed covers non-200 replies and exceptions.
     */
    public interface LoginErrorStatusCallback {
        void onSuccess();

        void onFailed();

        void onErrorStatusFailed(int errorStatus);// errorStatus对应登录错误码
    }

    public interface MainInfoCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Parses a password login reply. On failure the callback runs before the stored user is
     * cleared; on success the user is saved before onSuccess. The try also wraps the callbacks, so
     * an exception thrown by onSuccess ends in onFailed and the failure toast.
     */
    public static void parseLoginResponse(final Context context, String json, final String oldSid, String userPwd, final boolean autoLogin, final LoginCallback loginCallback) {
        LogUtils.logVerbose("LoginUtilDD", "------> parseLoginJsonData");
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            java.lang.reflect.Type type = new LoginResponseType().getType();
            JsonResponse<LoginEntity, String> response = (JsonResponse<LoginEntity, String>) gson.fromJson(json, type);
            // Any code but 200 is a failure: the server Message is shown and isLoginSuccess is set
            // false.
            if (response.StatsCode != 200) {
                AppContext.isLoginSuccess = false;
                ActivityNavigator.showToast(context, response.Message);
                loginCallback.onFailed();
                UserSettingsStore store = new UserSettingsStore(context);
                store.clearUser();
                return;
            }
            LogUtils.logVerbose("LoginUtilDD", "登录成功");
            // Password logins pass oauthType 0 and empty openid and unionId.
            saveLoginInfo(context, response.Data, userPwd, 0, "", "");

            /**
             * 如果不是自动登录
             */
            if (!autoLogin) {
                // A manual login opens the nickname screen at once; an auto login only records the
                // need in AppContext and starts no screen.
                if (null != response.Data && response.Data.IsNeedChangeNickName) {
                    ActivityNavigator.startModifyNickname(context);
                }
            } else {
                if (null != response.Data && response.Data.IsNeedChangeNickName) {
                    AppContext.IsNeedChangeNickName = true;
                }
            }
            loginCallback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.onFailed();
            ActivityNavigator.showToast(context, "登录失败");
        }
    }

    /**
     * Parses a third-party login reply, where response.Data wraps an ErrorStatus and the
     * LoginEntity. Here the stored user is cleared before onFailed, and a 200 reply with nonzero
     * ErrorStatus shows the message and calls onErrorStatusFailed without touching isLoginSuccess
     * or the stored user.
     */
    public static void parseOAuthLoginResponse(final Context context, String json, int oauthType, String openid, boolean isAutoLogin, LoginErrorStatusCallback loginCallback, String unionId) {
        LogUtils.logVerbose("LoginUtilDD", "------> parseOAuthLoginJsonData");
        try {
            com.google.gson.Gson g = new com.google.gson.Gson();
            java.lang.reflect.Type type = new OAuthLoginResponseType().getType();
            JsonResponse<OAuthsLoginEntity, String> response = (JsonResponse<OAuthsLoginEntity, String>) g.fromJson(json, type);
            if (response.StatsCode != 200) {
                AppContext.isLoginSuccess = false;
                ActivityNavigator.showToast(context, response.Message);
                UserSettingsStore store = new UserSettingsStore(context);
                store.clearUser();
                loginCallback.onFailed();
                return;
            }

            if (response.Data.ErrorStatus == 0) {
                // OAuth users are saved with an empty password plus the oauthType, openid and
                // unionId.
                saveLoginInfo(context, response.Data.Data, "", oauthType, openid, unionId);

                if (!isAutoLogin) {
                    if (null != response.Data && response.Data.Data.IsNeedChangeNickName) {
                        ActivityNavigator.startModifyNickname(context);
                    }
                } else {
                    if (null != response.Data && response.Data.Data.IsNeedChangeNickName) {
                        AppContext.IsNeedChangeNickName = true;
                    }
                }
                loginCallback.onSuccess();
            } else {
                ActivityNavigator.showToast(context, response.Message);
                loginCallback.onErrorStatusFailed(response.Data.ErrorStatus);
            }
        } catch (Exception e) {
            // Here an exception calls onFailed and shows no toast.
            e.printStackTrace();
            loginCallback.onFailed();
        }
    }

    /**
     * Copies the LoginEntity into a new User marked as default, stores it, then sets session
     * globals and starts IM login; loginInfo must be non-null, as its fields are read without a
     * check.
     */
    public static void saveLoginInfo(Context context, LoginEntity loginInfo, String userPwd, int oauthtype, String openid, String unionId) {
        User user = new User();
        //将当前登录用户设置为默认用户
        user.setIsDefault(1);
        user.setNickName(loginInfo.NickName);
        user.setPassword(userPwd);
        user.setPhoneNumber(loginInfo.TelePhoneNum);
        user.setSid(loginInfo.Sid);
        user.setUserId(loginInfo.UserID);
        user.setUserPhoto(loginInfo.UserPhoto);
        user.setUserType(loginInfo.UserType);
        user.setNeteaseId(loginInfo.NeteaseId);
        user.setLoginTips(loginInfo.LoginTips);
        user.setUuid(loginInfo.UID);
        user.setCUid(loginInfo.CUid);
        user.setNeteaseToken(loginInfo.NeteaseToken);
        user.setNeteaseType(loginInfo.NeteaseType);
        user.setOauthType(oauthtype);
        user.setOpenId(openid);
        user.setUnionId(unionId);
        user.IsNeedChangeNickName = loginInfo.IsNeedChangeNickName;
        // An empty UID leaves the previous AppContext.uUID in place.
        if(!TextUtils.isEmpty(loginInfo.UID)) {
            AppContext.uUID = loginInfo.UID;
        }
        saveUserInfo(context, user);
        // SessionId is set only after saveUserInfo returns; that method swallows its own
        // exceptions, so the session is set even when storing failed.
        AppContext.SessionId = loginInfo.SessionId;
        AppContext.isGetLocalAccidList = true;


        // 使用user的neteaseId和neteaseToken登录IM
        String username = user.getNeteaseId();
        String password = user.getNeteaseToken();

        // ImLoginService receives the NeteaseId and NeteaseToken as the UserName and Password
        // extras.
        Intent service = new Intent(context, ImLoginService.class);
        service.putExtra("UserName",username);
        service.putExtra("Password",password);
        context.startService(service);

        // Sent after all login state is stored, for receivers registered for the action_login
        // action.
        Intent intent = new Intent("action_login");
        context.sendBroadcast(intent);


    }

    /**
     * Writes the user to UserSettingsStore first, then to UsersRepository. When the active user
     * there has the same user id, its row id is copied so setActiveUser replaces that record;
     * otherwise saveUser adds a new one. Exceptions are printed and swallowed, so the settings
     * store may hold the user even when the repository write fails.
     */
    public static void saveUserInfo(Context context, User user) {
        try {
            UsersRepository usersRepository = new UsersRepository();
            UserSettingsStore store = new UserSettingsStore(context);
            store.saveUser(user);
            User currentUser = usersRepository.getActiveUser();
            if (currentUser != null && currentUser.getUserId() == user.getUserId()) {
                user.setId(currentUser.getId());
                usersRepository.setActiveUser(user);
            } else {
                usersRepository.saveUser(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the extra info into the stored User and AppContext globals, then saves the user
     * again; mainExtendInfo must be non-null, and a null ButtonList keeps the buttons saved
     * before.
     */
    public static void saveMainExtendInfo(Context context, MainExtendInfoEntity mainExtendInfo) {
        if (null != mainExtendInfo.ButtonList) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String messagebuttons = gson.toJson(mainExtendInfo.ButtonList);
            saveMessageButtons(context, messagebuttons);
        }

        UserSettingsStore userSettingsStore = new UserSettingsStore(context);
        User user = userSettingsStore.getUser();
        // The user is read back from UserSettingsStore, so the fields filled at login stay and
        // only these are overwritten.
        user.setManagerPhone(mainExtendInfo.ManagerPhone);
        user.setAgentBranchName(mainExtendInfo.AgentBranchName);
        user.setAreaManager(mainExtendInfo.AreaManager);
        user.setDistrictArea(mainExtendInfo.DistrictArea);
        user.setPhoneChecked(mainExtendInfo.PhoneChecked ? 1 : 0);
        user.setPhotoChecked(mainExtendInfo.PhotoChecked ? 1 : 0);
        user.setIsValid(mainExtendInfo.IsValid);
        user.setAgentId(mainExtendInfo.AgentId);
        user.setBranchId(mainExtendInfo.BranchId);
        user.setModifyNameStatus(mainExtendInfo.ModifyNameStatus);
        user.setPhotoType(mainExtendInfo.PhotoType);

        user.setIsValidStr(mainExtendInfo.IsValidStr);
        user.setModifyNameStatusStr(mainExtendInfo.ModifyNameStatusStr);
        user.setPhotoTypeStr(mainExtendInfo.PhotoTypeStr);

        user.setSpHouseTips(mainExtendInfo.SpHouseTips);
        user.setToolCenterUrl(mainExtendInfo.ToolCenterUrl);
        user.setFeedBackId(mainExtendInfo.FeedBackId);
        user.setJfUrl(mainExtendInfo.JFUrl);
        user.setJfUserId(mainExtendInfo.JFUserId);
        user.setJfPhone(mainExtendInfo.JFPhone);
        user.setJfGuid(mainExtendInfo.JFGuid);
        user.setFeedBackNeteaseId(mainExtendInfo.FeedBackNeteaseId);
        user.setVipOpenUrl(mainExtendInfo.VipOpenUrl);
        user.setVipDetailUrl(mainExtendInfo.VipDetailUrl);
        user.setHotHelpCenterUrl(mainExtendInfo.HotHelpCenterUrl);  // 热门帮助问题url  ---- 用户中心标签
        user.setAllHelpCenterUrl(mainExtendInfo.AllHelpCenterUrl);  // 全部帮助问题url  ---- 用户中心标签
        user.setGroupHouseUrl(mainExtendInfo.GroupHouseUrl);

        AppContext.IsVip=mainExtendInfo.IsVip;
        AppContext.ChaDangUrl=mainExtendInfo.ChaDangUrl;
        AppContext.HouseManagerUrl = mainExtendInfo.HouseManagerUrl;
        // A value of 0 or less keeps the current AppContext limit.
        if (mainExtendInfo.CircleContentMaxLength > 0) {
            //圈子输入框内容最大字数限制
            AppContext.CircleContentMaxLength = mainExtendInfo.CircleContentMaxLength;
        }

        saveUserInfo(context, user);
    }

    /**
     * Stores the button list JSON and then posts MessageButtonEvent on the default EventBus, so
     * subscribers read the new value after it is written.
     */
    private static void saveMessageButtons(Context context, String messagebuttons) {
        //存自定义消息按钮信息
        PreferenceStore preferenceStore = new PreferenceStore(context, "sp_name_messagebuttomlist");
        preferenceStore.putString("key_messagebuttomlist", messagebuttons);
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageButtonEvent());
        LogUtils.logObject("messagebutoonInfo", messagebuttons);
    }

    /**
     * 获取主界面扩展信息
     */
    public static void loadMainExtendInfo(Context context, MainInfoCallback callback) {
        // The reply arrives through MainExtendInfoSubscriber, which saves it and then calls
        // callback.
        UserApi.getMainExtendInfo(new MainExtendInfoSubscriber(context, callback));
    }
}
