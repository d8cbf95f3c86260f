package com.dortavel.dongdongbroker.circle.promoter;

import android.content.Context;
import android.content.Intent;

/**
 * Lets callers launch an activity without knowing whether they hold an Activity, Fragment or plain
 * Context.
 */
public interface IActivityPromoter {

	/**
	 * 这里会传进来一个 Intent 进行重新跳转
	 */
	void start(Intent intent);

	/**
	 * 根据调用者的类型获取到一个 Context 进行跳转
	 */
	Context getContext();
}
