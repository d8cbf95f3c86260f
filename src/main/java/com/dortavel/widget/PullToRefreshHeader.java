/*
 * Header for pull-to-refresh that starts at zero height and grows as setHeaderHeight resizes its
 * inflated container. setState switches between the states that show the pull label (0), release
 * label (1) and refreshing label (2). It rotates the arrow up or back down, or swaps the arrow for
 * a progress bar. The previous state is kept in a field, so each animation runs only on an actual
 * change.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class PullToRefreshHeader extends LinearLayout {

    private LinearLayout container;

    private final int rotateDuration = 180; // 默认动画时间

    /**
     * Starts at 0, so a first setState(0) returns at once without setting the hint text.
     */
    private int state = 0;

    private ImageView arrowImage;

    private TextView hintText;

    private ProgressBar progressBar;

    private Animation rotateUpAnimation;

    private Animation rotateDownAnimation;

    public PullToRefreshHeader(Context context) {

        super(context);

        initView(context);

    }

    public PullToRefreshHeader(Context context, AttributeSet attrs) {

        super(context, attrs);

        initView(context);

    }

    private void initView(Context context) {

        // 初始情况，设置下拉刷新view高度为0

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);

        addView(container, lp);

        // Bottom gravity places the container at the bottom edge of this view.
        setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.pulltorefresh_header_arrow);

        hintText = (TextView) findViewById(R.id.pulltorefresh_header_hint_textview);

        progressBar = (ProgressBar) findViewById(R.id.pulltorefresh_header_progressbar);

        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,

                Animation.RELATIVE_TO_SELF, 0.5f,

                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateUpAnimation.setDuration(rotateDuration);

        // fillAfter keeps the arrow at its rotated angle after the animation ends, so it stays
        // turned until rotateDownAnimation or clearAnimation runs.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,

                Animation.RELATIVE_TO_SELF, 0.5f,

                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateDownAnimation.setDuration(rotateDuration);

        rotateDownAnimation.setFillAfter(true);
    }

    public void setState(int state) {

        // Returning on an unchanged state keeps repeated calls from restarting the arrow
        // animation.
        if (state == this.state)

            return;


        if (state == 2) { // 显示进度

            arrowImage.clearAnimation();

            arrowImage.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.VISIBLE);

        } else { // 显示箭头图片

            arrowImage.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.INVISIBLE);

        }


        switch (state) {

            case 0:

                // Only a return from state 1 animates the arrow back down. Coming from 2 clears
                // any animation, so the arrow shows unrotated.
                if (this.state == 1) {

                    arrowImage.startAnimation(rotateDownAnimation);

                }

                if (this.state == 2) {

                    arrowImage.clearAnimation();

                }

                hintText.setText(R.string.pull_to_refresh_pull_label);

                break;

            case 1:

                if (this.state != 1) {

                    arrowImage.clearAnimation();

                    arrowImage.startAnimation(rotateUpAnimation);

                    hintText.setText(R.string.pull_to_refresh_release_label);

                }

                break;

            case 2:

                hintText.setText(R.string.pull_to_refresh_refreshing_label);

                break;

            default:

                break;

        }

        this.state = state;

    }

    public void setHeaderHeight(int height) {

        // Negative values are clamped to 0, which hides the header instead of failing.
        if (height < 0) height = 0;

        LayoutParams lp = (LayoutParams) container.getLayoutParams();

        lp.height = height;

        container.setLayoutParams(lp);

    }

    public int getHeaderHeight() {

        // Returns the laid-out height, which can differ from the last setHeaderHeight value until
        // the next layout pass.
        return container.getHeight();

    }

}
