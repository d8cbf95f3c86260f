/*
 * Holds one DAO for each of ten tables, all bound to one database and one identity-scope type. The
 * constructor takes the shared config map from DaoMaster and clones each config so this session
 * gets its own entity cache. It then builds the DAOs on those clones and registers each one under
 * its entity class, so the base session's generic entity methods can find it. clear empties every
 * cache at once, and the getters return the same DAO instances for the session's lifetime.
 */
package com.dortavel.dao.gen;

import com.dortavel.dao.entity.*;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope, which
     * clear() empties.
     */
    private final DaoConfig cacheDaoConfig;
    private final DaoConfig groupContentDaoConfig;
    private final DaoConfig groupFileDaoConfig;
    private final DaoConfig houseSourceDaoConfig;
    private final DaoConfig messageSyncDaoConfig;
    private final DaoConfig usersDaoConfig;
    private final DaoConfig postImageDaoConfig;
    private final DaoConfig postDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig searchInviteDaoConfig;

    /**
     * Each DAO is built once in the constructor and shared by every caller of its getter.
     */
    private final CacheDao cacheDao;
    private final GroupContentDao groupContentDao;
    private final GroupFileDao groupFileDao;
    private final HouseSourceDao houseSourceDao;
    private final MessageSyncDao messageSyncDao;
    private final UsersDao usersDao;
    private final PostImageDao postImageDao;
    private final PostDao postDao;
    private final SearchHistoryDao searchHistoryDao;
    private final SearchInviteDao searchInviteDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so initIdentityScope below sets up a cache
        // private to this session rather than one inside the master's shared map. A DAO class not
        // registered in DaoMaster makes get return null, so clone throws NullPointerException.
        cacheDaoConfig = daoConfigMap.get(CacheDao.class).clone();
        cacheDaoConfig.initIdentityScope(type);

        groupContentDaoConfig = daoConfigMap.get(GroupContentDao.class).clone();
        groupContentDaoConfig.initIdentityScope(type);

        groupFileDaoConfig = daoConfigMap.get(GroupFileDao.class).clone();
        groupFileDaoConfig.initIdentityScope(type);

        houseSourceDaoConfig = daoConfigMap.get(HouseSourceDao.class).clone();
        houseSourceDaoConfig.initIdentityScope(type);

        messageSyncDaoConfig = daoConfigMap.get(MessageSyncDao.class).clone();
        messageSyncDaoConfig.initIdentityScope(type);

        usersDaoConfig = daoConfigMap.get(UsersDao.class).clone();
        usersDaoConfig.initIdentityScope(type);

        postImageDaoConfig = daoConfigMap.get(PostImageDao.class).clone();
        postImageDaoConfig.initIdentityScope(type);

        postDaoConfig = daoConfigMap.get(PostDao.class).clone();
        postDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        searchInviteDaoConfig = daoConfigMap.get(SearchInviteDao.class).clone();
        searchInviteDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO takes
        // its config, scope included, when it is constructed.
        cacheDao = new CacheDao(cacheDaoConfig, this);
        groupContentDao = new GroupContentDao(groupContentDaoConfig, this);
        groupFileDao = new GroupFileDao(groupFileDaoConfig, this);
        houseSourceDao = new HouseSourceDao(houseSourceDaoConfig, this);
        messageSyncDao = new MessageSyncDao(messageSyncDaoConfig, this);
        usersDao = new UsersDao(usersDaoConfig, this);
        postImageDao = new PostImageDao(postImageDaoConfig, this);
        postDao = new PostDao(postDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        searchInviteDao = new SearchInviteDao(searchInviteDaoConfig, this);

        // Pairs each entity class with the DAO that stores it; for example, PostRecord goes to
        // postDao and SettingRecord to postImageDao, whose readEntity builds that type. Calls such
        // as insert(entity) on the session pick the DAO by the entity's runtime class.
        registerDao(ForumRecord.class, cacheDao);
        registerDao(ChannelRecord.class, groupContentDao);
        registerDao(ArticleRecord.class, groupFileDao);
        registerDao(MessageRecord.class, houseSourceDao);
        registerDao(CommentRecord.class, messageSyncDao);
        registerDao(User.class, usersDao);
        registerDao(SettingRecord.class, postImageDao);
        registerDao(PostRecord.class, postDao);
        registerDao(SearchHistoryRecord.class, searchHistoryDao);
        registerDao(SearchInviteRecord.class, searchInviteDao);
    }

    /**
     * Drops cached entities from every DAO's identity scope; rows in the database are untouched,
     * and later loads build fresh objects from them.
     */
    public void clear() {
        cacheDaoConfig.clearIdentityScope();
        groupContentDaoConfig.clearIdentityScope();
        groupFileDaoConfig.clearIdentityScope();
        houseSourceDaoConfig.clearIdentityScope();
        messageSyncDaoConfig.clearIdentityScope();
        usersDaoConfig.clearIdentityScope();
        postImageDaoConfig.clearIdentityScope();
        postDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        searchInviteDaoConfig.clearIdentityScope();
    }

    public CacheDao getCacheDao() {
        return cacheDao;
    }

    public GroupContentDao getGroupContentDao() {
        return groupContentDao;
    }

    public GroupFileDao getGroupFileDao() {
        return groupFileDao;
    }

    public HouseSourceDao getHouseSourceDao() {
        return houseSourceDao;
    }

    public MessageSyncDao getMessageSyncDao() {
        return messageSyncDao;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

    public PostImageDao getPostImageDao() {
        return postImageDao;
    }

    public PostDao getPostDao() {
        return postDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public SearchInviteDao getSearchInviteDao() {
        return searchInviteDao;
    }
}
