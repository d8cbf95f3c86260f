/*
 * Delegate for a list adapter that claims only SearchInviteTip rows. isForItemViewType accepts an
 * item when it is a SearchInviteTip, onCreateViewHolder inflates the tip layout into an
 * InviteTipHolder, and onBindItem hands the item to bindTip.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchInviteTip;
import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.module.delegate.ListDelegateAdapter;

import java.util.List;

public class SearchInviteAdapter2 extends ListDelegateAdapter {
    private LayoutInflater inflater;
    private Context context;

    public SearchInviteAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    protected boolean isForItemViewType(Object data, List datas, int position) {
        // Items must be SearchInviteUser instances or null; any other type makes this cast throw
        // before the tip check runs.
        return isTipItem((SearchInviteUser) data, datas, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createTipHolder(parent);
    }

    @Override
    protected void onBindItem(Object data, RecyclerView.ViewHolder holder, List datas) {
        // Both casts rely on isForItemViewType having matched this row and on the holder coming
        // from onCreateViewHolder.
        bindTip((SearchInviteTip) data, (InviteTipHolder) holder, datas);
    }

    /*
    * Tip
    * */
    protected boolean isTipItem(SearchInviteUser data, List<SearchInviteUser> datas, int position) {
        return data instanceof SearchInviteTip;
    }

    class InviteTipHolder extends RecyclerView.ViewHolder {
        InviteTipHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    protected InviteTipHolder createTipHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout params while RecyclerView attaches
        // the view itself.
        return new InviteTipHolder(inflater.inflate(R.layout.item_search_invite_tip, parent, false));
    }

    protected void bindTip(SearchInviteTip data, InviteTipHolder holder, List<Object> datas) {

    }
}
