/*
 * Handles every button in the price keypad dialog. The digit, point and backspace keys edit the
 * price field at its cursor, the key button delegates to checkPriceChanged, and the confirm button
 * validates the entry and submits it. The dialog's type selects the request: type 0 sends a price
 * adjustment with a PriceChangeSubscriber, and type 1 sends a sale record dated from the dialog's
 * year, month and day with a SellSourceSubscriber. Both subscribers keep a reference back to this
 * listener so they can reach the dialog's state when the reply arrives.
 */
package com.dortavel.widget.dialog2;

import android.text.Editable;
import android.view.View;

import com.dortavel.api.DongSourceApi;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.InputUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class PriceClickListener implements View.OnClickListener {

    final PriceKeypadDialog priceDialog;

    PriceClickListener(PriceKeypadDialog priceDialog)
    {
        this.priceDialog = priceDialog;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.bt_sure) {
            // An absent or empty field shows the enter-a-price toast.
            if (priceDialog.priceEdit != null && priceDialog.priceEdit.length() > 0) {
                // Entries longer than seven characters are refused, so "1234567" passes and
                // "12345678" does not.
                if (priceDialog.priceEdit.length() >= 0 && priceDialog.priceEdit.length() <= 7) {
                    // The checks run in order and the first one that fails shows its toast: first
                    // a leading zero or point, then a non-numeric string, then a value below 10.
                    if (priceDialog.priceEdit.getText().toString().startsWith("0") || priceDialog.priceEdit.getText().toString().startsWith(".")) {
                        ActivityNavigator.showToast(priceDialog.activity, "请输入0~6位数正确价格");
                    } else if (!InputUtil.isNumeric(priceDialog.priceEdit.getText().toString())) {
                        ActivityNavigator.showToast(priceDialog.activity, "请输入正确的数字");
                    } else if(Double.parseDouble(priceDialog.priceEdit.getText().toString())< 10){
                        ActivityNavigator.showToast(priceDialog.activity,"价格不能小于10万!");
                    }else {
                        // A price adjustment is sent only if the entry differs from originalPrice
                        // as a string, so "100" against "100.0" still counts as changed.
                        if (priceDialog.type == 0 && !priceDialog.priceEdit.getText().toString().equals("") && !priceDialog.originalPrice.equals(priceDialog.priceEdit.getText().toString())) {
                            Map<String, Object> paramMap = new HashMap<>();
                            paramMap.put("SourceId", priceDialog.entity.getId());
                            paramMap.put("NewPrice", Double.parseDouble(priceDialog.priceEdit.getText().toString()));
                            DongSourceApi.adjustPrice(paramMap, new PriceChangeSubscriber(this));
                        }
                        if (priceDialog.type == 1 && !priceDialog.priceEdit.getText().toString().equals("")) {

                            // The date string uses an unpadded month and day, so month 0 and day 5
                            // give Y-1-5, and SimpleDateFormat still parses fewer digits than the
                            // pattern shows.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                // month is zero-based
                                date = simpleDateFormat.parse(priceDialog.year + "-" + (priceDialog.month + 1) + "-" + priceDialog.day);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Map<String, Object> paramMap = new HashMap<>();
                            // DateUtils.formatDate is given the yyyy-MM-dd pattern to build the
                            // request's Date value from the parsed date.
                            paramMap.put("Date", DateUtils.formatDate("yyyy-MM-dd", date));
                            paramMap.put("SourceId", priceDialog.entity.getId());
                            paramMap.put("Price",Double.parseDouble(priceDialog.priceEdit.getText().toString()));
                            DongSourceApi.alreadySelled(paramMap, new SellSourceSubscriber(this));

                        }


                        // The dialog closes right after a valid entry, before any reply arrives,
                        // and the subscribers still reach priceEdit and entity through the dialog
                        // object.
                        if (priceDialog.dialog != null && priceDialog.dialog.isShowing())
                            priceDialog.dialog.dismiss();
                    }
                } else {
                    ActivityNavigator.showToast(priceDialog.activity, "请输入0~6位数正确价格");
                }
            } else {
                ActivityNavigator.showToast(priceDialog.activity, "请输入价格");
            }

        } else if (vId == R.id.bt_num1) {
            priceDialog.insertText(priceDialog.priceEdit, "1");
        } else if (vId == R.id.bt_num2) {
            priceDialog.insertText(priceDialog.priceEdit, "2");
        } else if (vId == R.id.bt_num3) {
            priceDialog.insertText(priceDialog.priceEdit, "3");
        } else if (vId == R.id.bt_num4) {
            priceDialog.insertText(priceDialog.priceEdit, "4");
        } else if (vId == R.id.bt_num5) {
            priceDialog.insertText(priceDialog.priceEdit, "5");
        } else if (vId == R.id.bt_num6) {
            priceDialog.insertText(priceDialog.priceEdit, "6");
        } else if (vId == R.id.bt_num7) {
            priceDialog.insertText(priceDialog.priceEdit, "7");
        } else if (vId == R.id.bt_num8) {
            priceDialog.insertText(priceDialog.priceEdit, "8");
        } else if (vId == R.id.bt_num9) {
            priceDialog.insertText(priceDialog.priceEdit, "9");
        } else if (vId == R.id.bt_zero) {
            priceDialog.insertText(priceDialog.priceEdit, "0");
        } else if (vId == R.id.bt_point) {
            priceDialog.insertText(priceDialog.priceEdit, ".");
        } else if (vId == R.id.bt_clear) {
            // Backspace removes the one character before the cursor, and with the cursor at the
            // start nothing is deleted.
            int cindex = priceDialog.priceEdit.getSelectionStart();
            if (cindex > 0) {
                Editable et = priceDialog.priceEdit.getText();
                et.delete(cindex - 1, cindex);
            }
        }else if(vId == R.id.bt_key){
            priceDialog.checkPriceChanged();
        }
    }
}
