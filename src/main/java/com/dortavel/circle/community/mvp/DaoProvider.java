/*
 * Returns the User read from a UserSettingsStore that is created on the first getDao call, with
 * that call's context, and reused for later calls.
 */
package com.dortavel.circle.community.mvp;

import android.content.Context;

import com.dortavel.dao.entity.User;
import com.dortavel.util.UserSettingsStore;

public class DaoProvider implements DaoContract {
	UserSettingsStore dbHelper;
	private DaoListener listener;

	public DaoProvider(DaoListener listener) {
		this.listener = listener;
	}

	@Override
	public User getDao(Context context) {
		if (dbHelper == null)
			dbHelper = new UserSettingsStore(context);
		return dbHelper.getUser();
	}
}
