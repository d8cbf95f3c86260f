package com.dortavel.dongcircle.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.UserAttentionEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the follow (attention) state of users, keyed "UserType|UserId" (type 1 and id 25 give
 * "1|25"). The states are shared by every manager, so a page can read on resume what another
 * page stored. A user with no stored state reads as -1.
 */
public class AttentionManager {

    private static final Map<String, Integer> attentionStates = new HashMap<String, Integer>();

    /** Told when follow states arrived, so the list can be drawn again. */
    public interface UserAttentionListener {
        void updateAdapter();
    }

    private Context context;
    private UserAttentionListener listener;

    public AttentionManager(Context context) {
        this.context = context;
    }

    public AttentionManager(Context context, UserAttentionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean contains(String key) {
        return attentionStates.containsKey(key);
    }

    /**
     * Asks the server for the follow state (ConcertStatus) of the posters of circles and stores
     * it; the listener then redraws.
     */
    public void requestAttentionState(List<DongDongCircleEntity> circles) {
        if (circles == null || circles.isEmpty()) {
            return;
        }
        Set<String> keys = new LinkedHashSet<String>();
        for (DongDongCircleEntity circle : circles) {
            keys.add(circle.UserType + "|" + circle.UserId);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserList", TextUtils.join(",", keys));
        SubscribeHelper.subscribe(ApiRequest.builder("User/GetConcertStatusList", params).post().build(), new StringObserver() {
            @Override
            public void onNext(String json) {
                JsonResponse<List<UserAttentionEntity>, Object> response = new Gson().fromJson(json,
                        new TypeToken<JsonResponse<List<UserAttentionEntity>, Object>>() {
                        }.getType());
                if (response == null || response.Data == null) {
                    return;
                }
                for (UserAttentionEntity entity : response.Data) {
                    attentionStates.put(entity.UserType + "|" + entity.UserId, entity.ConcertStatus);
                }
                if (listener != null) {
                    listener.updateAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // the states stay unknown (-1) until the next request
            }
        }, false);
    }

    public int getAttentionState(int userId, int userType) {
        Integer state = attentionStates.get(userType + "|" + userId);
        return state == null ? -1 : state;
    }
}
