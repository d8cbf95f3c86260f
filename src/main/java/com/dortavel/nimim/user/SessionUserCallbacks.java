package com.dortavel.nimim.user;

import java.util.List;

/**
 * Listeners of the chat sessions to changed user infos.
 */
public class SessionUserCallbacks {

    public interface UsersChangedListener {
        void onSessionUsersChanged(List<String> accounts);
    }
}
