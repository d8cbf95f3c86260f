/*
 * Captures JsonResponse<Object, Object> as a runtime type so Gson can parse the reply in
 * handleStatusResponse.
 */
package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;

class DeleteTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<Object, Object>> {
    final BookingRefreshPresenter owner;

    DeleteTypeToken(BookingRefreshPresenter refreshPresenter) {
        this.owner = refreshPresenter;
    }

}
