/*
 * Process-wide singleton that holds the IM session state. This state is the application context,
 * the current account (in memory and in the "dk_im_account" preferences), one-time setup flags,
 * the session type and a user-info provider. Lookups read the NIM UserService local cache and fall
 * back to an ImSyncManager fetch. A JSON extension on each user is parsed into integers.
 * setContext must be called before getAccount, setAccount or initServices, because each of them
 * passes context on.
 */
package com.dortavel.nimim.login;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.util.PreferenceStore;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.storage.StorageHelper;
import com.dortavel.nimim.chat.listener.ChatListener;
import com.dortavel.nimim.common.util.ScreenUtils;
import com.dortavel.nimim.manager.ImSyncManager;
import com.dortavel.nimim.manager.SessionConfig;
import com.dortavel.nimim.user.UserListSyncer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImSession {

    private static volatile ImSession instance;

    public static ImSession getInstance() {
        if (instance == null) {
            synchronized (ImSession.class) {
                if (instance == null) {
                    instance = new ImSession();
                }
            }
        }

        return instance;
    }

    private Context context;
    /**
     * getStatus asks NIMClient directly instead of reading this field.
     */
    private StatusCode status = StatusCode.UNLOGIN;
    private UserInfoProvider userInfoProvider;
    private String account = "";

    public static ChatListener getChatListener() {
        return chatListener;
    }

    public static void setChatListener(ChatListener chatListener) {
        ImSession.chatListener = chatListener;
    }

    /**
     * Static, so the listener is shared by the whole process, not held by the instance.
     */
    private static ChatListener chatListener;

    /**
     * Each flag makes its method's work run once per process; clearSession does not reset them, so
     * a new login does not repeat the setup.
     */
    private boolean cacheReady = false;
    private boolean profileReady = false;

    // 保存当前的会话类型
    private int sessionType = -1;

    public void openCache() {
        if (cacheReady) {
            return;
        }
        cacheReady = true;
        SessionConfig.setEnabled(true);
    }

    /**
     * Storage and screen helpers are initialised with the stored context, so setContext must
     * already have been called.
     */
    public void initServices() {
        if (profileReady) {
            return;
        }
        profileReady = true;
        // 初始化Storage
        StorageHelper.init(context, null);
        ScreenUtils.init(context);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Clears the account both in memory and in preferences, then resets and disables
     * SessionConfig; openCache will not turn it back on because cacheReady stays true.
     */
    public void clearSession() {
        setAccount("");
        SessionConfig.reset();
        SessionConfig.setEnabled(false);

    }

    /**
     * Uses the in-memory account when it is not blank, otherwise the stored one, and "" if neither
     * exists. The stored value is not copied into memory.
     */
    public String getAccount() {
        if (!StringUtils.isBlank(account)) {
            return account;
        } else {
            PreferenceStore store = new PreferenceStore(context, "dk_im_account");
            return store.getString("key_im_account", "");
        }
    }

    public void setAccount(String newAccount) {
        account = newAccount;
        PreferenceStore store = new PreferenceStore(context, "dk_im_account");
        store.putString("key_im_account", newAccount);
    }

    public StatusCode getStatus() {
        return NIMClient.getStatus();
    }

    /**
     * Reads only the local cache. It returns null when nothing is found or when the first entry
     * belongs to another account.
     */
    public NimUserInfo getUserInfo(String account) {
        List<String> accountList = new ArrayList<String>();
        accountList.add(account);
        List<NimUserInfo> userInfos = NIMClient.getService(UserService.class).getUserInfoList(accountList);
        if (userInfos != null && userInfos.size() > 0) {
            if (userInfos.get(0).getAccount().equals(account)) {
                return userInfos.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * On a local hit, the callback runs at once on the caller's thread and the info is then passed
     * to ImSyncManager. On a miss, the info is fetched through ImSyncManager, which calls the
     * callback.
     */
    public void loadUserInfo(final String account, RequestCallback<NimUserInfo> callback) {
        List<String> accountList = new ArrayList<String>();
        accountList.add(account);
        List<NimUserInfo> userInfos = NIMClient.getService(UserService.class).getUserInfoList(accountList);
        if (userInfos != null && userInfos.size() > 0) {
            if (userInfos.get(0).getAccount().equals(account)) {
                callback.onSuccess(userInfos.get(0));
                ImSyncManager.getInstance().updateUserInfos(userInfos, true);
            } else {
                ImSyncManager.getInstance().fetchUserInfo(account, callback);
            }
        } else {
            ImSyncManager.getInstance().fetchUserInfo(account, callback);
        }
    }


    public static void fetchUserInfo(String account, RequestCallback<NimUserInfo> callback) {
        ImSyncManager.getInstance().fetchUserInfo(account, callback);
    }

    public UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        this.userInfoProvider = userInfoProvider;
    }

    /**
     * For example, "123" becomes "dd123".
     */
    public String prefixAccount(String account) {
        return "dd" + account;
    }

    /**
     * Any failure, such as no provider, no such user or a cast error, is printed and returns null.
     */
    public static String getUserExtension(String account) {
        try {
            NimUserInfo nimUserInfo = (NimUserInfo) ImSession.getInstance().getUserInfoProvider().getUserInfo(account);
            return nimUserInfo.getExtension();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /// <summary>
    /// 解析用户扩展字段：UserId，UserType，SourceType
    /// </summary>
    /// <param name="accId">用户Id</param>
    /// <returns>UserId，UserType，SourceType</returns>
    public List<Integer> parseUserExtension(String accId) {
        // The list can be partial: values are added in order until a key is missing. For example,
        // {"UserId":5,"UserType":2} gives [5, 2, 0], but {"UserId":5} gives [5] and a null
        // extension gives []. Callers must check the size.
        List<Integer> ids = new ArrayList<Integer>();
        String extension = getUserExtension(accId);
        try {
            JSONObject object = new JSONObject(extension);
            ids.add(object.getInt("UserId"));
            ids.add(object.getInt("UserType"));
            ids.add(object.optInt("SourceType", 0));
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ids;
    }

    /// <summary>
    /// 解析用户扩展字段：UserId，UserType，SourceType
    /// </summary>
    /// <param name="json">扩展字段JSON</param>
    /// <returns>UserId，UserType，SourceType</returns>
    public static List<Integer> parseUserJson(String json) {
        // Same parsing as parseUserExtension, but on a given JSON string with no user lookup, and
        // with the same partial-list results.
        List<Integer> ids = new ArrayList<Integer>();
        try {
            JSONObject object = new JSONObject(json);
            ids.add(object.getInt("UserId"));
            ids.add(object.getInt("UserType"));
            ids.add(object.optInt("SourceType", 0));
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ids;
    }

    public int getSessionType() {
        // -1 until setSessionType is called.
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void syncUsers(List<String> newUsers) {
        UserListSyncer.sync(newUsers);
    }
}
