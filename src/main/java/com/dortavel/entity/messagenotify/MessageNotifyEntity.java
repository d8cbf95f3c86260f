/*
 * Summary for one kind of message notice, with its latest text, send date and unread count.
 */
package com.dortavel.entity.messagenotify;

public class MessageNotifyEntity {
    public int Statictype;          //见 MessageType：10 @ 1 评论和回复 2 赞 3 粉丝
    public String Message;
    public String SendDate;
    public int UnReadCount;


    /**
     * Equals and hashCode compare only Statictype, so two summaries of one type match whatever
     * their text, date or count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageNotifyEntity that = (MessageNotifyEntity) o;

        if (Statictype != that.Statictype) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Statictype;
    }
}
