/*
 * Second stage of the hint timer: it waits three seconds on a worker thread, then hides the hint
 * on the main thread, reaching the fragment through the QuestionDelayTask that started it.
 */
package com.dortavel.fragment.circle;

import android.os.AsyncTask;
import android.os.SystemClock;

class QuestionSleepTask extends AsyncTask<String, Void, Void> {
    final QuestionDelayTask task;

    QuestionSleepTask(QuestionDelayTask task) {
        super();
        this.task = task;
    }


    protected Void sleepInBackground(String params[]) {
        SystemClock.sleep(3000L);
        return null;
    }

    protected void onSleepFinished(Void result) {
        task.fragment.showHint(false);
        super.onPostExecute(result);
    }
    @Override
    protected Void doInBackground(String... params) {
        return sleepInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSleepFinished(result);
    }
}
