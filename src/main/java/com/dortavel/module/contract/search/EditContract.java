/*
 * Declares EditModel, a generic ListView2, and a LoadablePresenter that saves and deletes text by
 * case name and returns the current edit text.
 */
package com.dortavel.module.contract.search;

import com.dortavel.base.mvp.c.ListView2;
import com.dortavel.base.mvp.c.LoadablePresenter;

public interface EditContract {
    /** 编辑存储Model */
    interface EditModel<T> extends ListView2<T>{}

    /** 编辑存储Presenter */
    interface EditPresenter extends LoadablePresenter{
        /** 保存数据 */
        void saveText(String caseName);

        /** 删除按钮 */
        void deleteText(String caseName);
        
        /** 获取编辑框的内容 */
        String getText();
    }
}
