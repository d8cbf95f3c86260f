/*
 * Binds a chosen filter tag by writing its name into the tv_name view of the selected-tag layout;
 * unlike the normal item, it sets no selected state.
 */
package com.dortavel.module.circle.delegate;

import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

public class QuestionFilterSelectedItem implements ItemViewDelegate<QuestionFilterTagEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_question_list_filter_item_selected;
    }

    @Override
    public boolean isForViewType(QuestionFilterTagEntity item, int position) {
        // Matches every item, so each row of QuestionFilterSelectedList uses this layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, QuestionFilterTagEntity entity, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        textView.setText(entity.TagName);
    }
}
