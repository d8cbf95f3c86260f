/*
 * Wraps booking-related server calls: every method copies its arguments into a HashMap under fixed
 * server key names, builds a POST ApiRequest for a "BookingHouse/..." path, and hands that request
 * with the caller's observer to SubscribeHelper.subscribe. The methods keep no state and return
 * nothing, so any reply reaches the caller only through the StringObserver. Only
 * getBookingHouseList lets the caller turn on useCache; all the others build without it.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;

/**
 * 带看预约
 */

public class BookingHouseApi {

    public static void getEvaluationList(int brokerId, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        // A broker id of 0 leaves BrokerId out of the request entirely rather than sending 0; any
        // other value, negative ones included, is sent.
        if(brokerId!=0)
            param.put("BrokerId", brokerId);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/GetEvaluationV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * Paged form of getEvaluationList with the same BrokerId rule; pageIndex and pageSize are
     * forwarded unchecked, so zero or negative values reach the server as given.
     */
    public static void getEvaluationDetail(int brokerId, int pageIndex, int pageSize, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        if(brokerId!=0)
            param.put("BrokerId", brokerId);
        param.put("PageIndex", pageIndex);
        param.put("PageSize", pageSize);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/GetEvaluationDetail", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void replyEvaluation(int evaluateId, String replyText, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("EvaluateId", evaluateId);
        param.put("ReplyText", replyText);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/ReplyEvaluation", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getBookingHouseList(int pageIndex, int pageSize, int status, boolean useCache, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("PageIndex", pageIndex);
        param.put("PageSize", pageSize);
        param.put("Status", status);
        // useCache is the only builder option that differs from the other calls here; Status,
        // PageIndex and PageSize are always sent, whatever their values.
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/GetBookingHouseList", param).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * All seven booking fields go out on every call; String values such as projectName or
     * bookingDate enter the map as passed, null included, with no format check here.
     */
    public static void confirmBooking(int bookingId, int sourceId, int sourceType, int projectId, String projectName,
                                      String bookingPlace, String bookingDate, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("BookingId", bookingId);
        param.put("SourceId", sourceId);
        param.put("SourceType", sourceType);
        param.put("ProjectId", projectId);
        param.put("ProjectName", projectName);
        param.put("BookingPlace", bookingPlace);
        param.put("BookingDate", bookingDate);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/ConfirmBooking", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * Both the numeric cancelReasonType and the free-text cancelReason are sent; neither is
     * checked or made optional here.
     */
    public static void cancelBooking(int bookingId, int cancelReasonType, String cancelReason, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("BookingId", bookingId);
        param.put("CancelReasonType", cancelReasonType);
        param.put("CancelReason", cancelReason);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/CancelBooking", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void overBooking(int bookingId, int customMiss, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("BookingId", bookingId);
        param.put("CustomMiss", customMiss);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/OverBooking", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * Takes the booking id under the key BookingHouseId, not the BookingId key used by the
     * confirm, cancel, over and can-over calls.
     */
    public static void getBookingDetail(int bookingHouseId, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("BookingHouseId", bookingHouseId);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/GetBookingDetailV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * Shares the BookingId key with overBooking and cancelBooking, so one id value fits all three
     * calls.
     */
    public static void isCanOver(int bookingId, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("BookingId", bookingId);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/IsCanOver", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * Also keyed by BookingHouseId, like getBookingDetail.
     */
    public static void sendSystemMsg(int bookingHouseId, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("BookingHouseId", bookingHouseId);
        ApiRequest apiRequest = ApiRequest.builder("BookingHouse/SendSystemMsg", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }
}
