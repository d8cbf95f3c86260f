/*
 * Keeps the tag data and a set of preselected positions. The TagFlowLayout it is attached to
 * registers as its listener and rebuilds all tag views whenever notifyDataChanged runs.
 */
package com.dortavel.widget.circle.tagflow;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the tag views of a TagFlowLayout from a list of data.
 */
public abstract class TagAdapter<T> {

    private List<T> tagDatas;
    private OnDataChangedListener onDataChangedListener;
    /**
     * Positions to show checked on the next rebuild; the layout reads this set directly through
     * getPreCheckedList.
     */
    private final HashSet<Integer> checkedPosList = new HashSet<Integer>();

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // Copies the array into an ArrayList so the list is not tied to the array's fixed size.
        tagDatas = new ArrayList<T>(Arrays.asList(datas));
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<Integer>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    /**
     * Replaces any earlier preselection, and null clears it. Either way the layout is rebuilt and
     * its current selection is dropped.
     */
    public void setSelectedList(Set<Integer> set) {
        checkedPosList.clear();
        if (set != null) {
            checkedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    HashSet<Integer> getPreCheckedList() {
        return checkedPosList;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public List<T> getData() {
        return tagDatas;
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Hook for subclasses: returning true also checks that position on a rebuild.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
