/*
 * Draws section title rows in the invite-search list. isForViewType accepts only
 * SearchInviteHeader items. createViewHolder inflates the header layout into a holder bound
 * through ButterKnife. bindViewHolder writes the header's title into its text view. It mirrors the
 * user-row delegate, so each SearchInviteUser item matches at most one of the two.
 */
package com.dortavel.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.dongdongbroker.R;
import com.dortavel.module.adapter.ListItemDelegate;
import com.dortavel.search.entity.SearchInviteHeader;
import com.dortavel.search.entity.SearchInviteUser;

import java.util.List;

public class SearchInviteHeaderDelegate extends ListItemDelegate{

    private LayoutInflater inflater;
    private Context context;
    public SearchInviteHeaderDelegate(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    protected boolean matchesItem(SearchInviteUser searchInviteUser, List<SearchInviteUser> items, int position) {
        return searchInviteUser instanceof SearchInviteHeader;
    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        // As in the user-row delegate, this cast needs every item to implement SearchInviteUser,
        // or it throws ClassCastException.
        return matchesItem((SearchInviteUser) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_isih_title)
        TextView mTitleTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.item_search_invite_header, parent, false));
    }

    @Override
    protected void bindViewHolder(Object item, RecyclerView.ViewHolder holder, List payloads) {
        bindHeader((SearchInviteHeader) item, (HeaderViewHolder) holder, payloads);
    }

    protected void bindHeader(SearchInviteHeader item, HeaderViewHolder holder, List<Object> payloads){
        // A header built with the no-argument constructor keeps its empty default title, so this
        // row shows blank text.
        holder.mTitleTv.setText(item.title);
    }
}
