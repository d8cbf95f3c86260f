/*
 * Declares a presenter that saves a selection under a string key, either as one string or as a
 * LinkedList of CacheRecord, and a view that only supplies a Context.
 */
package com.dortavel.contract;

import android.content.Context;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.dao.image.CacheRecord;

import java.util.LinkedList;

public class SelectDataContract {
    public interface SelectDataView extends MvpView {
        Context getContext();
    }

    public interface SelectDataPresenter extends Presenter {
        void saveSelection(String key, String data);
        void saveSelectionList(String key, LinkedList<CacheRecord> data);
    }
}
