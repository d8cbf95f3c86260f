package com.dortavel.common.entity;

/**
 * Package: com.dortavel.common.entity
 * Class: DeviceEntity
 * Description: 设备信息实体类
 */
public class DeviceEntity {
    //IMEI编号
    public String imei;
    //SERIAL 序列号
    public String serial;
    //WIFI MAC地址
    public String mac;
}
