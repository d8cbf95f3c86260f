/*
 * Drives the chat screens end to end against the test server that server() starts. Two brokers
 * sign in, the app's broker publishes houses through the home screen's house manager, and a
 * message from the other broker puts a chat on the 消息 tab. From the chat, HouseListActivityV2 is
 * opened for a result, and its answer is handed back to the chat by hand. The resulting card then
 * leads to HouseDetailsActivity and on to ShareActivity. Robolectric only records the activities
 * the app starts, so each step reads the started Intent and builds the next activity from it. The
 * second test stores 21 sources straight on the server and checks that paging recovers from one
 * busy answer.
 */
package com.dortavel.housesource;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.HouseDetailsActivity;
import com.dortavel.dongdongbroker.HouseListActivityV2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.ShareActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.entity.HouseShareEntity;
import com.dortavel.fragment.HomeHouseManagerJobTest;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.im.fragment.P2PChatFragment;
import com.dortavel.im.message.HouseAttachment;
import com.dortavel.im.ui.P2PChatActivityV2;
import com.dortavel.util.BrokerHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A house sent into a chat: a broker who published two sale houses opens a chat from the 消息 tab, taps the house
 * button, reads both houses in the list (sending with none ticked is refused), sends one (the card shows its floor,
 * direction, building type and decoration as the form named them, and its picture), and the card's 查看详情 opens that
 * house's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ChatHouseCardJobTest {
    /**
     * Phone of the broker the app runs as in the first test; server() stores it under
     * User/VerifyPassed once, before either test runs.
     */
    private static final String PHONE = "13900004331";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // Stored once for the whole class, so both tests share a server that already holds this
        // record.
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", PHONE));
    }

    /**
     * Runs after each test and closes the house manager screens that HomeHouseManagerJobTest
     * opened, so none are left open for the next test.
     */
    @After
    public void closeManagers() {
        HomeHouseManagerJobTest.closeAll();
    }

    @Test
    public void publishedHouseGoesIntoAChatAndOpensItsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        // This broker is only the other side of the chat and sends the opening message; the second
        // sign-in is the broker whose screens the test drives.
        User wang = StartRunner.signIn("13900004332", "王经理");
        User me = MessagesJobTest.signIn(PHONE, "小吴");
        // Publishing waits until the broker info the app holds reports validity 2; until then the
        // lambda answers null and await keeps waiting.
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        HomeHouseManagerJobTest.publish(HomeHouseManagerJobTest.openManager(home, R.id.imgv_house_manager), 0, "阳光花园 南北通透三房", "300");
        HomeHouseManagerJobTest.publish(HomeHouseManagerJobTest.openManager(home, R.id.imgv_house_manager), 1, "湖滨一里 精装两房", "268");
        // Selling 阳光花园, with its price typed on the keypad as 3, 0, 0, is what must keep it out of
        // the picker list checked below, so only 湖滨一里 stays for sale.
        HomeHouseManagerJobTest.sell(HomeHouseManagerJobTest.openManager(home, R.id.imgv_house_manager), "阳光花园", R.id.bt_num3, R.id.bt_zero, R.id.bt_zero);

        // Without this message there is no chat row to tap on the message tab.
        MessagesJobTest.say(wang, me, "有合适的房子吗");
        home.findViewById(R.id.tv_tab_msg).performClick();
        ListView chats = MessagesJobTest.page(home.findViewById(R.id.vp_message), 0).findViewById(R.id.lv_message);
        StartRunner.await(() -> MessagesJobTest.rows(chats).contains("王经理") ? true : null);
        // Chat rows are found by the key "broker" followed by the other side's user id.
        MessagesJobTest.tap(chats, "broker" + wang.getUserId());
        // The tap only records the start, so the chat activity is built from the Intent the home
        // screen started.
        P2PChatActivityV2 screen = Robolectric.buildActivity(P2PChatActivityV2.class,
                HomeHouseManagerJobTest.started(home, P2PChatActivityV2.class)).setup().get();
        P2PChatFragment fragment = (P2PChatFragment) screen.getSupportFragmentManager().findFragmentById(R.id.llyt_chat);
        // Nothing in the chat view is tapped before the fragment sets ready.
        StartRunner.await(() -> fragment.ready ? true : null);
        View chat = fragment.getView();
        // The add button opens the extra panel, and the house icon on it then starts the picker
        // for a result.
        StartRunner.tapShown(chat.findViewById(R.id.imgbtn_add));
        StartRunner.tapShown(chat.findViewById(R.id.imgv_house));

        // The request Intent is kept in pick because the same Intent must be handed back with the
        // result so that the chat can match it to its request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(HouseListActivityV2.class.getName(), pick.getComponent().getClassName());
        HouseListActivityV2 houses = Robolectric.buildActivity(HouseListActivityV2.class, pick).setup().get();
        // The list view is awaited rather than read at once, since it may not exist right after
        // setup.
        ListView list = StartRunner.await(() -> (ListView) houses.findViewById(R.id.lv_myspeeddatinghouse));
        // Rows are read only once 湖滨一里 has come from the server, so an empty first drawing of the
        // list cannot pass the checks below.
        String shown = StartRunner.await(() -> MessagesJobTest.rows(list).contains("湖滨一里") ? MessagesJobTest.rows(list) : null);
        assertFalse(shown, shown.contains("阳光花园"));   // sold with 已售
        // The row for 湖滨一里 reads district 湖里区, area 江头, 二房 and 89.0, in that order.
        assertTrue(shown, shown.contains("湖里区 江头/二房 89.0"));

        // Sending with no box ticked must show 请选择房源 and leave the picker open.
        StartRunner.tapShown(houses.findViewById(R.id.tv_action));
        assertEquals("请选择房源", ShadowToast.getTextOfLatestToast());
        assertFalse(houses.isFinishing());
        // a touch on the house's row ticks its box (the box only shows the choice)
        View row = StartRunner.shownRow(list, "湖滨一里", 0);
        StartRunner.tapShown(row);
        StartRunner.await(() -> ((CheckBox) row.findViewById(R.id.cb_select)).isChecked() ? true : null);
        // With the row ticked, sending sets RESULT_OK on the picker.
        StartRunner.tapShown(houses.findViewById(R.id.tv_action));
        assertEquals(Activity.RESULT_OK, shadowOf(houses).getResultCode());
        // The result goes back with no data Intent, so the card that is checked below depends only
        // on RESULT_OK and the original request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, null);

        ListView messages = chat.findViewById(R.id.lv_chat);
        // Scans the adapter for the first IMMessage whose attachment is a HouseAttachment and
        // answers its position; null keeps await polling until the sent card arrives.
        int card = StartRunner.await(() -> {
            for (int i = 0; i < messages.getAdapter().getCount(); i++) {
                Object item = messages.getAdapter().getItem(i);
                if (item instanceof IMMessage && ((IMMessage) item).getAttachment() instanceof HouseAttachment) {
                    return i;
                }
            }
            return null;
        });
        // Scrolling to the card gets its row laid out, which shownRow needs in order to find it.
        messages.setSelection(card);
        View bubble = StartRunner.shownRow(messages, "湖滨一里", 0);
        // The bubble's text is read once it names the house, and it must also carry the price 268
        // given when the house was published.
        shown = StartRunner.awaitShown(bubble, "湖滨一里");
        assertTrue(shown, shown.contains("268"));
        // what the form posted, in the words of its buttons, and the floor plan it took as the card's picture
        for (String field : new String[]{"户型: 高层", "朝向: 南", "楼层: 5层/18层", "装修: 精装"}) {
            assertTrue(shown, shown.contains(field));
        }
        // The card's picture view must be visible.
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.hbcgv_image).getVisibility());
        // 查看详情 on the card starts HouseDetailsActivity, which is built below from the started
        // Intent.
        StartRunner.tapShown(bubble.findViewById(R.id.tv_check_detaisl));

        Intent opened = HomeHouseManagerJobTest.started(screen, HouseDetailsActivity.class);
        HouseDetailsActivity details = Robolectric.buildActivity(HouseDetailsActivity.class, opened).setup().get();
        StartRunner.awaitShown(details.findViewById(R.id.tv_title), "湖滨一里");
        // the page shown is the house's own page on the server
        String page = shadowOf((WebView) details.findViewById(R.id.wv_house_details)).getLastLoadedUrl();
        // The loaded URL is fetched with a plain URL stream and read as a whole, because with the
        // \A delimiter next() returns everything up to the end; try-with-resources closes the
        // stream.
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A")) {
            // The page's HTML must name the house, then its district and area, then 二房 89.
            assertTrue(in.next().contains("湖滨一里 湖里区-江头</p><p>二房 89"));
        }
        // its details come from the server: the share of the page names the house
        View more = details.findViewById(R.id.imgbtn_more);
        // The more button is tapped only after it has become visible, and the relay row is then
        // found in the popup window that this tap opened.
        StartRunner.await(() -> more.getVisibility() == View.VISIBLE ? true : null);
        StartRunner.tapShown(more);
        // The latest popup window is read from the application's shadow, and its relay row starts
        // ShareActivity.
        StartRunner.tapShown(shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.llyt_relay));
        Intent share = HomeHouseManagerJobTest.started(details, ShareActivity.class);
        // The share_entity_par extra carries a HouseShareEntity whose title joins project,
        // district-area, area in ㎡, unit type and price in 万, separated by slashes.
        HouseShareEntity house = share.getParcelableExtra("share_entity_par");
        assertEquals("湖滨一里", house.getProjectName());
        assertEquals("湖滨一里/湖里区-江头/89.0㎡/二房/268.0万", house.title);
    }

    @Test
    public void aPageOfHousesTheServerWasTooBusyForComesOnTheNextTry() {
        StartRunner.fetchToken();
        User li = StartRunner.signIn("13900004333", "李经理");
        User me = MessagesJobTest.signIn("13900004334", "小林");
        // 21 published sale houses: a page of 20 (楼盘21 to 楼盘02), then 楼盘01
        for (int i = 1; i <= 21; i++) {
            // Each source is stored straight on the server, bypassing the form. The names are
            // zero-padded so that every contains() check below matches one house only: 楼盘02 never
            // occurs inside 楼盘21, whereas an unpadded 楼盘2 would match inside 楼盘20 and 楼盘21.
            java.util.Map<String, Object> source = new java.util.LinkedHashMap<>();
            source.put("UserId", me.getUserId());
            source.put("AddType", 0);
            source.put("ProjectName", String.format("楼盘%02d", i));
            source.put("UnitType", "2室1厅");
            source.put("BuildingArea", "89");
            source.put("Price", "300");
            StartRunner.server.store("DongSource", "AddSellSourceV2", source);
        }
        // This message gives the chat row that is tapped below.
        MessagesJobTest.say(li, me, "有合适的房子吗");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_msg).performClick();
        ListView chats = MessagesJobTest.page(home.findViewById(R.id.vp_message), 0).findViewById(R.id.lv_message);
        StartRunner.await(() -> MessagesJobTest.rows(chats).contains("李经理") ? true : null);
        MessagesJobTest.tap(chats, "broker" + li.getUserId());
        P2PChatActivityV2 screen = Robolectric.buildActivity(P2PChatActivityV2.class,
                HomeHouseManagerJobTest.started(home, P2PChatActivityV2.class)).setup().get();
        P2PChatFragment fragment = (P2PChatFragment) screen.getSupportFragmentManager().findFragmentById(R.id.llyt_chat);
        StartRunner.await(() -> fragment.ready ? true : null);
        StartRunner.tapShown(fragment.getView().findViewById(R.id.imgbtn_add));
        StartRunner.tapShown(fragment.getView().findViewById(R.id.imgv_house));
        // The picker is built straight from the request Intent that the chat started.
        HouseListActivityV2 houses = Robolectric.buildActivity(HouseListActivityV2.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ListView list = StartRunner.await(() -> (ListView) houses.findViewById(R.id.lv_myspeeddatinghouse));
        // The first page ends at 楼盘02, so 楼盘01 must be absent until more rows are asked for.
        StartRunner.await(() -> MessagesJobTest.rows(list).contains("楼盘02") ? true : null);
        assertFalse(MessagesJobTest.rows(list).contains("楼盘01"));

        // scrolled to the end, the next page is asked for while the server is too busy; the next try brings it
        StartRunner.server.busyOnce("HouseSource/GetBrokerSourceList");
        String shown = StartRunner.await(() -> {
            // Nothing scrolls in the test, so each poll selects the last row and delivers
            // SCROLL_STATE_IDLE to the PullToRefreshListView by hand. Repeating this on every poll
            // is what gives the list its later try after the busy answer.
            list.setSelection(list.getAdapter().getCount() - 1);
            ((com.dortavel.widget.PullToRefreshListView) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return MessagesJobTest.rows(list).contains("楼盘01") ? MessagesJobTest.rows(list) : null;
        });
        // 楼盘21 still being listed shows the new page was added below the first one rather than
        // replacing it.
        assertTrue(shown, shown.contains("楼盘21"));
    }
}
