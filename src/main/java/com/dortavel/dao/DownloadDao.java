package com.dortavel.dao;

import android.content.Context;

import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.group.entity.GroupFileDownLoadInfoEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * The group-file transfer records of the group screens, kept in the same table as the
 * transfer services (GroupFileService, type 1 download, type 2 upload), so the upload service
 * picks up the tasks these screens add.
 */
public class DownloadDao {

    private final Context context;
    private final GroupFileService service = new GroupFileService();

    public DownloadDao(Context context) {
        this.context = context;
    }

    /**
     * Opens the shared database session if the application has not done so yet.
     */
    public void prepare() {
        BaseService.init(context.getApplicationContext());
    }

    /**
     * The session is shared by the whole process, so there is nothing to release here.
     */
    public void close() {
    }

    /**
     * Stores new transfer tasks as they are (state, sizes and path as the caller set them).
     */
    public void insertTasks(List<ArticleRecord> tasks) {
        prepare();
        service.saveAll(tasks);
    }

    /**
     * The user's upload tasks for one group, oldest first.
     */
    public LinkedList<ArticleRecord> queryUploadFiles(int userId, int groupId) {
        prepare();
        return new LinkedList<ArticleRecord>(service.findByTypeUserAndGroup(2, userId, groupId));
    }

    /**
     * The files of one group the user has in the transfer list (its upload tasks).
     */
    public LinkedList<GroupFileDownLoadInfoEntity> getDownloadList(int userId, int groupId) {
        prepare();
        return toEntities(service.findByTypeUserAndGroup(2, userId, groupId));
    }

    /**
     * All of the user's download tasks, of every group.
     */
    public LinkedList<GroupFileDownLoadInfoEntity> getDownloadList(int userId) {
        prepare();
        return toEntities(service.queryBuilder()
                .where(com.dortavel.dao.gen.GroupFileDao.Properties.Type.eq(1),
                        com.dortavel.dao.gen.GroupFileDao.Properties.UserId.eq(userId))
                .list());
    }

    /**
     * Deletes the user's task of the given type for a URL (download) or local path (upload);
     * returns the number of rows removed.
     */
    public int deleteDownload(String url, int userId, int type) {
        prepare();
        ArticleRecord record = service.findByUrl(url, userId, type);
        if (record == null) {
            return 0;
        }
        return service.delete(record) ? 1 : 0;
    }

    private static LinkedList<GroupFileDownLoadInfoEntity> toEntities(List<ArticleRecord> records) {
        LinkedList<GroupFileDownLoadInfoEntity> list = new LinkedList<GroupFileDownLoadInfoEntity>();
        if (records == null) {
            return list;
        }
        for (ArticleRecord record : records) {
            GroupFileDownLoadInfoEntity entity = new GroupFileDownLoadInfoEntity();
            entity.FileId = record.getFileId();
            entity.FileName = record.getFileName();
            entity.UserId = record.getUserId();
            entity.GroupId = record.getGroupId();
            entity.DownloadUrl = record.getUrl();
            entity.localFile = record.getUrl();
            entity.compeleteSize = record.getCompleteSize();
            entity.totalSize = record.getTotalSize();
            entity.timeSize = record.getTimeSize();
            entity.uploadTimeStamp = record.getUploadTimeStamp();
            entity.state = record.getState();
            list.add(entity);
        }
        return list;
    }
}
