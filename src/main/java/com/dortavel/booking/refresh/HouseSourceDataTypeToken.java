package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.housesource.HouseSourceData;

/**
 * Carries JsonResponse<HouseSourceData, Object> for parsing the list reply.
 */
class HouseSourceDataTypeToken extends com.a.a.c.a_2<JsonResponse<HouseSourceData, Object>> {
    final BookingRefreshPresenter owner;

    HouseSourceDataTypeToken(BookingRefreshPresenter refreshPresenter) {
        this.owner = refreshPresenter;
    }
}
