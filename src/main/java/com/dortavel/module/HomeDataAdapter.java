/*
 * Home screen list adapter that registers seven item delegates, one per home row kind, on a
 * multi-type adapter. Each delegate is created once here, so state such as FormItemDelegate's last
 * forms lasts as long as this adapter.
 */
package com.dortavel.module;

import android.content.Context;

import com.dortavel.entity.HomeData;
import com.dortavel.module.recycler.MultiItemTypeAdapter;

import java.util.List;

public class HomeDataAdapter extends MultiItemTypeAdapter<HomeData> {
    public HomeDataAdapter(Context context, List<HomeData> datas) {
        super(context, datas);
        addItemViewDelegate(new FunctionsItemDelegate());
        addItemViewDelegate(new FormItemDelegate());
        addItemViewDelegate(new AdItemDelegate());
        addItemViewDelegate(new HomeTitleDelegate());
        addItemViewDelegate(new DemandItemDelegate());
        addItemViewDelegate(new MoreItemDelegate());
        addItemViewDelegate(new HomeWenwenDelegate());
    }
}
