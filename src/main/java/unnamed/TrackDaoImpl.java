/*
 * Room data-access object for the Track table, mapping each TrackEntity to a row of twelve
 * columns. Writes use adapters or shared statements built once in the constructor and bound per
 * call. Each write runs in its own transaction, which rolls back if the statement throws. Reads
 * build a RoomSQLiteQuery, map each cursor row back to a TrackEntity, and release cursor and query
 * in finally blocks. The entity's data field goes through one DataConverter as a string in both
 * directions. Pruning is split between age or retry limits and a cap on how many of the newest
 * rows are kept.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TrackDaoImpl implements TrackDao {
  /**
   * Database that every adapter and statement is bound to; each public method first asserts it is
   * not inside a suspending transaction.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackEntity> __insertionAdapterOfTrackEntity;

  /**
   * Shared by insert, update and both queries to turn the entity's data into the text stored in
   * column 10, and back again.
   */
  private final TrackEntity.DataConverter __dataConverter = new TrackEntity.DataConverter();

  private final EntityDeletionOrUpdateAdapter<TrackEntity> __deletionAdapterOfTrackEntity;

  private final EntityDeletionOrUpdateAdapter<TrackEntity> __updateAdapterOfTrackEntity;

  /**
   * Shared statements are compiled on first use and reused; acquire and release must bracket each
   * use so later callers can take the statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOverflow;

  public TrackDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackEntity = new EntityInsertionAdapter<TrackEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for an entity whose id is still 0, so with an integer primary
        // key the database picks a new rowid. A nonzero id is stored as given, and OR ABORT makes
        // a conflicting row fail the statement with an exception.
        return "INSERT OR ABORT INTO `Track` (`id`,`messageId`,`moduleId`,`type`,`metricKey`,`reportTime`,`userId`,`userName`,`userCode`,`data`,`upLoadStatus`,`reTryCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
        // Bind indexes 1 to 12 follow the column list above; nullable strings go in as SQL NULL
        // through bindNull.
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getModuleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getMetricKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMetricKey());
        }
        stmt.bindLong(6, value.getReportTime());
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserName());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserCode());
        }
        final String _tmp = __dataConverter.convertToString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // Upload status and retry count are primitives and are always bound as numbers, never
        // NULL.
        stmt.bindLong(11, value.getUpLoadStatus());
        stmt.bindLong(12, value.getReTryCount());
      }
    };
    this.__deletionAdapterOfTrackEntity = new EntityDeletionOrUpdateAdapter<TrackEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; the entity's other fields are ignored, and an id with no
        // matching row deletes nothing.
        return "DELETE FROM `Track` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTrackEntity = new EntityDeletionOrUpdateAdapter<TrackEntity>(__db) {
      @Override
      public String createQuery() {
        // Thirteen parameters: the first twelve set every column, and the thirteenth selects the
        // row by id.
        return "UPDATE OR ABORT `Track` SET `id` = ?,`messageId` = ?,`moduleId` = ?,`type` = ?,`metricKey` = ?,`reportTime` = ?,`userId` = ?,`userName` = ?,`userCode` = ?,`data` = ?,`upLoadStatus` = ?,`reTryCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getModuleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getMetricKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMetricKey());
        }
        stmt.bindLong(6, value.getReportTime());
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserName());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserCode());
        }
        final String _tmp = __dataConverter.convertToString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        stmt.bindLong(11, value.getUpLoadStatus());
        stmt.bindLong(12, value.getReTryCount());
        // The same id fills both the SET and the WHERE, so the key never changes; an id that
        // matches no row updates nothing.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes a row if it has reached the retry limit or is older than the cutoff. With limit
        // 3 and cutoff 1000, rows (retry 3, time 5000) and (retry 1, time 999) are deleted and
        // (retry 2, time 1000) is kept.
        final String _query = "DELETE FROM track WHERE reTryCount >= ? or reportTime < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOverflow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery takes the id at offset N-1 in descending order, which is the N-th newest,
        // and deletes every row with a smaller id. With N=100 and ids 1 to 150 it finds 51, so 100
        // rows remain. With fewer than N rows the subquery is empty, id < NULL is never true, and
        // nothing is deleted. SQLite treats a negative offset as 0, so N=0 keeps only the newest
        // row.
        final String _query = "DELETE FROM track WHERE id < (SELECT id FROM track order by id desc limit ? - 1,1)";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM track WHERE (reTryCount >= ? or reportTime < ?) and id < (SELECT id FROM track order by id desc limit ? - 1,1)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TrackEntity track) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // an insert that throws, such as an aborted conflict, is rolled back and the exception still
    // propagates.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackEntity.insert(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TrackEntity... track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity inside the one transaction, so either all
      // listed rows go or, on an exception, none do; an empty array does nothing.
      __deletionAdapterOfTrackEntity.handleMultiple(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TrackEntity... track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch as delete, using the update adapter.
      __updateAdapterOfTrackEntity.handleMultiple(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(id) FROM track";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside a transaction with no cancellation signal; the finally block closes the cursor
    // and returns the query object to Room's pool.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT yields one row, so the 0 branch only guards against an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteOld(final int maxReTryCount, final long expiredTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
    int _argIndex = 1;
    // Parameters are bound before the transaction opens, and the statement is released in finally
    // even if the delete throws.
    _stmt.bindLong(_argIndex, maxReTryCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, expiredTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOld.release(_stmt);
    }
  }

  @Override
  public void deleteOverflow(final int keepingTrackCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOverflow.acquire();
    int _argIndex = 1;
    // The value feeds LIMIT ? - 1 in the subquery, so it is the number of newest rows to keep.
    _stmt.bindLong(_argIndex, keepingTrackCount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOverflow.release(_stmt);
    }
  }

  @Override
  public List<TrackEntity> queryByTypes(final String... types) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM track WHERE type IN(");
    final int _inputSize = types.length;
    // One placeholder per argument: types ("a", "b") gives SELECT * FROM track WHERE type IN(?,?).
    // An empty array gives IN(), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : types) {
      // A null element binds SQL NULL, which compares equal to nothing, so it adds no matches to
      // IN.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMetricKey = CursorUtil.getColumnIndexOrThrow(_cursor, "metricKey");
      final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reportTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUpLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upLoadStatus");
      final int _cursorIndexOfReTryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reTryCount");
      final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackEntity _item_1;
        _item_1 = new TrackEntity();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _item_1.setModuleId(_cursor.getString(_cursorIndexOfModuleId));
        _item_1.setType(_cursor.getString(_cursorIndexOfType));
        _item_1.setMetricKey(_cursor.getString(_cursorIndexOfMetricKey));
        _item_1.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
        _item_1.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item_1.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item_1.setUserCode(_cursor.getString(_cursorIndexOfUserCode));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        // The stored text goes back through the same converter; a NULL column passes null to
        // convertFromString.
        _item_1.setData(__dataConverter.convertFromString(_tmp));
        _item_1.setUpLoadStatus(_cursor.getInt(_cursorIndexOfUpLoadStatus));
        _item_1.setReTryCount(_cursor.getInt(_cursorIndexOfReTryCount));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackEntity> queryByTypesNotIn(final String... types) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // Same query shape with the condition inverted. A row whose type is NULL never matches a
    // non-empty NOT IN list. SQLite treats an empty NOT IN() as true for every row, so an empty
    // array returns the whole table. A null element makes the condition false or NULL for every
    // row, so nothing is returned.
    _stringBuilder.append(" FROM track WHERE type NOT IN(");
    final int _inputSize = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMetricKey = CursorUtil.getColumnIndexOrThrow(_cursor, "metricKey");
      final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reportTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUpLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upLoadStatus");
      final int _cursorIndexOfReTryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reTryCount");
      final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
      // Each row becomes a new TrackEntity filled column by column, exactly as in queryByTypes.
      while(_cursor.moveToNext()) {
        final TrackEntity _item_1;
        _item_1 = new TrackEntity();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _item_1.setModuleId(_cursor.getString(_cursorIndexOfModuleId));
        _item_1.setType(_cursor.getString(_cursorIndexOfType));
        _item_1.setMetricKey(_cursor.getString(_cursorIndexOfMetricKey));
        _item_1.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
        _item_1.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item_1.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item_1.setUserCode(_cursor.getString(_cursorIndexOfUserCode));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _item_1.setData(__dataConverter.convertFromString(_tmp));
        _item_1.setUpLoadStatus(_cursor.getInt(_cursorIndexOfUpLoadStatus));
        _item_1.setReTryCount(_cursor.getInt(_cursorIndexOfReTryCount));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
