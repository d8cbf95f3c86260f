package com.dortavel.dongdongbroker;

import android.view.View;
import android.widget.SimpleAdapter;

import com.a.a.j;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.OAuthServersEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LoginActivity$3 extends StringObserver{

    LoginActivity$3(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onNext(String str)   {

        if (LifecycleUtils.isActivityInvalid(loginActivity)) {
            return;
        }

        Type type=new LoginActivity$3$1(this).getType();
        JsonResponse<List<OAuthServersEntity>, Object> json = new j().a(str, type);

        if(json.StatsCode==200){
            if(json.Data.size()<=0){
                loginActivity.llyt_other_login_tip.setVisibility(View.GONE);
                loginActivity.mGvList.setVisibility(View.GONE);
                return;
            }
            else
            {
                loginActivity.llyt_other_login_tip.setVisibility(View.VISIBLE);
                loginActivity.mGvList.setVisibility(View.VISIBLE);
            }

            //将数据填充到GridView
            ArrayList<HashMap<String,Object>>data=new ArrayList<HashMap<String,Object>>();
            HashMap<String,Object> map=new HashMap<String,Object>();
            for(int i=0;i<json.Data.size();i++){
                map=new HashMap<String,Object>();
                map.put("ItemOAuthType",json.Data.get(i).OAuthType);
                map.put("ItemImage", loginActivity.getItemImage(json.Data.get(i).OAuthType));
                map.put("ItemText",json.Data.get(i).OAuthName);
                data.add(map);
            }
            //构建适配器，并且数组数据给Adapter
            SimpleAdapter sAdapter = new SimpleAdapter(loginActivity, data, R.layout.listitem_oauth_servers,
                    new String[]{"ItemImage","ItemText"}, new int[] {R.id.imgv_icon, R.id.tv_itemtext});
            //配置适配器
            loginActivity.mGvList.setAdapter(sAdapter);

            //单击事件
            loginActivity.mGvList.setOnItemClickListener(new LoginActivity$3$2(this));
        }
        else{
            ActivityNavigator.showToast(loginActivity.getApplicationContext(),json.Message);
        }
    }

    @Override
    public void onError(Throwable tr)  {

        if (LifecycleUtils.isActivityInvalid(loginActivity)) {
            return;
        }

        NetworkUtil.handleNetworkError(loginActivity);

    }
    final LoginActivity loginActivity;
}
