/*
 * Shows one topic's post feed in a fragment below a title bar with the topic's title. The topic id
 * and title come from the launching intent; onNewIntent reads them again and rebuilds the view
 * unless the same topic id arrives. refresh opens a different topic when it gets key 10001, and
 * every activity result is forwarded to the current fragment.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongcircle.fragment.DongCircleTopicFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;

/**
 * 栋栋圈-话题
 */
public class DongCircleTopicActivity extends BaseFragmentActivity {
    private FrameLayout topicContainer;
    private ImageButton backButton;
    private FontTextView titleView;
    private ImageButton moreButton;
    /**
     * Stays -1 when the intent has no TopicID extra.
     */
    int topicId = -1; // 话题Id
    private String topicTitle; // 话题名称
    private final int requestCode = 2;
    DongCircleTopicFragment topicFragment;

    private View.OnClickListener clickListener = new TopicClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_topic);
        readIntentExtras(getIntent());
        initViews();
    }

    private void readIntentExtras(Intent intent) {
        topicId = intent.getIntExtra("TopicID", -1);
        topicTitle = intent.getStringExtra("TopicTitle");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Showing 5 and receiving 5 returns early, while receiving 7 rebuilds; a current id of 0
        // always rebuilds.
        if (topicId != 0 && intent.getIntExtra("TopicID", -1) == topicId) {
            return;
        }
        readIntentExtras(intent);
        initViews();
    }


    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        titleView.setText(topicTitle);
        moreButton = (ImageButton) findViewById(R.id.imgbtn_info);
        moreButton.setImageResource(R.drawable.ic_dong_circle_more);

        topicContainer = (FrameLayout) findViewById(R.id.flyt_topic);
        // Each call puts a new fragment for topicId into the container, replacing the old one, so
        // a new intent swaps the feed.
        topicFragment = DongCircleTopicFragment.updateTopBarOffset(topicId);
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_topic, topicFragment).commit();

        backButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is the key; for 10001, params[2] is the topic id and params[1] the title
        // passed to ToastUtil.openTopic, which is skipped when that id equals the topic already
        // shown.
        int key = Integer.parseInt(params[0].toString());
        switch (key) {
            case 10001:
                int sourceType = Integer.parseInt(params[2].toString());
                if (sourceType != topicId) {
                    ToastUtil.openTopic(this, params[1].toString(), Integer.parseInt(params[2].toString()));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // topicFragment is set in initViews, which onCreate runs before any result can arrive.
        topicFragment.onActivityResult(requestCode, resultCode, data);
    }
}
