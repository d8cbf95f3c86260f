/*
 * Wraps a list of AllAtentionEntity items; the list is null until assigned.
 */
package com.dortavel.entity.group;

import java.util.ArrayList;

public class AttentionList {
    public ArrayList<AllAtentionEntity> FriendList;

}
