/*
 * Binds one filter tag as a single text row. The text is the tag name, and the selected state
 * mirrors IsSelected, so state-based drawables or colours in the layout can reflect the choice.
 */
package com.dortavel.module.circle.delegate;

import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

public class QuestionFilterNormalItem implements ItemViewDelegate<QuestionFilterTagEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_question_list_filter_item_normal;
    }

    @Override
    public boolean isForViewType(QuestionFilterTagEntity item, int position) {
        // Accepts every item, so this delegate handles all rows of an adapter where it is the only
        // delegate.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, QuestionFilterTagEntity entity, int position) {
        // holder.itemView is cast directly, so the layout must provide a TextView there or the cast
        // throws.
        TextView textView = (TextView) holder.getConvertView();
        textView.setSelected(entity.IsSelected);
        textView.setText(entity.TagName);
    }
}
