/*
 * Declares the broker house-source view and presenter. The presenter offers several ways to
 * request data: by a BrokerSourceListEntity and user id, by city and page, by search text, by
 * entrust state, or paged with an online-source value. The view answers with HouseSourceData or a
 * raw result string, each flagged as cached or not, plus status callbacks for empty, error, no
 * network, timeout and retry.
 */
package com.dortavel.module.contract.housesource;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.housesource.GetYuYueShuaXinDetailEntity;
import com.dortavel.entity.housesource.HouseSourceData;

public class BrokerSourceContract {
    public interface BrokerSourceView extends ContextView {
        void hideLoading();

        void showHouseSource(boolean isCache, HouseSourceData result);

        void showEmpty();

        void showError(String message);

        void showWarning(String message);

        void showNoNetwork();

        void showTimeout();

        void showAppointmentDetail(GetYuYueShuaXinDetailEntity entity);

        void showPage(int currentPage);

        void showMessage(String message);

        void showInfo(String appointmentFailMsg);

        void showSuccess(String successMsg);

        /**
         * Same isCache flag as showHouseSource, but the result arrives as a plain String.
         */
        void showResult(boolean isCache, String result);

        void showRetry();
    }

    public interface BrokerSourcePresenter extends Presenter {
        void loadBrokerSource(BrokerSourceListEntity data, int userId);

        void loadBrokerSourcePage(int userId, String userCity, int currentPage);

        void refreshBrokerSource(BrokerSourceListEntity data, int userId);

        void searchBrokerSource(String search, int userId);

        void deleteBrokerSource(BrokerSourceListEntity data, int userId);

        void loadBrokerSourceByState(boolean isEntrusted, int entrustState, int userId);

        void loadBrokerSourceByName(String search, int userId);

        void loadBrokerSourcePaged(BrokerSourceListEntity data, int mUserId, int onlineSource);
    }
}
