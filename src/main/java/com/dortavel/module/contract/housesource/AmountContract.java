/*
 * Declares a presenter with a single parameterless load of the amount, and a view that receives
 * the HouseStockEntity response and closes the add-house dialog.
 */
package com.dortavel.module.contract.housesource;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;

public class AmountContract {
    public interface AmountPresenter extends Presenter{
        void loadAmount();
    }

    public interface AmountView extends ContextView{
        void getAmountDataSuccess(JsonResponse<HouseStockEntity, String> entity);

        void cancleAddHouseDialg();
    }
}
