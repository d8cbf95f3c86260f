/*
 * ButterKnife action that makes a view VISIBLE.
 */
package com.dortavel.util;

import android.view.View;

import butterknife.ButterKnife;

final class ShowViewAction
		implements ButterKnife.Action<View>
{
	public void apply(View view, int index)
	{
		view.setVisibility(View.VISIBLE);
	}
}
