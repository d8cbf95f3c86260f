/*
 * Mapping step run on the io scheduler for each dynamic. It turns the trimmed Detail text into
 * styled link text and counts the lines it takes at the given padding and width. Both results are
 * stored on the entity, which is passed on.
 */
package com.dortavel.group.presenter2;

import io.reactivex.functions.Function;

import android.text.SpannableStringBuilder;

import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.util.LinkSpanUtil;

class GroupDynamicLayoutFunction implements Function {
    final GroupDynamicPresenter presenter;
    final int contentPadding;
    final int contentWidth;

    GroupDynamicLayoutFunction(GroupDynamicPresenter presenter, int contentPadding, int contentWidth) {
        this.presenter = presenter;
        this.contentPadding = contentPadding;
        this.contentWidth = contentWidth;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return this.computeLayout((GroupDynamicEntity) o);
    }

    /**
     * Mutates and returns the same entity, so the items in the presenter's list gain detailSsb and
     * lineCount as they pass through. A null Detail throws on trim, and the stream then ends
     * through onError.
     */
    public GroupDynamicEntity computeLayout(GroupDynamicEntity entity) throws Exception {
        SpannableStringBuilder ssb = LinkSpanUtil.buildLinkedText(presenter.getViewContext(), entity.Detail.trim(), "", false);
        entity.setDetailSsb(ssb);
        int lineCount = LinkSpanUtil.countLines(presenter.getViewContext(), ssb, contentPadding, contentWidth);
        entity.setLineCount(lineCount);
        LogUtils.logObject("GroupDynamicPresenter", "-----content:" + entity.Detail + "-----lineCount:" + lineCount);
        return entity;
    }
}
