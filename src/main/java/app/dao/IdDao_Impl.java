/*
 * Keeps IdEntity rows in a Room database: it inserts a batch of entities, reads back every row
 * whose uid matches an argument, deletes every row, and resets the table's AUTOINCREMENT counter.
 * SQL is compiled once in the constructor and reused through adapters and shared statements.
 * Writes run through CoroutinesRoom.execute inside an explicit transaction; the read runs without
 * one but with a CancellationSignal. resetSequence is the one blocking call and must run off the
 * main thread.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.model.IdEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class IdDao_Impl implements IdDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<IdEntity> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<IdEntity> deleteAdapter;

  public final EntityDeletionOrUpdateAdapter<IdEntity> updateAdapter;

  public final SharedSQLiteStatement clearAllStatement;

  public final SharedSQLiteStatement resetSequenceStatement;

  public IdDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<IdEntity>(database) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) applies to id here, not uid: an entity with id 0 gets a generated key,
        // while id 12 is stored as 12; uid is stored exactly as given.
        return "INSERT OR ABORT INTO `IdEntity` (`id`,`uid`,`name`,`category_id`,`category_name`,`google`,`facebook`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, IdEntity entity) {
        // Binding order matches the column list; uid and category_id are ints and always bound,
        // while each nullable string is checked and sent with bindNull when absent.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUid());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        statement.bindLong(4, entity.getCategoryId());
        if (entity.getCategoryName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCategoryName());
        }
        if (entity.getGoogle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGoogle());
        }
        if (entity.getFacebook() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFacebook());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<IdEntity>(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `IdEntity` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, IdEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<IdEntity>(database) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `IdEntity` SET `id` = ?,`uid` = ?,`name` = ?,`category_id` = ?,`category_name` = ?,`google` = ?,`facebook` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, IdEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUid());
        statement.bindString(3, entity.getName());
        statement.bindLong(4, entity.getCategoryId());
        statement.bindString(5, entity.getCategoryName());
        if (entity.getGoogle() == null) statement.bindNull(6); else statement.bindString(6, entity.getGoogle());
        if (entity.getFacebook() == null) statement.bindNull(7); else statement.bindString(7, entity.getFacebook());
        statement.bindLong(8, entity.getId());
      }
    };
    // Deletes every row but leaves the SQLITE_SEQUENCE entry, so new ids continue from the old
    // maximum until resetSequence runs.
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM IdEntity";
        return _query;
      }
    };
    this.resetSequenceStatement = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        // With seq at 0 and the table empty, the next generated id is 1; nothing changes if
        // SQLITE_SEQUENCE has no row for this table.
        final String _query = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'IdEntity'";
        return _query;
      }
    };
  }

  @Override
  public void resetSequence() {
    // Blocks the calling thread, so Room throws if this runs on the main thread.
    database.assertNotMainThread();
    SupportSQLiteStatement _stmt = resetSequenceStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful() rolls the update back; the statement is
      // released either way.
      database.endTransaction();
      resetSequenceStatement.release(_stmt);
    }
  }

  @Override
  public Object refresh(final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The compiled statement is shared by every caller, so it is acquired here and must be
        // released in the finally below.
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
  public Object insertIds(final IdEntity[] ids, final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole array goes through one transaction: if any row aborts, the rows before it are
        // rolled back as well. An empty array commits a transaction that changes nothing.
        database.beginTransaction();
        try {
          insertAdapter.insert(ids);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg0);
  }

  @Override
  public Object getIdsByCategory(int uid, Continuation<? super List<IdEntity>> arg1) {
    final String _sql = "SELECT * FROM IdEntity WHERE uid = ?";
    // The query object takes one bind argument and is bound here on the caller's thread, before
    // the Callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // Passed to execute so that cancelling the coroutine can cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<IdEntity>>() {
      @Override
      public List<IdEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; a missing column throws
          // instead of reading the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "google");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          // Presized to the row count; when no uid matches, an empty list is returned, never null.
          final List<IdEntity> _result = new ArrayList<IdEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IdEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpName;
            // Text columns are checked with isNull so that SQL NULL becomes a Java null.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpGoogle;
            if (_cursor.isNull(_cursorIndexOfGoogle)) {
              _tmpGoogle = null;
            } else {
              _tmpGoogle = _cursor.getString(_cursorIndexOfGoogle);
            }
            final String _tmpFacebook;
            if (_cursor.isNull(_cursorIndexOfFacebook)) {
              _tmpFacebook = null;
            } else {
              _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            }
            // Arguments must follow IdEntity's constructor order: id, uid, name, category id,
            // category name, google, facebook.
            _item = new IdEntity(_tmpId,_tmpUid,_tmpName,_tmpCategoryId,_tmpCategoryName,_tmpGoogle,_tmpFacebook);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even if an index lookup throws.
          _cursor.close();
          // The query object is released once the rows have been read
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Empty because each column maps straight to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
