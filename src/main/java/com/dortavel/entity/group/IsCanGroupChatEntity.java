/*
 * Holds a ChatView code plus an error message and an error status code.
 */
package com.dortavel.entity.group;

public class IsCanGroupChatEntity {

    public int ChatView;
    public String ErrorMsg;
    public int ErrorStatus;
}
