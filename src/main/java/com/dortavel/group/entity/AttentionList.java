/*
 * Wraps the friend list that a server reply returns for followed contacts.
 */
package com.dortavel.group.entity;

import java.util.ArrayList;

public class AttentionList {
    public ArrayList<AllAtentionEntity> FriendList;
}
