/*
 * Caches the current broker record and its UserSettingsStore in static fields and answers login
 * and certification checks from them. A failed check opens the login screen or a certification
 * dialog, and checkCertification also sends a verify-status request whose BrokerVerifySubscriber
 * writes back into these same fields. Several public methods are plain aliases of others.
 */
package com.dortavel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dortavel.api.UserApi;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.net.StringObserver;

public class BrokerHelper
{
    /**
     * Both fields are read and written by BrokerVerifySubscriber, so they must be set before a
     * verify request goes out.
     */
    static UserSettingsStore daoManager;
    static User brokerInfo;
    /**
     * One shared subscriber serves every verify request.
     */
    private static StringObserver verifySubscriber = new BrokerVerifySubscriber();

    public static User getBrokerInfo(Context context)
    {
        // Re-creates the store and reloads the user on every call, so the result reflects what is
        // stored now.
        initDao(context);
        return brokerInfo;
    }

    public static UserSettingsStore getDaoManager(Context context)
    {
        // Created lazily; unlike getBrokerInfo, repeat calls keep the existing store.
        if (daoManager == null)
            initDao(context);
        return daoManager;
    }

    public static void initDao(Context context)
    {
        daoManager = new UserSettingsStore(context);
        brokerInfo = daoManager.getUser();
    }

    public static boolean hasToken(Context paramContext)
    {
        // A non-empty phone number on the stored user counts as logged in.
        return !TextUtils.isEmpty(getBrokerInfo(paramContext).getPhoneNumber());
    }

    public static boolean requireToken(Context paramContext)
    {
        boolean bool = hasToken(paramContext);
        // Opening login here means callers only need to stop on false.
        if (!bool)
            ActivityNavigator.startLogin(paramContext);
        return bool;
    }

    public static boolean hasSavedToken(Context paramContext)
    {
        PreferenceStore localPreferenceStore = new PreferenceStore(paramContext.getApplicationContext(), "dk_Token");
        // Both TokenName and TokenValue in the "dk_Token" store must be non-empty; a missing key
        // reads as "" and fails.
        return (localPreferenceStore.getString("TokenName", "").length() > 0) && (localPreferenceStore.getString("TokenValue", "").length() > 0);
    }

    public static boolean checkCertification(Context paramContext)
    {
        brokerInfo = getBrokerInfo(paramContext);
        // A blank phone or IsValid of 2 passes. With a phone set, IsValid 1 shows the certify
        // dialog and any other value, e.g. 0, shows the permission dialog; both return false.
        if ((!InputUtil.isBlank(brokerInfo.getPhoneNumber())) && (brokerInfo.getIsValid() != 2))
        {
            if (brokerInfo.getIsValid() == 1)
                showCertifyDialog(paramContext);
            else
                showPermissionDialog(paramContext);
            // Refreshes verification from the server; because the subscriber saves to the store
            // that getBrokerInfo reloads, a later check can pass once IsValid becomes 2.
            UserApi.getVerifyStatus(verifySubscriber);
            return false;
        }
        return true;
    }

    public static void showCertifyDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.show_certification));
        builder.setNegativeButton(context.getResources().getString(R.string.certification_OK), new CloseDialogListener());
        // The positive button dials the certification number; the negative one only closes.
        builder.setPositiveButton(context.getResources().getString(R.string.certification_call), new CallPhoneClickListener(context));
        builder.create().show();
    }

    public static void showPermissionDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("请认证个人信息，开通全部权限");
        // Here the negative button opens the verify screen and the positive button only dismisses.
        builder.setNegativeButton("确认", new CertifyClickListener(context));
        builder.setPositiveButton("取消", new CancelDialogListener());
        builder.create().show();
    }

    public static UserManager getInstance(Context context)
    {
        return UserManager.getInstance(context);
    }

    public static boolean checkLogin(Context paramContext)
    {
        return requireToken(paramContext);
    }

    public static boolean isLogin(Context paramContext)
    {
        return hasToken(paramContext);
    }

    public static boolean checkJoinPermission(Context paramContext)
    {
        return checkCertification(paramContext);
    }
}
