/*
 * Walks PublishSellSourceActivity from empty to nearly complete, fixing one field at a time and
 * checking the toast that each refusal leaves. submit() idles the main looper before each click so
 * the debounced listener accepts the click, then returns the latest toast. text() types into a
 * field of the single screen. Each step keeps all earlier fixes, so the hint expected at each step
 * belongs to the field changed just before it.
 */
package com.dortavel.housesource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.housesource.PublishSellSourceActivity;
import com.dortavel.entity.housesource.SelectProjectEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the sell-source form refuses before anything is sent, draft and publish each by their own rules. */
@RunWith(RobolectricTestRunner.class)
public class PublishSellSourceRulesTest {

    /**
     * Set by the test before text() or submit() is first called.
     */
    private PublishSellSourceActivity screen;

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    private void text(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private String submit(int button) {
        // butterknife takes the next click once the main looper has run (DebouncingOnClickListener)
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(button).performClick();
        // String.valueOf turns a missing toast into "null", so a wrong step fails with a readable
        // message.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingOrOutOfRangeFieldStopsPublishingWithItsHint() {
        com.dortavel.fragment.HomeHouseManagerJobTest.butterknifeTakesClicks();
        Application app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(PublishSellSourceActivity.class,
                new Intent(app, PublishSellSourceActivity.class).putExtra("SourceId", 0)).setup().get();

        // With nothing filled in, the draft button and the publish button each give their own
        // hint.
        assertEquals("请填写完房源基本条件再进行保存", submit(R.id.tv_saveDraft));
        assertEquals("请选择楼盘", submit(R.id.llyt_submitSource));

        EventBus.getDefault().post(new SelectProjectEvent(77, "阳光花园", "思明区", "莲前", ""));
        // A price of 8 is refused, and the hint names the lower bound of 10 万.
        text(R.id.edt_price, "8");
        text(R.id.edt_buildingArea, "90");
        screen.findViewById(R.id.rbtn_two).performClick();
        assertEquals("价格不能小于10万", submit(R.id.llyt_submitSource));

        text(R.id.edt_price, "300");
        // A floor of 20 over a total of 18 is refused; setting it to 5 then clears the rule.
        text(R.id.edt_floor, "20");
        text(R.id.edt_total_floor, "18");
        assertEquals("楼层数不能大于总楼层数", submit(R.id.llyt_submitSource));

        text(R.id.edt_floor, "5");
        // ABC123 has 6 characters where the hint asks for 12 or 13 letters and digits; emptying
        // the field afterwards lets publishing go past this check.
        text(R.id.edt_SourceBM, "ABC123");
        assertEquals("房源编码为12/13个英文数字符", submit(R.id.llyt_submitSource));

        text(R.id.edt_SourceBM, "");
        text(R.id.edt_room_num, "1201");
        // The looper is idled before each click so that the debounced listener accepts the next
        // one.
        for (int id : new int[]{R.id.rbtn_high_floor, R.id.rbtn_delicacy, R.id.rbtn_south, R.id.chk_metro}) {
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(id).performClick();
        }
        // A single character is under the 2 to 30 allowed for a title.
        text(R.id.edt_title, "房");
        assertEquals("标题字数为2-30个", submit(R.id.llyt_submitSource));

        text(R.id.edt_title, "阳光花园 南北通透三房");
        // A description that holds a web address is refused.
        text(R.id.edt_description, "业主诚心出售，详情请看 www.example.cn 上的介绍，随时可以看房");
        assertEquals("房源描述不能包含网址!", submit(R.id.llyt_submitSource));

        text(R.id.edt_description, "业主诚心出售，南北通透，采光很好，楼下就是地铁站，随时可以看房");
        // With every field accepted, the missing picture is the last refusal, and the form stays
        // open.
        assertEquals("请选择图片", submit(R.id.llyt_submitSource));
        assertFalse(screen.isFinishing());
    }
}
