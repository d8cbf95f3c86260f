package com.dortavel.dongcircle.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the follow (attention) state of users, keyed "UserType|UserId" (type 1 and id 25 give
 * "1|25"). The states are shared by every manager, so a page can read on resume what another
 * page stored. A user with no stored state reads as -1.
 */
public class AttentionManager {

    private static final Map<String, Integer> attentionStates = new HashMap<String, Integer>();

    private Context context;

    public AttentionManager(Context context) {
        this.context = context;
    }

    public int getAttentionState(int userId, int userType) {
        Integer state = attentionStates.get(userType + "|" + userId);
        return state == null ? -1 : state;
    }
}
