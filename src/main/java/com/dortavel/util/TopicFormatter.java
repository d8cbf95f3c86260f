/*
 * Rewrites each "[topic:id,name]" tag as "#name#"; for example, "[topic:3,Rent]" gives "#Rent#".
 */
package com.dortavel.util;

public class TopicFormatter {

    /**
     * 热帖格式化为 #话题#
     */
    public static String formatTopicTags(String text) {
        return text.replaceAll("\\[topic:(\\d+),(.*?)\\]", "\\#$2\\#");
    }
}
