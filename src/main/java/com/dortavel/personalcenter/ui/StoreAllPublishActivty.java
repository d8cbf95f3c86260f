/*
 * Shows every post published by one user. After the layout is set, ButterKnife binds the three
 * annotated views, then initContent sets the title and puts a StoreAllPublishFragment, built for
 * the "UserId" extra, into fyly_content.
 */
package com.dortavel.personalcenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.personalcenter.fragment.StoreAllPublishFragment;

public class StoreAllPublishActivty extends BaseFragmentActivity {
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtn_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.fyly_content)
    FrameLayout fyly_content;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_all_publish);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initContent();
    }

    private void initContent() {
        tv_title.setText("全部发表");
        if (getIntent() != null) {
            // A missing "UserId" extra gives 0, which is still passed to the fragment.
            userId = getIntent().getIntExtra("UserId", 0);
            StoreAllPublishFragment fragment = StoreAllPublishFragment.newInstance(userId);
            getSupportFragmentManager().beginTransaction().replace(R.id.fyly_content, fragment).commit();
        }
    }

    /**
     * ButterKnife routes the back button's tap here, which closes the activity.
     */
    @OnClick({ R.id.imgbtn_back })
    void onViewClick(View v) {
        finish();
    }
}
