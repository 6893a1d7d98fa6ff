package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.model.AppEntity;

import c.a0.a.k_2;
import app.coroutine.context.f0;
import app.coroutine.context.g0;
import app.coroutine.context.y0;

import h.j_2;
import h.m.c_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppDao2 implements AppDao {
  public final RoomDatabase database;

  public final g0<AppEntity> insertAdapter;

  public final f0<AppEntity> deleteAdapter;

  public final f0<AppEntity> updateAdapter;

  public final y0 clearAllStatement;

  public final y0 resetSequenceStatement;

  public AppDao2(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new g0<AppEntity>(database) {
      @Override
      public String d() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns the next rowid; any nonzero
        // uid is inserted as given and aborts on a duplicate.
        return "INSERT OR ABORT INTO `AppEntity` (`position`,`name`,`app_link`,`image`,`is_trending`,`uid`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void g(k_2 statement, AppEntity entity) {
        // Parameter indexes are 1-based and must follow the column order of the INSERT text above.
        statement.i0(1, entity.getPosition());
        if (entity.getName() == null) {
          // Null strings are bound as SQL NULL rather than passed to the string binder.
          statement.N0(2);
        } else {
          statement.J(2, entity.getName());
        }
        if (entity.getAppLink() == null) {
          statement.N0(3);
        } else {
          statement.J(3, entity.getAppLink());
        }
        if (entity.getImage() == null) {
          statement.N0(4);
        } else {
          statement.J(4, entity.getImage());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        _tmp = entity.isTrending() ? 1 : 0;
        statement.i0(5, _tmp);
        statement.i0(6, entity.getUid());
      }
    };
    this.deleteAdapter = new f0<AppEntity>(database) {
      @Override
      public String d() {
        return "DELETE FROM `AppEntity` WHERE `uid` = ?";
      }
    };
    this.updateAdapter = new f0<AppEntity>(database) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `AppEntity` SET `position` = ?,`name` = ?,`app_link` = ?,`image` = ?,`is_trending` = ?,`uid` = ? WHERE `uid` = ?";
      }
    };
    this.clearAllStatement = new y0(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM AppEntity";
        return _query;
      }
    };
    this.resetSequenceStatement = new y0(database) {
      @Override
      public String d() {
        // Only touches the AUTOINCREMENT counter row for this table; if no such row exists the
        // update changes nothing.
        final String _query = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'AppEntity'";
        return _query;
      }
    };
  }

  @Override
  public void resetSequence() {
    // Checked before the statement is acquired, so a call on a disallowed thread fails without
    // taking a statement.
    database.b();
    k_2 _stmt = resetSequenceStatement.a();
    database.c();
    try {
      _stmt.O();
      database.D();
    } finally {
      // The transaction is always ended and the statement always returned, even when execution
      // throws; without D() the end rolls back.
      database.g();
      resetSequenceStatement.f(_stmt);
    }
  }

  @Override
  public Object refresh(final c_2<? super j_2> arg0) {
    // The true flag runs the work inside a transaction on a background executor; the result is
    // returned through the continuation.
    return CoroutinesRoom.b(database, true, new Callable<j_2>() {
      @Override
      public j_2 call() throws Exception {
        final k_2 _stmt = clearAllStatement.a();
        database.c();
        try {
          // Deletes every row but leaves the AUTOINCREMENT counter alone; resetSequence is
          // separate.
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
  public Object insert(final AppEntity app, final c_2<? super j_2> arg0) {
    return CoroutinesRoom.b(database, true, new Callable<j_2>() {
      @Override
      public j_2 call() throws Exception {
        database.c();
        try {
          // One row per call; an existing uid aborts the insert and the exception reaches the
          // caller.
          insertAdapter.h(app);
          database.D();
          return j_2.a;
        } finally {
          database.g();
        }
      }
    }, arg0);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
