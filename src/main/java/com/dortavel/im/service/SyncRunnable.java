/*
 * Runnable that builds a SyncMessageUtil from the service's application context and its handler
 * field, then starts a sync on whichever thread runs it.
 */
package com.dortavel.im.service;

import com.dortavel.im.manager.SyncMessageUtil;

class SyncRunnable implements Runnable {

    final SyncMessageService service;

    SyncRunnable(SyncMessageService syncMessageService) {
        this.service = syncMessageService;
    }

    @Override
    public void run() {
        new SyncMessageUtil(service.getApplicationContext(), service.handler).startSync();
    }

}
