package com.dortavel.util;

import com.dortavel.entity.PostTopicSearchEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The topics in the text of a dong circle post. A topic stands in the text as "[topic:id,title]"
 * (LinkSpanUtil shows it as "#title#").
 */
public final class PostContentUtils {

    private static final Pattern TOPIC = Pattern.compile("\\[topic:(\\d+),(.*?)\\]");

    /**
     * The ids of the topics in the text, comma-separated in text order; "" when there are none.
     */
    public static String getTopicIds(String text) {
        StringBuilder ids = new StringBuilder();
        Matcher m = TOPIC.matcher(text);
        while (m.find()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(m.group(1));
        }
        return ids.toString();
    }

    /**
     * The text to send: a topic of the list keeps its tag, with the list's title; a tag whose
     * topic is not in the list is left as its title.
     */
    public static String replaceTopics(String text, List<PostTopicSearchEntity> topics) {
        StringBuffer out = new StringBuffer();
        Matcher m = TOPIC.matcher(text);
        while (m.find()) {
            String replacement = m.group(2);
            for (PostTopicSearchEntity topic : topics) {
                if (String.valueOf(topic.TopicId).equals(m.group(1))) {
                    replacement = "[topic:" + topic.TopicId + "," + topic.Title + "]";
                    break;
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
