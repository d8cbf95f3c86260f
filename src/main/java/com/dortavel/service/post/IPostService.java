package com.dortavel.service.post;

import android.app.Notification;
import android.content.Context;

/**
 * 后台任务服务接口
 */

public interface IPostService {

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    Context getContext();

    /**
     * Toast提示
     *
     * @param message 信息
     * @param delayMillis 延迟
     */
    void toast(CharSequence message, int delayMillis);

    /**
     * 发送通知
     *
     * @param id 通知ID
     * @param notification 通知
     * @param delayMillis 延迟
     */
    void sendNotification(int id, Notification notification, int delayMillis);

    /**
     * 取消通知
     *
     * @param id 通知ID
     * @param delayMillis 延迟
     */
    void cancelNotification(int id, int delayMillis);
}
