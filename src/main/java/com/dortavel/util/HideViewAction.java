/*
 * ButterKnife action that makes a view INVISIBLE while keeping its layout space.
 */
package com.dortavel.util;

import android.view.View;

import butterknife.ButterKnife;

final class HideViewAction
		implements ButterKnife.Action<View>
{
	public void apply(View view, int index)
	{
		view.setVisibility(View.INVISIBLE);
	}
}
