/*
 * Team chat screen. After the base parse it asks TeamManager for the team with this account id
 * and, when the team exists, uses its name as the title.
 */
package com.dortavel.nimim.chat.ui;

import android.content.Intent;

import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.nimim.manager.TeamManager;

public class TeamChatActivity extends BaseChatActivity {


    @Override
    protected boolean parseIntent(Intent intent) {
        super.parseIntent(intent);
        Team team = TeamManager.getInstance().getTeam(this.account);
        if (team != null) {
            this.titleView.setText(team.getName());
        }
        return true;
    }
}
