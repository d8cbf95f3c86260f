/*
 * Wraps the group activity endpoints. Each public method puts its arguments into a fresh HashMap
 * under fixed field names and hands a POST request for one "GroupActivity/..." path to
 * SubscribeHelper.subscribe, together with the caller's StringObserver. No state is kept between
 * calls, so results arrive only through the observer and the methods can be called in any order.
 * The two image uploads use the three-argument subscribe form with false; the other methods use
 * the two-argument form.
 */
package com.dortavel.api;

import android.text.TextUtils;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;
import java.util.Map;

public class GroupActivityApi {


    /**
     * @Description 删除活动
     * @Param activityId：活动id
     */
    public static void deleteActivity(int activityId, StringObserver observer) {
        // A new map is built for each call, so one request's fields never leak into another;
        // ActivityId is its only entry.
        Map<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupActivity/DeleteGroupActivity", map).post().build(), observer);
    }

    /**
     * @Description 报名活动
     * @Param activityId：活动id
     */
    public static void enrollActivity(int activityId, String mobile, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        // TextUtils.isEmpty is true for both null and "", so a missing or blank mobile leaves
        // PhoneNumber out of the map instead of adding an empty value. For example, mobile "123"
        // adds PhoneNumber=123, while null or "" leaves ActivityId as the only entry.
        if (!TextUtils.isEmpty(mobile)) {
            map.put("PhoneNumber", mobile);
        }
        SubscribeHelper.subscribe(ApiRequest.builder("GroupActivity/EnrollGroupActivityV2", map).post().build(), observer);
    }

    /**
     * @Description 取消报名
     * @Param activityId：活动id
     */
    public static void cancelEnrollActivity(int activityId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupActivity/CancelEnrollGroupActivity", map).post().build(), observer);
    }

    /**
     * @Description 获取活动详情
     * @Param activityId：活动id
     */
    public static void getActivityDetail(int activityId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupActivity/GetGroupActivityDetailV2", map).post().build(), observer);
    }

    /**
     * @Description 发布/修改 活动
     * @Param groupId：小区群id
     * activityId：活动id
     * imgTitle：活动标题
     * address：活动地址
     * summaryImg：简介图Key
     * detailImgs：详情图Key
     * beginTime：开始时间
     * endTime：结束时间
     * content:活动详情
     * cusPhoneStatus：是否需要手机号
     */
    public static void publishActivity(int groupId, int activityId, String imgTitle,
                                       boolean cusPhoneStatus, long beginTime,
                                       long endTime, String address,
                                       String content, String summaryImg,
                                       String detailImgs, StringObserver observer) {
        // Every argument is put unconditionally, so a null string goes in as a null value. The
        // int, boolean and long arguments are autoboxed to Integer, Boolean and Long in the Object
        // map.
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("ActivityId", activityId);
        map.put("Title", imgTitle);
        map.put("IsNeedPhone", cusPhoneStatus);
        map.put("BeginTime", beginTime);
        map.put("EndTime", endTime);
        map.put("Address", address);
        map.put("Detail", content);
        map.put("Image", summaryImg);
        map.put("DetailImages", detailImgs);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupActivity/PublishGroupActivity", map).post().build(), observer);
    }


    /**
     * @Description 上传活动简介图
     */
    public static void uploadActivityImage(String encodeData, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("EncodeData", encodeData);
        // encodeData goes into the map exactly as given under EncodeData; nothing here encodes or
        // checks it, so the caller must supply the prepared data.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupActivity/UploadActivityImage", map).post().build(), observer, false);
    }

    /**
     * @Description 上传活动详情图
     */
    public static void uploadActivityDetailImage(String encodeData, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("EncodeData", encodeData);
        // Has the same shape as uploadActivityImage and differs only in the endpoint path.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupActivity/UploadActivityDetailImage", map).post().build(), observer, false);
    }

    /**
     * @Description 获取报名人员列表
     * @Param activityId
     * @Param pageIndex
     */
    public static void getEnrollUserList(int activityId, int pageIndex, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        // PageIndex is passed through unchanged with no range check, so the caller decides the
        // page numbering.
        map.put("PageIndex", pageIndex);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupActivity/GetEnrollUserListV3", map).post().build(), observer);
    }
}
