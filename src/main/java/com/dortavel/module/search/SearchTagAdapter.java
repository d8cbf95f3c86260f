/*
 * Binds each hot-search keyword into one row of a single-type list by writing its SearchDesc into
 * tv_isht_tag. The row layout is chosen by the caller through layoutId.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchHotKeyEntity;
import com.dortavel.module.recycler.SingleItemTypeAdapter;
import com.dortavel.module.recycler.delegate.ViewHolder;

import java.util.List;

/**
 * Hot keyword list; each row shows only SearchDesc.
 */
public class SearchTagAdapter extends SingleItemTypeAdapter<SearchHotKeyEntity> {
    public SearchTagAdapter(Context context, int layoutId, List<SearchHotKeyEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SearchHotKeyEntity data, int position) {
        TextView tv_isht_tag = holder.getView(R.id.tv_isht_tag);
        tv_isht_tag.setText(data.SearchDesc);
    }
}
