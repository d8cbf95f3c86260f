/*
 * Runs one file download on the shared executor and reports it through a Handler. start() marks
 * the record downloading, posts MSG_START and queues download(). The worker streams the response
 * into the temporary file, updates the byte counts on the record, posts progress at most every
 * half second and then posts finish or error. The volatile running flag and the generation counter
 * let stop() or a new start() abandon an older worker, because each worker checks both before it
 * writes results.
 */
package com.dortavel.util.download;

import android.content.Context;
import android.os.Handler;

import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Downloads one group file of the record: title is the address (link the uploader's name), rank the file id, summary the file
 * name, viewCount the bytes done and lastVisit the total; score is the state (1 downloading,
 * 2 paused, 3 failed, 4 finished). The file is written to its temporary path and renamed when
 * complete; with breakpoints supported a stopped download goes on from the bytes already there.
 * Listeners hear of it on the thread that created the task.
 */
public class DownloadTask implements Runnable {
    public static final int MSG_START = 1;
    public static final int MSG_PAUSE = 2;
    public static final int MSG_PROGRESS = 3;
    public static final int MSG_ERROR = 4;
    public static final int MSG_FINISH = 5;

    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_FINISHED = 4;

    public interface OnTaskRemovedListener {
        void onTaskRemoved(String id);
    }

    private final Context context;
    private final ArticleRecord record;
    private final ThreadPoolExecutor executor;
    /**
     * Read when download begins; when false, the temporary file is rewritten from byte 0.
     */
    private boolean breakpointSupported;
    private final Map<String, DownloadListener> listeners = new HashMap<>();
    private OnTaskRemovedListener removedListener;
    private final Handler handler = new TaskHandler(this);
    private final GroupFileService fileService = new GroupFileService();
    private volatile boolean running;
    /**
     * Raised by every start(). A worker whose captured value no longer matches ends without
     * touching the record, so a quick stop and start cannot leave two workers finishing the same
     * file.
     */
    private volatile int generation;
    private boolean stoppedByUser;

    /**
     * @param isNew a new task is stored and started at once; a recovered one waits for start()
     */
    public DownloadTask(Context context, ArticleRecord record, ThreadPoolExecutor executor,
                        boolean breakpointSupported, boolean isNew) {
        this.context = context.getApplicationContext();
        this.record = record;
        this.executor = executor;
        this.breakpointSupported = breakpointSupported;
        if (isNew) {
            fileService.saveFile(record);
            start();
        }
    }

    public String getId() {
        return String.valueOf(record.getRank());
    }

    public int getFileId() {
        return record.getRank();
    }

    public ArticleRecord getRecord() {
        return record;
    }

    public boolean isRunning() {
        return running;
    }

    public void setBreakpointSupported(boolean breakpointSupported) {
        this.breakpointSupported = breakpointSupported;
    }

    public void setTaskRemovedListener(OnTaskRemovedListener listener) {
        this.removedListener = listener;
    }

    public void addListener(String key, DownloadListener listener) {
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Captured here rather than read in the worker, so a later start() invalidates this run.
        final int gen = ++generation;
        record.setScore(STATE_DOWNLOADING);
        handler.sendEmptyMessage(MSG_START);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(gen);
            }
        });
    }

    /**
     * @param byUser true when the user paused it; listeners hear it in onTaskError
     */
    public void stop(boolean byUser) {
        // Recorded before the running check, so a stop on an idle task still changes what a later
        // pause message reports.
        stoppedByUser = byUser;
        if (!running) {
            return;
        }
        // Clearing running makes the worker leave its read loop after the current chunk; the bytes
        // already written stay for resuming.
        running = false;
        record.setScore(STATE_PAUSED);
        fileService.saveFile(record);
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    /**
     * Stops the download, deletes its partial file and takes it off the manager's list.
     */
    public void cancel() {
        running = false;
        // Only the temporary file is deleted; a file already renamed to the final path stays.
        new File(DownloadPaths.getTempFilePath(record.getRank(), record.getSummary())).delete();
        if (removedListener != null) {
            removedListener.onTaskRemoved(getId());
        }
    }

    @Override
    public void run() {
        // Runs with the current generation and does not set running, so the download goes on only
        // if start() already set it; otherwise the checks after connecting end it.
        download(generation);
    }

    private void download(int gen) {
        String tempPath = DownloadPaths.getTempFilePath(record.getRank(), record.getSummary());
        File tempFile = new File(tempPath);
        HttpURLConnection connection = null;
        try {
            File dir = tempFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Resumes only when breakpoints are on. For example, a 40000-byte partial file sends
            // the header bytes=40000-.
            long done = breakpointSupported && tempFile.exists() ? tempFile.length() : 0;
            connection = (HttpURLConnection) new URL(record.getTitle()).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // Checked after the blocking connect, because stop() or a restart may have come in the
            // meantime.
            if (!running || gen != generation) {
                return;
            }
            // A 200 reply means the server sent the whole file despite the Range header, so
            // writing restarts at 0.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLength();
            // lastVisit becomes the total: done plus the remaining length, e.g. 40000 + 60000 =
            // 100000, or -1 when the server gives no length.
            record.setLastVisit(length < 0 ? -1 : done + length);
            record.setViewCount(done);
            RandomAccessFile out = new RandomAccessFile(tempFile, "rw");
            InputStream in = connection.getInputStream();
            try {
                // Truncates to done, so any bytes past the resume point are dropped before
                // writing; after a 200 reply that is the whole old file.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                long lastNotify = 0;
                int n;
                // running is tested before each read and generation after it, so a chunk read
                // after a restart is not written.
                while (running && (n = in.read(buffer)) != -1 && gen == generation) {
                    out.write(buffer, 0, n);
                    done += n;
                    record.setViewCount(done);
                    long now = System.currentTimeMillis();
                    // The first chunk always posts progress, because lastNotify starts at 0.
                    if (now - lastNotify > 500) {
                        lastNotify = now;
                        handler.sendEmptyMessage(MSG_PROGRESS);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            // A stop during the loop leaves the partial file and posts nothing more here; stop()
            // has already posted the pause.
            if (!running || gen != generation) {
                return;
            }
            // Sets the total to the bytes actually written, which also replaces -1 when the length
            // was unknown.
            record.setLastVisit(done);
            tempFile.renameTo(new File(DownloadPaths.getFilePath(record.getRank(), record.getSummary())));
            running = false;
            record.setScore(STATE_FINISHED);
            fileService.saveFile(record);
            handler.sendEmptyMessage(MSG_FINISH);
        } catch (IOException e) {
            e.printStackTrace();
            // Errors that come after a stop, or from a worker that a restart has replaced, are
            // swallowed, so a pause is not reported again as a failure.
            if (running && gen == generation) {
                running = false;
                stoppedByUser = false;
                record.setScore(STATE_FAILED);
                fileService.saveFile(record);
                handler.sendEmptyMessage(MSG_ERROR);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    void handleStart() {
        for (DownloadListener l : listeners.values()) {
            if (l != null) l.onTaskStart(record);
        }
    }

    void handlePause() {
        for (DownloadListener l : listeners.values()) {
            // stoppedByUser is read when the message is handled, so a stop() between posting and
            // handling changes what is reported.
            if (l != null) l.onTaskError(record, stoppedByUser);
        }
    }

    void handleProgress() {
        for (DownloadListener l : listeners.values()) {
            if (l != null) {
                l.onTaskStateChanged(record, false);
                l.onTaskProgress(record);
            }
        }
    }

    void handleError() {
        for (DownloadListener l : listeners.values()) {
            if (l != null) l.onTaskError(record, false);
        }
    }

    void handleFinish() {
        for (DownloadListener l : listeners.values()) {
            if (l != null) l.onTaskFinish(record);
        }
    }
}
