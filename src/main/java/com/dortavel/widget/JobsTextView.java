/*
 * A LinearLayout that inflates a fixed layout into itself and shows a comma-separated string as a
 * row of small tag TextViews inside an inner container. Each constructor stores the context and
 * calls initView, so jobsLayout is ready before setJobs or clearJobs is used. setJobs always
 * clears the old tags before adding new ones.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;

public class JobsTextView extends LinearLayout {
	private Context context;
	private LinearLayout jobsLayout;
	
	public JobsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public JobsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public JobsTextView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) context
		  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with this view as its parent and attached to it, so the inner
		// container can be found right after.
		mInflater.inflate(R.layout.view_jobstext, this);
		jobsLayout = (LinearLayout) findViewById(R.id.llyt_jobs);
	}
	
	/**
	 * 设置工作
	 */
	public void setJobs(String jobs){
		// Old tags are removed first, so a blank input leaves the row empty.
		clearJobs();
		if(StringUtils.isBlank(jobs)){
			return;
		}
		// Parts that are blank are skipped: "a,,b" gives tags for a and b only. The parts are not
		// trimmed.
		String[] temp = jobs.split(",");
		for (int i = 0; i < temp.length; i++) {
			if (!StringUtils.isBlank(temp[i])) {
				addJobTag(temp[i]);
			}
		}
	}
	
    private void addJobTag(String job)
    {
        final TextView tv = new TextView(context);
        tv.setText(job);
        tv.setBackgroundResource(R.drawable.ic_dongcircle_tag);
        tv.setSingleLine(true);
        // The size is in the default unit, scaled pixels.
        tv.setTextSize(10);
        tv.setTextColor(getResources().getColor(R.color.dong_circle_tab));
		LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every tag, the first included, gets a left margin of 5 dp.
		params.setMargins(DensityUtil.dpToPx(context, 5), 0, 0, 0);
        tv.setLayoutParams(params);
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER);
        jobsLayout.addView(tv);
    }
    
    public void clearJobs(){
    	jobsLayout.removeAllViews();
    }
}
