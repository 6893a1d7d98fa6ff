/*
 * Room database implementation holding two tables, AppEntity and IdEntity. createOpenHelper wraps
 * a RoomOpenHelper delegate, which creates, drops, validates and opens the schema, and passes it
 * to the configured SQLite open-helper factory under the configured database name. When the
 * database opens, it is stored and invalidation tracking starts over the same two tables that
 * createInvalidationTracker names. The DAO getters lazily build one AppDao_Impl and one
 * IdDao_Impl, each bound to this database and guarded by the instance lock. clearAllTables empties
 * both tables in a single transaction.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AppDao;
import app.dao.AppDao_Impl;
import app.dao.IdDao;
import app.dao.IdDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO, null until first requested; volatile so the unlocked null check in getAppDao
     * sees an instance fully published by another thread.
     */
    public volatile AppDao appDao;

    public volatile IdDao idDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the two hashes are the current and legacy schema identity hashes
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // uid is the autoincrement primary key even though it is declared last, and every
                // column is NOT NULL; these flags must agree with the expected columns built in
                // onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AppEntity` (`position` INTEGER NOT NULL, `name` TEXT NOT NULL, `app_link` TEXT NOT NULL, `image` TEXT NOT NULL, `is_trending` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // google and facebook are the only nullable columns here, which is why their
                // notNull flag is false in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `IdEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `name` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `google` TEXT, `facebook` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash, which must equal the first hash passed to
                // RoomOpenHelper, or Room rejects the stored schema on open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df5ca3e162c12b1163c94799c0a33344')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; registered callbacks are then told a
                // destructive migration happened.
                _db.execSQL("DROP TABLE IF EXISTS `AppEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `IdEntity`");
                // mCallbacks is null when no callbacks were registered, so each notification loop
                // is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised and callbacks run, so both
                // already see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Runs before migration steps; it removes FTS sync triggers so migrations can
                // alter tables freely.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Expected columns, given as name, SQL type, notNull, primary-key position and
                // default value; only uid has position 1, so the key is that single column.
                final HashMap<String, TableInfo.Column> _columnsAppEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsAppEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsAppEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsAppEntity.put("app_link", new TableInfo.Column("app_link", "TEXT", true, 0, null, 1));
                _columnsAppEntity.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsAppEntity.put("is_trending", new TableInfo.Column("is_trending", "INTEGER", true, 0, null, 1));
                _columnsAppEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppEntity = new TableInfo("AppEntity", _columnsAppEntity, _foreignKeysAppEntity, _indicesAppEntity);
                // The live table's info is compared as a whole, so an extra column, a type change
                // or a flipped NOT NULL flag fails validation. For example, a google column
                // created NOT NULL would not match the false flag below. The message then carries
                // both the expected and the found description.
                final TableInfo _existingAppEntity = TableInfo.read(_db, "AppEntity");
                if (! _infoAppEntity.equals(_existingAppEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppEntity(com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.AppEntity).\n"
                            + " Expected:\n" + _infoAppEntity + "\n"
                            + " Found:\n" + _existingAppEntity);
                }
                // IdEntity is checked only after AppEntity matched, so the first mismatching table
                // is the only one reported.
                final HashMap<String, TableInfo.Column> _columnsIdEntity = new HashMap<String, TableInfo.Column>(7);
                _columnsIdEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsIdEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
                _columnsIdEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsIdEntity.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                _columnsIdEntity.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                _columnsIdEntity.put("google", new TableInfo.Column("google", "TEXT", false, 0, null, 1));
                _columnsIdEntity.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIdEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIdEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIdEntity = new TableInfo("IdEntity", _columnsIdEntity, _foreignKeysIdEntity, _indicesIdEntity);
                final TableInfo _existingIdEntity = TableInfo.read(_db, "IdEntity");
                if (! _infoIdEntity.equals(_existingIdEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "IdEntity(com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.IdEntity).\n"
                            + " Expected:\n" + _infoIdEntity + "\n"
                            + " Found:\n" + _existingIdEntity);
                }
                // Reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing is restored after migration, because onPreMigrate removes no triggers that
            // need rebuilding here.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }
        }, "df5ca3e162c12b1163c94799c0a33344", "90175e8ddf2c44a4e08d74da6283b67d");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
        // The factory comes from the configuration, so the builder, not this class, decides which
        // SQLite implementation opens the file.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction; if either throws, setTransactionSuccessful is
            // skipped and endTransaction in the finally block rolls both back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AppEntity`");
            _db.execSQL("DELETE FROM `IdEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables or views, so the tracker
        // watches just the two table names, which must match the CREATE TABLE statements.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppEntity","IdEntity");
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so the list is empty, just as the required spec
        // set below is empty.
        return Arrays.<Migration>asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecs;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keys are the DAO interfaces, and each value is the converter list reported by that DAO's
        // implementation.
        _typeConvertersMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IdDao.class, IdDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public AppDao getAppDao() {
        // Fast path with no lock once the DAO exists.
        if (appDao != null) {
            return appDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock so two threads that both saw null build only one
                // instance.
                if(appDao == null) {
                    appDao = new AppDao_Impl(this);
                }
                return appDao;
            }
        }
    }

    @Override
    public IdDao getIdDao() {
        // Same lazy, locked creation as getAppDao, sharing the lock on this database instance.
        if (idDao != null) {
            return idDao;
        } else {
            synchronized(this) {
                // Same re-check under the lock as getAppDao, so racing callers get a single
                // IdDao_Impl.
                if(idDao == null) {
                    idDao = new IdDao_Impl(this);
                }
                return idDao;
            }
        }
    }
}
