/*
 * Opens the activity described by a Umeng notification's custom action, parsed as an intent URI. A
 * malformed URI or an intent with no matching activity only prints a stack trace.
 */
package com.dortavel.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.net.URISyntaxException;

class NotificationClickHandler extends UmengNotificationClickHandler {

	final AppContext appContext;

	NotificationClickHandler(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		try {
			Intent intent = Intent.parseUri(msg.custom, 0);
			// Clearing the selector makes resolution use the parsed intent's own action, data and
			// component.
			intent.setSelector(null);
			// Clears the read, write, persistable and prefix URI-grant flags, so the launched
			// intent carries none of these grants.
			intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
					| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
			// NEW_TASK is required because the context passed in is not guaranteed to be an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
