/*
 * Tests LinkSpanUtil. It checks how buildLinkedText rewrites web links and topics and which span
 * types it attaches to them and to keywords. It checks that a link span sends the user to
 * LoginActivity or BrowserActivity depending on whether a user with a session id is stored. It
 * also checks that highlightKeyword colours every occurrence of the keyword.
 */
package com.dortavel.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.BrowserActivity;
import com.dortavel.dongdongbroker.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How a circle post or group dynamic's text shows its topics, web links and the searched keyword. */
@RunWith(RobolectricTestRunner.class)
public class LinkSpanUtilTest {

    /**
     * The text each web link is replaced with, leading space included; its length is the length
     * every link span must cover.
     */
    private static final String LINK = " 图片网页链接";

    @Test
    public void topicsBecomeTagsLinksBecomePlaceholdersAndKeywordsSkipBoth() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Keywords are given as alternatives separated by "|". "学区" also appears inside the topic.
        SpannableStringBuilder text = LinkSpanUtil.buildLinkedText(activity,
                "http://a.example.com/x 看[topic:12,学区房]见 www.b.example.com 房价", "房价|学区", false);

        // Each link becomes LINK, and the topic [topic:12,学区房] becomes "#学区房#" followed by two
        // spaces. The surrounding text and spaces are kept, and one space is appended at the end.
        String shown = "" + LINK + " 看#学区房#  见 " + LINK + " 房价 ";
        assertEquals(shown, text.toString());

        ColorOnlySpan[] topics = text.getSpans(0, text.length(), ColorOnlySpan.class);
        assertEquals(1, topics.length);
        assertEquals(shown.indexOf("#学区房#"), text.getSpanStart(topics[0]));
        // The topic span covers the tag and its two trailing spaces.
        assertEquals(shown.indexOf("#学区房#") + "#学区房#  ".length(), text.getSpanEnd(topics[0]));

        LoginGatedLinkSpan[] links = text.getSpans(0, text.length(), LoginGatedLinkSpan.class);
        assertEquals(2, links.length);
        int second = shown.lastIndexOf(LINK);
        for (LoginGatedLinkSpan link : links) {
            int start = text.getSpanStart(link);
            assertEquals(start == 0 ? "http://a.example.com/x" : "www.b.example.com", link.url);
            assertEquals(start == 0 ? 0 : second, start);
            assertEquals(start + LINK.length(), text.getSpanEnd(link));
        }

        ForegroundColorSpan[] keywords = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, keywords.length);
        // Only "房价" is coloured, two characters long. "学区" inside the topic gets no keyword span.
        assertEquals(shown.indexOf("房价"), text.getSpanStart(keywords[0]));
        assertEquals(shown.indexOf("房价") + 2, text.getSpanEnd(keywords[0]));
    }

    @Test
    public void aLinkOpensTheBrowserOnlyForASignedInBroker() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SpannableStringBuilder text = LinkSpanUtil.buildLinkedText(activity, "see http://a.example.com/x", "", false);
        LoginGatedLinkSpan link = text.getSpans(0, text.length(), LoginGatedLinkSpan.class)[0];

        // With no user stored, the click starts LoginActivity.
        link.onClick(null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        User user = new User();
        // Once a user with a session id is stored, the same span opens BrowserActivity with the
        // original address.
        user.setSid("session-1");
        new UserSettingsStore(activity).saveUser(user);
        link.onClick(null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://a.example.com/x", browser.getStringExtra("url"));
    }

    @Test
    public void aSearchedKeywordIsColouredEachTimeItOccurs() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView name = new TextView(activity);
        name.setText("学区房 近学区");
        // In "学区房 近学区", the keyword starts at offset 0 and again at 5: three characters of "学区房",
        // one space and "近".
        LinkSpanUtil.highlightKeyword(activity, name, "学区");

        Spanned shown = (Spanned) name.getText();
        ForegroundColorSpan[] keywords = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(2, keywords.length);
        // Min and max are used so the test does not depend on the order getSpans returns the spans
        // in.
        assertEquals(0, Math.min(shown.getSpanStart(keywords[0]), shown.getSpanStart(keywords[1])));
        assertEquals(5, Math.max(shown.getSpanStart(keywords[0]), shown.getSpanStart(keywords[1])));
    }

}
