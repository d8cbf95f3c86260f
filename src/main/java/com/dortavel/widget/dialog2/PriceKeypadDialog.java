package com.dortavel.widget.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;

import java.util.Calendar;

/**
 * Bottom dialog with a number pad for a house source's price: type 0 adjusts the price, type 1
 * records the source as sold at the entered price today.
 */
public class PriceKeypadDialog {

    final Activity activity;
    final int type;
    Dialog dialog;
    EditText priceEdit;
    private TextView titleText;
    private Button sureButton;
    String originalPrice = "";
    BrokerSourceListEntity entity;
    int year;
    int month;
    int day;
    OnPriceActionListener listener;

    public PriceKeypadDialog(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        initDialog();
    }

    public interface OnPriceActionListener {
        /** The source was recorded as sold. */
        void onSale(BrokerSourceListEntity entity);

        /** A price change was sent for review. */
        void onUpdate(BrokerSourceListEntity entity);
    }

    public void setListener(OnPriceActionListener listener) {
        this.listener = listener;
    }

    private void initDialog() {
        dialog = new Dialog(activity, com.dortavel.common.R.style.notitle_dialog);
        dialog.setContentView(R.layout.dialog_price_keypad);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        titleText = (TextView) dialog.findViewById(R.id.tv_title);
        priceEdit = (EditText) dialog.findViewById(R.id.edt_price);
        // The pad below is the only input: the system keyboard stays closed.
        priceEdit.setInputType(InputType.TYPE_NULL);
        priceEdit.setTextIsSelectable(true);
        sureButton = (Button) dialog.findViewById(R.id.bt_sure);
        PriceClickListener clickListener = new PriceClickListener(this);
        int[] ids = {R.id.bt_sure, R.id.bt_num1, R.id.bt_num2, R.id.bt_num3, R.id.bt_num4, R.id.bt_num5, R.id.bt_num6,
                R.id.bt_num7, R.id.bt_num8, R.id.bt_num9, R.id.bt_zero, R.id.bt_point, R.id.bt_clear, R.id.bt_key};
        for (int id : ids) {
            dialog.findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * Opens the pad for the given source, starting from its current price.
     */
    public void showPrice(BrokerSourceListEntity entity) {
        this.entity = entity;
        originalPrice = entity.getPrice() == null ? "" : entity.getPrice();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        titleText.setText(type == 0 ? "调整价格(万元)" : "成交价格(万元)");
        priceEdit.setText(originalPrice);
        priceEdit.setSelection(priceEdit.length());
        checkPriceChanged();
        dialog.show();
    }

    /**
     * Types text at the cursor.
     */
    void insertText(EditText editText, String text) {
        int index = editText.getSelectionStart();
        if (index < 0) {
            index = editText.length();
        }
        editText.getText().insert(index, text);
        checkPriceChanged();
    }

    /**
     * The sure button is enabled while a price is entered that, for an adjustment, differs from
     * the current one.
     */
    void checkPriceChanged() {
        String text = priceEdit.getText().toString();
        sureButton.setEnabled(text.length() > 0 && (type != 0 || !text.equals(originalPrice)));
    }
}
