package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;

/**
 * Carries JsonResponse<Object, Object> for parsing the refreshSource reply.
 */
class DeleteTypeToken extends com.a.a.c.a_2<JsonResponse<Object, Object>> {
    final BookingRefreshPresenter owner;

    DeleteTypeToken(BookingRefreshPresenter refreshPresenter) {
        this.owner = refreshPresenter;
    }

}
