/*
 * Stacks a header label, a wrapper around the subclass's content view, and a footer label in a
 * vertical LinearLayout. onInterceptTouchEvent watches each gesture. Once the gesture moves past
 * touch slop in a direction the mode permits, while the subclass reports the content at that edge,
 * it records the pull and takes the rest of the gesture. onTouchEvent then shows the pull or
 * release label by distance from the down point; on release it either starts a refresh, which sets
 * refreshing and calls whichever listener was set, or resets. While refreshing, no pull is taken
 * until onRefreshComplete hides the labels and clears the state.
 */
package com.dortavel.widget.circle.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical pull-to-refresh container: pulling the content down at its top or up at its end shows
 * a label ("pull" until the pull is long enough, then "release"); releasing there starts the
 * refresh and tells the listener, onRefreshComplete() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * BOTH permits either edge and DISABLED permits neither; DISABLED is also checked directly
         * in onInterceptTouchEvent.
         */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Which edge the current gesture is pulling; only one can be active at a time.
     */
    private static final int PULL_NONE = 0, PULL_START = 1, PULL_END = 2;

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    /**
     * The pull distance, 60 dp, needed to show the release label and to start a refresh: 120 px at
     * density 2.
     */
    private final int refreshDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private String headerPullLabel = "", headerReleaseLabel = "";
    private String footerPullLabel = "", footerReleaseLabel = "";
    /**
     * The y of ACTION_DOWN in this layout; both the slop check and the refresh distance are
     * measured from it.
     */
    private float downY;
    private int pulling = PULL_NONE;
    /**
     * True from startRefresh until onRefreshComplete, and it blocks new pulls in between.
     */
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = createLabel(context);
        footerView = createLabel(context);
        // The subclass's factory runs during this constructor, before the subclass's own fields
        // are initialized, so it must rely only on its arguments.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The wrapper gets height 0 with weight 1, so it fills whatever space the header and
        // footer leave; both labels are gone until a pull.
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        // Labels start GONE, so they take no space until a pull shows one.
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Called during a move past slop. It should return true only when the content is scrolled to
     * its start; otherwise a downward drag is taken away from the content.
     */
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        // Setting one listener type clears the other, so startRefresh calls at most one.
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setHeaderLabels(String pullLabel, String releaseLabel) {
        headerPullLabel = pullLabel;
        headerReleaseLabel = releaseLabel;
    }

    public void setFooterLabels(String pullLabel, String releaseLabel) {
        footerPullLabel = pullLabel;
        footerReleaseLabel = releaseLabel;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Also used to cancel a pull that was too short or was cancelled; resetting pulling lets the
     * next gesture start clean.
     */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = PULL_NONE;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh, or in DISABLED mode, every event goes straight to the content.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // dy is positive for a downward drag. With 8 px slop, a 10 px downward drag at the
                // content's start sets PULL_START, and a 10 px upward drag at its end sets
                // PULL_END.
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    pulling = PULL_START;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    pulling = PULL_END;
                }
                break;
        }
        // Once pulling is set it stays until the next ACTION_DOWN or onRefreshComplete, so
        // returning true takes the rest of the gesture from the content and sends it to
        // onTouchEvent here.
        return pulling != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no active pull, or while refreshing, touches are handled as in an ordinary
        // LinearLayout.
        if (pulling == PULL_NONE || refreshing) {
            return super.onTouchEvent(event);
        }
        // The distance is absolute, so the same threshold applies to both edges.
        float distance = Math.abs(event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With a 120 px threshold, a 100 px pull shows the pull label and a 130 px pull
                // shows the release label.
                showLabel(distance >= refreshDistance);
                return true;
            case MotionEvent.ACTION_UP:
                // Releasing short of the distance resets the state without telling any listener.
                if (distance >= refreshDistance) {
                    startRefresh();
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
        }
        // Other actions, such as extra pointers, are consumed while a pull is active.
        return true;
    }

    private void showLabel(boolean release) {
        // PULL_END is the only other value possible here, since onTouchEvent returns early on
        // PULL_NONE.
        if (pulling == PULL_START) {
            headerView.setText(release ? headerReleaseLabel : headerPullLabel);
            headerView.setVisibility(VISIBLE);
        } else {
            footerView.setText(release ? footerReleaseLabel : footerPullLabel);
            footerView.setVisibility(VISIBLE);
        }
    }

    /**
     * pulling stays set and the label stays visible until onRefreshComplete. With no listener set,
     * refreshing also stays true until that call.
     */
    private void startRefresh() {
        refreshing = true;
        boolean fromStart = pulling == PULL_START;
        if (onRefreshListener != null) {
            if (fromStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
