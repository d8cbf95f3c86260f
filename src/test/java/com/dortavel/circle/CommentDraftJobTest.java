/*
 * Signs in with a fresh account, writes a post in a circle and leaves the editor through the back
 * key, answering the dialog that appears by saving. It then opens the personal center's draft box
 * and waits for the draft's row, and opens that row to check that both fields come back.
 * Navigation goes through CirclePostJobTest helpers: `next` builds whichever screen the given one
 * started last. All server calls reach the local server that StartRunner starts once for the
 * class.
 */
package com.dortavel.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.fragment.circle.DraftDialog;
import com.dortavel.im.ShadowSaxXml;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.dortavel.circle.CirclePostJobTest.next;
import static com.dortavel.circle.CirclePostJobTest.openCircle;
import static com.dortavel.circle.CirclePostJobTest.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post kept as a draft: the broker writes a post in a circle, leaves the editor and saves it (保存); the personal
 * center's 草稿箱 lists it, and the draft opened there shows in the editor what was written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class CommentDraftJobTest {

    /**
     * Runs once before any test of the class, so every job here shares one running server and
     * whatever it has stored.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void aSavedDraftReopensWithItsText() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800001706", "草稿人");
        // Each getNextStartedService call removes one queued intent, so the empty loop drains the
        // queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        ActivityController<? extends Activity> writing = openEditor(openCircle(home, "滨江花园"));
        Activity editor = writing.get();
        ((EditText) editor.findViewById(R.id.et_title)).setText("周末看房笔记");
        ((EditText) editor.findViewById(R.id.et_content)).setText("南向三居采光最好");
        // The key goes straight to the editor's onKeyDown. The editor answers by showing
        // DraftDialog instead of finishing.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Showing the dialog only queues a fragment transaction. Without running it here,
        // findFragmentByTag would return null and the next line would throw.
        editor.getFragmentManager().executePendingTransactions();
        DraftDialog ask = (DraftDialog) editor.getFragmentManager().findFragmentByTag(DraftDialog.class.getSimpleName());
        ask.getView().findViewById(R.id.tv_positive).performClick();
        // Saving the draft closes the editor, so isFinishing is the sign that the positive button
        // was the save.
        assertTrue(editor.isFinishing());
        // Moves the finished editor through the rest of its lifecycle, so its pause, stop and
        // destroy callbacks run before the draft box is read.
        writing.pause().stop().destroy();

        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        StartRunner.settle();
        StartRunner.tapShown(center.findViewById(R.id.llt_caogao));
        // Builds the screen the draft-box tap started, here the list of drafts.
        Activity drafts = next(center);
        RecyclerView list = drafts.findViewById(R.id.rv_list);
        // The lambda returns null until the title shows, so await keeps polling. The row text it
        // then returns also serves as the assertion message.
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("周末看房笔记") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("南向三居采光最好"));
        // Clicks the first row laid out, which the test takes to be the draft just saved.
        list.getChildAt(0).performClick();
        Activity reopened = next(drafts);
        assertEquals("周末看房笔记", ((EditText) reopened.findViewById(R.id.et_title)).getText().toString());
        assertEquals("南向三居采光最好", ((EditText) reopened.findViewById(R.id.et_content)).getText().toString());
    }
}
