/*
 * Captures JsonResponse<HouseSourceData, Object> as a runtime type so handleInfoResponse can read
 * the refresh counters and list data from a typed Data field.
 */
package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.housesource.HouseSourceData;

class HouseSourceDataTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<HouseSourceData, Object>> {
    final BookingRefreshPresenter owner;

    HouseSourceDataTypeToken(BookingRefreshPresenter refreshPresenter) {
        this.owner = refreshPresenter;
    }
}
