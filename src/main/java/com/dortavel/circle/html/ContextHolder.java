/*
 * Holds a Context in a package-visible field set at construction.
 */
package com.dortavel.circle.html;

import android.content.Context;

public class ContextHolder {
	Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
