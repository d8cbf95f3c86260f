/*
 * Second half of the hint timing. It sleeps three seconds on a background thread, then calls
 * toggleHint(false) on the main thread through the RequireRefreshTask that started it.
 */
package com.dortavel.fragment;

import android.os.AsyncTask;
import android.os.SystemClock;

class RequireDelayTask extends AsyncTask<String, Integer, Void> {
    final RequireRefreshTask refreshTask;

    RequireDelayTask(RequireRefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    protected Void doInBackground(String... params) {
        SystemClock.sleep(3000L);
        return null;
    }

    protected void onPostExecute(Void result) {
        this.refreshTask.fragment.toggleHint(false);
        super.onPostExecute(result);
    }
}
