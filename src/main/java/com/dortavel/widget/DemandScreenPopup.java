/*
 * A full-width drop-down list of five fixed room-count filters with values 0 to 4. The constructor
 * fills the items, then builds the window, list and adapter over that list. showAt binds the
 * adapter and shows the window at the anchor. Row taps, background taps and dismissals go through
 * three small listener classes to an optional DemandScreenListener.
 */
package com.dortavel.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DemandScreenEntity;
import com.dortavel.module.DemandScreenAdapter;
import com.dortavel.util.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class DemandScreenPopup {

    PopupWindow                popupWindow;
    private ListView           listView;
    private DemandScreenAdapter      adapter;
    List<DemandScreenEntity> items = new ArrayList<DemandScreenEntity>();
    DemandScreenListener listener;

    public interface DemandScreenListener
    {
        public void onItemSelected(DemandScreenEntity data);

        public void onDismiss();
    }

    /***
     * popupWindow 实例化
     * 
     * @param activity
     */
    public DemandScreenPopup(Activity activity, int padding) {
        // Items are filled first so the adapter created in initPopup receives the populated list.
        initItems();
        initPopup(activity);
    }

    private void initPopup(Activity activity) {
        View contentview = View.inflate(activity, R.layout.pop_demand_list, null);
        // The window is focusable and outside-touchable with a transparent background, so a touch
        // outside it closes it.
        popupWindow = new PopupWindow(contentview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.pop_anim_style);
        
        popupWindow.setOnDismissListener(new DemandDismissListener(this));
        contentview.findViewById(R.id.view_bg).setOnClickListener(new DemandBgClickListener(this));

        listView = (ListView) contentview.findViewById(R.id.lv_list);
        adapter = new DemandScreenAdapter(activity, items);
        listView.setOnItemClickListener(new DemandItemClickListener(this));
    }

    private void initItems()
    {
        items.add(new DemandScreenEntity("不限", 0));
        items.add(new DemandScreenEntity("一房", 1));
        items.add(new DemandScreenEntity("二房", 2));
        items.add(new DemandScreenEntity("三房", 3));
        items.add(new DemandScreenEntity("四房及以上", 4));
    }

    public void showAt(View v, FragmentActivity activity)
    {
        // The adapter is attached on each show rather than at construction.
        listView.setAdapter(adapter);
        PopupWindowUtil.showPopupWindow(popupWindow, v, 0, 0);
    }

    public void setListener(DemandScreenListener listener)
    {
        this.listener = listener;
    }

    public void dismiss()
    {
        // Does nothing when the window is absent or not showing.
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }
}
