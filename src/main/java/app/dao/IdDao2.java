package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.model.IdEntity;

import c.a0.a.k_2;
import c.y.c1.b_2;
import app.coroutine.context.f0;
import app.coroutine.context.g0;
import app.coroutine.context.u0;
import app.coroutine.context.y0;

import h.j_2;
import h.m.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class IdDao2 implements IdDao {
  public final RoomDatabase database;

  public final g0<IdEntity> insertAdapter;

  public final f0<IdEntity> deleteAdapter;

  public final f0<IdEntity> updateAdapter;

  public final y0 clearAllStatement;

  public final y0 resetSequenceStatement;

  public IdDao2(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new g0<IdEntity>(database) {
      @Override
      public String d() {
        return "INSERT OR ABORT INTO `IdEntity` (`id`,`uid`,`name`,`category_id`,`category_name`,`google`,`facebook`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void g(k_2 statement, IdEntity entity) {
        // Order of the binds must match the column list: id, uid, name, category_id,
        // category_name, google, facebook.
        statement.i0(1, entity.getId());
        statement.i0(2, entity.getUid());
        if (entity.getName() == null) {
          statement.N0(3);
        } else {
          statement.J(3, entity.getName());
        }
        statement.i0(4, entity.getCategoryId());
        if (entity.getCategoryName() == null) {
          statement.N0(5);
        } else {
          statement.J(5, entity.getCategoryName());
        }
        if (entity.getGoogle() == null) {
          statement.N0(6);
        } else {
          statement.J(6, entity.getGoogle());
        }
        if (entity.getFacebook() == null) {
          statement.N0(7);
        } else {
          statement.J(7, entity.getFacebook());
        }
      }
    };
    this.deleteAdapter = new f0<IdEntity>(database) {
      @Override
      public String d() {
        // Deletes and updates match on id, not uid, since id is this table's key.
        return "DELETE FROM `IdEntity` WHERE `id` = ?";
      }
    };
    this.updateAdapter = new f0<IdEntity>(database) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `IdEntity` SET `id` = ?,`uid` = ?,`name` = ?,`category_id` = ?,`category_name` = ?,`google` = ?,`facebook` = ? WHERE `id` = ?";
      }
    };
    this.clearAllStatement = new y0(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM IdEntity";
        return _query;
      }
    };
    this.resetSequenceStatement = new y0(database) {
      @Override
      public String d() {
        final String _query = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'IdEntity'";
        return _query;
      }
    };
  }

  @Override
  public void resetSequence() {
    // Thread check runs before the statement is taken, so a failing check leaks nothing.
    database.b();
    k_2 _stmt = resetSequenceStatement.a();
    database.c();
    try {
      _stmt.O();
      database.D();
    } finally {
      // Ending without D() rolls the update back; the statement is released either way.
      database.g();
      resetSequenceStatement.f(_stmt);
    }
  }

  @Override
  public Object refresh(final c_2<? super j_2> arg0) {
    return CoroutinesRoom.b(database, true, new Callable<j_2>() {
      @Override
      public j_2 call() throws Exception {
        final k_2 _stmt = clearAllStatement.a();
        database.c();
        try {
          // Clears all rows; ids keep counting up unless resetSequence is also called.
          _stmt.O();
          database.D();
          return j_2.a;
        } finally {
          database.g();
          clearAllStatement.f(_stmt);
        }
      }
    }, arg0);
  }

  @Override
  public Object insertIds(final IdEntity[] ids, final c_2<? super j_2> arg0) {
    return CoroutinesRoom.b(database, true, new Callable<j_2>() {
      @Override
      public j_2 call() throws Exception {
        database.c();
        try {
          // The whole array is inserted in one transaction, so one duplicate id aborts and rolls
          // back the entire batch; an empty array commits nothing.
          insertAdapter.i(ids);
          database.D();
          return j_2.a;
        } finally {
          database.g();
        }
      }
    }, arg0);
  }

  @Override
  public Object getIdsByCategory(int uid, c_2<? super List<IdEntity>> arg1) {
    // Despite the method name, rows are filtered on the uid column, not category_id.
    final String _sql = "SELECT * FROM IdEntity WHERE uid = ?";
    final u0 _statement = u0.e(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, uid);
    // Lets coroutine cancellation abort the running query.
    final CancellationSignal _cancellationSignal = c.y.c1.c_2.a();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.a(database, false, _cancellationSignal, new Callable<List<IdEntity>>() {
      @Override
      public List<IdEntity> call() throws Exception {
        final Cursor _cursor = c.y.c1.c_2.c(database, _statement, false, null);
        try {
          // Column positions are looked up by name once, so SELECT * order doesn't matter; lookups
          // will throw if a column is missing.
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfUid = b_2.e(_cursor, "uid");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfCategoryId = b_2.e(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = b_2.e(_cursor, "category_name");
          final int _cursorIndexOfGoogle = b_2.e(_cursor, "google");
          final int _cursorIndexOfFacebook = b_2.e(_cursor, "facebook");
          // Presized from the row count; no rows gives an empty list, never null.
          final List<IdEntity> _result = new ArrayList<IdEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IdEntity _item;
            final int _tmpId;
            // Integer columns read NULL as 0, so only the string columns are null-checked.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpName;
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
            _item = new IdEntity(_tmpId,_tmpUid,_tmpName,_tmpCategoryId,_tmpCategoryName,_tmpGoogle,_tmpFacebook);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor is closed even if row mapping throws.
          _cursor.close();
          // The query object is released once the rows have been read
          _statement.i();
        }
      }
    }, arg1);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
