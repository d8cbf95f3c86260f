package com.dortavel.im.fragment;

import android.view.View;

import com.dortavel.dongdongbroker.R;

class SearchClickListener implements View.OnClickListener {

    final ChatFriendListFragment fragment;

    SearchClickListener(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_search_click:
                fragment.searchEntryLayout.setVisibility(View.GONE);
                fragment.searchBarLayout.setVisibility(View.VISIBLE);
                fragment.searchEditText.setFocusable(true);
                fragment.searchEditText.setFocusableInTouchMode(true);
                fragment.searchEditText.requestFocus();
                fragment.setSearchMode(true);
                break;
            case R.id.tv_search_cancel:
                fragment.searchEntryLayout.setVisibility(View.VISIBLE);
                fragment.searchBarLayout.setVisibility(View.GONE);
                fragment.searchEditText.setText(null);
                fragment.setSearchMode(false);
                break;
        }
    }
}
