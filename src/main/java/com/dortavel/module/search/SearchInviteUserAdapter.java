/*
 * Binds invite-user rows (name and avatar) and maps list positions back to entities, optionally
 * offset by one header row.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchInviteUserEntity;
import com.dortavel.module.recycler.SingleItemTypeAdapter;
import com.dortavel.module.recycler.delegate.ViewHolder;
import com.dortavel.search.SearchUtils;

import java.util.List;

public class SearchInviteUserAdapter extends SingleItemTypeAdapter<SearchInviteUserEntity> {
    public SearchInviteUserAdapter(Context context, int layoutId, List<SearchInviteUserEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SearchInviteUserEntity data, int position) {
        TextView tv_isiu_name = holder.getView(R.id.tv_isiu_name);
        ImageView iv_isiu_photo = holder.getView(R.id.iv_isiu_photo);
        tv_isiu_name.setText(data.UserName);
        SearchUtils.loadAvatar(context, iv_isiu_photo, data.UserFace);
    }

    /**
     * Assumes one header row above the data, so list position 1 is the first entity.
     */
    public SearchInviteUserEntity getItem(int position) {
        return findItem(true, position);
    }

    /**
     * Returns null rather than throwing when there is no data or the position falls outside it.
     * With addHeader and three entities, position 0 (the header) and position 4 give null, and
     * position 3 gives index 2. Without addHeader, position 3 already gives null.
     */
    public SearchInviteUserEntity findItem(boolean addHeader, int position) {
        SearchInviteUserEntity entity = null;
        if (getDatas() != null) {
            int count = getDatas().size();
            if (addHeader) {
                if (position > 0 && count > position - 1) {
                    entity = getDatas().get(position - 1);
                }
            } else {
                if (count > position) {
                    entity = getDatas().get(position);
                }
            }
        }
        return entity;
    }
}
