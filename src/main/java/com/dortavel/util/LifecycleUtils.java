/*
 * Reports whether an Activity, ContextView, IPostService or Context counts as invalid, and returns
 * true when it does. isContextInvalid and isDestroyed both reuse the Activity check.
 */
package com.dortavel.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.service.post.IPostService;

/**
 * Activity生命周期相关工具类
 */
public class LifecycleUtils {
    /**
     * 判断Activity是否发生了无效（被销毁）
     *
     * @param activity Activity对象
     * @return true：无效  false：有效
     */
    public static boolean isActivityInvalid(Activity activity) {
        if (activity == null || activity.isFinishing())
            return true;
        // isDestroyed exists only from API 17, so older devices check only for null and
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed())
                return true;
        }
        return false;
    }

    public static boolean isViewInvalid(ContextView view) {
        if (view == null || view.getContext() == null)
            return true;
        return false;
    }

    public static boolean isContextInvalid(Context context) {
        if (context == null)
            return true;
        if (context instanceof Activity) {
            return isActivityInvalid((Activity) context);
        } else if (context instanceof Service) {
            return false;
        }
        return true;
    }

    public static boolean isServiceInvalid(IPostService post) {
        if (post == null || post.getContext() == null)
            return true;
        return false;
    }

    public static boolean isDestroyed(Activity activity) {
        return isActivityInvalid(activity);
    }
}
