package com.dortavel.dongdongbroker;

/**
 * 修改密码 of the signed-in user: the new-password form, for the user's own phone.
 */
public class ResetPasswordActivity extends UpdatePasswordNextActivity {

    @Override
    protected String getPhone() {
        return user.getPhone();
    }
}
