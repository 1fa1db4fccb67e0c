package com.cybelio.better.app.repository.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import io.reactivex.Flowable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.cybelio.better.app.repository.entity.ExcerciseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExcercisesDao_Impl implements ExcercisesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExcerciseEntity> __insertionAdapterOfExcerciseEntity;

  public ExcercisesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExcerciseEntity = new EntityInsertionAdapter<ExcerciseEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. OR ABORT makes a
        // duplicate non-zero id throw a constraint exception.
        return "INSERT OR ABORT INTO `ExcerciseEntity` (`id`,`trainingId`,`date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExcerciseEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTrainingId());
        stmt.bindLong(3, value.getDate());
      }
    };
  }

  @Override
  public void insert(ExcerciseEntity move) {
    // setTransactionSuccessful is reached only if the insert did not throw. endTransaction then
    // commits; otherwise it rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExcerciseEntity.insert(move);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ExcerciseEntity>> getAll() {
    final String _sql = "SELECT * FROM ExcerciseEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"ExcerciseEntity"}, new Callable<List<ExcerciseEntity>>() {
      @Override
      public List<ExcerciseEntity> call() throws Exception {
        // The same statement is re-run on every table invalidation, so it is released only in
        // finalize.
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingId");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          // Presized to the row count. An empty table yields an empty list, not null.
          final List<ExcerciseEntity> _result = new ArrayList<ExcerciseEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExcerciseEntity _item;
            _item = new ExcerciseEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpTrainingId;
            _tmpTrainingId = _cursor.getLong(_cursorIndexOfTrainingId);
            _item.setTrainingId(_tmpTrainingId);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the shared statement to the pool once the callable is collected. Releasing it
      // earlier would break later re-queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getAllMovesCount() {
    final String _sql = "SELECT COUNT(*) FROM ExcerciseEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"ExcerciseEntity"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Integer _result;
          // COUNT(*) always returns exactly one non-null row, so an empty table gives 0.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getMovesCountByTraining(long trainingId) {
    final String _sql = "SELECT COUNT(*) FROM ExcerciseEntity WHERE trainingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once, so every re-emission uses the same trainingId.
    _statement.bindLong(_argIndex, trainingId);
    return RxRoom.createFlowable(__db, new String[]{"ExcerciseEntity"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Long>> getTrainingsByDate() {
    // Without ORDER BY, the row order is not guaranteed.
    final String _sql = "SELECT trainingId FROM ExcerciseEntity GROUP BY trainingId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"ExcerciseEntity"}, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            // A NULL trainingId becomes a null element in the list.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getTrainingsCountOnWeek(long trainingId) {
    // For example, trainingIds 3, 5, 5, 8 with argument 4 give 2.
    final String _sql = "SELECT COUNT(DISTINCT trainingId) FROM ExcerciseEntity WHERE trainingId > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trainingId);
    return RxRoom.createFlowable(__db, new String[]{"ExcerciseEntity"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
