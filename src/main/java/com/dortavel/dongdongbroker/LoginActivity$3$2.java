package com.dortavel.dongdongbroker;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.util.ActivityNavigator;

import java.util.HashMap;

class LoginActivity$3$2 implements AdapterView.OnItemClickListener{

    LoginActivity$3$2(LoginActivity$3 loginActivity$3) {
        listener = loginActivity$3;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        HashMap<String,String> map=(HashMap<String,String>)parent.getItemAtPosition(i);

        if(map.get("ItemText").equals("微信")){
            if(!listener.loginActivity.api.isWXAppInstalled() ){
                ActivityNavigator.showToast(listener.loginActivity,"请先安装微信客户端");
                return;
            }
            listener.loginActivity.OAuthServer = 1;
        }else if(map.get("ItemText").equals("新浪微博")){
            listener.loginActivity.OAuthServer = 2;
        }else if(map.get("ItemText").equals("QQ")){
            listener.loginActivity.OAuthServer = 3;
        }else if(map.get("ItemText").equals("家在深圳")){
            listener.loginActivity.OAuthServer = 4;
        }
        listener.loginActivity.doOAuthsLogin();
    }

    final LoginActivity$3 listener;
}
