/*
 * Shows the topic favourites list. onCreate inflates the layout, finds the title bar views, gives
 * the back button its listener, sets the title, hides the action view and places a new
 * SpecialFragment in frly_container. The back tap closes the activity.
 */
package com.dortavel.personalcenter.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.personalcenter.fragment.SpecialFragment;
import com.dortavel.widget.FontTextView;

/**
 * 专题收藏
 */
public class SpecialFavoritesActivity extends BaseFragmentActivity {

    private ImageButton backButton;
    private FontTextView titleView;
    private FontTextView actionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_favorites);

        // initViews must run first, because initFragment writes into titleView and actionView.
        initViews();
        initFragment();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        actionView = (FontTextView) findViewById(R.id.tv_action);

        backButton.setOnClickListener(clickListener);
    }

    private void initFragment() {
        titleView.setText("专题收藏");
        actionView.setVisibility(View.INVISIBLE);

        SpecialFragment specialFragment = new SpecialFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace leaves this fragment as the only one in the container.
        transaction.replace(R.id.frly_container, specialFragment);
        transaction.commit();
    }

    /**
     * Only the back button uses this listener, so the single case closes the activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
            }
        }
    };
}
