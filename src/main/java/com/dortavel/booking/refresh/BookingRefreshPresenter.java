/*
 * Drives the broker's house-source list screen: each request method builds a parameter map, calls
 * one DongSourceApi endpoint and hands it a fresh callback bound to this presenter. That callback
 * checks the view and then calls one handler here, which parses the JSON with its own TypeToken
 * and, on StatsCode 200, calls one view method, otherwise passes the server's Message to another.
 * Two fields carry state from request to reply: isRefreshing for the list load and operateType for
 * the recommend operation. loadBrokerSourcePaged and loadBrokerSourcePage only open other screens
 * and send no request.
 */
package com.dortavel.booking.refresh;

import com.google.gson.Gson;
import com.dortavel.api.DongSourceApi;
import com.dortavel.module.contract.housesource.BrokerSourceContract;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.housesource.GetYuYueShuaXinDetailEntity;
import com.dortavel.entity.housesource.HouseSourceData;
import com.dortavel.service.AppContext;

import java.util.HashMap;

public class BookingRefreshPresenter extends PresenterBase<BrokerSourceContract.BrokerSourceView> implements BrokerSourceContract.BrokerSourcePresenter {

    /**
     * Page number sent with each list load: a refresh sends 0 and every later non-refresh load
     * sends one more, so refresh, load, load sends 0, 1, 2.
     */
    private int pageIndex;
    /**
     * Package-visible because ListCallback reads it on error; it holds the flag of the most recent
     * list request, which handleInfoResponse and that error path both use to tell a refresh from a
     * further page.
     */
    boolean isRefreshing;
    /**
     * Set by deleteBrokerSource and handed to showPage by handleOperateResponse on success; only
     * the latest call's value is kept.
     */
    private int operateType;

    @Override
    public void loadBrokerSourceByState(boolean isRefresh, int sourceType, int state) {
        this.isRefreshing = isRefresh;
        if (this.isRefreshing) {
            this.pageIndex = 0;
        } else {
            this.pageIndex++;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", Integer.valueOf(this.pageIndex));
        params.put("Status", Integer.valueOf(sourceType));
        params.put("SourceType", Integer.valueOf(state));
        // The reply goes through ListCallback to handleInfoResponse.
        DongSourceApi.getDongSourceList(params, new ListCallback(this));
    }

    @Override
    public void loadBrokerSource(BrokerSourceListEntity brokerSourceListEntity, int state) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SourceIdStr", brokerSourceListEntity.getId());
        params.put("SourceType", Integer.valueOf(state));
        // Reply path: StatusCallback, then handleListResponse.
        DongSourceApi.deleteDongSource(params, new StatusCallback(this));
    }


    @Override
    public void loadBrokerSourcePaged(BrokerSourceListEntity brokerSourceListEntity, int brokerType, int pagerType) {
        // Type 1 opens the sell-source publish screen and type 2 the rent-source one, with the
        // boolean true only when brokerType is 3; any other pagerType does nothing.
        switch (pagerType) {
            case 1:
                ActivityNavigator.startPublishSellSource(getView().getContext(), brokerSourceListEntity.getId(), brokerType==3, true);
                break;
            case 2:
                ActivityNavigator.startPublishRentSource(getView().getContext(), brokerSourceListEntity.getId(), brokerType==3);
                break;
        }

    }


    @Override
    public void loadBrokerSourceByName(String sourceId, int pagerType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SourceIdStr", sourceId);
        params.put("SourceType", pagerType);
        // Reply path: DeleteCallback, then handleStatusResponse.
        DongSourceApi.refreshSource(params, new DeleteCallback(this));
    }

    @Override
    public void loadBrokerSourcePage(int bookingType, String backType, int pagerType) {
        ActivityNavigator.startBookingRefresh(getView().getContext(), bookingType, backType, pagerType);
    }

