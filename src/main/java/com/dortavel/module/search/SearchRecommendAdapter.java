/*
 * Binds recommended-user rows: avatar, name, the iv_dongka_icon view and first tag shown only for
 * IsSpecially users, and fan and answer counts formatted through string resources. Also maps list
 * positions back to entities, optionally skipping one header row.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchRcmdEntity;
import com.dortavel.module.recycler.SingleItemTypeAdapter;
import com.dortavel.module.recycler.delegate.ViewHolder;
import com.dortavel.search.SearchUtils;

import java.util.List;

public class SearchRecommendAdapter extends SingleItemTypeAdapter<SearchRcmdEntity> {
    public SearchRecommendAdapter(Context context, int layoutId, List<SearchRcmdEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SearchRcmdEntity data, int position) {
        ImageView iv_isru_photo = holder.getView(R.id.iv_isru_photo);
        TextView tv_isru_name = holder.getView(R.id.tv_isru_name);

        ImageView iv_dongka_icon = holder.getView(R.id.iv_dongka_icon);

        TextView tv_isru_special_tag = holder.getView(R.id.tv_isru_special_tag);
        TextView tv_isru_fans_count = holder.getView(R.id.tv_isru_fans_count);
        TextView tv_isru_answer_count = holder.getView(R.id.tv_isru_answer_count);

        SearchUtils.loadAvatar(context, iv_isru_photo, data.UserFace);
        tv_isru_name.setText(data.UserName);

        // Visibility is set both ways on every bind, because recycled views keep the state of
        // their previous item.
        iv_dongka_icon.setVisibility(data.IsSpecially ? View.VISIBLE : View.GONE);
        tv_isru_special_tag.setVisibility(data.IsSpecially ? View.VISIBLE : View.GONE);
        // Only the first tag is shown. With a null or empty TagList the text is cleared.
        if (data.TagList != null && data.TagList.size() > 0) {
            tv_isru_special_tag.setText(data.TagList.get(0).TagName);
        } else {
            tv_isru_special_tag.setText("");
        }
        // The counts are turned into strings before formatting, so the resources' placeholders
        // receive text, not numbers.
        String fansCount = this.context.getString(R.string.search_recommend_fans_count, String.valueOf(data.FansAmount));
        String answerCount = this.context.getString(R.string.search_recommend_answer_count, String.valueOf(data.ReplyCount));
        tv_isru_fans_count.setText(fansCount);
        tv_isru_answer_count.setText(answerCount);
    }

    /**
     * Treats position 0 as a header, so position 1 returns the first entity.
     */
    public SearchRcmdEntity getItem(int position) {
        return findItem(true, position);
    }

    /**
     * Returns null instead of throwing for missing data or an out-of-range position. With two
     * entities and addHeader true, position 2 gives index 1 and position 3 gives null; with
     * addHeader false, position 2 already gives null.
     */
    public SearchRcmdEntity findItem(boolean addHeader, int position) {
        SearchRcmdEntity entity = null;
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
