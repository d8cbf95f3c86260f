/*
 * Holds a group chat permission reply with its error status and message.
 */
package com.dortavel.group.entity;

public class IsCanGroupChatEntity {
    public int ChatView;
    public int ErrorStatus;
    public String ErrorMsg;
}
