/*
 * Follows a dong circle post through topic picking. A broker signs in and publishes two houses
 * from the home screen. PostDongCircleActivity then asks DongCircleSelectTopicActivity for a
 * topic, which in turn asks SecondHandHouseTopicActivity for a building. Each picker's result is
 * handed back by hand with receiveResult and the request Intent read from the shadow, so the chain
 * closes in reverse, from building to topic screen and from topic screen to post. The building
 * list is checked for letter headings and filtered through the search box, and the chosen building
 * must end up as a tag in the post text.
 */
package com.dortavel.housesource;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.dongdongbroker.DongCircleSelectTopicActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.PostDongCircleActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SecondHandHouseTopicActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.fragment.HomeHouseManagerJobTest;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.util.BrokerHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A second-hand house topic for a dong circle post: a broker who published sale houses in two buildings writes a
 * post, picks a topic, opens the second-hand houses' topics and finds its two buildings under their letters (a
 * letter is no topic), searches one and tags the post with it. (The post screen opens from a topic page once a photo
 * is taken there.)
 */
@RunWith(RobolectricTestRunner.class)
public class SecondHandTopicJobTest {
    /**
     * server() stores this phone under User/VerifyPassed before the test, and the test signs in
     * with it.
     */
    private static final String PHONE = "13900004333";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", PHONE));
    }

    @After
    public void closeManagers() {
        HomeHouseManagerJobTest.closeAll();
    }

    /** Taps the row of a list that shows the text. */
    private static void tap(ListView list, String text) {
        // Matches only rows whose described text ends with ": " followed by the text, so tapping Y
        // hits the letter row and not a building containing Y; the first match is clicked, and no
        // match throws.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            StartRunner.describe(list.getAdapter().getView(i, null, list), "", row);
            if (row.toString().trim().endsWith(": " + text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void postIsTaggedWithTheBuildingOfAPublishedHouse() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "小何");
        // Publishing waits until the broker info reports validity 2.
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        HomeHouseManagerJobTest.publish(HomeHouseManagerJobTest.openManager(home, R.id.imgv_house_manager), 0, "阳光花园 南北通透三房", "300");
        HomeHouseManagerJobTest.publish(HomeHouseManagerJobTest.openManager(home, R.id.imgv_house_manager), 1, "湖滨一里 精装两房", "268");

        // The post screen is set up on its own here, not opened from a topic page.
        PostDongCircleActivity post = Robolectric.setupActivity(PostDongCircleActivity.class);
        StartRunner.tapShown(post.findViewById(R.id.imgbtn_topic));
        Intent pickTopic = shadowOf(post).getNextStartedActivityForResult().intent;
        DongCircleSelectTopicActivity topics = Robolectric.buildActivity(DongCircleSelectTopicActivity.class, pickTopic).setup().get();
        ListView list = topics.findViewById(R.id.lv_topic);
        list.performItemClick(null, 1, 1);   // the second-hand houses' entry above the topics
        Intent pickHouse = shadowOf(topics).getNextStartedActivityForResult().intent;
        SecondHandHouseTopicActivity houses = Robolectric.buildActivity(SecondHandHouseTopicActivity.class, pickHouse).setup().get();
        ListView buildings = houses.findViewById(R.id.lv_topic);
        String shown = StartRunner.await(() -> MessagesJobTest.rows(buildings).contains("湖滨一里") ? MessagesJobTest.rows(buildings) : null);
        // (?s) lets .* span lines, so the pattern requires H to head 湖滨一里 and Y to head 阳光花园, in
        // that order.
        assertTrue(shown, shown.matches("(?s).*: H\n.*: 湖滨一里\n.*: Y\n.*: 阳光花园\n.*"));

        tap(buildings, "Y");   // a letter: nothing chosen
        // Tapping a letter must leave the screen open.
        assertFalse(houses.isFinishing());
        // After the search text is set, the rows are read again at once, without waiting, and 湖滨一里
        // must already be filtered out.
        StartRunner.tapShown(houses.findViewById(R.id.et_topic));   // the search box shows under the list
        ((EditText) houses.findViewById(R.id.et_topic)).setText("阳光");
        shown = MessagesJobTest.rows(buildings);
        assertFalse(shown, shown.contains("湖滨一里"));
        tap(buildings, "阳光花园");
        // A building row finishes the screen with its result.
        assertTrue(houses.isFinishing());

        // The building screen's own result code and Intent are handed to the topic screen, which
        // must then finish with RESULT_OK.
        shadowOf(topics).receiveResult(pickHouse, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        // The topic screen's result Intent reaches the post, whose text must be exactly [topic:,
        // some digits, ,阳光花园] and then one space.
        shadowOf(post).receiveResult(pickTopic, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        String text = ((EditText) post.findViewById(R.id.et_content)).getText().toString();
        assertTrue(text, text.matches("\\[topic:\\d+,阳光花园\\] "));
    }
}
