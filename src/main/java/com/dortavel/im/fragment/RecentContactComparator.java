/*
 * Sorts recent contacts so the list shows the highest tag first, then the most recent top_time,
 * then the newest last-message time. top_time is read from each contact's extension map and counts
 * as 0 when the key is missing, the map is null, or the value is neither Long nor Integer.
 */
package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Comparator;
import java.util.Map;

final class RecentContactComparator implements Comparator<RecentContact> {
    @Override
    public int compare(RecentContact lhs, RecentContact rhs) {
        return compareRecentContacts(lhs, rhs);
    }

    public int compareRecentContacts(RecentContact o1, RecentContact o2) {
        long tag1 = o1.getTag();
        long tag2 = o2.getTag();

        long topTime1 = 0;
        Map<String, Object> exts1 = o1.getExtension();
        if (exts1 != null && exts1.containsKey("top_time")) {
            Object top = exts1.get("top_time");
            // Extension values can come back as Long or Integer, so both are widened to long; any
            // other type keeps 0.
            if (top instanceof Long) {
                topTime1 = (Long) top;
            } else if (top instanceof Integer) {
                topTime1 = (Integer) top;
            }
        }
        long topTime2 = 0;
        Map<String, Object> exts2 = o2.getExtension();
        if (exts2 != null && exts2.containsKey("top_time")) {
            Object top = exts2.get("top_time");
            if (top instanceof Long) {
                topTime2 = (Long) top;
            } else if (top instanceof Integer) {
                topTime2 = (Integer) top;
            }
        }

        // The differences are only tested for sign, so the method returns only -1, 0 or 1. For
        // example, with tag1=1 and tag2=0, tag2-tag1 is negative, so it returns -1 and o1 sorts
        // first.
        if (tag1 - tag2 != 0){
            return tag2 - tag1 > 0 ? 1 : -1;
        } else {
            if (topTime2 - topTime1 != 0) {
                return topTime2 - topTime1 > 0 ? 1 : -1;
            } else {
                if (o2.getTime() - o1.getTime() != 0){
                    return o2.getTime() - o1.getTime() > 0 ? 1 : -1;
                } else {
                    return 0;
                }

            }

        }
    }
}
