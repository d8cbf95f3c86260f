/*
 * Shows the host activity's button when the post list comes to rest and hides it while the user
 * drags; the settling state leaves the button unchanged.
 */
package com.dortavel.fragment.circle;

import android.support.v7.widget.RecyclerView;

import com.dortavel.dongdongbroker.circle.CommunityHomeActivity;

class CommunityPostScrollListener extends RecyclerView.OnScrollListener
{
    final CommunityPostFragment fragment;

    CommunityPostScrollListener(CommunityPostFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
        if (!fragment.isAdded())
        {
            return;
        }
        // The cast requires the fragment to sit in a CommunityHomeActivity; the isAdded check
        // above ensures getActivity returns the attached activity here.
        CommunityHomeActivity activity = (CommunityHomeActivity)fragment.getActivity();
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
            activity.showButton(true);
            return;
        } else
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
        {
            activity.showButton(false);
            return;
        }
    }
}
