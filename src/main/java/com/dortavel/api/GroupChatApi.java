/*
 * Sends a POST to GroupChat/AtUserV2 with the caller's map unchanged; the result reaches only the
 * given StringObserver.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.Map;

/**
 * 用于群聊接口
 */

public class GroupChatApi {
    public static void atUser(Map<String, Object> hashMap, StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("GroupChat/AtUserV2", hashMap)
                .post()
                .build(), observer);
    }
}
