/*
 * Static helpers with no state of their own, shared by the account screens. The check methods
 * report the first problem they find as a toast and return false, so a caller simply stops on
 * false. bindValidCodeButton checks the typed phone and starts the button's countdown, then asks
 * SystemApi to send a code and reads the reply through parse. A non-200 status or a network error
 * ends the countdown early.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.api.SystemApi;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * What the account screens (regist, find password, bind phone) share: the checks of their fields,
 * the reply every plain request gets and the "get validation code" button.
 */
final class AccountForms {

    private AccountForms() {
    }

    /**
     * Turns a reply body into a JsonResponse with both type parameters as String; callers read
     * StatsCode and Message from it.
     */
    static JsonResponse<String, String> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<JsonResponse<String, String>>() {
        }.getType());
    }

    /** Shows a prompt and returns false unless the phone number has 11 digits. */
    static boolean checkPhone(Activity activity, String phone) {
        // Only the length is checked, so an empty string gets its own prompt and any 11 characters
        // pass; phone must not be null.
        if (phone.length() == 0) {
            ActivityNavigator.showToast(activity, "手机号码不能为空");
            return false;
        }
        if (phone.length() != 11) {
            ActivityNavigator.showToast(activity, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /** Shows a prompt and returns false unless the password has 6 to 12 characters. */
    static boolean checkPassword(Activity activity, String password) {
        if (password.length() == 0) {
            ActivityNavigator.showToast(activity, "请输入密码");
            return false;
        }
        // The bounds are inclusive: 6 and 12 characters pass, while 5 and 13 fail; the characters
        // themselves are not checked.
        if (password.length() < 6 || password.length() > 12) {
            ActivityNavigator.showToast(activity, "请输入6—12位数字或字母");
            return false;
        }
        return true;
    }

    /** Wires the "get code" button: it sends a code to the phone typed in et_phone. */
    static void bindValidCodeButton(final Activity activity, final EditText et_phone, final TextView tv_get_validate,
                                    final int operateType) {
        // One timer per button, shared by all of its clicks.
        final ValidCodeTimer timer = new ValidCodeTimer(tv_get_validate);
        tv_get_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                if (!checkPhone(activity, phone)) {
                    return;
                }
                // The countdown starts before the request, so the button reacts at once even on a
                // slow network.
                timer.begin();
                SystemApi.sendValidCode(phone, operateType, new StringObserver() {
                    @Override
                    public void onNext(String str) {
                        // The reply can arrive after the screen has closed; it is then dropped, so
                        // no toast or timer call touches a dead activity.
                        if (LifecycleUtils.isActivityInvalid(activity)) {
                            return;
                        }
                        JsonResponse<String, String> json = parse(str);
                        if (json.StatsCode != 200) {
                            // Calling cancel and then onFinish ends the countdown at once, as if
                            // it had run out, so the user can ask again.
                            timer.cancel();
                            timer.onFinish();
                            ActivityNavigator.showToast(activity, json.Message);
                        } else {
                            ActivityNavigator.showToast(activity, "验证码已发送");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isActivityInvalid(activity)) {
                            return;
                        }
                        timer.cancel();
                        timer.onFinish();
                        NetworkUtil.handleNetworkError(activity);
                    }
                });
            }
        });
    }
}
