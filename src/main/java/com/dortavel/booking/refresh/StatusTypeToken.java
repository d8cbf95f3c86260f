/*
 * Captures JsonResponse<Object, Object> as a runtime type so Gson can parse the reply in
 * handleListResponse.
 */
package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;

class StatusTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<Object, Object>> {
    final BookingRefreshPresenter owner;

    StatusTypeToken(BookingRefreshPresenter bookingRefreshPresenter) {
        this.owner = bookingRefreshPresenter;
    }

}
