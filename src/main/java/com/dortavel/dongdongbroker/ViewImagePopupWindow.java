/*
 * Bottom-sheet popup with a title and two action buttons, both wired to the listener the caller
 * passes in. The cancel button, or a touch released above the menu panel, dismisses it.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

public class ViewImagePopupWindow extends PopupWindow {

    /**
     * btn_title shows the Title argument and gets no listener.
     */
    private Button btn_take_photo, btn_pick_photo, btn_title,btn_cancel;
    View mMenuView;

    @SuppressWarnings("deprecation")
    public ViewImagePopupWindow(Activity context, View.OnClickListener itemsOnClick, String Title) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the popup owns the view; its size comes from setWidth
        // and setHeight below.
        mMenuView = inflater.inflate(R.layout.view_img_dialog, null);
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_title = (Button) mMenuView.findViewById(R.id.btn_title);
        btn_cancel = (Button)mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮，销毁弹出框
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //获得外部的title传值
        btn_title.setText(Title);

        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.main_menu_animstyle);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // pop_layout's top edge separates the dimmed area from the panel, and a touch
                // released above it dismisses the popup. Returning true consumes every touch that
                // reaches mMenuView itself.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
