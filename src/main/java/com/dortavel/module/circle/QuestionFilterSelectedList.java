/*
 * Adapter for the selected-tag list; its single delegate, QuestionFilterSelectedItem, accepts
 * every item, so all rows share one layout.
 */
package com.dortavel.module.circle;

import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.module.circle.delegate.QuestionFilterSelectedItem;
import com.dortavel.module.recycler.MultiItemTypeAdapter;

/**
 * 问题列表筛选已选标签列表
 */
public class QuestionFilterSelectedList extends MultiItemTypeAdapter<QuestionFilterTagEntity> {

    public QuestionFilterSelectedList() {
        addItemViewDelegate(new QuestionFilterSelectedItem());
    }
}
