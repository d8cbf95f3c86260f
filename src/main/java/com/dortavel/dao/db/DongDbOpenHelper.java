/*
 * Handles schema upgrades for the local greenDAO database: on any version change it drops a fixed
 * set of tables, passes the users table through the migration helper, then recreates every table
 * the DAO master defines. The old and new version numbers are passed along but never read, so
 * every upgrade follows the same path and rows in the dropped tables are lost.
 */
package com.dortavel.dao.db;

import android.content.Context;

import com.dortavel.dao.gen.CacheDao;
import com.dortavel.dao.gen.DaoMaster;
import com.dortavel.dao.gen.GroupContentDao;
import com.dortavel.dao.gen.MessageSyncDao;
import com.dortavel.dao.gen.PostDao;
import com.dortavel.dao.gen.PostImageDao;
import com.dortavel.dao.gen.SearchHistoryDao;
import com.dortavel.dao.gen.SearchInviteDao;
import com.dortavel.dao.gen.UsersDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级帮助类
 */
public final class DongDbOpenHelper extends DaoMaster.DevOpenHelper {


    public DongDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // Users is the one generated table not dropped here; it goes through the migration helper
        // instead, so dropping must come before it and recreation after.
        dropOldTables(db, oldVersion, newVersion);
        createUsersTable(db, oldVersion, newVersion);
        // The true flag makes creation conditional on the table being absent, so the users table
        // left by the migration step is kept while the dropped tables are rebuilt empty.
        DaoMaster.createAllTables(db,true);
    }

    private void dropOldTables(Database db, int oldVersion, int newVersion) {
        CacheDao.dropTable(db, true);
        MessageSyncDao.dropTable(db, true);
        PostImageDao.dropTable(db, true);

        SearchInviteDao.dropTable(db, true);
        SearchHistoryDao.dropTable(db, true);

        PostDao.dropTable(db, true);
        GroupContentDao.dropTable(db, true);

        // These names have no generated DAO in this set, so they are dropped by raw SQL; IF EXISTS
        // keeps each statement from failing when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS chat");

        db.execSQL("DROP TABLE IF EXISTS chat2");

        db.execSQL("DROP TABLE IF EXISTS black");

        db.execSQL("DROP TABLE IF EXISTS userPhoto");


        db.execSQL("DROP TABLE IF EXISTS dongCircle");
        db.execSQL("DROP TABLE IF EXISTS chatAudio");
        db.execSQL("DROP TABLE IF EXISTS temporary");
        db.execSQL("DROP TABLE IF EXISTS images");
        db.execSQL("DROP TABLE IF EXISTS service");
    }

    private void createUsersTable(Database db, int oldVersion, int newVersion) {
        MigrationHelper.getInstance().migrate(db, UsersDao.class);
    }
}
