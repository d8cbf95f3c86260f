/*
 * Declares a generic list view that also receives local history as an ArrayList. Its
 * LoadablePresenter loads, saves, clears and refreshes history by a project name and offers
 * initHotKey.
 */
package com.dortavel.module.contract.search;

import com.dortavel.base.mvp.c.ListView2;
import com.dortavel.base.mvp.c.LoadablePresenter;

import java.util.ArrayList;

public interface HistoryContract {

    interface HistoryView<T> extends ListView2<T>{

        void onLocalHistoryData(ArrayList<T> data);
    }

    interface HistoryPresenter extends LoadablePresenter{

        /** 加载本地数据 */
        void loadHistory(String proName);

        /** 保存历史 */
        void saveHistory(String proName);

        /** 清除历史 */
        void clearHistory();

        /** 加载更多历史 */
        void initHotKey();

        /** 刷新历史 */
        void refreshHistory();
    }
}
