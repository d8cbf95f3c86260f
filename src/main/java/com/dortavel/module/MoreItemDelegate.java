/*
 * Renders HomeData items whose type is MORE as a single text row and attaches a MoreClickListener
 * holding that item and its ViewHolder.
 */
package com.dortavel.module;

import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HomeData;
import com.dortavel.entity.HomeDataMore;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

public class MoreItemDelegate implements ItemViewDelegate<HomeData> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_check_more;
    }

    @Override
    public boolean isForViewType(HomeData item, int position) {
        return item.getType() == HomeData.ITEMTYPE.MORE.ordinal();
    }

    @Override
    public void convert(ViewHolder holder, HomeData data, int position) {
        // The cast relies on isForViewType having matched, with MORE-type items being HomeDataMore
        // instances.
        HomeDataMore more = (HomeDataMore) data;
        TextView textView = (TextView) holder.getView(R.id.tv_more);
        // DEMAND gets the first label; every other moreType gets the second.
        textView.setText(more.moreType == HomeDataMore.More.DEMAND?"更多客户":"更多提问");
        MoreClickListener moreClickListener = new MoreClickListener(more, holder);
        textView.setOnClickListener(moreClickListener);
    }
}
