/*
 * Builds one TagView container per adapter position, in order, so a position is also a child
 * index, and keeps the checked positions in selectedView. A tap goes through doSelect, which
 * applies the selection limit, updates the set and reports a copy to the select listener before
 * the click listener runs. Setting an adapter, or any adapter change, rebuilds all children and
 * starts the selection over from the adapter's preselection.
 */
package com.dortavel.widget.circle.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter; a tap selects or unselects a tag, up to maxSelectCount
 * tags (-1 means no limit, 0 means tags cannot be selected).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    private int selectedMax = -1;
    /**
     * Checked positions; because they equal child indices, getChildAt(position) finds the matching
     * TagView.
     */
    private final Set<Integer> selectedView = new HashSet<Integer>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnSelectListener {
        void onSelected(List<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // The adapter must not be null. Registering first means later notifyDataChanged calls
        // rebuild this layout.
        tagAdapter.setOnDataChangedListener(this);
        selectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setMaxSelectCount(int count) {
        // Lowering the limit below the current count unchecks every tag, not only the extras: with
        // three checked, a new limit of 2 leaves none checked. A negative count keeps the
        // selection. The select listener is not called.
        if (count >= 0 && selectedView.size() > count) {
            for (Integer index : selectedView) {
                ((TagView) getChildAt(index)).setChecked(false);
            }
            selectedView.clear();
        }
        selectedMax = count;
    }

    public int getMaxSelectCount() {
        return selectedMax;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<Integer>(selectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = tagAdapter;
        HashSet<Integer> preCheckedList = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            // Lets the tag view draw the container's pressed and checked states.
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Tags without their own params get a 5dp margin on each side, converted to
                // pixels.
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                lp.setMargins(margin, margin, margin, margin);
                tagViewContainer.setLayoutParams(lp);
            }
            tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagViewContainer.addView(tagView);
            addView(tagViewContainer);
            if (preCheckedList.contains(i) || adapter.setSelected(i, adapter.getItem(i))) {
                tagViewContainer.setChecked(true);
                selectedView.add(i);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagViewContainer, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        if (selectedMax == 0) {
            return;
        }
        if (!child.isChecked()) {
            // With a limit of one, a tap on another tag moves the selection instead of being
            // refused.
            if (selectedMax == 1 && selectedView.size() == 1) {
                Integer preIndex = selectedView.iterator().next();
                ((TagView) getChildAt(preIndex)).setChecked(false);
                selectedView.remove(preIndex);
            } else if (selectedMax > 0 && selectedView.size() >= selectedMax) {
                return;
            }
            child.setChecked(true);
            selectedView.add(position);
        } else {
            child.setChecked(false);
            selectedView.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new ArrayList<Integer>(selectedView));
        }
    }

    @Override
    public void onChanged() {
        // Drops the current selection; changeAdapter then reapplies only the adapter's
        // preselection.
        selectedView.clear();
        changeAdapter();
    }
}
