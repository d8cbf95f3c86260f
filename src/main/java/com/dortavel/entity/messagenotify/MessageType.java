/*
 * Integer codes for notice categories, as named: comment, praise, fans and at, compared with
 * MessageNotifyEntity.Statictype.
 */
package com.dortavel.entity.messagenotify;

public class MessageType {
    public static final int MESSAGETYPE_COMMENT = 1;
    public static final int MESSAGETYPE_PRAISE = 2;
    public static final int MESSAGETYPE_FANS = 3;
    public static final int MESSAGETYPE_AT = 10;
}
