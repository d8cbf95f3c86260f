package com.dortavel.im.ui;

import com.google.gson.Gson;
import com.dortavel.api.UserApi;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginTokenKeyEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AltDesCipher;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.RequestSigner;

import java.lang.reflect.Type;
import java.net.URLEncoder;

class KickOutReloginSubscriber extends StringObserver {
    final KickOutReloginClickListener listener;

    KickOutReloginSubscriber(KickOutReloginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(String response) {
        handleLoginTokenResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isActivityInvalid(listener.activity)) return;
        listener.activity.cancleLoadingDialog();
        NetworkUtil.showNetworkError(listener.activity);
    }

    public void handleLoginTokenResponse(String response) {
        if (LifecycleUtils.isActivityInvalid(listener.activity)) return;
        Type t = new KickOutLoginTokenTypeToken(this).getType();
        Gson gson = new Gson();
        JsonResponse<LoginTokenKeyEntity, String> rs = gson.fromJson(response, t);
        if (rs.StatsCode == 200) {
            LoginTokenKeyEntity data = rs.Data;
            if (data != null) {
                try {
                    listener.activity.encryptedToken = URLEncoder.encode(AltDesCipher.encrypt(listener.activity.token, "YOUR_DES_KEY"), "UTF-8");
                    String signature = RequestSigner.buildSignedParams(data.Time, data.LongNumber, data.EncryptKey,
                            data.CombineType, data.PublicKey);
                    UserApi.brokerLogin(listener.activity.account, listener.activity.encryptedToken, signature, data.LongNumber,
                            data.Time, listener.activity.loginObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ActivityNavigator.showToast(listener.activity, "获取密钥失败，登录失败");
            }
        } else {
            ActivityNavigator.showToast(listener.activity, "获取密钥失败，登录失败");
        }
    }
}
