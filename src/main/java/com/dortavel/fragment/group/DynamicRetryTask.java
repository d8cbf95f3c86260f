/*
 * Runnable that reloads the dynamic list from the start through loadPage(true) when it is posted.
 */
package com.dortavel.fragment.group;

class DynamicRetryTask implements Runnable {
    final BigGroupDynamicFragment fragment;

    DynamicRetryTask(BigGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getPresenter().loadPage(true);
    }
}
