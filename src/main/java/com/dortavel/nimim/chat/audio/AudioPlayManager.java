/*
 * Keeps one shared player for chat voice messages and one current listener. startPlay stops any
 * clip, records the message and the listener, and after the delay marks a received clip as read
 * and hands it to AudioPlayer on the speaker or earpiece stream. AudioPlayer's callbacks go to
 * whichever listener is current. When a clip finishes, playingMessage is cleared and, with
 * play-next on, the adapter given to setPlayNext is scanned for the next received audio clip that
 * is not yet read. All timing runs on the main looper.
 */
package com.dortavel.nimim.chat.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.nimim.common.adapter.MultiTypeAdapter;

import java.util.List;

/**
 * Plays the audio messages of the chat list, one at a time. The row showing the playing message
 * sets itself as the play listener; with play-next on, the next unplayed received clip follows.
 */
public class AudioPlayManager {

    private static AudioPlayManager instance;

    /**
     * The instance is created on the first call and shared afterwards; synchronized so two threads
     * cannot both create it.
     */
    public static synchronized AudioPlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    private final AudioPlayer player = new AudioPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioPlayer.AudioPlayListener playListener;
    private IMMessage playingMessage;
    private boolean earpiece;
    private boolean playNext;
    private MultiTypeAdapter adapter;

    private AudioPlayManager() {
        // The player's single listener forwards each event to the playListener that is current at
        // that moment, so rows can swap in and out while a clip plays.
        player.setListener(new AudioPlayer.AudioPlayListener() {
            @Override
            public void onProgress(AudioPlayback playback, long progress) {
                if (playListener != null) {
                    playListener.onProgress(playback, progress);
                }
            }

            @Override
            public void onStart(AudioPlayback playback) {
                if (playListener != null) {
                    playListener.onStart(playback);
                }
            }

            @Override
            public void onFinish(AudioPlayback playback) {
                // Cleared before the listener runs, so a row that calls getPlayingMessage during
                // onFinish sees nothing playing.
                playingMessage = null;
                if (playListener != null) {
                    playListener.onFinish(playback);
                }
                if (playNext) {
                    playNextOf(playback.getMessage());
                }
            }
        });
    }

    /** Plays message after delay ms; a clip playing now stops first. */
    public void startPlay(long delay, final IMMessage message, AudioPlayer.AudioPlayListener listener) {
        // stop() also removes any delayed start still pending, so only the latest call can play.
        stop();
        playListener = listener;
        playingMessage = message;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A later startPlay or stop has replaced playingMessage, so this delayed start is
                // dropped.
                if (playingMessage != message) {
                    return;
                }
                // A received clip counts as read once it starts. The status is saved through
                // MsgService, and playNextOf then passes over the clip.
                if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() != MsgStatusEnum.read) {
                    message.setStatus(MsgStatusEnum.read);
                    NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                }
                player.play(new AudioPlayback(message), AudioPlayer.streamOf(earpiece));
            }
        }, delay);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        // A message counts as playing from startPlay on, even while its delay is pending, so
        // cancelling a pending start also reports onFinish.
        boolean wasPlaying = playingMessage != null;
        IMMessage message = playingMessage;
        playingMessage = null;
        if (player.isPlaying()) {
            // stop(false) keeps AudioPlayer from reporting onFinish itself, since the finish is
            // reported once just below with the same message.
            player.stop(false);
        }
        if (wasPlaying && playListener != null) {
            playListener.onFinish(new AudioPlayback(message));
        }
    }

    public IMMessage getPlayingMessage() {
        return playingMessage;
    }

    public AudioPlayer.AudioPlayListener getPlayListener() {
        return playListener;
    }

    public void setPlayListener(AudioPlayer.AudioPlayListener listener) {
        this.playListener = listener;
    }

    /** When on, a finished clip is followed by the next unplayed received clip of adapter. */
    public void setPlayNext(boolean playNext, MultiTypeAdapter adapter, IMMessage message) {
        this.playNext = playNext;
        this.adapter = adapter;
    }

    /** Earpiece or speaker; a clip playing now restarts on the new one. */
    public void setEarpiece(boolean earpiece) {
        // Choosing the stream that is already set does nothing, so no clip restarts.
        if (this.earpiece == earpiece) {
            return;
        }
        this.earpiece = earpiece;
        IMMessage message = playingMessage;
        // Only a clip whose MediaPlayer exists restarts, from its beginning, on the new stream; a
        // start still waiting for its delay reads the new stream when it runs.
        if (message != null && player.isPlaying()) {
            player.stop(false);
            player.play(new AudioPlayback(message), AudioPlayer.streamOf(earpiece));
        }
    }

    private void playNextOf(IMMessage finished) {
        if (adapter == null) {
            return;
        }
        List<?> items = adapter.getItems();
        // Becomes true once the finished message has been passed, so only later items can be
        // chosen; if the finished message is not in the list, nothing plays.
        boolean after = false;
        for (Object item : items) {
            IMMessage m = (IMMessage) item;
            if (after && m.getMsgType() == MsgTypeEnum.audio && m.getDirect() == MsgDirectionEnum.In
                    && m.getStatus() != MsgStatusEnum.read) {
                // Starts with no delay and keeps the current listener; notifyDataSetChanged then
                // redraws the rows.
                startPlay(0, m, playListener);
                adapter.notifyDataSetChanged();
                return;
            }
            if (m.isTheSame(finished)) {
                after = true;
            }
        }
    }
}
