/*
 * Receives the raw string response of a home-page request and passes it, with a new Gson, to the
 * fragment's handleTopResponse. On failure it shows a network toast and stops whichever list
 * spinner isRefresh says is running. Both paths return without doing anything once the fragment is
 * no longer added, because they reach into its activity and views.
 */
package com.dortavel.fragment.circle;

import com.google.gson.Gson;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;

class CircleHomeDataSubscriber extends StringObserver {
    final CircleHomePageFragment fragment;

    CircleHomeDataSubscriber(CircleHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onNext(String response) {
        handleResponse(response);
    }

    /**
     * Everything after the added check is delegated to handleTopResponse with a fresh Gson.
     */
    public void handleResponse(String response) {
        if (!fragment.isAdded()) {
            return;
        }

        Gson gson = new Gson();
        fragment.handleTopResponse(response,gson);

    }

    public void onError(Throwable throwable) {
        if (!fragment.isAdded()) {
            return;
        } else {
            ActivityNavigator.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.check_your_network_connection));
            if (fragment.isRefresh)
                fragment.recyclerView.refreshComplete();
            else
                fragment.recyclerView.loadMoreComplete();
            return;
        }
    }
}
