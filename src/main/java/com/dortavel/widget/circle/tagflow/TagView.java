/*
 * Wraps one tag view so TagFlowLayout can check it: setChecked marks the wrapped child selected
 * and adds state_checked to this container's drawable state.
 */
package com.dortavel.widget.circle.tagflow;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Holds one tag view and passes its checked state on as the selected state.
 */
public class TagView extends FrameLayout implements Checkable {

    private boolean isChecked;

    private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the checked state merged below.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, CHECK_STATE);
        }
        return states;
    }

    @Override
    public void setChecked(boolean checked) {
        // Repeating the current state does nothing, so there is no redundant refresh.
        if (this.isChecked != checked) {
            this.isChecked = checked;
            // Takes the wrapped tag view to be the first child, as TagFlowLayout adds it.
            getTagView().setSelected(checked);
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}
