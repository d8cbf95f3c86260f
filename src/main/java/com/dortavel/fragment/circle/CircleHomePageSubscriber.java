/*
 * Observer whose successful string response goes, with a new Gson, to the fragment's
 * handleAttentionUpdate, while an error shows a network toast. Both callbacks return early when
 * the fragment is not added, because they reach into its activity and views.
 */
package com.dortavel.fragment.circle;

import com.google.gson.Gson;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;

class CircleHomePageSubscriber extends StringObserver {
    final CircleHomePageFragment fragment;

    CircleHomePageSubscriber(CircleHomePageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onNext(String response) {
        handleResponse(response);
    }

    /**
     * Parsing and the list updates live in the fragment; this method only guards on isAdded and
     * supplies the Gson instance.
     */
    public void handleResponse(String response) {
        if (!fragment.isAdded()) {
            return;
        } else {
            Gson gson = new Gson();
            fragment.handleAttentionUpdate(response,gson);
            return;
        }
    }



    public void onError(Throwable throwable) {
        if (!fragment.isAdded()) {
            return;
        } else {
            // The message comes from com.dortavel.nimim.R, not the app's R. Only the spinner that
            // matches isRefresh is stopped.
            ActivityNavigator.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.check_your_network_connection));
            if (fragment.isRefresh) {
                fragment.recyclerView.refreshComplete();
            } else {
                fragment.recyclerView.loadMoreComplete();
            }
            return;
        }
    }
}
