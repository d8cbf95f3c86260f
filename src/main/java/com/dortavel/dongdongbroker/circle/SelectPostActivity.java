/*
 * Shows a post-choice screen with two option images, their shadow images, a tip text and a cancel
 * button, and plays animations that a presenter supplies. onCreate binds the views and calls the
 * presenter's init. It then reads a project id and name from the intent and passes them to the
 * presenter's onSelect. Through the view contract the presenter hands Animation objects back, and
 * each start method attaches them to the matching views and starts them. The end of the comment
 * panel's translation, and the end of the shadow set, both call the presenter's onOpen. A tap on
 * cancel finishes the activity, and taps on the two images are forwarded to the presenter.
 */
package com.dortavel.dongdongbroker.circle;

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
import com.dortavel.circle.contract.ExpandAnimContract;
import com.dortavel.circle.presenter.PostSuccessPresenter;
import com.dortavel.dongdongbroker.R;

public class SelectPostActivity extends BaseActivity2<ExpandAnimContract.ExpandAnimPresenter, ExpandAnimContract.ExpandAnimView> implements ExpandAnimContract.ExpandAnimView {
    private static final String TAG = SelectPostActivity.class.getSimpleName();

    public static final String KEY_PROJECT_ID = "projectId";
    public static final String KEY_PROJECT_NAME = "projectName";

    /**
     * Defaults used when the intent has no extras, in which case onSelect receives 0 and an empty
     * name.
     */
    private int projectId = 0;
    private String projectName = "";


    ImageView imgv_post_wenwen;
    ImageView imgv_post_comment;
    ImageButton imgbtn_cancel;
    private ImageView imgv_post_wenwen_shadow;
    private ImageView imgv_post_comment_shadow;
    private TextView tv_post_tip;
    private LinearLayout llyt_wenwen;
    private LinearLayout llyt_comment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_post);
        // InitUI must run first so every view field is bound and init has been sent before
        // InitData calls onSelect.
        InitUI();
        InitData();
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }

    private void InitUI() {
        imgv_post_wenwen = (ImageView) this.findViewById(R.id.imgv_post_wenwen);
        imgv_post_comment = (ImageView) this.findViewById(R.id.imgv_post_comment);
        imgbtn_cancel = (ImageButton) this.findViewById(R.id.imgbtn_cancel);
        imgv_post_wenwen_shadow = (ImageView) this.findViewById(R.id.imgv_post_wenwen_shadow);
        imgv_post_comment_shadow = (ImageView) this.findViewById(R.id.imgv_post_comment_shadow);
        tv_post_tip = (TextView) this.findViewById(R.id.tv_post_tip);
        llyt_wenwen = (LinearLayout) this.findViewById(R.id.llyt_wenwen);
        llyt_comment = (LinearLayout) this.findViewById(R.id.llyt_comment);


        imgv_post_wenwen.setOnClickListener(onClickListener);
        imgv_post_comment.setOnClickListener(onClickListener);
        imgbtn_cancel.setOnClickListener(onClickListener);
        // Called only after all views are bound and listeners attached, so presenter callbacks
        // into the start methods find non-null fields.
        getPresenter().init();
    }

    private void InitData() {
        if (getIntent().getExtras() != null) {
            // getIntExtra falls back to 0 when the key is absent, but getStringExtra returns null,
            // so projectName can become null even though it starts as an empty string.
            projectId = getIntent().getIntExtra(KEY_PROJECT_ID, 0);
            projectName = getIntent().getStringExtra(KEY_PROJECT_NAME);
        }
        getPresenter().onSelect(projectId, projectName);
    }

    @Override
    public void startTopTextAnim(Animation animation) {
        tv_post_tip.startAnimation(animation);
    }

    @Override
    public void startWenwenInitAnim(Animation tran, Animation alpha) {
        // The animations are attached with setAnimation and started explicitly, and only then is
        // the layout made visible so it first appears already animating.
        llyt_wenwen.setAnimation(tran);
        imgv_post_wenwen.setAnimation(alpha);
        tran.start();
        alpha.start();
        llyt_wenwen.setVisibility(View.VISIBLE);
    }

    @Override
    public void startCommentInitAnim(Animation tran, Animation alpha) {
        // Only the translation gets a listener, so onOpen follows the end of the movement and not
        // the alpha fade.
        tran.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getPresenter().onOpen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llyt_comment.setAnimation(tran);
        imgv_post_comment.setAnimation(alpha);
        tran.start();
        alpha.start();
        llyt_comment.setVisibility(View.VISIBLE);
    }

    @Override
    public void startCloseRotate(Animation animation) {
        imgbtn_cancel.setAnimation(animation);
        animation.start();
        imgbtn_cancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void startShadowScale(AnimationSet set) {
        // Any earlier animation is cleared first. The same AnimationSet instance is then attached
        // to both shadows, so they share one timing, and the shared listener makes its end call
        // onOpen.
        imgv_post_comment_shadow.clearAnimation();
        imgv_post_wenwen_shadow.clearAnimation();
        imgv_post_comment_shadow.setAnimation(set);
        imgv_post_wenwen_shadow.setAnimation(set);
        set.setAnimationListener(animationListener);
        set.start();
    }

    /**
     * Used only by startShadowScale; ending the shadow set reports onOpen to the presenter.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            getPresenter().onOpen();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the bound fields, and taps on any other view
            // do nothing. The wenwen image sends onClose and the comment image sends onToggle.
            if (v == imgbtn_cancel) {
                finish();
            } else if (v == imgv_post_wenwen) {
                getPresenter().onClose();
            } else if (v == imgv_post_comment) {
                getPresenter().onToggle();
            }
        }
    };

    @Override
    public ExpandAnimContract.ExpandAnimPresenter createPresenter() {
        // Each call builds a new PostSuccessPresenter.
        return new PostSuccessPresenter();
    }

    @Override
    public Activity getContext() {
        // The activity itself serves as both the context and the view realization given to the
        // base class.
        return this;
    }

    @Override
    public ExpandAnimContract.ExpandAnimView getUiRealization() {
        return this;
    }
}
