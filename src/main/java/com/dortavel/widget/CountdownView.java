/*
 * A compound view that shows a countdown number, an action label and an image whose drawable is
 * wrapped in a PieClipDrawable and driven by setProgress. The child layout is inflated into the
 * view itself by the constructor, and the child references are looked up in onFinishInflate; until
 * then they are null, so every setter and getter checks them first. The nested CountdownTimer runs
 * a ValueAnimator from 1 down to 0 and passes the updates to listener objects bound to one
 * CountdownView.
 */
package com.dortavel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class CountdownView extends RelativeLayout {

    private TextView tvTime;
    private TextView tvAction;
    private PieClipDrawable progressDrawable;
    private boolean clickable = true;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_countdown, this);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        tvTime = (TextView) findViewById(R.id.tv_countdown_time);
        
        ImageView iv = (ImageView) findViewById(R.id.iv_countdown);
        Drawable drawable = iv.getDrawable();
        // The drawable defined in the layout is wrapped and put back into the same ImageView, so
        // progress changes act on that artwork; progress starts at 1.
        progressDrawable = new PieClipDrawable(drawable);
        iv.setImageDrawable(progressDrawable);
        progressDrawable.setProgress(1);
        tvAction = (TextView) findViewById(R.id.tv_countdown_action);
    }

    /**
     * While touches are disabled, consumes them without handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is enabled, RelativeLayout's normal handling decides the result.
        return !clickable || super.onTouchEvent(event);
    }

    public void setCountdownText(int second) {
        // Builds a String from the number, so setText(CharSequence) is called rather than
        // setText(int), which would treat the number as a string resource id.
        if (tvTime != null)
            tvTime.setText("" + second);
    }

    public void setActionText(String text) {
        if (tvAction != null)
            tvAction.setText(text);
    }

    public CharSequence getActionText() {
        // Returns an empty string instead of null before the children are bound.
        return tvAction != null ? tvAction.getText() : "";
    }

    public void setProgress(float progress) {
        if (progressDrawable != null)
            progressDrawable.setProgress(progress);
    }

    public void setTimeVisible(boolean visible) {
        if (tvTime != null)
            tvTime.setVisibility(visible ? VISIBLE : GONE);
    }
    
    public void setActionVisible(boolean visible) {
        if (tvAction != null)
            tvAction.setVisibility(visible ? VISIBLE :GONE);
    }

    public void setTouchEnabled(boolean enable) {
        this.clickable = enable;
    }

    /**
     * Set it up with the chaining setters, then call start with the target view; the animated
     * value falls from 1 to 0 over the duration.
     */
    public static class CountdownTimer {
        ValueAnimator animator;
        Runnable endAction;

        public CountdownTimer() {
            // Without setDuration, ValueAnimator's default duration of 300 ms applies.
            animator = ValueAnimator.ofFloat(1, 0);
        }

        public CountdownTimer setDuration(int millisecond) {
            animator.setDuration(millisecond);
            return this;
        }

        public CountdownTimer setEndAction(Runnable action) {
            this.endAction = action;
            return this;
        }

        public void start(CountdownView countdownView) {
            // New listener objects are created on each start and attached to this timer's single
            // animator; the animator listener also receives the update listener.
            CountdownUpdateListener updateListener = new CountdownUpdateListener(this, countdownView);
            CountdownAnimatorListener animatorListener = new CountdownAnimatorListener(this, updateListener);
            animator.addUpdateListener(updateListener);
            animator.addListener(animatorListener);
            animator.start();
        }

        public void cancel() {
            // ValueAnimator.cancel notifies the registered listeners through onAnimationCancel and
            // then onAnimationEnd.
            animator.cancel();
        }
    }
}
