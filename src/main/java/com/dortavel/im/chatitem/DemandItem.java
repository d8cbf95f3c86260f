/*
 * Shows a centered line with the demand text of a DemandAttachment, prefixed by whose demand it
 * is.
 */
package com.dortavel.im.chatitem;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.DemandAttachment;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.widget.FontTextView;

public class DemandItem extends BaseMessageItem {

    private FontTextView demandText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_chat_demand_new;
    }

    @Override
    protected void initContentViews() {
        demandText = (FontTextView) findView(R.id.tv_demand_title);
    }

    @Override
    protected void bindContent() {
        DemandAttachment attachment = (DemandAttachment) message.getAttachment();
        // Incoming messages use the TA的需求 prefix and any other direction uses 我的需求, followed by
        // the attachment's demand info.
        if (message.getDirect() == MsgDirectionEnum.In) {
            demandText.setText("TA的需求: " + attachment.getDemandInfo());
        } else {
            demandText.setText("我的需求: " + attachment.getDemandInfo());
        }
    }

    @Override
    protected boolean isCentered() {
        return true;
    }
}
