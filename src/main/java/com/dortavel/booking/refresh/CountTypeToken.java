/*
 * Captures JsonResponse<Object, Object> as a runtime type for Gson; handleOperateResponse uses it
 * to parse the recommend reply.
 */
package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;

class CountTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<Object, Object>> {
    final BookingRefreshPresenter owner;

    CountTypeToken(BookingRefreshPresenter refreshPresenter) {
        this.owner = refreshPresenter;
    }

}
