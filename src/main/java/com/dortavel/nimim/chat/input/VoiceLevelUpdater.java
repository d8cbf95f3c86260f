/*
 * Runs on the UI thread and hands one amplitude sample from VoiceLevelMonitor to the volume view,
 * logging it at verbose level.
 */
package com.dortavel.nimim.chat.input;

import com.dortavel.common.util.LogUtils;

class VoiceLevelUpdater implements Runnable {
    final ChatInputBar host;
    final int level;

    VoiceLevelUpdater(ChatInputBar host, int level) {
        this.host = host;
        this.level = level;
    }

    @Override
    public void run() {
        LogUtils.logVerbose("MsgSendLayout", "voiceValue:" + level);
        host.volumeView.setLevel(level);
    }
}
