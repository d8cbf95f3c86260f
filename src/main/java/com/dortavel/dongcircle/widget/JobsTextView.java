/*
 * Shows a comma-separated string as a row of small tag views. Every constructor inflates the same
 * layout into this view and looks up the inner row. setJobs clears that row, splits the string,
 * and adds one styled TextView per non-empty piece, so calling it again replaces the tags rather
 * than appending to them.
 */
package com.dortavel.dongcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;

/**
 * 任职/负责（经纪人）
 * 
 */
public class JobsTextView extends LinearLayout{

	private Context context;
	private LinearLayout jobsLayout;
	public JobsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}
	
	public JobsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public JobsTextView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_jobstext, this);
		jobsLayout=(LinearLayout) findViewById(R.id.llyt_jobs);
	}
	
	/**
	 * For "a,,b" the split gives three pieces and the empty middle one is skipped, so two tags are
	 * added; an input that StringUtils.isEmpty rejects leaves the row cleared.
	 */
	public void setJobs(String jobs){
		clearJobs();
		if (!StringUtils.isEmpty(jobs)){
			String[] tagArray=jobs.split(",");
			for(int i=0;i<tagArray.length;i++){
				if(!StringUtils.isEmpty(tagArray[i]))
					addTag(tagArray[i]);
			}
		}
	}
	
	
	@SuppressWarnings("deprecation")
	private void addTag(String text){
		TextView tagtext=new TextView(context);
		tagtext.setText(text);
		tagtext.setBackgroundResource(R.drawable.ic_dongcircle_tag);
		tagtext.setSingleLine(true);
		tagtext.setTextSize(10);
		tagtext.setTextColor(getResources().getColor(R.color.dong_circle_tab));
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A 5dp left margin separates each tag from the one before it; dip2px converts that to
		// pixels for the screen density.
		params.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
		tagtext.setLayoutParams(params);
		tagtext.setIncludeFontPadding(false);
		tagtext.setGravity(Gravity.CENTER);
		jobsLayout.addView(tagtext);
	}
	
	public void clearJobs(){
		jobsLayout.removeAllViews();
	}
}
