/*
 * Footer view for pull-to-refresh that inflates its own layout, starts an endless spin on the
 * progress view, and offers calls to switch the hint and progress, shift the content through its
 * bottom margin, or collapse it to zero height. The margin and height methods cast the content's
 * layout params to FrameLayout.LayoutParams, so the content must sit directly inside the inflated
 * FrameLayout.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ViewAnimationUtils;

public class PullToRefreshFooter extends LinearLayout {

    private Context context;

    private View contentView;

    private View progressBar;

    private TextView hintTextView;

    public PullToRefreshFooter(Context context) {

        super(context);

        initView(context);

    }

    public PullToRefreshFooter(Context context, AttributeSet attrs) {

        super(context, attrs);

        initView(context);

    }

    /**
     * Hides both views first, then shows only what the state needs. 1 shows the release label, 2
     * adds the progress view and the refreshing label, and any other value shows the hint with the
     * text it already has.
     */
    public void setState(int state) {

        hintTextView.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.INVISIBLE);

        if (state == 1) {

            hintTextView.setVisibility(View.VISIBLE);

            hintTextView.setText(R.string.pull_to_refresh_release_label);

        } else if (state == 2) {

            hintTextView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.VISIBLE);

            hintTextView.setText(R.string.pull_to_refresh_refreshing_label);

        } else {

            hintTextView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 设置View距离底部的高度
     * @param height 高度
     */
    public void setBottomMargin(int height) {

        // Negative heights are ignored rather than clamped, so the previous margin stays.
        if (height < 0)
            return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * 获取距离底部的高度
     * @return 高度
     */
    public int getBottomMargin() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 加载完毕
     */
    public void setLoadComplete() {
        // Shows the load-complete text and passes false to ViewAnimationUtils.showAnimation for
        // the progress view.
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(R.string.load_complete);
        ViewAnimationUtils.showAnimation(progressBar, false);
    }

    /**
     * 折叠内容
     */
    public void collapseContent() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
        // Zero height hides the content while keeping it in the layout; expandContent restores
        // wrap_content.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * 展开内容
     */
    public void expandContent() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void initView(Context context) {

        this.context = context;

        // Inflated with a null parent, so the root's XML layout params are not applied; they are
        // set explicitly after adding.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.pull_to_refresh_footer, null);

        addView(frameLayout);

        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = frameLayout.findViewById(R.id.pulltorefresh_footer_content);

        progressBar = frameLayout.findViewById(R.id.pulltorefresh_footer_progressbar);

        // The spin starts at construction and keeps running whatever the state; setState only
        // toggles visibility.
        startProgressAnimation(progressBar);

        hintTextView = (TextView) frameLayout
                .findViewById(R.id.pulltorefresh_footer_hint_textview);
    }

    private void startProgressAnimation(View v) {
        if (v != null) {
            // 初始化动画：旋转三圈，以自身中心旋转
            RotateAnimation mRotateAnim = new RotateAnimation(0, 1080f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            // 旋转动画持续时间
            mRotateAnim.setDuration(3500);
            // 匀速旋转
            mRotateAnim.setInterpolator(new LinearInterpolator());
            // 重复模式，reverse则是来回重复旋转
            mRotateAnim.setRepeatMode(RotateAnimation.RESTART);
            // 设置重复次数
            mRotateAnim.setRepeatCount(RotateAnimation.INFINITE);

            v.startAnimation(mRotateAnim);
            // Made visible here, so the progress view shows until the first setState call hides
            // it.
            v.setVisibility(View.VISIBLE);
        }
    }
}
