/*
 * Types each bad nickname into the dialog screen and taps confirm, checking that the toast gives
 * that case's own reason and that the screen never closes.
 */
package com.dortavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.dortavel.dongdongbroker.ModifyNicknameDialogActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new nickname is refused before it is sent when it is blank, holds punctuation, or is not 2 to 10 characters. */
@RunWith(RobolectricTestRunner.class)
public class NicknameRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void badNicknamesAreRefusedEachWithItsReason() {
        ModifyNicknameDialogActivity screen = Robolectric.setupActivity(ModifyNicknameDialogActivity.class);
        EditText name = screen.findViewById(R.id.edt_nickname);
        // Each row is the input and its toast; " 张 " is three characters raw, so the too-short
        // reason shows that the spaces are not counted.
        String[][] cases = {
                {"   ", "请输入昵称"},
                {"张三！", "昵称不能含有特殊字符"},
                {" 张 ", "昵称不能小于2位"},
                {"一二三四五六七八九十壹", "昵称不能大于10位"},
        };
        for (String[] c : cases) {
            name.setText(c[0]);
            screen.findViewById(R.id.btn_sure).performClick();
            // The input is the failure message, naming the failing case; String.valueOf turns a
            // missing toast into the text "null" so it fails as a mismatch.
            assertEquals(c[0], c[1], String.valueOf(ShadowToast.getTextOfLatestToast()));
        }
        // Checked once after all four cases; none of them may close the screen.
        assertFalse(screen.isFinishing());
    }
}
