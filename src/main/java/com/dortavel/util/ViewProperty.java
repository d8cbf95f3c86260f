/*
 * Gives the shared actions and setters of ButterKnifeActions extra names. Each constant is the
 * same object as its source, so choosing one alias over another changes nothing.
 */
package com.dortavel.util;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The view actions and setters of ButterKnifeActions, under the names some screens use.
 */
public final class ViewProperty {
    /**
     * VISIBLE and SHOW are one action.
     */
    public static final ButterKnife.Action<View> VISIBLE = ButterKnifeActions.showAction;
    public static final ButterKnife.Action<View> SHOW = ButterKnifeActions.showAction;
    public static final ButterKnife.Action<View> GONE = ButterKnifeActions.goneAction;
    /**
     * INVISIBLE, HIDE and HIDDEN all map to hideAction, which is a different action from
     * goneAction behind GONE.
     */
    public static final ButterKnife.Action<View> INVISIBLE = ButterKnifeActions.hideAction;
    public static final ButterKnife.Action<View> HIDE = ButterKnifeActions.hideAction;
    public static final ButterKnife.Action<View> HIDDEN = ButterKnifeActions.hideAction;
    public static final ButterKnife.Setter<TextView, CharSequence> TEXT = ButterKnifeActions.textSetter;
    public static final ButterKnife.Setter<TextView, CharSequence> SET_TEXT = ButterKnifeActions.textSetter;
    public static final ButterKnife.Setter<TextView, CharSequence> HINT = ButterKnifeActions.hintSetter;
}
