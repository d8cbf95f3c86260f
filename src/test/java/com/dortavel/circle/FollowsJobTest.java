/*
 * Seeds the server's post store directly with posts by two accounts, then, signed in as a third,
 * opens the circle's talents list and follows both brokers from their cards. It checks the follows
 * list in the personal center, lets one broker go, and checks the list again. It then logs in
 * through LoginActivity as the first poster and checks the fans list and the messages tab's
 * interaction entry. Helpers build each next screen from the intent the current one started.
 * Progress is checked either on screen text or on the sizes of the server's stores, read before an
 * action and awaited after it.
 */
package com.dortavel.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.dortavel.circle.CirclePostJobTest.next;
import static com.dortavel.circle.CirclePostJobTest.openCircle;
import static com.dortavel.circle.CirclePostJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follows: in a circle's talents (发帖达人: the brokers who posted there) the broker opens two brokers' cards and
 * follows each; 我的关注 in the personal center lists both, and one alone once the other is let go. Signed in as one of them, 粉丝 lists the broker, as does
 * the messages tab's 互动 -> 粉丝 (新增粉丝).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class FollowsJobTest {

    /**
     * Runs once before the class's tests, so all of them share one server and what it stores.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /** A post another broker wrote in a circle. */
    private static void posted(User by, int circle, String subject) {
        // Writes straight into the server's CommentPostV2 store, not through the app. Subject
        // doubles as Detail, so one text makes the whole post.
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("UserId", by.getUserId());
        post.put("ProjectId", circle);
        post.put("Subject", subject);
        post.put("Detail", subject);
        StartRunner.server.store("Community", "CommentPostV2", post);
    }

    /** Taps the talent's row: the broker's card it opens. */
    private static Activity card(Activity talents, RecyclerView list, String name) {
        // Taps the row whose bound views show the name.
        QuestionJobTest.clickRow(list, name);
        // getNextStartedActivity consumes the intent, so each tap yields one card. The card is
        // built from that intent's own class, then created, started and resumed.
        return StartRunner.await(() -> {
            Intent opened = shadowOf(talents).getNextStartedActivity();
            return opened == null ? null : Robolectric.buildActivity(CirclePostJobTest.activityClass(opened), opened).setup().get();
        });
    }

    /** Follows the talent on the card its row opens. */
    private static void follow(Activity talents, RecyclerView list, String name) {
        Activity card = card(talents, list, name);
        // Waiting for 加关注 ensures the card has shown its follow state before the tap; an earlier
        // tap could act on a card not yet loaded.
        StartRunner.awaitShown(card.getWindow().getDecorView(), "加关注");
        // Clearing old toasts makes getTextOfLatestToast return null until this tap raises one, so
        // the await waits for it.
        ShadowToast.reset();
        card.findViewById(R.id.llyt_attention).performClick();
        assertEquals("关注成功", StartRunner.await(ShadowToast::getTextOfLatestToast));
        StartRunner.awaitShown(card.getWindow().getDecorView(), "已关注");
    }

    /**
     * Opens a fresh HomeActivity each time, so the center it reaches reflects whichever account is
     * signed in now.
     */
    private static Activity personalCenter() {
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        StartRunner.tapShown(home.findViewById(R.id.imgbtn_user_info));
        Activity center = next(home);
        StartRunner.settle();
        return center;
    }

    @Test
    public void followedBrokersAndFansAreListed() {
        StartRunner.fetchToken();
        // signIn returns the account's User. Each later call switches the account the app uses, so
        // the third sign-in below is the one that follows.
        User lin = StartRunner.signIn("13800001711", "林经纪");
        User zhou = StartRunner.signIn("13800001712", "周经纪");
        // The first broker posts twice and the second once. The order assertion below expects the
        // twice-posting broker listed above the other.
        posted(lin, 101, "滨江花园二手房行情");
        posted(lin, 101, "滨江花园租金走势");
        posted(zhou, 101, "滨江花园带看记录");
        StartRunner.signIn("13800001713", "关注人");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        Activity circle = openCircle(home, "滨江花园");
        // The talents entry stays hidden until the circle has loaded its talents; a tap before
        // that would reach nothing.
        StartRunner.await(() -> circle.findViewById(R.id.rlyt_intlligent).getVisibility() == android.view.View.VISIBLE ? true : null);
        StartRunner.tapShown(circle.findViewById(R.id.rlyt_intlligent));
        Activity talents = next(circle);
        StartRunner.awaitShown(talents.getWindow().getDecorView(), "发帖达人");
        // The list may not be inflated yet, so the lookup is polled until it returns a view.
        RecyclerView list = StartRunner.await(() -> (RecyclerView) talents.findViewById(R.id.lv_community_num_list));
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("周经纪") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.indexOf("林经纪") < shown.indexOf("周经纪"));
        // Following lin first and zhou second matters: 我的关注 is then expected to list zhou above
        // lin.
        follow(talents, list, "林经纪");
        follow(talents, list, "周经纪");
        // opened again, the card knows it is followed
        StartRunner.awaitShown(card(talents, list, "林经纪").getWindow().getDecorView(), "已关注");

        Activity center = personalCenter();
        // Taps the follows entry of the personal center.
        tap(center.findViewById(R.id.llyt_attention));
        Activity mine = next(center);
        shown = StartRunner.awaitShown(mine.getWindow().getDecorView(), "林经纪");
        assertTrue(shown, shown.contains("我的关注") && shown.contains("周经纪"));
        // The most recent follow is listed first.
        assertTrue(shown, shown.indexOf("周经纪") < shown.indexOf("林经纪"));

        // letting 周经纪 go again (its row's button, confirmed): 我的关注 keeps 林经纪 alone
        android.widget.ListView rows = mine.findViewById(R.id.plv_attention);
        // The wait below expects this store to grow, so the unfollow is recorded on the server as
        // a new Attention entry rather than a removal.
        int left = StartRunner.server.stored("Fans", "Attention").size();
        // Each row is built anew through the adapter's getView, so rows not laid out on screen are
        // reached too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            StringBuilder text = new StringBuilder();
            StartRunner.describe(row, "", text);
            if (text.indexOf("周经纪") >= 0) {
                // The row's button does not unfollow at once; it opens a confirmation dialog.
                row.findViewById(R.id.tv_add_attention).performClick();
            }
        }
        // Confirms through the dialog shown most recently, the one that button opened.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        StartRunner.await(() -> StartRunner.server.stored("Fans", "Attention").size() > left ? true : null);
        // Opens the follows list again as a new screen, so it reloads from the server.
        tap(center.findViewById(R.id.llyt_attention));
        Activity fewer = next(center);
        shown = StartRunner.awaitShown(fewer.getWindow().getDecorView(), "林经纪");
        assertFalse(shown, shown.contains("周经纪"));

        // 林经纪's side: the broker is among its fans
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(lin.getPhoneNumber());
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        // Logs in with lin's phone number through the real login screen.
        login.findViewById(R.id.btn_login).performClick();
        // Polls until the stored broker info carries lin's phone number, that is until the login
        // has taken effect.
        StartRunner.await(() -> lin.getPhoneNumber().equals(com.dortavel.util.BrokerHelper
                .getBrokerInfo(RuntimeEnvironment.getApplication()).getPhoneNumber()) ? true : null);
        // The personal center is reached again, now under lin's account.
        center = personalCenter();
        // Opens the fans list.
        tap(center.findViewById(R.id.llyt_fllower));
        Activity fans = next(center);
        shown = StartRunner.awaitShown(fans.getWindow().getDecorView(), "关注人");
        assertTrue(shown, shown.contains("全部粉丝"));
        // zhou never followed lin, so only the follower shows.
        assertFalse(shown, shown.contains("周经纪"));

        HomeActivity again = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        // The interaction list of the messages tab, which the MessagesJobTest helper opens by
        // index 2.
        RecyclerView interactions = MessagesJobTest.tab(again, 2).findViewById(R.id.rv_message_interaction);
        StartRunner.await(() -> StartRunner.rows(interactions).contains("粉丝") ? true : null);
        // Opens the fans entry of the interaction list.
        QuestionJobTest.clickRow(interactions, "粉丝");
        Activity newFans = next(again);
        shown = StartRunner.awaitShown(newFans.getWindow().getDecorView(), "关注人");
        // The new-fans screen shows its heading and the follower.
        assertTrue(shown, shown.contains("新增粉丝"));
    }
}
