/*
 * Requests the house stock amount with no parameters and hands the parsed reply to the view;
 * AmountCallback sits between the request and handleAmountResponse and drops the reply if the view
 * is gone.
 */
package com.dortavel.booking.refresh;

import com.google.gson.Gson;
import com.dortavel.api.DongSourceApi;
import com.dortavel.module.contract.housesource.AmountContract;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;

public class HouseAmountPresenter extends PresenterBase<AmountContract.AmountView>implements AmountContract.AmountPresenter {

    @Override
    public void loadAmount() {
        DongSourceApi.getDongSourceAmount(null, new AmountCallback(this));
    }

    final void handleAmountResponse(String json) {
        // The dialog closes before parsing; StatsCode is not examined here, and the whole
        // JsonResponse is passed on.
        getView().cancleAddHouseDialg();
        JsonResponse<HouseStockEntity, String> stockData = (JsonResponse) new Gson().fromJson(json, new AmountTypeToken(this).getType());
        getView().getAmountDataSuccess(stockData);
    }

}
