/*
 * ButterKnife setter that applies the given value as a TextView's hint.
 */
package com.dortavel.util;

import android.widget.TextView;

import butterknife.ButterKnife;

final class SetHintSetter
		implements ButterKnife.Setter<TextView, CharSequence>
{
	public void set(TextView view, CharSequence value, int index)
	{
		view.setHint(value);
	}
}
