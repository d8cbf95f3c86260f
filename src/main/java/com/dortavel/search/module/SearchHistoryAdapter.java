/*
 * setData swaps in the caller's list of words, and getView binds each word to a reused row. The
 * row's delete icon reports its word to the callback set by setHistoryDeleteCallback. The adapter
 * never removes the word itself: the row goes away only if the callback's owner changes the list
 * and calls setData again.
 */
package com.dortavel.search.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history words, newest first; each row's delete button hands its word to the callback.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final Context context;
    private List<String> words = new ArrayList<>();
    /**
     * May stay null, in which case delete clicks do nothing.
     */
    private HistoryDeleteCallback deleteCallback;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setHistoryDeleteCallback(HistoryDeleteCallback callback) {
        this.deleteCallback = callback;
    }

    /**
     * Keeps the list passed in; null shows nothing.
     */
    public void setData(List<String> list) {
        words = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public String getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_search_history, parent, false);
        }
        // Final so the click listener captures this binding's word. The listener is replaced on
        // every bind, so a reused row reports the word it shows now, not the one it first showed.
        final String word = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_history)).setText(word);
        convertView.findViewById(R.id.iv_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteCallback != null) {
                    deleteCallback.onDelete(word);
                }
            }
        });
        return convertView;
    }

    /**
     * 历史记录删除回调
     */
    public interface HistoryDeleteCallback {
        void onDelete(String keyword);
    }
}
