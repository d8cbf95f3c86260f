/*
 * Handles a tap on a system message according to its MsgType, using the delegate's context: type 3
 * starts the house source manager screen, and type 2 opens the entity's Link in a browser.
 */
package com.dortavel.im.module;

import android.content.Context;
import android.view.View;

import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.SystemMsgEntity;
import com.dortavel.util.ActivityNavigator;

class SystemMsgClickListener implements View.OnClickListener {

    final SystemMsgContentDelegate delegate;
    final SystemMsgEntity entity;

    SystemMsgClickListener(SystemMsgContentDelegate delegate, SystemMsgEntity entity) {
        this.delegate = delegate;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        LogUtils.logObject("DEVLOG", "------onclick:" + entity.MsgType);
        // The type is logged first, and any MsgType other than 2 or 3 does nothing after that log.
        switch (entity.MsgType) {
            case 3:
                ActivityNavigator.startHouseSourceManager(delegate.context);
                break;
            case 2:
                ActivityNavigator.startBrowser(delegate.context, entity.Link);
                break;
        }
    }
}
