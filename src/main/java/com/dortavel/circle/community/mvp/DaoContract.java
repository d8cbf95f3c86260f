/*
 * Contract for obtaining the current User from a Context; DaoListener declares no methods.
 */
package com.dortavel.circle.community.mvp;

import android.content.Context;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.dao.entity.User;

public interface DaoContract extends Model {
	User getDao(Context context);

	public interface DaoListener {

	}
}
