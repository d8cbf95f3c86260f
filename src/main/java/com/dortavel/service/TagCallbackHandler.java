/*
 * Umeng tag-operation callback whose onMessage ignores both the success flag and the result, so
 * tag updates end with no follow-up.
 */
package com.dortavel.service;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

class TagCallbackHandler implements TagManager.TCallBack {

	final AppContext appContext;

	TagCallbackHandler(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void onMessage(boolean isSuccess, ITagManager.Result result) {

	}
}
