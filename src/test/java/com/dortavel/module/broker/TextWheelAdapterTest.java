/*
 * Checks that the wheel adapter sizes each row's text by whether it is the focused row and appends
 * a suffix. With focus on index 1, row 1 reads "2" plus the suffix at size 20, row 2 gets size 12,
 * and each row built is tracked in getTestViews.
 */
package com.dortavel.module.broker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextWheelAdapterTest {

    @Test
    public void focusedRowShowsLargerTextWithSuffix() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> days = new ArrayList<>(Arrays.asList("1", "2", "3"));
        // The 1 sets the focused index, and 20 and 12 are the sizes the assertions expect for the
        // focused row and the others.
        TextWheelAdapter adapter = new TextWheelAdapter(context, days, 1, 0, 0, 20, 12);
        adapter.setSuffix("天");
        FrameLayout parent = new FrameLayout(context);

        TextView focused = (TextView) adapter.getItem(1, null, parent).findViewById(R.id.tempValue);
        TextView other = (TextView) adapter.getItem(2, null, parent).findViewById(R.id.tempValue);

        assertEquals("2天", focused.getText().toString());
        assertEquals(20f, focused.getTextSize(), 0.01f);
        assertEquals(12f, other.getTextSize(), 0.01f);
        // Two getItem calls built two rows, and both are tracked.
        assertEquals(2, adapter.getTestViews().size());
    }
}
