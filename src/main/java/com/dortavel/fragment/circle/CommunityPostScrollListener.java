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
    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        super.onScrollStateChanged(recyclerview, i);
        // A detached fragment may have no activity to call into.
        if (!fragment.isAdded())
        {
            return;
        }
        // The host must be a CommunityHomeActivity. Idle (0) shows its button, dragging (1) hides
        // it, and settling leaves it unchanged.
        CommunityHomeActivity communityhomeactivity = (CommunityHomeActivity)fragment.getActivity();
        if (i == 0)
        {
            communityhomeactivity.showButton(true);
            return;
        } else
        if (i == 1)
        {
            communityhomeactivity.showButton(false);
            return;
        }
    }
}
