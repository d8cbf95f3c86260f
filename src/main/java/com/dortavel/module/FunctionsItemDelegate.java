/*
 * Binds the home list's shortcut row. It wires all four buttons to one shared
 * FunctionsClickListener and keeps the holder's context for that listener to use.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HomeData;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

public class FunctionsItemDelegate implements ItemViewDelegate<HomeData> {
    /**
     * Package-private so FunctionsClickListener can read it; only binds that rewire the buttons
     * refresh it.
     */
    Context context;
    private View.OnClickListener clickListener;
    private boolean firstBind = true;

    public FunctionsItemDelegate() {
        clickListener = new FunctionsClickListener(this);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_functions;
    }

    @Override
    public boolean isForViewType(HomeData item, int position) {
        return item.getType() == HomeData.ITEMTYPE.FUNCTIONS.ordinal();
    }

    @Override
    public void convert(ViewHolder holder, HomeData item, int position) {
        // Listeners are wired once per holder. Later binds of an already wired holder return at once.
        if (!firstBind && holder.getView(R.id.llyt_add_house).hasOnClickListeners()) return;

        // Set before the listeners are attached, so no click can reach FunctionsClickListener
        // while this is still null.
        context = holder.getConvertView().getContext();
        LinearLayout llytAddHouse = (LinearLayout) holder.getView(R.id.llyt_add_house);
        LinearLayout llytHouseManager = (LinearLayout) holder.getView(R.id.llyt_house_manager);
        LinearLayout llytLookHouse = (LinearLayout) holder.getView(R.id.llyt_look_house);
        LinearLayout llytHouseVip = (LinearLayout) holder.getView(R.id.llyt_house_vip);
        llytAddHouse.setOnClickListener(clickListener);
        llytHouseManager.setOnClickListener(clickListener);
        llytLookHouse.setOnClickListener(clickListener);
        llytHouseVip.setOnClickListener(clickListener);
        // From here on the early return can apply. Before this, the first bind wires its holder
        // even if that holder already has listeners.
        firstBind = false;
    }

}
