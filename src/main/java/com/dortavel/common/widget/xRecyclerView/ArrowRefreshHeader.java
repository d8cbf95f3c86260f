/*
 * Collapsible header whose inner container height is the only thing that changes: 0 hides it and
 * measuredHeight shows it in full. The caller feeds finger moves to onMove, calls releaseAction on
 * release and refreshComplete when the refresh ends; the state code decides the text and whether
 * the progress indicator shows.
 */
package com.dortavel.common.widget.xRecyclerView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.widget.xRecyclerView.progressindicator.AVLoadingIndicatorView;

/**
 * Pull-down header of XRecyclerView: its height follows the finger, a release past its full
 * height starts a refresh.
 */
public class ArrowRefreshHeader extends LinearLayout {

    /**
     * The codes are ordered: onMove changes the state only up to STATE_RELEASE_TO_REFRESH and
     * releaseAction starts a refresh only below STATE_REFRESHING, so new states must keep that
     * order.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_RELEASE_TO_REFRESH = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_DONE = 3;

    private LinearLayout container;
    private TextView statusText;
    private AVLoadingIndicatorView progressView;
    private int state = STATE_NORMAL;
    /**
     * Full natural height, measured once before the header is collapsed; it is both the pull
     * distance that arms a refresh and the height held while refreshing.
     */
    public int measuredHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(HORIZONTAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        container.setPadding(0, padding, 0, padding);
        progressView = new AVLoadingIndicatorView(context);
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        container.addView(progressView, new LayoutParams(size, size));
        statusText = new TextView(context);
        statusText.setTextColor(Color.GRAY);
        statusText.setText("下拉刷新");
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        container.addView(statusText, textParams);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taken while the container is still wrap_content, so it includes the text, the 30dp
        // indicator and the 10dp padding above and below.
        measuredHeight = getMeasuredHeight();
        setVisibleHeight(0);
    }

    public void setProgressStyle(int style) {
        progressView.setIndicatorId(style);
    }

    public void setState(int state) {
        // A repeat of the current state does nothing, so calling this on every move costs little.
        if (state == this.state) {
            return;
        }
        progressView.setVisibility(state == STATE_NORMAL ? View.INVISIBLE : View.VISIBLE);
        switch (state) {
            case STATE_NORMAL:
                statusText.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusText.setText("正在刷新...");
                break;
            case STATE_DONE:
                statusText.setText("刷新完成");
                break;
            default:
        }
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void refreshComplete() {
        setState(STATE_DONE);
        // The done text stays for 200 ms before the header starts to collapse.
        postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, 200);
    }

    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    public void onMove(float delta) {
        // Acts only while the header already shows or the move pulls down; a move up with the
        // header closed is ignored. Heights below zero clamp to 0: at 40, a delta of -60 leaves 0.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // During a refresh or its done phase the text is left alone.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > measuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    /** Returns whether the release starts a refresh. */
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // When already refreshing no new refresh starts and the header returns to measuredHeight;
        // below the threshold it collapses to 0.
        if (getVisibleHeight() > measuredHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        int destHeight = 0;
        if (state == STATE_REFRESHING) {
            destHeight = measuredHeight;
        }
        smoothScrollTo(destHeight);
        return isOnRefresh;
    }

    public void reset() {
        smoothScrollTo(0);
        postDelayed(new Runnable() {
            public void run() {
                // The state returns to normal after 500 ms, past the 300 ms collapse, so the text
                // does not change while the header is still closing.
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current height over 300 ms, setting the container height on each
        // frame.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
