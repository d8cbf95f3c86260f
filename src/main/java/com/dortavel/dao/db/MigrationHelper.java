/*
 * Rebuilds the tables of the given greenDAO DAO classes and keeps their rows. migrate runs three
 * steps in order: it copies every table to a "_TEMP" table, drops and recreates each table through
 * the DAO class's static dropTable and createTable, then copies back the columns that both the old
 * and the new shape have. A table that cannot be read before the migration gets no temporary copy,
 * so it is only created fresh.
 */
package com.dortavel.dao.db;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the rows of the given DAOs' tables into the tables' new shape: copies each table to a
 * temporary one, creates the table again and copies back the columns both shapes have.
 */
public final class MigrationHelper {

    /**
     * Appended to each table name to form its temporary copy.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Every table is copied before any is dropped, so no copy is taken from a table that has
        // already been recreated.
        generateTempTables(db, daoClasses);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // The true flag lets the drop go ahead when the table does not exist; the false flag
            // creates the table without an IF NOT EXISTS guard.
            invoke(daoClass, "dropTable", db, true);
            invoke(daoClass, "createTable", db, false);
        }
        restoreData(db, daoClasses);
    }

    private void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            // An empty column list means the table could not be read, so there is nothing to save.
            if (!getColumns(db, tableName).isEmpty()) {
                // Removes any temporary table left behind by an earlier attempt.
                db.execSQL("DROP TABLE IF EXISTS \"" + tableName + TEMP_SUFFIX + "\"");
                // CREATE TABLE AS SELECT copies the rows and column names but not keys or
                // constraints.
                db.execSQL("CREATE TABLE \"" + tableName + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + tableName + "\"");
            }
        }
    }

    private void restoreData(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;
            List<String> oldColumns = getColumns(db, tempTableName);
            // No temporary table means there are no old rows for this table.
            if (oldColumns.isEmpty()) {
                continue;
            }
            ArrayList<String> columns = new ArrayList<String>();
            // Keeps only columns present in both shapes. For example, an old shape (A, B, C) and a
            // new shape (A, B, D) copy back A and B; D takes its default and C's data is lost.
            for (String column : daoConfig.allColumns) {
                if (oldColumns.contains(column)) {
                    columns.add("\"" + column + "\"");
                }
            }
            if (!columns.isEmpty()) {
                String columnSQL = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columnSQL + ") SELECT " + columnSQL + " FROM \"" + tempTableName + "\"");
            }
            // The temporary copy is dropped once its rows are back, even when no columns were in
            // common.
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns the column names without reading any rows.
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return cursor == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            return new ArrayList<String>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void invoke(Class<? extends AbstractDao<?, ?>> daoClass, String method, Database db, boolean flag) {
        try {
            // The target is null because dropTable and createTable are static methods declared on
            // the DAO class itself.
            daoClass.getDeclaredMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // A DAO class without these methods, or one whose call throws, stops the migration
            // with the class and method name in the message.
            throw new IllegalStateException(daoClass.getSimpleName() + "." + method, e);
        }
    }
}
