/*
 * A message item with layout id 0 and empty view setup and binding, so it adds no content of its
 * own.
 */
package com.dortavel.im.chatitem;

import com.dortavel.nimim.chat.message.BaseMessageItem;

/**
 *
 * 无内容的cell
 */
public class EmptyMessageItem extends BaseMessageItem {


    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void initContentViews() {

    }

    @Override
    protected void bindContent() {

    }


}
