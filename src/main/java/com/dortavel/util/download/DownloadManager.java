/*
 * Holds the download tasks for the current user's group files and runs them all on one shared
 * five-thread pool. Construction builds the pool and the removal listener, then loads one task per
 * stored record. Tasks are found by the string from getId. getAllTasks and startTask can reload
 * the list from the database, which first stops every task. ManagerTaskListener edits the same
 * list when a task reports its removal, and the listener from setAllTaskListener is attached under
 * the key public to each task created afterwards.
 */
package com.dortavel.util.download;

import android.content.Context;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dongdongbroker.groupfile.GroupFileDownloadListActivity;
import com.dortavel.util.BrokerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    private final String logTag = "DownLoadManager";
    private Context context;
    ArrayList<DownloadTask> tasks;
    private final int maxTasks = 5;
    private ThreadPoolExecutor executor;
    private DownloadTask.OnTaskRemovedListener taskListener;
    private DownloadListener listener;
    /**
     * Passed to each task created here; setSupportBreakpoint governs how it changes.
     */
    private boolean breakpointSupported = false;

    public DownloadManager(Context context) {
        this.tasks = new ArrayList<DownloadTask>();
        this.taskListener = null;
        this.context = context;
        this.init();
    }

    public void init() {
        LogUtils.logError(logTag, "init");
        // Core and maximum size are both 5, so at most five tasks run at once; up to 2000 more
        // wait in the queue, and the pool's default policy rejects anything beyond that with an
        // exception.
        this.executor = new ThreadPoolExecutor(5, 5, 30L,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(2000));

        // Must exist before recoverData runs so that the loaded tasks receive it.
        this.taskListener = new ManagerTaskListener(this);

        recoverData(context,true);
    }

    // 从数据库重新加载任务列表
    private void recoverData(Context context,boolean isStop) {
        LogUtils.logError(logTag, "recoverData");
        // The current tasks are stopped before the list holding them is replaced.
        if (isStop){
            stopAllTasks();
        }

        tasks = new ArrayList<DownloadTask>();
        GroupFileService groupFileService = new GroupFileService();
        int size = 0;
        // Without broker info the user id falls back to 0.
        int userId = BrokerHelper.getBrokerInfo(context) == null ? 0 : BrokerHelper.getBrokerInfo(context).getUserId();
        List<ArticleRecord> files = groupFileService.findByTypeUserAndGroup(1,userId, GroupFileDownloadListActivity.GroupId);

        if (files.size() > 0) {
            size = files.size();
            for (int i = 0; i < size; i++) {
                ArticleRecord record = files.get(i);
                // Restored tasks pass false as the last argument, where addTask passes true.
                final DownloadTask task = new DownloadTask(context, record,
                        executor, breakpointSupported, false);

                task.setTaskRemovedListener(taskListener);
                // During construction listener is still null, so tasks loaded by init receive null
                // here until setAllTaskListener is called.
                task.addListener("public", listener);
                tasks.add(task);
            }
        }
    }

    // 设置是否支持断点
    public void setSupportBreakpoint(boolean supported) {
        LogUtils.logError(logTag, "setSupportBreakpoint");
        // Only a change from false to true is pushed to existing tasks; a later false affects only
        // tasks created after it.
        if (!this.breakpointSupported && supported) { // 在设置为断点续传的情况下不能设置为false
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                DownloadTask task = tasks.get(i);
                task.setBreakpointSupported(true);
            }
        }

        this.breakpointSupported = supported;
    }

    // 添加下载
    public int addTask(ArticleRecord record) {
        LogUtils.logError(logTag, "addTask");

        // Rank serves as the link id, Summary as the file name and Title as a local path; rank 42,
        // summary a.pdf and a null title, for example, check the path ending in /42a.pdf.
        int check = checkTaskState(record.getRank(), record.getSummary(), record.getTitle());
        if (check != 1) {
            return check;
        }

        // The task gets its own copy with priority forced to 1, so later changes to the caller's
        // record do not reach it.
        ArticleRecord mRecord = new ArticleRecord();
        mRecord.setId(record.getId());
        mRecord.setStatus(record.getStatus());
        mRecord.setViewCount(record.getViewCount());
        mRecord.setLastVisit(record.getLastVisit());
        mRecord.setRank(record.getRank());
        mRecord.setSummary(record.getSummary());
        mRecord.setTitle(record.getTitle());
        mRecord.setLevel(record.getLevel());
        mRecord.setScore(record.getScore());
        mRecord.setLink(record.getLink());
        mRecord.setCover(record.getCover());
        mRecord.setStatus(record.getStatus());
        mRecord.setPriority(1);
        DownloadTask task = new DownloadTask(context,
                mRecord, executor, breakpointSupported, true);
        task.setTaskRemovedListener(taskListener);
        task.addListener("public", listener);
        tasks.add(task);

        return 1;
    }

    // -1 文件已存在
    // 0 任务已在列表中
    // 1 正常
    private int checkTaskState(int linkId, String name,String localPath) {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.get(i);
            // Ids are compared as text, so linkId 42 matches a task whose id is "42".
            if (task.getId().equals(String.valueOf(linkId))) {
                return 0;
            }
        }
        // A null localPath falls back to the path built from the id and the name.
        if (localPath == null) {
            if (new File(DownloadPaths.getFilePath(linkId, name)).exists()) {
                return -1;
            }
        } else {
            if (new File(localPath).exists()) {
                return  -1 ;
            }
        }

        return 1;
    }

    // 移除任务
    public void removeTask(String id) {

        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            final DownloadTask task = tasks.get(i);
            if (task.getId().equals(id)) {
                task.cancel();
                // The loop stops right after the removal, so the index never passes the end of the
                // shortened list.
                tasks.remove(task);
                break;
            }
        }
    }

    // 是否有任务在下载中
    public boolean hasRunningTask() {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            if (tasks.get(i).isRunning()) {
                return true;
            }
        }
        return false;
    }

    // 获取所有任务
    public ArrayList<ArticleRecord> getAllTasks() {
        LogUtils.logError(logTag, "getAllTask");
        // A reload stops every task, so it happens only while nothing is running; otherwise the
        // in-memory list is used as it is.
        if (!hasRunningTask()) {
            recoverData(context,true);
        }
        final ArrayList<ArticleRecord> list = new ArrayList<ArticleRecord>();
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            ArticleRecord record = tasks.get(i).getRecord();
            // Callers get copies, so edits to the returned records leave the tasks' own records
            // untouched.
            ArticleRecord mRecord = new ArticleRecord();
            mRecord.setId(record.getId());
            mRecord.setStatus(record.getStatus());
            mRecord.setViewCount(record.getViewCount());
            mRecord.setLastVisit(record.getLastVisit());
            mRecord.setRank(record.getRank());
            mRecord.setSummary(record.getSummary());
            mRecord.setTitle(record.getTitle());
            mRecord.setLevel(record.getLevel());
            mRecord.setScore(record.getScore());
            mRecord.setLink(record.getLink());
            mRecord.setCover(record.getCover());
            mRecord.setStatus(record.getStatus());
            mRecord.setPriority(record.getPriority());

            list.add(mRecord);
        }

        return list;
    }

    // 开始下载
    public void startTask(String id,boolean reData) {
        // A reload stops all tasks and rebuilds the list, so the id must belong to a stored record
        // to be started.
        if (reData){
            recoverData(context,true);
        }
        LogUtils.logError(logTag, "startTask");

        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            final DownloadTask task = tasks.get(i);
            if (task.getId().equals(id)) {
                task.start();
                LogUtils.logError(logTag, "startTask:" + id);
                break;
            }
        }
    }

    // 停止下载
    public void stopTask(String id) {
        LogUtils.logError(logTag, "stopTask" + tasks.size());

        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.get(i);
            if (task.getId().equals(id)) {
                // A single stop passes true, while stopAllTasks passes false.
                task.stop(true);
                LogUtils.logError(logTag, "stopTask:" + id);
                break;
            }
        }
    }

    // 停止所有下载
    public void stopAllTasks() {
        LogUtils.logError(logTag, "stopAllTask" + tasks.size());

        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.get(i);
            task.stop(false);
        }
    }

    // 设置所有任务的delegate
    public void setAllTaskListener(DownloadListener l) {
        LogUtils.logError(logTag, "setAllTaskListener");
        // Kept so that tasks created later by recoverData or addTask receive the same listener.
        this.listener = l;
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.get(i);
            task.addListener("public", l);
        }
    }

    // 移除所有任务的delegate
    public void removeAllTaskListeners() {
        // The stored listener field is left in place, so tasks created afterwards receive it
        // again.
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.get(i);
            task.removeListener("public");
        }
    }
}
