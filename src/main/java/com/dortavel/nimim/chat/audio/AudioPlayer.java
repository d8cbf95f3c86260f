/*
 * Wraps one MediaPlayer per clip. play releases the previous player, prepares the file path
 * synchronously, starts it and posts a progress task on the main looper every 500 ms while it
 * plays. Completion, errors and a failed setup all end in stop(true), which releases the player
 * and reports onFinish; stop(false) releases it without a report. isPlaying only tells whether a
 * MediaPlayer currently exists.
 */
package com.dortavel.nimim.chat.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one clip over MediaPlayer and reports start, progress (every half second) and end.
 */
public class AudioPlayer {

    private static final long PROGRESS_INTERVAL = 500L;

    private MediaPlayer mediaPlayer;
    private AudioPlayback playback;
    private AudioPlayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once the player is gone or no longer playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(playback, mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        // True from the creation in play until stop, whatever the MediaPlayer's own playing state
        // is.
        return mediaPlayer != null;
    }

    /** Plays the clip on the given stream (speaker: STREAM_MUSIC, earpiece: STREAM_VOICE_CALL). */
    public void play(AudioPlayback playback, int streamType) {
        stop(false);
        this.playback = playback;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(streamType);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop(true);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop(true);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(playback.getPath());
            // prepare blocks the calling thread until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup is reported as a finish, and onStart is never called for it.
            stop(true);
            return;
        }
        if (listener != null) {
            listener.onStart(playback);
        }
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    /** Stops playing; notify tells the listener the clip ended. */
    public void stop(boolean notify) {
        // Removed first, so no progress event fires after stop, even when no player exists.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer player = mediaPlayer;
        // Cleared before stopping, so a call back into play or stop made from onFinish finds no
        // player and does not release this one twice.
        mediaPlayer = null;
        try {
            // The IllegalStateException is caught so that release still runs if stop throws.
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
        if (notify && listener != null) {
            listener.onFinish(playback);
        }
    }

    public interface AudioPlayListener {
        void onProgress(AudioPlayback playback, long progress);

        void onStart(AudioPlayback playback);

        void onFinish(AudioPlayback playback);
    }

    static int streamOf(boolean earpiece) {
        return earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }
}
