/*
 * Captures JsonResponse<Object, Object> as a runtime type so Gson can parse the cancel reply in
 * handleCancelResponse.
 */
package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;

class CancelTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<Object, Object>> {
    final BookingRefreshPresenter owner;

    CancelTypeToken(BookingRefreshPresenter refreshPresenter) {
        this.owner = refreshPresenter;
    }

}
