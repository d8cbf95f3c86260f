/*
 * Hosts a DraftDialog, filled through its chained setters, in a bare Activity. It checks that the
 * notice and positive texts reach the layout and that each button calls its own listener method.
 */
package com.dortavel.fragment.circle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DraftDialogTest {

    @Test
    public void restoreDraftDialogReportsWhichButtonWasPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        DraftDialog dialog = new DraftDialog()
                .setTitle("提示")
                .setNotice("是否恢复草稿？")
                .setPositiveText("恢复")
                .setNegativeText("不恢复")
                .setListener(new DraftDialog.DialogButtonListener() {
                    @Override
                    public void onClickPositiveButton(Dialog d, View view) {
                        clicks.add("positive");
                    }

                    @Override
                    public void onClickNegativeButton(Dialog d, View view) {
                        clicks.add("negative");
                    }
                });
        dialog.show(activity.getFragmentManager(), "draft");
        // show only commits a fragment transaction; running it now and idling the main looper
        // makes the dialog build its view before the test reads it.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        // getView is the fragment's own content view, which holds the texts and buttons.
        View root = dialog.getView();
        assertEquals("是否恢复草稿？", ((TextView) root.findViewById(R.id.tv_notice)).getText().toString());
        assertEquals("恢复", ((TextView) root.findViewById(R.id.tv_positive)).getText().toString());

        // Negative is tapped before positive, so the recorded order proves which callback each
        // button calls; swapped wiring would give [positive, negative].
        root.findViewById(R.id.tv_negative).performClick();
        root.findViewById(R.id.tv_positive).performClick();
        assertEquals("[negative, positive]", clicks.toString());
    }
}
