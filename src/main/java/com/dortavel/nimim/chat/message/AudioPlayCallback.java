/*
 * Forwards playback events to one AudioMessageItem: progress updates its label, start runs the
 * animation, and finish restores the full duration and stops the animation.
 */
package com.dortavel.nimim.chat.message;

import com.dortavel.nimim.chat.audio.AudioPlayer;
import com.dortavel.nimim.chat.audio.AudioPlayback;

class AudioPlayCallback implements AudioPlayer.AudioPlayListener {
    final AudioMessageItem item;

    AudioPlayCallback(AudioMessageItem item) {
        this.item = item;
    }

    @Override
    public void onProgress(AudioPlayback playback, long progress) {
        // Progress past the clip's duration is dropped, so the label never overshoots.
        if (progress > playback.getDuration()) {
            return;
        }
        item.updateDurationText(progress);
    }

    @Override
    public void onStart(AudioPlayback playback) {
        item.startPlayAnimation();
    }

    @Override
    public void onFinish(AudioPlayback playback) {
        item.updateDurationText(playback.getDuration());
        item.stopPlayAnimation();
    }
}
