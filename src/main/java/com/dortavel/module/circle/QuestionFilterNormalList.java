/*
 * Adapter for the tag list; it renders every item with QuestionFilterNormalItem, the only delegate
 * it registers.
 */
package com.dortavel.module.circle;

import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.module.circle.delegate.QuestionFilterNormalItem;
import com.dortavel.module.recycler.MultiItemTypeAdapter;

/**
 * 问题列表筛选标签列表
 */
public class QuestionFilterNormalList extends MultiItemTypeAdapter<QuestionFilterTagEntity> {

    public QuestionFilterNormalList() {
        addItemViewDelegate(new QuestionFilterNormalItem());
    }
}
