/*
 * Integer codes for the notification kinds. MessageNotifyActivity reads one from its "messageType"
 * extra and uses it to pick its tabs and title.
 */
package com.dortavel.messagenotify.entity;

public class MessageType {
	/**评论*/
	public static final int MESSAGETYPE_COMMENT = 1;
	/**赞*/
	public static final int MESSAGETYPE_PRAISE = 2;
	/**粉丝*/
	public static final int MESSAGETYPE_FANS = 3;
	/**@我的*/
	public static final int MESSAGETYPE_AT = 10;
}
