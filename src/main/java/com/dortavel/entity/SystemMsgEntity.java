package com.dortavel.entity;

public class SystemMsgEntity implements ISystemMsg {

    //消息类型(1:无跳转 ；2：链接 ；3：房源详情)
    public static final int TYPE_MSG_NONE = 1;
    public static final int TYPE_MSG_NORMAL = 2;
    public static final int TYPE_MSG_HOUSE = 3;


    /**
     * MsgType : 2
     * MsgContent : 欢迎加入新加坡－单身贵族私人论坛 获得版主 希望认真管理！
     * SendDate : 1441527412000
     */

    public int MsgType;
    public String MsgContent;
    /**
     * Epoch milliseconds, as the 13-digit sample shows; it needs long to avoid int overflow.
     */
    public long SendDate;
    public String Link;
}
