/*
 * Bottom-anchored dialog offering to add a house for sale or for rent, or to cancel, forwarding
 * each tap to a caller-supplied Listener. Views are bound by ButterKnife in onCreate, and the
 * click handler switches on the view id to pick the Listener method. Onclick never dismisses the
 * dialog itself.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.dongdongbroker.R;

public class AddHouseDialog extends Dialog {

    @BindView(R.id.tv_add_sell_house)
    TextView tvAddSellHouse;
    @BindView(R.id.tv_add_rent_house)
    TextView tvAddRentHouse;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;


    private Listener listener;

    public AddHouseDialog(Context context, Listener listener) {
        super(context, com.dortavel.common.R.style.notitle_dialog);
        this.listener = listener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_house);
        // Binding must follow setContentView so the annotated ids resolve in the inflated layout.
        ButterKnife.bind(this);
        // Makes the dialog full width and content height, pinned to the bottom edge, with the
        // popup animation style.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setWindowAnimations(R.style.popwin_anim_style);
        }
    }

    @OnClick({R.id.tv_add_sell_house, R.id.tv_add_rent_house, R.id.tv_cancel})
    public void Onclick(View view) {

        // With a null listener all three buttons do nothing.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_add_sell_house:
                listener.addSellHouse();
                break;
            case R.id.tv_add_rent_house:
                listener.addRentHouse();
                break;
            case R.id.tv_cancel:
                listener.cancelDialog();
                break;
        }
    }

    /**
     * Callbacks for the three buttons, each called from a click on the main thread.
     */
    public interface Listener {
        void addSellHouse();

        void addRentHouse();

        void cancelDialog();
    }


}
