/*
 * Subclassing Gson's TypeToken keeps JsonResponse<HouseStockEntity, String> available as a runtime
 * type, so HouseAmountPresenter can parse the amount reply into it.
 */
package com.dortavel.booking.refresh;

import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;

class AmountTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<HouseStockEntity, String>> {
    final HouseAmountPresenter owner;

    AmountTypeToken(HouseAmountPresenter houseAmountPresenter) {
        this.owner = houseAmountPresenter;
    }

}
