/*
 * Runs on its own thread while the recorder is recording. Every 200 ms it adds 0.2 s to the shared
 * counter and passes the current maximum amplitude to the UI. In the last ten seconds it also
 * posts a countdown.
 */
package com.dortavel.nimim.chat.input;

class VoiceLevelMonitor implements Runnable {
    final ChatInputBar host;

    VoiceLevelMonitor(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public void run() {
        ChatInputBar.recordSeconds = 0;
        while (host.audioRecorder != null && host.audioRecorder.isRecording()) {
            if (ChatInputBar.recordSeconds <= 60) {
                try {
                    Thread.sleep(200);
                    ChatInputBar.recordSeconds += 0.2;
                    // Near 50.0 s, seconds is 500, so 500 % 10 == 0 and updateRecordTime(60 - 50)
                    // shows 10 seconds left; values between whole seconds give a nonzero remainder
                    // and post nothing.
                    if (ChatInputBar.recordSeconds < 60 && ChatInputBar.recordSeconds >= 50) {
                        int seconds = (int) (ChatInputBar.recordSeconds * 10);
                        if (seconds % 10 == 0) {
                            host.updateRecordTime(60 - seconds / 10);
                        }
                    }
                    int voiceValue = host.audioRecorder.getCurrentRecordMaxAmplitude();
                    host.updateVoiceLevel(voiceValue);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
