/*
 * Stores AppEntity rows through Room: it inserts one entity, deletes every row, and resets the
 * table's AUTOINCREMENT counter in SQLITE_SEQUENCE. The constructor compiles each SQL statement
 * once, and the methods reuse those adapters and shared statements. insert and refresh hand a
 * Callable and the caller's Continuation to CoroutinesRoom.execute, while resetSequence blocks its
 * own thread. Clearing rows leaves the counter alone, so new uids restart at 1 only when
 * resetSequence also runs after refresh.
 */
package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.model.AppEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppDao_Impl implements AppDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<AppEntity> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<AppEntity> deleteAdapter;

  public final EntityDeletionOrUpdateAdapter<AppEntity> updateAdapter;

  public final SharedSQLiteStatement clearAllStatement;

  public final SharedSQLiteStatement resetSequenceStatement;

  public AppDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<AppEntity>(database) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo this statement. nullif(?, 0) turns a
        // uid of 0 into NULL so SQLite generates the key: an entity with uid 0 gets the next
        // sequence value, while uid 7 is stored as 7.
        return "INSERT OR ABORT INTO `AppEntity` (`position`,`name`,`app_link`,`image`,`is_trending`,`uid`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AppEntity entity) {
        // Indexes follow the column list in the query above; each nullable string is sent with
        // bindNull when it is absent.
        statement.bindLong(1, entity.getPosition());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getAppLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAppLink());
        }
        if (entity.getImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImage());
        }
        final int _tmp;
        // SQLite has no boolean type, so is_trending is stored as 1 or 0.
        _tmp = entity.isTrending() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getUid());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<AppEntity>(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `AppEntity` WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AppEntity entity) {
        statement.bindLong(1, entity.getUid());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AppEntity>(database) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `AppEntity` SET `position` = ?,`name` = ?,`app_link` = ?,`image` = ?,`is_trending` = ?,`uid` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AppEntity entity) {
        statement.bindLong(1, entity.getPosition());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getAppLink());
        statement.bindString(4, entity.getImage());
        statement.bindLong(5, entity.isTrending() ? 1 : 0);
        statement.bindLong(6, entity.getUid());
        statement.bindLong(7, entity.getUid());
      }
    };
    // Deletes every row but not the SQLITE_SEQUENCE entry, so generated uids keep counting up from
    // the old maximum.
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM AppEntity";
        return _query;
      }
    };
    this.resetSequenceStatement = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        // With seq at 0 and the table empty, the next generated uid is 1; if SQLITE_SEQUENCE holds
        // no row for this table, nothing is updated.
        final String _query = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'AppEntity'";
        return _query;
      }
    };
  }

  @Override
  public void resetSequence() {
    // Runs synchronously, so Room throws here if this is called on the main thread.
    database.assertNotMainThread();
    SupportSQLiteStatement _stmt = resetSequenceStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // The transaction is always ended and the statement always returned, even when execution
      // throws; without setTransactionSuccessful() the end rolls back.
      database.endTransaction();
      resetSequenceStatement.release(_stmt);
    }
  }

  @Override
  public Object refresh(final Continuation<? super Unit> arg0) {
    // The true flag runs the Callable as a transaction on Room's executor; the returned Object is
    // either the result or the coroutine suspension marker.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          clearAllStatement.release(_stmt);
        }
      }
    }, arg0);
  }

  @Override
  public Object insert(final AppEntity app, final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A constraint conflict throws out of insert and skips setTransactionSuccessful, so
        // endTransaction rolls the row back.
        database.beginTransaction();
        try {
          insertAdapter.insert(app);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg0);
  }

  /**
   * Empty because every column binds as a long or a String without a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
