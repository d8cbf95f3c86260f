/*
 * First of two chained waits. It sleeps one second on a worker thread, then shows the hint on the
 * main thread in onPostExecute. After that it starts a QuestionSleepTask, which hides the hint
 * three seconds later.
 */
package com.dortavel.fragment.circle;

import android.os.AsyncTask;
import android.os.SystemClock;

class QuestionDelayTask extends AsyncTask<String, Void, Void> {
    final QuestionListFragment fragment;

    QuestionDelayTask(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    protected Void delayInBackground(String params[])
    {
        SystemClock.sleep(1000L);
        return null;
    }

    protected void onDelayFinished(Void result)
    {
        fragment.showHint(true);
        (new QuestionSleepTask(this)).execute(new String[] {
            ""
        });
    }
    @Override
    protected Void doInBackground(String... params) {
        return delayInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDelayFinished(result);
    }
}
