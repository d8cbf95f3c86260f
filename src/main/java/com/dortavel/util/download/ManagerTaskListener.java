/*
 * Removes a task from its manager's list when that task reports its removal by id, reading
 * manager.tasks directly through package access and stopping at the first match.
 */
package com.dortavel.util.download;

class ManagerTaskListener implements DownloadTask.OnTaskRemovedListener {
    final DownloadManager manager;

    ManagerTaskListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTaskRemoved(String id) {
        int size = manager.tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = manager.tasks.get(i);
            if (task.getId().equals(id)) {
                manager.tasks.remove(task);
                break;
            }
        }
    }
}
