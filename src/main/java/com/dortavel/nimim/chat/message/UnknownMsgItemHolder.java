package com.dortavel.nimim.chat.message;

import com.dortavel.nimim.R;

public class UnknownMsgItemHolder extends BaseMessageItem {

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_unknown;
    }

    @Override
    protected void initContentViews() {
        // 不需要实现
    }

    @Override
    protected void bindContent() {
        // 不需要实现
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();

        message.getAttachment();
    }
}
