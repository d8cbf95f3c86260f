/*
 * Posts one operation log entry to OperateLog/InsertOperateLog, sending the given log type as
 * OperateType and reporting the result through the observer.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;
import java.util.Map;

public class OperateLogApi {
    /**
     * @Description 添加操作日志
     */
    public static void insertOperateLog(int logType, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("OperateType", logType);
        SubscribeHelper.subscribe(ApiRequest.builder("OperateLog/InsertOperateLog", map).post().build(), observer);
    }
}
