/*
 * Carries a chat-rejection result for a user and turns its rejection code into a user-facing
 * message.
 */
package com.dortavel.im.customNotificationEntity;

public class IsCanChatEntity {
    public static final int TYPE_NO_CHAT = 1;
    public static final int TYPE_CAN_CHAT = 2;
    public static final int TYPE_SHIELD_EACH_OTHER = 3;
    public static final int TYPE_BE_SHIELDED = 4;
    public static final int TYPE_NULL_USER = 404;
    public static final int TYPE_MUTUAL_REJECTION = 5;

    public int RejectionEnum;
    public int UID;
    public int AppSource;
    /**
     * Starts as an empty string rather than null.
     */
    public String PushContent = "";


    /**
     * Returns the text matching RejectionEnum. TYPE_CAN_CHAT and any unlisted code give an empty
     * string. TYPE_SHIELD_EACH_OTHER and TYPE_MUTUAL_REJECTION share the same text.
     */
    public String getErrorMsg() {
        String msg = "";
        switch (RejectionEnum) {
            case TYPE_NO_CHAT:
                msg = "被禁止聊天";
                break;
            case TYPE_SHIELD_EACH_OTHER:
                msg = "您已拒收对方的消息";
                break;
            case TYPE_BE_SHIELDED:
                msg = "对方已拒收您的消息";
                break;
            case TYPE_MUTUAL_REJECTION:
                msg = "您已拒收对方的消息";
                break;
            case TYPE_NULL_USER:
                msg = "聊天对象不存在";
                break;
        }
        return msg;
    }
}
