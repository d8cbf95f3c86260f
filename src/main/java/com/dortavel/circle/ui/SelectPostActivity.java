/*
 * Lets the user pick one of two post kinds, wenwen or comment, on a screen whose pieces animate
 * in. The presenter returned by createPresenter drives the animations and calls back into this
 * view's show methods, which attach the given animations to the views and start them. onCreate
 * runs initViews, which finds views, attaches one shared click listener and asks the presenter to
 * start the animations, and then initData, which hands the project id and name from the intent to
 * the presenter. Whenever the shared shadow set or the comment entrance animation ends, the
 * presenter's startShadowAnimation is called again.
 */
package com.dortavel.circle.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseActivity2;
import com.dortavel.circle.contract.SelectPostContract;
import com.dortavel.circle.presenter.SelectPostPresenter;
import com.dortavel.dongdongbroker.R;

/**
 * 选择发帖界面
 */
public class SelectPostActivity
        extends
        BaseActivity2<SelectPostContract.View2, SelectPostContract.Presenter>
        implements
        SelectPostContract.View2 {

    @Override
    public SelectPostContract.Presenter createPresenter() {
        return new SelectPostPresenter();
    }

    @Override
    public SelectPostContract.View2 getView() {
        return this;
    }

    private ImageView wenwenView;
    private ImageView commentView;
    private ImageButton cancelButton;
    private ImageView wenwenShadow;
    private ImageView commentShadow;
    private TextView tipText;
    private LinearLayout wenwenLayout;
    private LinearLayout commentLayout;

    /**
     * Defaults passed to the presenter when the intent carries no extras.
     */
    private int projectId = 0;
    private String projectName = "";

    /**
     * Attached to the overshoot set in showShadowAnimation; each end of that set hands control
     * back to the presenter.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            getPresenter().startShadowAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * One listener serves the cancel button and both post icons, told apart by identity; other
     * views do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelButton) {
                finish();
            } else if (v == wenwenView) {
                getPresenter().postWenwen();
            } else if (v == commentView) {
                getPresenter().postComment();
            }
        }
    };

    // region 页面生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_post);

        initViews();
        initData();
    }
    // endregion

    @Override
    public Activity getActivity() {
        return SelectPostActivity.this;
    }

    @Override
    public void showTipAnimation(Animation animation) {
        tipText.startAnimation(animation);
    }

    @Override
    public void showWenwenAnimation(Animation wenwenAnimation, Animation shadowAnim) {
        // The layout gets the entrance animation and the icon gets the shadow animation; both
        // start before the layout is made visible.
        wenwenLayout.setAnimation(wenwenAnimation);
        wenwenView.setAnimation(shadowAnim);
        wenwenAnimation.start();
        shadowAnim.start();
        wenwenLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCommentAnimation(Animation commentAnimation, Animation shadowAnim) {
        // Only the comment entrance animation gets an end listener, so the shadow animation is
        // requested after the comment block finishes entering; the wenwen entrance has none.
        commentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getPresenter().startShadowAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        commentLayout.setAnimation(commentAnimation);
        commentView.setAnimation(shadowAnim);
        commentAnimation.start();
        shadowAnim.start();
        commentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCancelAnimation(Animation cancelAnimation) {
        cancelButton.setAnimation(cancelAnimation);
        cancelAnimation.start();
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showShadowAnimation(AnimationSet overshootAnim) {
        // Both shadows are cleared and then share the same AnimationSet instance, so they move in
        // step.
        commentShadow.clearAnimation();
        wenwenShadow.clearAnimation();
        commentShadow.setAnimation(overshootAnim);
        wenwenShadow.setAnimation(overshootAnim);
        overshootAnim.setAnimationListener(animationListener);
        overshootAnim.start();
    }

    private void initViews() {
        wenwenView = (ImageView) findViewById(R.id.imgv_post_wenwen);
        commentView = (ImageView) findViewById(R.id.imgv_post_comment);
        cancelButton = (ImageButton) findViewById(R.id.imgbtn_cancel);
        wenwenShadow = (ImageView) findViewById(R.id.imgv_post_wenwen_shadow);
        commentShadow = (ImageView) findViewById(R.id.imgv_post_comment_shadow);
        tipText = (TextView) findViewById(R.id.tv_post_tip);
        wenwenLayout = (LinearLayout) findViewById(R.id.llyt_wenwen);
        commentLayout = (LinearLayout) findViewById(R.id.llyt_comment);
        wenwenView.setOnClickListener(this.clickListener);
        commentView.setOnClickListener(this.clickListener);
        cancelButton.setOnClickListener(this.clickListener);
        // Runs before initData, so the presenter has no project set yet when the animations start.
        getPresenter().startAnimations();
    }

    private void initData() {
        // If extras exist but lack "projectName", getStringExtra gives null, which replaces the
        // empty-string default.
        if (this.getIntent().getExtras() != null) {
            this.projectId = this.getIntent().getIntExtra("projectId", 0);
            this.projectName = this.getIntent().getStringExtra("projectName");
        }
        getPresenter().setProject(projectId, projectName);
    }
}
