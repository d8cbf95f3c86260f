/*
 * Captures JsonResponse<GetYuYueShuaXinDetailEntity, Object> as a runtime type, so
 * handleDetailResponse gets a typed Data field from Gson to pass to the view.
 */
package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.housesource.GetYuYueShuaXinDetailEntity;

class DetailTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<GetYuYueShuaXinDetailEntity, Object>> {
    final BookingRefreshPresenter owner;

    DetailTypeToken(BookingRefreshPresenter refreshPresenter) {
        this.owner = refreshPresenter;
    }
}
