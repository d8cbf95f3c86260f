/*
 * Builds a full-width dialog anchored to the bottom of the screen that lists house strings passed
 * in by the caller. When there are none, it shows a no-match title instead. Callers construct it
 * and then call setData, which fills the views and returns the Dialog to show. The close and send
 * views share one click listener built with this instance. That listener can reach the list, stock
 * and count that setData stores.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.common.R;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.module.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseRequireDialog {

    @BindView(com.dortavel.dongdongbroker.R.id.imgv_close)
    ImageView imgv_close;

    @BindView(com.dortavel.dongdongbroker.R.id.llyt_title)
    LinearLayout llyt_title;

    @BindView(com.dortavel.dongdongbroker.R.id.tv_title)
    TextView tv_title;

    @BindView(com.dortavel.dongdongbroker.R.id.tv_intro)
    TextView tv_intro;

    @BindView(com.dortavel.dongdongbroker.R.id.listview_house)
    MaxListView listview_house;

    @BindView(com.dortavel.dongdongbroker.R.id.tv_put_house)
    TextView tv_put_house;

    Context context;
    /**
     * Replaced by setData, which may store null here.
     */
    private List<String> houseList = new ArrayList<String>();
    StringListAdapter adapter;
    HouseStockEntity stock;
    int houseCount;
    Dialog dialog;

    /**
     * A single listener serves both the close view and the send view, so it must tell the clicks
     * apart by view.
     */
    private View.OnClickListener clickListener = new HouseRequireDialogClickListener(this);

    public HouseRequireDialog(Context context) {
        this.context = context;
        Dialog dialog = new Dialog(context, R.style.notitle_dialog);
        Window wnd = dialog.getWindow();
        wnd.setGravity(Gravity.BOTTOM);
        dialog.setContentView(com.dortavel.dongdongbroker.R.layout.dialog_house_require);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wnd.setWindowAnimations(com.dortavel.dongdongbroker.R.style.popwin_anim_style);
        bindViews(dialog);
        this.dialog = dialog;
    }

    /**
     * Listeners are attached only after ButterKnife has filled imgv_close and tv_put_house.
     */
    private void bindViews(Dialog dialog) {
        ButterKnife.bind(this, dialog);
        imgv_close.setOnClickListener(clickListener);
        tv_put_house.setOnClickListener(clickListener);
    }
    /**
     * 设置数据
     */
    public Dialog setData(List<String> houseList,HouseStockEntity stock,int houseCount){
        this.houseList = houseList;
        this.stock = stock;
        this.houseCount = houseCount;
        // A null list and an empty list both hide the list view. No adapter is created then, so
        // adapter keeps any earlier value.
        if(houseList == null || houseList.size() == 0){
            tv_title.setText("您没有适合该需求的房源");
            listview_house.setVisibility(View.GONE);
        }else{
            tv_title.setText("系统已把您合适的房源推送给客户");
            listview_house.setVisibility(View.VISIBLE);
            adapter = new StringListAdapter(this.context,houseList);
            listview_house.setAdapter(adapter);
            // The list height is capped at 207 dp converted to pixels.
            listview_house.setMaxHeight(DensityUtil.dpToPx(this.context, 207));
        }
        // stock must not be null here. Its sent and total counts fill the button text, so 2 of 5
        // gives "发房源（2/5）". houseCount is stored but not shown.
        tv_put_house.setText(String.format("发房源（%d/%d）", stock.HasSendCount, stock.StockCount));
        return dialog;
    }
}
