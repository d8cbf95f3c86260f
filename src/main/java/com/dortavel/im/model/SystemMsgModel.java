/*
 * Defines the model side of the system-message list: it parses each page response, keeps the
 * running list, and reports back through ModelCallback.
 */
package com.dortavel.im.model;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.entity.ISystemMsg;

import java.util.ArrayList;

public interface SystemMsgModel extends Model {
    interface ModelCallback {
        void onPageState(boolean loadMoreEnable, boolean loadingMore, boolean isEmptyFinal);

        void onError(String errorMessage);

        void onLoaded(ArrayList<ISystemMsg> list);
    }

    void handleResponse(String json, boolean loadingMore, boolean isEmptyFinal);

    /**
     * The presenter sends this count as the offset of the next page request.
     */
    int getCount();
}
