/*
 * Groups three interfaces for searching a location. A view reports parsed results, list updates
 * and errors. A search side takes a Context on its calls and returns results through nested
 * callbacks. A picker shows loading and takes keyword, clear and done actions.
 */
package com.dortavel.circle.contract;

import android.content.Context;

import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.SelectCommunityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : MVP 契约类
 */
public interface LocationSearchContract {

    interface LocationSearchView extends ContextView {
        String getEditText();

        void onParseSelectCommunitySuccess(ArrayList<SelectCommunityEntity> list, boolean hasMore, boolean isNot);

        void updateData(List<SelectCommunityEntity> list, boolean hasMore);

        void notifyException();

        void toast(String error);

        void onSwitchEditSearch();

        void resetListView();
    }

    /**
     * This interface extends Model. Results come back either through the SearchResultCallback
     * passed to search or through the PoiResultCallback registered with setCallback.
     */
    interface LocationSearchPresenter extends Model {
        void searchNearby(Context context, String locationBeanType, String keyword);

        void start(Context context);

        void init();

        void search(Context context, String keyword, int curPage, SearchResultCallback callback);

        void setCallback(PoiResultCallback callback);

        interface SearchResultCallback {
            /**
             * onSuccess delivers the parsed list with an isLatLongError flag, onResult gives a raw
             * string, and onError gives an Exception.
             */
            void onSuccess(ArrayList<SelectCommunityEntity> communityEntityArrayList, boolean isLatLongError);

            void onResult(String result);

            void onError(Exception e);
        }

        /**
         * Carries the map SDK's POI search result and POI detail result objects as received.
         */
        interface PoiResultCallback {
            void onPoiResult(PoiResult poiResult);

            void onDetailResult(PoiDetailResult poiDetailResult);
        }
    }


    /**
     * This interface extends Presenter. Its showLoading takes an int argument named keyword, while
     * setKeyword takes a string.
     */
    interface LocationPickerView extends Presenter {
        void init();

        void showLoading(boolean show, int keyword);

        void setKeyword(String keyword);

        void onClear();

        void onDone();
    }
}
