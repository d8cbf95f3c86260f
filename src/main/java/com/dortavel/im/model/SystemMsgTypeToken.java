/*
 * Subclassing TypeToken captures the full generic type JsonResponse<SystemMsgResponse, Object>, so
 * Gson can build the nested response objects.
 */
package com.dortavel.im.model;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SystemMsgResponse;

class SystemMsgTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<SystemMsgResponse, Object>> {
    final SystemMsgModelImpl model;

    SystemMsgTypeToken(SystemMsgModelImpl model) {
        this.model = model;
    }
}