    @Override
    public void searchBrokerSource(String sourceType, int state) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SourceIdStr", sourceType);
        params.put("SourceType", state);
        // Reply path: CancelCallback, then handleCancelResponse.
        DongSourceApi.cancelYuYueShuaXin(params, new CancelCallback(this));
    }

    @Override
    public void refreshBrokerSource(BrokerSourceListEntity brokerSourceListEntity, int pagerType) {
        getView().hideLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("SourceId", brokerSourceListEntity.getId());
        params.put("SourceType", Integer.valueOf(pagerType));
        // Reply path: OperateCallback, then handleDetailResponse, which calls showEmpty before
        // showing the detail or the error.
        DongSourceApi.getYuYueShuaXinDetail(params, new OperateCallback(this));
    }

    @Override
    public void deleteBrokerSource(BrokerSourceListEntity brokerSourceListEntity, int pagerType) {
        // Stored before the request so handleOperateResponse can pass the same value to showPage;
        // the reply goes through OperateSubmitCallback.
        this.operateType = pagerType;
        HashMap<String, Object> params = new HashMap<>();
        params.put("SourceId", brokerSourceListEntity.getId());
        params.put("OperateType", pagerType);
        DongSourceApi.operateSourceRecommend(params, new OperateSubmitCallback(this));
    }

    /**
     * Handles the reply to loadBrokerSource.
     */
    final void handleListResponse(String json) {
        JsonResponse<Object, Object> data = (JsonResponse) new Gson().fromJson(json, new StatusTypeToken(this).getType());
        if (data.StatsCode == 200) {
            getView().showRetry();
        } else {
            getView().showMessage(data.Message);
        }
    }


    /**
     * Handles the reply to the list load started by loadBrokerSourceByState.
     */
    final void handleInfoResponse(String json) {
        JsonResponse<HouseSourceData, Object> data = (JsonResponse) new Gson().fromJson(json, new HouseSourceDataTypeToken(this).getType());
        if (data.StatsCode == 200) {
            // Only a refresh, which asked for page 0, copies the four counters into the AppContext
            // statics and enables isMarkCanClick; later pages leave them as they were.
            if (this.isRefreshing) {
                AppContext.refreshAllowCount = data.Data.RefreshAllowCount;
                AppContext.RefreshOwnCount = data.Data.RefreshOwnCount;
                AppContext.IsVip = data.Data.IsVip;
                AppContext.SpAllowCount = data.Data.SpAllowCount;
                if (!AppContext.isMarkCanClick) {
                    AppContext.isMarkCanClick = true;
                }
            }
            getView().showHouseSource(this.isRefreshing, data.Data);
            return;
        }
        getView().showResult(this.isRefreshing, data.Message);
    }


    /**
     * Handles the reply to deleteBrokerSource.
     */
    final void handleOperateResponse(String json) {
        // showEmpty runs before parsing, on success and failure alike.
        getView().showEmpty();
        JsonResponse<Object, Object> data = (JsonResponse) new Gson().fromJson(json, new CountTypeToken(this).getType());
        if (data.StatsCode == 200) {
            getView().showPage(this.operateType);
        } else {
            getView().showSuccess(data.Message);
        }
    }


    final void handleDetailResponse(String json) {
        getView().showEmpty();
        JsonResponse<GetYuYueShuaXinDetailEntity, Object> data = (JsonResponse) new Gson().fromJson(json, new DetailTypeToken(this).getType());
        if (data.StatsCode == 200) {
            getView().showAppointmentDetail(data.Data);
        } else {
            getView().showError(data.Message);
        }
    }

    /**
     * Handles the reply to searchBrokerSource.
     */
    void handleCancelResponse(String json) {
        JsonResponse<Object, Object> data = (JsonResponse) new Gson().fromJson(json, new CancelTypeToken(this).getType());
        if (data.StatsCode == 200) {
            getView().showTimeout();
        } else {
            getView().showInfo(data.Message);
        }
    }

    /**
     * Handles the reply to loadBrokerSourceByName.
     */
    void handleStatusResponse(String json) {
        JsonResponse<Object, Object> data = (JsonResponse) new Gson().fromJson(json, new DeleteTypeToken(this).getType());
        if (data.StatsCode == 200) {
            getView().showNoNetwork();
        } else {
            getView().showWarning(data.Message);
        }
    }
}
