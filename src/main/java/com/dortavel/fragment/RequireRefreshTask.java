/*
 * First half of the hint timing. It waits one second off the main thread, then shows the hint with
 * toggleHint(true) and starts RequireDelayTask, which hides it three seconds later.
 */
package com.dortavel.fragment;

import android.os.AsyncTask;
import android.os.SystemClock;

class RequireRefreshTask extends AsyncTask<String, Integer, Void> {
    final HouseRequireFragment fragment;

    RequireRefreshTask(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    protected Void doInBackground(String... params) {
        SystemClock.sleep(1000L);
        return null;
    }

    protected void onPostExecute(Void result) {
        this.fragment.toggleHint(true);
        (new RequireDelayTask(this)).execute(new String[]{""});
    }
}
