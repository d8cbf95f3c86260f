/*
 * Draws user rows in the invite list: it claims SearchInviteUserEntity items, inflates
 * item_search_invite_user for them, and fills in the avatar and user name. The list delegate base
 * matches items through isForItemViewType, builds holders through onCreateViewHolder and binds
 * through onBindItem. Each override only casts and forwards to a typed protected method that a
 * subclass can replace.
 */
package com.dortavel.module.search;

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
import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.entity.search.SearchInviteUserEntity;
import com.dortavel.module.delegate.ListDelegateAdapter;
import com.dortavel.search.SearchUtils;

import java.util.List;

public class SearchInviteDelegate extends ListDelegateAdapter {

    private Context context;
    private LayoutInflater inflater;

    public SearchInviteDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    protected boolean isForItemViewType(Object item, List items, int position) {
        // Every item passed in must be a SearchInviteUser, or the cast throws before the type test
        // runs.
        return isUserItem((SearchInviteUser) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createUserHolder(parent);
    }

    @Override
    protected void onBindItem(Object item, RecyclerView.ViewHolder holder, List payloads) {
        // The casts assume the item passed the instanceof test in isUserItem and the holder came
        // from createUserHolder.
        bindUser((SearchInviteUserEntity) item, (UserViewHolder) holder, payloads);
    }

    protected boolean isUserItem(SearchInviteUser item, List<SearchInviteUser> items, int position) {
        return item instanceof SearchInviteUserEntity;
    }

    protected UserViewHolder createUserHolder(ViewGroup parent) {
        return new UserViewHolder(inflater.inflate(R.layout.item_search_invite_user, parent, false));
    }

    protected void bindUser(SearchInviteUserEntity item, UserViewHolder holder, List<Object> payloads) {
        SearchUtils.loadAvatar(context, holder.mPhotoIv, item.UserFace);
        holder.mNameTv.setText(item.UserName);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_isiu_photo)
        ImageView mPhotoIv;
        @BindView(R.id.tv_isiu_name)
        TextView mNameTv;

        /**
         * ButterKnife.bind fills mPhotoIv and mNameTv through the matching _ViewBinding class.
         */
        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
