package com.dortavel.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.group.JsonGroupMemberEntity;
import com.dortavel.util.ActivityNavigator;

class ChatAtListItemClickListener implements AdapterView.OnItemClickListener {
    final ChatAtListActivity activity;

    ChatAtListItemClickListener(ChatAtListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JsonGroupMemberEntity selectedEntity = null;
        if (!activity.membersLoaded) {
            int index = position - 1;
            if (index >= 0) {
                selectedEntity = activity.memberAdapter.getMember(index);
            }
        } else {
            int index = position - 2;
            if (index >= 0) {
                selectedEntity = activity.memberAdapter.getMember(index);
            }

        }
        if (selectedEntity == null) {
            ActivityNavigator.showToast(activity.getApplicationContext(), "找不到该用户");
            return;
        }
        Intent intent = new Intent();
        if (StringUtils.isBlank(selectedEntity.NickName)) {
            intent.putExtra("USERNAME", selectedEntity.UserName);
        } else {
            intent.putExtra("USERNAME", selectedEntity.NickName);
        }
        intent.putExtra("USERID", String.valueOf(selectedEntity.UserId));
        intent.putExtra("SOURCETYPE", String.valueOf(selectedEntity.GroupUserType));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
