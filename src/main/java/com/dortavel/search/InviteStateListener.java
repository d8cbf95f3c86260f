/*
 * Callback that reports an invite's result with an error message, a list position and a user id.
 */
package com.dortavel.search;

public interface InviteStateListener {

    void onInviteUserState(String errorMsg, int position, String userId);
}
