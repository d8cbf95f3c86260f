/*
 * Copies the verification fields from a server entity into the presenter's userInfo, clears the
 * stored user and saves the updated one. It runs on its own thread, started by
 * handleVerifyResponse, and needs userInfo and verifyHelper to be set beforehand.
 */
package com.dortavel.community.content;

import com.dortavel.entity.BrokerVerifyEntity;

class VerifyUpdateTask implements Runnable {
    private final BrokerVerifyPresenter presenter;
    final BrokerVerifyEntity entity;

    VerifyUpdateTask(BrokerVerifyPresenter presenter, BrokerVerifyEntity entity) {
        this.presenter = presenter;
        this.entity = entity;
    }

    @Override
    public void run() {
        //更新本地用户状态
        presenter.userInfo.setIsValid(entity.IsValid);
        presenter.userInfo.setModifyNameStatus(entity.ModifyNameStatus);
        presenter.userInfo.setPhotoType(entity.PhotoType);
        presenter.userInfo.setIsValidStr(entity.IsValidStr);
        presenter.userInfo.setModifyNameStatusStr(entity.ModifyNameStatusStr);
        presenter.userInfo.setPhotoTypeStr(entity.PhotoTypeStr);
        presenter.verifyHelper.clearUser();
        presenter.verifyHelper.saveUser(presenter.userInfo);
    }
}
