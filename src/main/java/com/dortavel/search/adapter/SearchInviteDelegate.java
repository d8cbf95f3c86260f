/*
 * Draws invite-search user rows in a list that picks one delegate per item. isForViewType accepts
 * only SearchInviteUserEntity items. createViewHolder inflates the user row layout into a holder
 * whose views ButterKnife fills. bindViewHolder casts the item and holder back and sets the photo
 * and name. The inflater and context come once from the constructor's context and are reused for
 * every row.
 */
package com.dortavel.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.dongdongbroker.R;
import com.dortavel.module.adapter.ListItemDelegate;
import com.dortavel.search.entity.SearchInviteUser;
import com.dortavel.search.entity.SearchInviteUserEntity;
import com.dortavel.search.util.ListStateHelper;

import java.util.List;

public class SearchInviteDelegate extends ListItemDelegate {
    private LayoutInflater inflater;
    private Context context;

    public SearchInviteDelegate(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    protected boolean matchesItem(SearchInviteUser searchInviteUser, List<SearchInviteUser> items, int position) {
        return searchInviteUser instanceof SearchInviteUserEntity;
    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        // This cast assumes every list item implements SearchInviteUser; any other type throws
        // ClassCastException here. Subtypes such as SearchAttentionEntity and SearchRcmdEntity
        // also match, since instanceof accepts subclasses.
        return matchesItem((SearchInviteUser) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createUserViewHolder(parent);
    }

    class UserViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_isiu_photo)
        ImageView mPhotoIv;
        @BindView(R.id.tv_isiu_name)
        TextView mNameTv;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    protected UserViewHolder createUserViewHolder(ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row layout params from the list without
        // adding it to the list yet.
        return new UserViewHolder(inflater.inflate(R.layout.item_search_invite_user, parent, false));
    }

    @Override
    protected void bindViewHolder(Object item, RecyclerView.ViewHolder holder, List payloads) {
        bindUser((SearchInviteUserEntity) item, (UserViewHolder) holder, payloads);
    }

    protected void bindUser(SearchInviteUserEntity item, UserViewHolder holder, List<Object> payloads){
        // The image goes through ListStateHelper with the stored context, so the delegate must be
        // built with a context that outlives its rows.
        ListStateHelper.loadImage(context, holder.mPhotoIv, item.UserFace);
        holder.mNameTv.setText(item.UserName);
    }
}
