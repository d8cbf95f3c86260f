/*
 * Static pass-throughs that send the group and search screens' calls to GroupApi without changing
 * their arguments; answers reach the given StringObserver. No state is kept. searchGroups and
 * searchGroup both reach getGroupList, while getGroups uses getGroupListCached with its own flag.
 */
package com.dortavel.api;

import com.dortavel.net.StringObserver;

import java.util.HashMap;

/**
 * The group requests of GroupApi under the names the group and search screens call.
 */
public class GroupApi2 {

    /**
     * The noCache flag goes through as given.
     */
    public static void getMyGroupList(StringObserver observer, boolean noCache) {
        GroupApi.getMyGroupList(observer, noCache);
    }

    public static void getCreateGroupInfo(StringObserver observer) {
        GroupApi.getUserCreateGroupInfo(observer);
    }

    public static void getGroupCategories(StringObserver observer, HashMap<String, Object> hashMap) {
        GroupApi.getGroupTypeList(observer, hashMap);
    }

    /**
     * Same target as searchGroup.
     */
    public static void searchGroups(StringObserver observer, HashMap<String, Object> hashMap) {
        GroupApi.getGroupList(observer, hashMap);
    }

    /**
     * Same target as searchGroups.
     */
    public static void searchGroup(StringObserver observer, HashMap<String, Object> hashMap) {
        GroupApi.getGroupList(observer, hashMap);
    }

    /**
     * Unlike the other list calls, this one reaches the cached variant with a useCache flag.
     */
    public static void getGroups(StringObserver observer, HashMap<String, Object> hashMap, boolean useCache) {
        GroupApi.getGroupListCached(observer, hashMap, useCache);
    }

    public static void setManager(StringObserver observer, HashMap<String, Object> hashMap) {
        // The hashMap goes through unchanged to operateManager.
        GroupApi.operateManager(observer, hashMap);
    }

    public static void transferOwner(StringObserver observer, HashMap<String, Object> hashMap) {
        // Transfers ownership through changeOwner.
        GroupApi.changeOwner(observer, hashMap);
    }

    public static void getGroupInfo(StringObserver observer, int groupId) {
        GroupApi.getGroupInfo(observer, groupId);
    }

    public static void getGroupQrCode(StringObserver observer, int groupId) {
        // Asks for the group's QR code URL.
        GroupApi.getGroupQrCodeUrl(observer, groupId);
    }

    public static void setMessageSet(StringObserver observer, HashMap<String, Object> hashMap) {
        GroupApi.setMessageSettings(observer, hashMap);
    }
}
