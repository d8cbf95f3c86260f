/*
 * Shows the text of a RejectMessage attachment as a centered notice row with no bubble background.
 */
package com.dortavel.im.chatitem;

import android.text.TextUtils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.RejectMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.widget.FontTextView;

public class ShieldMessageItem extends BaseMessageItem {

    /**
     * Holds the rejection text; it is cleared on each bind when the attachment has none.
     */
    private FontTextView sendTipView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_chat_shield_message;
    }

    @Override
    protected void initContentViews() {
        sendTipView = (FontTextView) findView(R.id.tv_chat_sendtip);
    }

    @Override
    protected void bindContent() {
        String txContent = ((RejectMessage) message.getAttachment()).getText();
        // Null or empty text clears the tip view, so text from a recycled row is not shown.
        if (!TextUtils.isEmpty(txContent)) {
            sendTipView.setText(txContent);
        } else {
            sendTipView.setText("");
        }
    }

    /**
     * Both background hooks return 0, which fits the centered row that isCentered enables below.
     */
    @Override
    protected int getRightBackground() {
        return 0;
    }

    @Override
    protected int getLeftBackground() {
        return 0;
    }

    @Override
    protected boolean isCentered() {
        return true;
    }
}
