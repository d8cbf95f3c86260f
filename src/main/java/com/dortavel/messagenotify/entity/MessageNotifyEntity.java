/*
 * Holds one notification summary with its unread count. equals and hashCode use only Statictype,
 * so two entries of the same type count as equal in sets and as map keys, whatever their message,
 * date or count.
 */
package com.dortavel.messagenotify.entity;

public class MessageNotifyEntity {
	public int Statictype;
	public String Message;
	public String SendDate;
	public int UnReadCount;

	public MessageNotifyEntity(){

	}

	@Override
	public int hashCode() {
		return Statictype;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MessageNotifyEntity that = (MessageNotifyEntity) o;

		return Statictype == that.Statictype;
	}
}
