/*
 * When run, calls the fragment's showLoading(true), the same call the retry button makes after
 * resetting pageIndex.
 */
package com.dortavel.fragment.circle;

class DongkaTalentLoadRunnable implements Runnable {
    final DongkaTalentFragment fragment;

    DongkaTalentLoadRunnable(DongkaTalentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        fragment.showLoading(true);
    }
}
