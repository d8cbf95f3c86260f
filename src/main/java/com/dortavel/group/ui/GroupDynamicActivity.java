/*
 * Shows a group's dynamic feed: onCreate fills the title bar and places a GroupDynamicFragment for
 * the GroupId extra into the content frame. The back button and the title action share one click
 * listener, and each time the screen resumes it closes if no session is logged in.
 */
package com.dortavel.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.fragment.GroupDynamicFragment;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.SessionUtils;

public class GroupDynamicActivity extends BaseFragmentActivity {
    GroupDynamicActivity activity = this;
    int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_dynamic);
        initViews();
        loadFragment();
    }

    private void initViews() {
        ((ImageButton) findViewById(R.id.imgbtn_back)).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("群动态");
        TextView tvAction = (TextView) findViewById(com.dortavel.nimim.R.id.tv_action);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText("发动态");
        tvAction.setOnClickListener(clickListener);
    }

    private void loadFragment() {
        // GroupId defaults to 0 when it is missing. It is kept in a field so the click listener
        // can pass it on.
        groupId = getIntent().getIntExtra("GroupId", 0);
        GroupDynamicFragment fragment = GroupDynamicFragment.newInstance(groupId);
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_content, fragment).commit();
    }
	/**
	 * Field initializers run while the activity is constructed, before onCreate, so the listener
	 * already exists when initViews attaches it.
	 */
	private View.OnClickListener clickListener = new GroupDynamicClickListener(this);
	
	    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so logging out elsewhere closes this screen when the user
        // returns to it.
        if (!SessionUtils.isLoggedIn(this)) {
            this.finish();
        }
    }

    /** Back closes the screen; the title action writes a new dynamic for this group. */
    static class GroupDynamicClickListener implements View.OnClickListener {
        private final GroupDynamicActivity activity;

        GroupDynamicClickListener(GroupDynamicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Ids other than these two are ignored.
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    activity.finish();
                    break;
                case com.dortavel.nimim.R.id.tv_action:
                    ActivityNavigator.startAddGroupDynamic(activity, activity.groupId);
                    break;
            }
        }
    }
}
