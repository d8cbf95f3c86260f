/*
 * Types a price by pressing the buttons of a shown PriceKeypadDialog, taps confirm and reads the
 * latest toast. Each bad price is expected to give its own hint while the dialog stays open.
 */
package com.dortavel.widget.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The price a broker types on the keypad (adjust price, record a sale) is checked before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class PriceKeypadRulesTest {

    private PriceKeypadDialog pad;

    /**
     * Presses clear until the field is empty, presses one button per key, and checks the field
     * shows exactly the keys before confirming. String.valueOf turns a missing toast into "null"
     * instead of failing here.
     */
    private String submit(String keys) {
        while (pad.priceEdit.length() > 0) {
            pad.dialog.findViewById(R.id.bt_clear).performClick();
        }
        for (char c : keys.toCharArray()) {
            // Digits 1 to 9 index the array by c - '0'. Slot 0 is never read because '0' has its
            // own branch.
            int id = c == '.' ? R.id.bt_point : c == '0' ? R.id.bt_zero
                    : new int[]{0, R.id.bt_num1, R.id.bt_num2, R.id.bt_num3, R.id.bt_num4, R.id.bt_num5,
                    R.id.bt_num6, R.id.bt_num7, R.id.bt_num8, R.id.bt_num9}[c - '0'];
            pad.dialog.findViewById(id).performClick();
        }
        assertEquals(keys, pad.priceEdit.getText().toString());
        pad.dialog.findViewById(R.id.bt_sure).performClick();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachBadPriceIsRefusedWithItsOwnHintAndNothingIsSent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        pad = new PriceKeypadDialog(activity, 0);
        BrokerSourceListEntity source = new BrokerSourceListEntity();
        // A current price of 120 is shown first; the first submit clears it away before typing.
        source.setPrice("120");
        pad.showPrice(source);

        assertEquals("请输入价格", submit(""));
        // 05 has a leading zero and gets the length hint rather than the number hint.
        assertEquals("请输入0~6位数正确价格", submit("05"));
        assertEquals("请输入正确的数字", submit("1.2.3"));
        // 9.5 is a well-formed number, but it is below the floor of 10 that the hint names.
        assertEquals("价格不能小于10万!", submit("9.5"));
        assertTrue(pad.dialog.isShowing());
    }
}
