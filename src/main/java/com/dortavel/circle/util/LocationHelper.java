/*
 * Wraps a Baidu LocationClient for one context, with options built once and a LocationReceiver
 * listener owned by the instance. fetchLocation returns the latitude and longitude last stored in
 * the "dk_Local" preferences. When that record is older than five minutes, or an update is forced,
 * it also registers the listener and starts the client; stop() undoes both. The returned point is
 * the stored one and does not wait for a new fix.
 */
package com.dortavel.circle.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.dortavel.util.PreferenceStore;

public class LocationHelper {

    Context context;

    private LocationClient client = null;
    /**
     * Guards the client so that checking isStarted and then starting or stopping happen as one
     * step.
     */
    private Object lock = new Object();
    private BDLocationListener listener = new LocationReceiver(this);
    private LocationClientOption options;

    public LocationHelper(Context context) {
        this.context = context;
        synchronized (lock){
            if(client == null){
                client = new LocationClient(context);
                client.setLocOption(getOptions());
            }
        }
    }

    /**
     * 注册
     *
     * @return 是否注册成功
     */
    public boolean register(BDLocationListener listener) {
        // Returns false and registers nothing when the listener is null.
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 取消注册
     */
    public void unregister(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 配置定位参数
     */
    public LocationClientOption getOptions() {
        // Built on the first call, made by the constructor, and the same object is returned
        // afterwards.
        if (options == null) {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            option.setCoorType("bd09ll");//设置返回的定位结果坐标系
            option.setScanSpan(0);//设置发起定位请求的间隔
            option.setIsNeedAddress(true);//需要地址信息
            option.setIsNeedLocationDescribe(true);//需要地址描述
            option.setNeedDeviceDirect(false);//不需要设备方向结果
            option.setLocationNotify(false);
            option.setIgnoreKillProcess(true);
            option.setIsNeedLocationDescribe(true);//需要位置语义化结果
            option.setIsNeedLocationPoiList(true);//需要POI结果
            option.SetIgnoreCacheException(false);
            options = option;
        }
        return options;
    }

    /**
     * 获取上次定位信息  如果5分钟之前的信息，则会重新定位
     */
    public LatLng getLocation() {

        return fetchLocation(false);
    }

    /**
     *
     * 获取位置信息
     * @param update 是否强制更新
     */
    public LatLng fetchLocation(boolean update){
        PreferenceStore ps = new PreferenceStore(context, "dk_Local");
        long time = ps.getLong("time", 0L);

        // 300000 ms is five minutes; a missing time reads as 0, so the first call starts the
        // client unless it is already running.
        if((System.currentTimeMillis() - time) > 300000 || update){
            synchronized (lock) {
                if (client != null && !client.isStarted()) {
                    register(listener);
                    client.start();
                }
            }
        }

        // Missing values parse as "0", giving (0, 0).
        return new LatLng(Double.parseDouble(ps.getString("lat", "0")), Double.parseDouble(ps.getString("lng", "0")));
    }
    /**
     * 停止定位
     */
    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                unregister(listener);
                client.stop();
            }
        }
    }
}
