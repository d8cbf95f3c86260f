/*
 * Draws header rows in the invite list: it accepts SearchInviteHeader items, inflates
 * item_search_invite_header, and shows the item's title. The base ListDelegateAdapter drives it
 * through isForItemViewType, onCreateViewHolder and onBindItem. Each of these casts and forwards
 * to a typed protected method that a subclass may override.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchInviteHeader;
import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.module.delegate.ListDelegateAdapter;

import java.util.List;

public class SearchInviteHeaderDelegate extends ListDelegateAdapter {

    private Context context;
    private LayoutInflater inflater;

    public SearchInviteHeaderDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    protected boolean isForItemViewType(Object item, List items, int position) {
        // The cast requires every list item to be a SearchInviteUser; of those, only
        // SearchInviteHeader instances are accepted.
        return isHeaderItem((SearchInviteUser) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    protected void onBindItem(Object item, RecyclerView.ViewHolder holder, List payloads) {
        // The casts assume the item passed isHeaderItem and the holder came from
        // createHeaderHolder.
        bindHeader((SearchInviteHeader) item, (HeaderViewHolder) holder, payloads);
    }

    protected boolean isHeaderItem(SearchInviteUser item, List<SearchInviteUser> items, int position) {
        return item instanceof SearchInviteHeader;
    }

    protected HeaderViewHolder createHeaderHolder(ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.item_search_invite_header, parent, false));
    }

    protected void bindHeader(SearchInviteHeader item, HeaderViewHolder holder, List<Object> payloads) {
        holder.mTitleTv.setText(item.title);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_isih_title)
        TextView mTitleTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills mTitleTv from the row view by id.
            ButterKnife.bind(this, itemView);
        }
    }
}
