/*
 * Builds its layout once in the constructor. showJoinedGroups fills the title and the rows and
 * returns the dialog so show() can be chained.
 */
package com.dortavel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.UserJoinGroupEntity;

import java.util.List;

/**
 * Shows the groups an applicant has joined: their name as the title, one row per group and a close
 * button.
 */
public class JoinGroupDialog extends Dialog {
    private final TextView titleView;
    private final LinearLayout groupList;

    public JoinGroupDialog(Context context) {
        super(context, R.style.notitle_dialog);
        setContentView(R.layout.dialog_join_group);
        titleView = (TextView) findViewById(R.id.tv_join_group_title);
        groupList = (LinearLayout) findViewById(R.id.llyt_join_group_list);
        findViewById(R.id.tv_join_group_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public JoinGroupDialog showJoinedGroups(String name, List<UserJoinGroupEntity> groups) {
        // The name goes into the title through the string resource's format argument.
        titleView.setText(getContext().getString(R.string.join_group_dialog_title, name));
        // Clears earlier rows so a reused dialog lists only the current groups; groups must not be
        // null.
        groupList.removeAllViews();
        for (UserJoinGroupEntity group : groups) {
            TextView row = new TextView(getContext());
            row.setText(group.GroupName);
            // The vertical padding is 12 raw pixels, not scaled by screen density.
            row.setPadding(0, 12, 0, 12);
            groupList.addView(row);
        }
        return this;
    }
}
