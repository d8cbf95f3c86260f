package com.dortavel.dongdongbroker;

import android.view.View;

import com.dortavel.util.ActivityNavigator;

class LoginActivity$4 implements View.OnClickListener {


    LoginActivity$4(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v)   {
        switch(v.getId()){
            case R.id.imgbtn_back:
                loginActivity.finish();
                break;
            case R.id.tv_action:
                ActivityNavigator.startRegist(loginActivity);
                break;
            case R.id.tv_forget:
                ActivityNavigator.startUpdatePassword(loginActivity);
                break;
            case R.id.btn_login:
                //这里检测用户名密码的验证，然后调用登录
                loginActivity.phone = loginActivity.et_phone.getText().toString();
                loginActivity.password = loginActivity.et_password.getText().toString();
                if(loginActivity.phone==null || loginActivity.phone.length()==0){
                    ActivityNavigator.showToast(loginActivity,"手机号码不能为空");
                    return;
                }
                if(loginActivity.password==null||loginActivity.password.length()==0){
                    ActivityNavigator.showToast(loginActivity,"密码不能为空");
                    return;
                }
                loginActivity.createLoadingDialog(loginActivity, "登录中....");
                loginActivity.login();
                break;
            case R.id.tv_privacy:
                ActivityNavigator.startBrowser(loginActivity, "http://privacy.example/secretrule.html");
                break;
            case R.id.imgbtn_clear_phone:
                loginActivity.et_phone.setText("");
                break;
            case R.id.imgbtn_clear_pwd:
                loginActivity.et_password.setText("");
                break;
        }
    }


    final LoginActivity loginActivity;
}
