/*
 * Shared action and setter instances for ButterKnife.apply over view lists; hideAction makes views
 * INVISIBLE and keeps their layout space, while goneAction makes them GONE and frees it.
 */
package com.dortavel.util;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public final class ButterKnifeActions
{
    public static final ButterKnife.Action<View> hideAction = new HideViewAction();
    public static final ButterKnife.Action<View> showAction = new ShowViewAction();
    public static final ButterKnife.Setter<TextView, CharSequence> textSetter = new SetTextSetter();
    public static final ButterKnife.Setter<TextView, CharSequence> hintSetter = new SetHintSetter();
	public static final ButterKnife.Action<View> goneAction = new GoneViewAction();

}
