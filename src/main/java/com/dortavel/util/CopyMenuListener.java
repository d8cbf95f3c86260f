/*
 * Handles the two-item menu from LinkSpanUtil.showCopyMenu. The first item copies the text with
 * topic markup turned into #name# form, shows a toast and closes the menu; the second item only
 * closes it.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.common.util.StringUtils;
import com.dortavel.widget.SelectDialog;

final class CopyMenuListener implements SelectDialog.OnItemSelectListener {

    final String text;
    final Context context;
    final SelectDialog menu;

    CopyMenuListener(String text, Context context, SelectDialog menu) {
        this.text = text;
        this.context = context;
        this.menu = menu;
    }

    @Override
    public void selectItem(int position) {
        // Any other position does nothing and leaves the menu open.
        switch (position) {
            case 0:
                String copyText = TopicFormatter.formatTopicTags(text);
                StringUtils.copyToClipboard(context, copyText);
                ActivityNavigator.showToast(context, "复制成功");
                menu.dismiss();
                break;
            case 1:
                menu.dismiss();
                break;
        }
    }
}
