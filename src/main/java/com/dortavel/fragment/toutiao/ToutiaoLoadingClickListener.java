/*
 * Reacts to the loading view's button according to the state it reports. State 38 starts
 * GetTokenService with a getCount extra of 1, state 37 reloads the fragment's categories, and any
 * other state does nothing.
 */
package com.dortavel.fragment.toutiao;

import android.content.Intent;

import com.dortavel.service.GetTokenService;
import com.dortavel.widget.LoadingView;

class ToutiaoLoadingClickListener implements LoadingView.OnButtonClickListener {
    final ToutiaoFragment fragment;

    ToutiaoLoadingClickListener(ToutiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int state) {
        switch (state) {
            case 38:
                Intent intent = new Intent(fragment.getActivity(), GetTokenService.class);
                intent.putExtra("getCount", 1);
                fragment.getActivity().startService(intent);
                break;
            case 37:
                fragment.loadCategories();
                break;
        }
    }
}
