/*
 * Manages image setting records in the post image table, converting to and from cache record
 * models through EntityMapper. Lookups match on id, post id, type and tag, where the tag column
 * holds the path argument in the path-based methods. Some queries are cached in static fields and
 * rebound per thread, while the type-and-post queries are rebuilt on each call. Results reach
 * callers as records, cache models, or image entities carrying only the two urls.
 */
package com.dortavel.dao.db.dao;

import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dao.gen.PostImageDao;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.entity.group.GroupDynamicImageEntity;
import com.dortavel.util.EntityMapper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

import java.util.LinkedList;
import java.util.List;

public class PostImageService extends BaseService<SettingRecord, Long> {

    @Override
    protected AbstractDao<SettingRecord, Long> getDao() {
        return daoSession.getPostImageDao();
    }

    /**
     * Each cached query belongs to one method and binds parameters in the order of its where
     * conditions; findByPostId uses imagesByPageQuery and removeByPost uses imagesByPostQuery.
     */
    private static Query<SettingRecord> byIdQuery;
    private static Query<SettingRecord> postQuery;
    private static Query<SettingRecord> imagesByPostQuery;
    private static Query<SettingRecord> imagesByPostAndTagQuery;
    private static Query<SettingRecord> singleImageQuery;
    private static Query<SettingRecord> imagesByPageQuery;

    public SettingRecord findById(int id) {
        if (byIdQuery == null) {
            byIdQuery = queryBuilder().where(PostImageDao.Properties.Id.eq(id)).build();
        }
        return byIdQuery.forCurrentThread().setParameter(0, id).unique();
    }

    /**
     * The id is a long here while findByPostId takes an int; both bind to the same post id column.
     */
    public List<SettingRecord> findByPostAndTag(long id, String tag) {
        if (postQuery == null) {
            postQuery = queryBuilder().where(PostImageDao.Properties.PostId.eq(id),
                    PostImageDao.Properties.Tag.eq(tag))
                    .build();
        }
        // An empty list comes back when no image matches.
        return postQuery.forCurrentThread().setParameter(0, id).setParameter(1, tag).list();
    }

    public List<SettingRecord> findByPostId(int id) {
        if (imagesByPageQuery == null) {
            imagesByPageQuery = queryBuilder().where(PostImageDao.Properties.PostId.eq(id)).build();
        }
        return imagesByPageQuery.forCurrentThread().setParameter(0, id).list();
    }

    public boolean removeByTypeAndImage(int type, int postId) {
        List<SettingRecord> list = queryBuilder().where(PostImageDao.Properties.Type.eq(type),
                PostImageDao.Properties.PostId.eq(postId))
                .build().forCurrentThread().setParameter(0, type).setParameter(1, postId).list();

        // False is returned without any write when nothing matches, so false does not tell an
        // empty match from a failed write.
        if (list != null && !list.isEmpty()) {
            return updateAll(list);
        }
        return false;

    }

    public boolean removeByPost(int type) {
        if (imagesByPostQuery == null) {
            // Matches on type alone, so every image of that type across all posts is selected.
            imagesByPostQuery = queryBuilder().where(PostImageDao.Properties.Type.eq(type)).build();
        }
        List<SettingRecord> list = imagesByPostQuery.forCurrentThread().setParameter(0, type).list();
        if (list != null && !list.isEmpty()) {
            return updateAll(list);
        }
        return false;
    }

    public boolean removeByTypeAndPath(int type, String path) {
        // The path argument is compared with the tag column.
        if (imagesByPostAndTagQuery == null) {
            imagesByPostAndTagQuery = queryBuilder().where(PostImageDao.Properties.Type.eq(type),
                    PostImageDao.Properties.Tag.eq(path))
                    .build();
        }
        List<SettingRecord> list = imagesByPostAndTagQuery.forCurrentThread().setParameter(0, type).setParameter(1, path).list();
        if (list != null && !list.isEmpty()) {
            return updateAll(list);
        }
        return false;
    }

    public CacheRecord findSingleImage(int type, String path, int postId) {
        if (singleImageQuery == null) {
            singleImageQuery = queryBuilder().where(PostImageDao.Properties.Type.eq(type),
                    PostImageDao.Properties.Tag.eq(path), PostImageDao.Properties.PostId.eq(postId)).build();
        }
        // unique throws if more than one row shares this type, path and post id, and yields null
        // when none does, which this method passes on as null.
        SettingRecord setting = singleImageQuery.forCurrentThread().setParameter(0, type).setParameter(1, path)
                .setParameter(2, postId).unique();
        if (setting != null) {
            return EntityMapper.toModel(setting);
        }
        return null;
    }

    public void saveImage(CacheRecord postImage) {
        // The boolean from save is dropped, so a failed insert shows only in the log.
        save(EntityMapper.toEntity(postImage));
    }

    public LinkedList<CacheRecord> findImages(int type, int postId) {
        // Built anew on each call rather than cached; an empty result gives a new empty list,
        // never null.
        List<SettingRecord> list = queryBuilder().where(PostImageDao.Properties.Type.eq(type),
                PostImageDao.Properties.PostId.eq(postId)).build().forCurrentThread().setParameter(0, type).setParameter(1, postId).list();

        if (list != null && !list.isEmpty()) {
            return EntityMapper.toModelList(list);
        }
        return new LinkedList<CacheRecord>();
    }


    public LinkedList<GroupDynamicImageEntity> toEntities(int type, int postId) {
        LinkedList<GroupDynamicImageEntity> list = new LinkedList<GroupDynamicImageEntity>();

        List<SettingRecord> images = queryBuilder().where(PostImageDao.Properties.Type.eq(type),
                PostImageDao.Properties.PostId.eq(postId))
                .build().forCurrentThread().setParameter(0, type).setParameter(1, postId).list();

        // Records with a null image url are skipped, so three matching rows with one lacking a url
        // give two entities; a null thumbnail url is copied as is.
        if (images != null && !images.isEmpty()) {
            for (SettingRecord v : images) {
                if (v.getImageUrl() != null) {
                    GroupDynamicImageEntity dy = new GroupDynamicImageEntity();
                    dy.ImageUrl = v.getImageUrl();
                    dy.ThumbImageUrl = v.getThumbImageUrl();
                    list.add(dy);
                }
            }
        }
        return list;
    }

    public void removeImage(CacheRecord cacheRecord) {
        // Converts the model back to an entity first; the boolean from remove is not returned.
        remove(EntityMapper.toEntity(cacheRecord));
    }
}
