/*
 * Runs on the UI thread and replaces the cancel tip with a countdown. The seconds left are
 * formatted into the can_say_time string.
 */
package com.dortavel.nimim.chat.input;

import android.view.View;

import com.dortavel.nimim.R;

class RecordTimeUpdater implements Runnable {
    final ChatInputBar host;
    final int maxTime;

    RecordTimeUpdater(ChatInputBar host, int maxTime) {
        this.host = host;
        this.maxTime = maxTime;
    }

    @Override
    public void run() {
        String format = host.host.activity.getString(R.string.can_say_time);
        String timeText = String.format(format, maxTime);
        host.voiceTimeText.setVisibility(View.VISIBLE);
        host.voiceTipText.setVisibility(View.GONE);
        host.voiceTimeText.setText(timeText);
    }
}
