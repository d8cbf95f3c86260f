/*
 * Checks MentionParser's three readers. parseTags reads comma separated id|name draft tags, and
 * parseMentions reads [at:id,name] tokens in content order. extractMentionIds reduces the tokens
 * to a comma joined string of distinct ids.
 */
package com.dortavel.circle.util;

import static org.junit.Assert.assertEquals;

import android.support.v4.util.Pair;

import com.dortavel.entity.circle.TagEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MentionParserTest {

    @Test
    public void draftTagsKeepOnlyWellFormedIdNamePairs() {
        // Of the five entries only 12|房价 and 9|学区 are kept: x|坏 has no numeric id, 7| has a blank
        // name and 5 has no name part.
        ArrayList<TagEntity> tags = MentionParser.parseTags("12|房价,x|坏,7| ,9|学区,5");

        assertEquals(Arrays.asList(new TagEntity(12, "房价"), new TagEntity(9, "学区")), tags);
    }

    @Test
    public void mentionsAreReadInOrderFromTheContent() {
        List<Pair<Integer, String>> mentions = MentionParser.parseMentions("问 [at:3,张三] 和 [at:15,李四] 看看");

        assertEquals(2, mentions.size());
        assertEquals(Integer.valueOf(3), mentions.get(0).first);
        assertEquals("张三", mentions.get(0).second);
        assertEquals(Integer.valueOf(15), mentions.get(1).first);
        assertEquals("李四", mentions.get(1).second);
    }

    @Test
    public void mentionIdsAreDedupedAndCappedAtThree() {
        // Five tokens with id 1 given twice yield three ids. The test checks their count and that
        // they are distinct, not which three or in what order.
        String ids = MentionParser.extractMentionIds("[at:1,a][at:2,b][at:1,a][at:3,c][at:4,d]");

        String[] parts = ids.split(",");
        assertEquals(3, parts.length);
        assertEquals(3, new HashSet<>(Arrays.asList(parts)).size());
        // Content without tokens gives an empty string, not null.
        assertEquals("", MentionParser.extractMentionIds("no mentions"));
    }
}
