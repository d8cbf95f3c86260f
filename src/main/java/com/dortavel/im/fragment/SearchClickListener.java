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
                fragment.searchClickLayout.setVisibility(View.GONE);
                fragment.searchInputLayout.setVisibility(View.VISIBLE);
                fragment.searchEdit.setFocusable(true);
                fragment.searchEdit.setFocusableInTouchMode(true);
                fragment.searchEdit.requestFocus();
                fragment.toggleKeyboard(true);
                break;
            case R.id.tv_search_cancel:
                fragment.searchClickLayout.setVisibility(View.VISIBLE);
                fragment.searchInputLayout.setVisibility(View.GONE);
                fragment.searchEdit.setText(null);
                fragment.toggleKeyboard(false);
                break;
        }
    }
}
