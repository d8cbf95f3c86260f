/*
 * Fragment base that loads the settings store and signed-in user in onCreate, reads the user again
 * on each onResume, and shows or cancels one loading dialog for subclasses. The refresh and
 * reloading hooks are empty here, for subclasses to override.
 */
package com.dortavel.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dortavel.dao.entity.User;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingDialog;

public class BaseFragment extends Fragment implements Refreshable {
    /**
     * Static, so every instance shares it, and each onCreate overwrites it with the service from
     * its own activity.
     */
    public static ConnectivityManager connectivityManager;
    public static NetworkInfo info;


    /**
     * Unlike the cached user field, this asks BrokerHelper again on every call.
     */
    public User getUser() {
        return BrokerHelper.getBrokerInfo(getActivity());
    }

    public User user;
    public UserSettingsStore dk_user;
    /**
     * 是否允许打开Activity标识
     */
    public boolean openClickSwitch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        dk_user = BrokerHelper.getDaoManager(getActivity());
        user = BrokerHelper.getBrokerInfo(getActivity());
        openClickSwitch = true;
    }

    public LoadingDialog dialog;

    // 弹出加载层
    public void createLoadingDialog(Context context, String message) {
        try {
            if (context != null) {
                // Each call replaces dialog, so cancleLoadingDialog reaches only the newest one; a
                // null context shows nothing.
                dialog = new LoadingDialog(context, message);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 去除加载层
    public void cancleLoadingDialog() {
        try {
            // The isShowing check skips a dialog that is already dismissed; any exception is
            // printed and ignored.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rebuilds the store when onCreate left it null. With no activity it stays null, the
            // read below fails inside the inner catch, and user keeps its previous value.
            if (dk_user == null && getActivity() != null) {
                dk_user = new UserSettingsStore(getActivity()
                        .getApplicationContext());
            }
            try {
                user = dk_user.getUser();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FontTextView tv_status_tip;// 登录失败tips

    @Override
    public void refresh(Object... params) {

    }

    public void reloading(Object... params) {

    }
}
