/*
 * Contract for turning a chat info JSON string into a CommunityChatInfoEntity, with the result or
 * an error message sent to the given ChatInfoCallback.
 */
package com.dortavel.circle.community.mvp;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.entity.circle.CommunityChatInfoEntity;

public interface CommunityChatContract extends Model {
    void loadChatInfo(String json, ChatInfoCallback callback);

    public interface ChatInfoCallback{
        void onSuccess(CommunityChatInfoEntity entity);
        void onError(String msg);
    }
}
