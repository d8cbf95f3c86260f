// Stand-in for NetEase NIM SDK AudioRecorder: records from the microphone with android.media.MediaRecorder into a
// file under the app's cache dir, at most maxDuration seconds, and reports each step to the callback.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean recording;

    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                stop();
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        callback.onRecordReady();
        File dir = new File(context.getCacheDir(), "audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + recordType.getFileSuffix());
        try {
            file.createNewFile();   // the recorder's output file, which MediaRecorder fills
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (recordType == RecordType.AAC) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            file.delete();
            callback.onRecordFail();
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    /** Ends the recording: cancel drops the file, otherwise it is handed to onRecordSuccess. */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        long length = stop();
        handleEndRecord(!cancel, (int) length);
    }

    /** Reports the end of a recording that stop() or the time limit already ended. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (file == null) {
            return;
        }
        if (isSuccess && file.exists() && duration > 0) {
            callback.onRecordSuccess(file, duration, recordType);
        } else {
            file.delete();
            callback.onRecordCancel();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** The largest amplitude sampled since the last call (0 when not recording). */
    public int getCurrentRecordMaxAmplitude() {
        if (!recording || recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private long stop() {
        handler.removeCallbacks(maxTimeReached);
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any data was written
        }
        release();
        return SystemClock.elapsedRealtime() - startTime;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
