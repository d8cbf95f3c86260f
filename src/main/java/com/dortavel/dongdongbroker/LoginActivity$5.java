package com.dortavel.dongdongbroker;

import com.a.a.j;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginTokenKeyEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AltDesCipher;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.RequestSigner;
import com.dortavel.api.UserApi;

import java.net.URLEncoder;

class LoginActivity$5 extends StringObserver {


    LoginActivity$5(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onNext(String str)   {

        if (LifecycleUtils.isActivityInvalid(loginActivity)) {
            return;
        }

        JsonResponse<LoginTokenKeyEntity, String>json = new j().a(str, new LoginActivity$5$1(this).getType());
        if(json.StatsCode==200){
            LoginTokenKeyEntity info=json.Data;
            if(info!=null){
                try{
                    loginActivity.password = URLEncoder.encode(AltDesCipher.encrypt(loginActivity.password, "YOUR_KEY"), "UTF-8");
                    String combineCode=RequestSigner.buildSignedParams(info.Time, info.LongNumber, info.EncryptKey, info.CombineType,
                            info.PublicKey);


                    UserApi.brokerLogin(loginActivity.phone, loginActivity.password,combineCode,info.LongNumber,info.Time,loginActivity.loginRequestListener);
                }catch(Exception e){
                    ActivityNavigator.showToast(loginActivity,"登录失败");
                    loginActivity.cancleLoadingDialog();
                    e.printStackTrace();
                }
            }else {
                ActivityNavigator.showToast(loginActivity,"获取密钥失败，登录失败");
            }
        }else {
            ActivityNavigator.showToast(loginActivity,"获取密钥失败，登录失败");
        }
    }

    @Override
    public void onError(Throwable tr)  {

        if (LifecycleUtils.isActivityInvalid(loginActivity)) {
            return;
        }
        loginActivity.cancleLoadingDialog();
        NetworkUtil.handleNetworkError(loginActivity);
    }
    final LoginActivity loginActivity;

}
