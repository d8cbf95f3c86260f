/*
 * Builds a centred row with a 30dp animated indicator and a grey label, padded 10dp above and
 * below, and switches it between three states through setState. XRecyclerView creates one, places
 * it as its last row and calls setState when loading starts, finishes or runs out.
 */
package com.dortavel.common.widget.xRecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.widget.xRecyclerView.progressindicator.AVLoadingIndicatorView;

/**
 * Footer row of XRecyclerView: shown while more items load, or saying there are no more.
 */
public class LoadingMoreFooter extends LinearLayout {

    /**
     * State codes accepted by setState; any other value leaves the footer unchanged.
     */
    public final static int STATE_LOADING = 0;
    public final static int STATE_COMPLETE = 1;
    public final static int STATE_NOMORE = 2;

    private AVLoadingIndicatorView progressView;
    private TextView text;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 10dp to pixels: at density 2.0 this gives 20px, used for the vertical padding
        // and for the gap left of the label.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressView = new AVLoadingIndicatorView(context);
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        addView(progressView, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setText("正在加载...");
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(text, textParams);
    }

    public void setProgressStyle(int style) {
        progressView.setIndicatorId(style);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressView.setVisibility(View.VISIBLE);
                text.setText("正在加载...");
                setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                // Completing hides the whole footer but puts the loading text back, so the footer
                // already reads as loading the next time it is shown; LOADING also makes the
                // indicator visible again after NOMORE hid it.
                text.setText("正在加载...");
                setVisibility(View.GONE);
                break;
            case STATE_NOMORE:
                text.setText("没有更多了");
                progressView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            default:
        }
    }
}
