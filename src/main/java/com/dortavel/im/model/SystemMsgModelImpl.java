/*
 * Parses each system-message page response and keeps the accumulated list across pages. A refresh
 * clears the list before parsing, while a load-more appends to it. Page state, the updated list,
 * or an error message go to the callback.
 */
package com.dortavel.im.model;

import com.google.gson.Gson;
import com.dortavel.entity.ISystemMsg;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SystemMsgResponse;
import com.dortavel.util.JsonResponseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SystemMsgModelImpl implements SystemMsgModel {
    private SystemMsgModel.ModelCallback callback;
    private ArrayList<ISystemMsg> msgList = new ArrayList<>();

    public SystemMsgModelImpl(SystemMsgModel.ModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(String json, boolean loadingMore, boolean isEmptyFinal) {
        // The clear happens before parsing, so a refresh whose response fails still leaves the
        // list empty.
        if (!loadingMore) {
            msgList.clear();
        }
        Type type = new SystemMsgTypeToken(this).getType();
        JsonResponse<SystemMsgResponse, Object> response = new Gson().fromJson(json, type);
        if (response != null && JsonResponseUtil.isSuccess(response)) {
            // A full page means more may follow. With PageSize 20, a page of 20 items enables load
            // more, while 13 items or a null list disable it.
            boolean  loadMoreEnable = (response.Data.MsgList != null && response.Data.MsgList.size() == response.Data.PageSize);
            callback.onPageState(loadMoreEnable, loadingMore, isEmptyFinal);
            if (response.Data.MsgList != null) {
                msgList.addAll(response.Data.MsgList);
                // Passes the model's own list, which holds every page loaded so far, not only the
                // new page.
                callback.onLoaded(msgList);
            }
        } else {
            // If parsing produced no response at all, the callback receives a null message.
            callback.onError(response != null ? response.Message : null);
        }
    }

    @Override
    public int getCount() {
        return msgList.size();
    }
}
