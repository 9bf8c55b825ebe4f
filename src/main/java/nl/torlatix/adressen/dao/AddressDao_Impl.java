/*
 * Stores Address objects in the SQLite table addresses and reads them back, through a Room
 * database handle that every method shares. Writes go through two statement adapters built once in
 * the constructor, and each write runs in its own transaction. Reads take a pooled query, bind
 * their arguments by position, walk a cursor and rebuild each Address. Each Address is built from
 * a four-argument constructor, and setters fill the other eighteen columns. Two reads return
 * LiveData that re-runs its query after the addresses table changes; the rest run once on the
 * caller's thread and return at once.
 */
package nl.torlatix.adressen.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nl.torlatix.adressen.model.Address;

/**
 * Implements AddressDao on top of one RoomDatabase. The two write adapters are kept and reused
 * across calls rather than rebuilt per call, so the constructor must run before any insert or
 * update.
 */
public final class AddressDao_Impl implements AddressDao {
  /**
   * Database handle used by every method: it opens and ends the write transactions, runs each
   * cursor query, and supplies the invalidation tracker behind the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Writer for insert. Its statement text comes from createQuery, and bind fills the 22
   * placeholders from one Address each time insert hands it a value.
   */
  private final EntityInsertionAdapter<Address> __insertionAdapterOfAddress;

  /**
   * Writer for update. handle() binds one Address, runs the UPDATE keyed on id and returns the
   * number of changed rows, which update below does not use.
   */
  private final EntityDeletionOrUpdateAdapter<Address> __updateAdapterOfAddress;

  /**
   * Both adapters are tied to the same database passed in here, so inserts, updates and queries
   * all see one connection pool and one invalidation tracker.
   */
  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass; only the SQL text and the binding order are supplied here, and the
    // adapter handles statement reuse and execution.
    this.__insertionAdapterOfAddress = new EntityInsertionAdapter<Address>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that breaks a uniqueness or primary-key constraint makes
        // SQLite delete the conflicting row first and then insert, so insert also overwrites an
        // existing record. The 22 placeholders take values in the listed column order, and bind
        // below must follow that order exactly.
        return "INSERT OR REPLACE INTO `addresses` (`id`,`addressbookId`,`oldId`,`name`,`address`,`postal_code`,`city`,`state`,`country_code`,`phone_number`,`deleted`,`last_change_date`,`last_changed_by`,`sync_date`,`latitude`,`longitude`,`tag1`,`tag2`,`tag3`,`tag4`,`tag5`,`tag6`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one Address into the insert statement; positions are 1-based and follow the column
      // list above, so position 1 is id and position 22 is tag6.
      @Override
      public void bind(SupportSQLiteStatement stmt, Address value) {
        // Each getter is null-checked because SQL NULL needs bindNull; a null id, for example, is
        // written as NULL rather than as an empty string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAddressbookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddressbookId());
        }
        if (value.getOldId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOldId());
        }
        // Name, address, postal code and city are the four values the read methods pass to the
        // Address constructor; here they are bound like any other text column.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getPostal_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostal_code());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState());
        }
        if (value.getCountry_code() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountry_code());
        }
        if (value.getPhone_number() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhone_number());
        }
        // The deleted flag is stored as text, not as a boolean or integer. The non-deleted queries
        // below keep only rows whose value is exactly 'n'.
        if (value.getDeleted() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeleted());
        }
        // The change and sync dates are bound as text, so their stored format is whatever string
        // the Address holds; nothing here parses or checks it.
        if (value.getLast_change_date() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLast_change_date());
        }
        if (value.getLast_changed_by() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLast_changed_by());
        }
        if (value.getSync_date() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSync_date());
        }
        // Latitude and longitude are boxed Double values written as REAL through bindDouble. The
        // null check comes first because unboxing a null Double for bindDouble would throw
        // NullPointerException.
        if (value.getLatitude() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getLongitude());
        }
        // The six tag columns hold text, and getAllNonDeletedByTagSync compares each with 'j'.
        if (value.getTag1() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTag1());
        }
        if (value.getTag2() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTag2());
        }
        if (value.getTag3() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTag3());
        }
        if (value.getTag4() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTag4());
        }
        if (value.getTag5() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTag5());
        }
        if (value.getTag6() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTag6());
        }
      }
    };
    // Update writer: same 22 columns as the insert writer, plus a 23rd placeholder that selects
    // the row to change.
    this.__updateAdapterOfAddress = new EntityDeletionOrUpdateAdapter<Address>(__db) {
      @Override
      public String createQuery() {
        // If the update breaks a constraint, OR ABORT stops this statement, undoes its own changes
        // and throws, and the surrounding transaction in update then ends without commit. The row
        // is chosen by the id in the last placeholder, so an Address whose id matches no row
        // changes nothing and raises no error.
        return "UPDATE OR ABORT `addresses` SET `id` = ?,`addressbookId` = ?,`oldId` = ?,`name` = ?,`address` = ?,`postal_code` = ?,`city` = ?,`state` = ?,`country_code` = ?,`phone_number` = ?,`deleted` = ?,`last_change_date` = ?,`last_changed_by` = ?,`sync_date` = ?,`latitude` = ?,`longitude` = ?,`tag1` = ?,`tag2` = ?,`tag3` = ?,`tag4` = ?,`tag5` = ?,`tag6` = ? WHERE `id` = ?";
      }

      // Binds the 23 placeholders: positions 1 to 22 for the SET list, and position 23 for the
      // WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, Address value) {
        // Positions 1 to 22 use the same order and null handling as the insert writer, so an
        // Address is stored the same way whether it is inserted or updated.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAddressbookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddressbookId());
        }
        if (value.getOldId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOldId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getPostal_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostal_code());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState());
        }
        if (value.getCountry_code() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountry_code());
        }
        if (value.getPhone_number() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhone_number());
        }
        if (value.getDeleted() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeleted());
        }
        if (value.getLast_change_date() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLast_change_date());
        }
        if (value.getLast_changed_by() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLast_changed_by());
        }
        if (value.getSync_date() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSync_date());
        }
        // Latitude and longitude are null-checked before bindDouble for the same reason as in the
        // insert writer: unboxing a null Double would throw.
        if (value.getLatitude() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getLongitude());
        }
        if (value.getTag1() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTag1());
        }
        if (value.getTag2() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTag2());
        }
        if (value.getTag3() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTag3());
        }
        if (value.getTag4() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTag4());
        }
        if (value.getTag5() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTag5());
        }
        if (value.getTag6() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTag6());
        }
        // Position 23 repeats the id already written at position 1, so the matched row keeps its
        // id. A null id binds NULL here, and because id = NULL is never true in SQL, no row is
        // updated.
        if (value.getId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Address address) {
    // Room throws here if this blocking call is made from inside one of its suspending (coroutine)
    // transactions.
    __db.assertNotSuspendingTransaction();
    // The write gets its own transaction. If the caller already holds one on this thread, this one
    // nests inside it, and the outer transaction decides whether anything commits.
    __db.beginTransaction();
    try {
      // Runs INSERT OR REPLACE once for this Address; an SQLite error thrown here skips the
      // success mark below.
      __insertionAdapterOfAddress.insert(address);
      // Reached only when the insert did not throw. Without this mark, endTransaction rolls the
      // write back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is closed on success and on exception alike; an exception
      // still reaches the caller after the rollback.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Address address) {
    // Same thread check and transaction pattern as insert, so a failed update leaves the table
    // unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the UPDATE; the returned row count is dropped, so the caller cannot tell
      // whether any row matched.
      __updateAdapterOfAddress.handle(address);
      // Marked successful only after handle returns. An OR ABORT failure throws first, and the
      // update is then rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if the success mark above was set.
      __db.endTransaction();
    }
  }

  /**
   * Looks up one Address by id on the calling thread, with no change tracking.
   */
  @Override
  public Address findById(final String addressId) {
    // No ORDER BY: if several rows share this id, SQLite decides which one comes first.
    final String _sql = "SELECT * FROM addresses WHERE id = ?";
    // acquire takes a statement object from Room's shared pool, sized for one argument. It must be
    // handed back with release, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null addressId binds NULL. Since id = NULL never matches, the method then returns null.
    if (addressId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, addressId);
    }
    __db.assertNotSuspendingTransaction();
    // Plain query with the cursor neither copied nor cancellable, given by the false and null
    // arguments.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than assumed from SELECT *. A
      // column missing from the table makes getColumnIndexOrThrow throw IllegalArgumentException
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddressbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressbookId");
      final int _cursorIndexOfOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "oldId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_date");
      final int _cursorIndexOfLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "last_changed_by");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
      final int _cursorIndexOfTag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag2");
      final int _cursorIndexOfTag3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag3");
      final int _cursorIndexOfTag4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag4");
      final int _cursorIndexOfTag5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag5");
      final int _cursorIndexOfTag6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag6");
      // Assigned exactly once in either branch below, which is why it can be final.
      final Address _result;
      // Only the first row is read. An empty result gives null rather than an exception, so
      // callers must check for null.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        // The constructor takes name, address, postal_code and city in that order, and all other
        // fields are set afterwards. Passing the temporaries in a different order would silently
        // store, for example, the city as the street address.
        _result = new Address(_tmpName,_tmpAddress,_tmpPostal_code,_tmpCity);
        final String _tmpId;
        // getString returns null for a NULL column, so text fields come back as null, not as empty
        // strings.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAddressbookId;
        _tmpAddressbookId = _cursor.getString(_cursorIndexOfAddressbookId);
        _result.setAddressbookId(_tmpAddressbookId);
        final String _tmpOldId;
        _tmpOldId = _cursor.getString(_cursorIndexOfOldId);
        _result.setOldId(_tmpOldId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountry_code(_tmpCountry_code);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhone_number(_tmpPhone_number);
        final String _tmpDeleted;
        _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
        _result.setDeleted(_tmpDeleted);
        final String _tmpLast_change_date;
        _tmpLast_change_date = _cursor.getString(_cursorIndexOfLastChangeDate);
        _result.setLast_change_date(_tmpLast_change_date);
        final String _tmpLast_changed_by;
        _tmpLast_changed_by = _cursor.getString(_cursorIndexOfLastChangedBy);
        _result.setLast_changed_by(_tmpLast_changed_by);
        final String _tmpSync_date;
        _tmpSync_date = _cursor.getString(_cursorIndexOfSyncDate);
        _result.setSync_date(_tmpSync_date);
        final Double _tmpLatitude;
        // isNull is checked first because getDouble on a NULL column yields 0.0. Without it, a
        // missing coordinate would become a real point on the equator or the prime meridian.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final String _tmpTag1;
        _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
        _result.setTag1(_tmpTag1);
        final String _tmpTag2;
        _tmpTag2 = _cursor.getString(_cursorIndexOfTag2);
        _result.setTag2(_tmpTag2);
        final String _tmpTag3;
        _tmpTag3 = _cursor.getString(_cursorIndexOfTag3);
        _result.setTag3(_tmpTag3);
        final String _tmpTag4;
        _tmpTag4 = _cursor.getString(_cursorIndexOfTag4);
        _result.setTag4(_tmpTag4);
        final String _tmpTag5;
        _tmpTag5 = _cursor.getString(_cursorIndexOfTag5);
        _result.setTag5(_tmpTag5);
        final String _tmpTag6;
        _tmpTag6 = _cursor.getString(_cursorIndexOfTag6);
        _result.setTag6(_tmpTag6);
      } else {
        _result = null;
      }
      // Returned before the finally block runs, so the cursor is already read in full when it is
      // closed.
      return _result;
    } finally {
      // The cursor is closed and the pooled statement returned even when reading a row throws;
      // otherwise the pool slot and cursor window would stay held.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable form of getAllSync: it returns at once, and the list arrives later through the
   * LiveData.
   */
  @Override
  public LiveData<List<Address>> getAll() {
    // Ascending by name; SQLite sorts NULL names before all others.
    final String _sql = "SELECT * FROM addresses ORDER BY name";
    // Unlike the one-shot reads, this statement is not released after a single run, because the
    // callable below reuses it for every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the table addresses. After a committed write to it, including insert and
    // update here, the callable runs again on Room's query executor and the LiveData emits the new
    // list. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"addresses"}, false, new Callable<List<Address>>() {
      @Override
      public List<Address> call() throws Exception {
        // Re-executes the same bound statement on each refresh; a failure here surfaces on Room's
        // executor, not in the caller of getAll.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up again on every refresh, so they follow the cursor of
          // that run.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddressbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressbookId");
          final int _cursorIndexOfOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "oldId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_date");
          final int _cursorIndexOfLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "last_changed_by");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfTag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag2");
          final int _cursorIndexOfTag3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag3");
          final int _cursorIndexOfTag4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag4");
          final int _cursorIndexOfTag5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag5");
          final int _cursorIndexOfTag6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag6");
          // Capacity is preset from the row count. An empty table gives an empty list, never null.
          final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once in name
          // order and stops after the last.
          while(_cursor.moveToNext()) {
            final Address _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPostal_code;
            _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            // Same constructor order as in findById: name, address, postal code, city.
            _item = new Address(_tmpName,_tmpAddress,_tmpPostal_code,_tmpCity);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAddressbookId;
            _tmpAddressbookId = _cursor.getString(_cursorIndexOfAddressbookId);
            _item.setAddressbookId(_tmpAddressbookId);
            final String _tmpOldId;
            _tmpOldId = _cursor.getString(_cursorIndexOfOldId);
            _item.setOldId(_tmpOldId);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpCountry_code;
            _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
            _item.setCountry_code(_tmpCountry_code);
            final String _tmpPhone_number;
            _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
            _item.setPhone_number(_tmpPhone_number);
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            _item.setDeleted(_tmpDeleted);
            final String _tmpLast_change_date;
            _tmpLast_change_date = _cursor.getString(_cursorIndexOfLastChangeDate);
            _item.setLast_change_date(_tmpLast_change_date);
            final String _tmpLast_changed_by;
            _tmpLast_changed_by = _cursor.getString(_cursorIndexOfLastChangedBy);
            _item.setLast_changed_by(_tmpLast_changed_by);
            final String _tmpSync_date;
            _tmpSync_date = _cursor.getString(_cursorIndexOfSyncDate);
            _item.setSync_date(_tmpSync_date);
            final Double _tmpLatitude;
            // Same NULL guard as in findById, so a stored NULL stays null instead of becoming 0.0.
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final String _tmpTag1;
            _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            _item.setTag1(_tmpTag1);
            final String _tmpTag2;
            _tmpTag2 = _cursor.getString(_cursorIndexOfTag2);
            _item.setTag2(_tmpTag2);
            final String _tmpTag3;
            _tmpTag3 = _cursor.getString(_cursorIndexOfTag3);
            _item.setTag3(_tmpTag3);
            final String _tmpTag4;
            _tmpTag4 = _cursor.getString(_cursorIndexOfTag4);
            _item.setTag4(_tmpTag4);
            final String _tmpTag5;
            _tmpTag5 = _cursor.getString(_cursorIndexOfTag5);
            _item.setTag5(_tmpTag5);
            final String _tmpTag6;
            _tmpTag6 = _cursor.getString(_cursorIndexOfTag6);
            _item.setTag6(_tmpTag6);
            // Rows are appended in cursor order, so the list keeps the ORDER BY name sequence.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays available for the next refresh.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when the garbage collector reclaims this callable,
      // that is, after the LiveData and everything holding it are gone; until then the pool slot
      // stays in use.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of addresses not marked deleted, refreshed after each change to the table.
   */
  @Override
  public LiveData<List<Address>> getAllNonDeleted() {
    // deleted='n' uses SQLite's default case-sensitive comparison, so only the exact one-letter
    // text n passes; NULL, 'N' or any other value is left out.
    final String _sql = "SELECT * FROM addresses WHERE deleted='n' ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // It watches the same table as getAll, so an update that changes deleted away from 'n'
    // triggers a refresh that drops that row from the list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"addresses"}, false, new Callable<List<Address>>() {
      @Override
      public List<Address> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddressbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressbookId");
          final int _cursorIndexOfOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "oldId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_date");
          final int _cursorIndexOfLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "last_changed_by");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
          final int _cursorIndexOfTag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag2");
          final int _cursorIndexOfTag3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag3");
          final int _cursorIndexOfTag4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag4");
          final int _cursorIndexOfTag5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag5");
          final int _cursorIndexOfTag6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag6");
          // Empty when no row has deleted='n'; never null.
          final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Address _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPostal_code;
            _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item = new Address(_tmpName,_tmpAddress,_tmpPostal_code,_tmpCity);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAddressbookId;
            _tmpAddressbookId = _cursor.getString(_cursorIndexOfAddressbookId);
            _item.setAddressbookId(_tmpAddressbookId);
            final String _tmpOldId;
            _tmpOldId = _cursor.getString(_cursorIndexOfOldId);
            _item.setOldId(_tmpOldId);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpCountry_code;
            _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
            _item.setCountry_code(_tmpCountry_code);
            final String _tmpPhone_number;
            _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
            _item.setPhone_number(_tmpPhone_number);
            final String _tmpDeleted;
            _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
            _item.setDeleted(_tmpDeleted);
            final String _tmpLast_change_date;
            _tmpLast_change_date = _cursor.getString(_cursorIndexOfLastChangeDate);
            _item.setLast_change_date(_tmpLast_change_date);
            final String _tmpLast_changed_by;
            _tmpLast_changed_by = _cursor.getString(_cursorIndexOfLastChangedBy);
            _item.setLast_changed_by(_tmpLast_changed_by);
            final String _tmpSync_date;
            _tmpSync_date = _cursor.getString(_cursorIndexOfSyncDate);
            _item.setSync_date(_tmpSync_date);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final String _tmpTag1;
            _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
            _item.setTag1(_tmpTag1);
            final String _tmpTag2;
            _tmpTag2 = _cursor.getString(_cursorIndexOfTag2);
            _item.setTag2(_tmpTag2);
            final String _tmpTag3;
            _tmpTag3 = _cursor.getString(_cursorIndexOfTag3);
            _item.setTag3(_tmpTag3);
            final String _tmpTag4;
            _tmpTag4 = _cursor.getString(_cursorIndexOfTag4);
            _item.setTag4(_tmpTag4);
            final String _tmpTag5;
            _tmpTag5 = _cursor.getString(_cursorIndexOfTag5);
            _item.setTag5(_tmpTag5);
            final String _tmpTag6;
            _tmpTag6 = _cursor.getString(_cursorIndexOfTag6);
            _item.setTag6(_tmpTag6);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed here; the statement is kept until finalize below.
          _cursor.close();
        }
      }

      // Same deferred release as in getAll: the statement returns to the pool only when this
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot form of getAll: it blocks the calling thread, returns a plain list ordered by name
   * and does not watch for later changes.
   */
  @Override
  public List<Address> getAllSync() {
    final String _sql = "SELECT * FROM addresses ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Executed immediately on the calling thread, unlike the LiveData reads, which run on Room's
    // executor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddressbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressbookId");
      final int _cursorIndexOfOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "oldId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_date");
      final int _cursorIndexOfLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "last_changed_by");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
      final int _cursorIndexOfTag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag2");
      final int _cursorIndexOfTag3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag3");
      final int _cursorIndexOfTag4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag4");
      final int _cursorIndexOfTag5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag5");
      final int _cursorIndexOfTag6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag6");
      // An empty table yields an empty list, never null.
      final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Address _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        // Same constructor order as the other reads, so all seven readers build an Address
        // identically.
        _item = new Address(_tmpName,_tmpAddress,_tmpPostal_code,_tmpCity);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAddressbookId;
        _tmpAddressbookId = _cursor.getString(_cursorIndexOfAddressbookId);
        _item.setAddressbookId(_tmpAddressbookId);
        final String _tmpOldId;
        _tmpOldId = _cursor.getString(_cursorIndexOfOldId);
        _item.setOldId(_tmpOldId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountry_code(_tmpCountry_code);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpDeleted;
        _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        final String _tmpLast_change_date;
        _tmpLast_change_date = _cursor.getString(_cursorIndexOfLastChangeDate);
        _item.setLast_change_date(_tmpLast_change_date);
        final String _tmpLast_changed_by;
        _tmpLast_changed_by = _cursor.getString(_cursorIndexOfLastChangedBy);
        _item.setLast_changed_by(_tmpLast_changed_by);
        final String _tmpSync_date;
        _tmpSync_date = _cursor.getString(_cursorIndexOfSyncDate);
        _item.setSync_date(_tmpSync_date);
        final Double _tmpLatitude;
        // NULL coordinates stay null rather than becoming 0.0.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpTag1;
        _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
        _item.setTag1(_tmpTag1);
        final String _tmpTag2;
        _tmpTag2 = _cursor.getString(_cursorIndexOfTag2);
        _item.setTag2(_tmpTag2);
        final String _tmpTag3;
        _tmpTag3 = _cursor.getString(_cursorIndexOfTag3);
        _item.setTag3(_tmpTag3);
        final String _tmpTag4;
        _tmpTag4 = _cursor.getString(_cursorIndexOfTag4);
        _item.setTag4(_tmpTag4);
        final String _tmpTag5;
        _tmpTag5 = _cursor.getString(_cursorIndexOfTag5);
        _item.setTag5(_tmpTag5);
        final String _tmpTag6;
        _tmpTag6 = _cursor.getString(_cursorIndexOfTag6);
        _item.setTag6(_tmpTag6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away, since no later run reuses this statement.
      _statement.release();
    }
  }

  /**
   * One-shot form of getAllNonDeleted: same filter and order, without change tracking.
   */
  @Override
  public List<Address> getAllNonDeletedSync() {
    // Rows whose deleted value is NULL or anything other than the exact text 'n' are excluded.
    final String _sql = "SELECT * FROM addresses WHERE deleted='n' ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddressbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressbookId");
      final int _cursorIndexOfOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "oldId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_date");
      final int _cursorIndexOfLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "last_changed_by");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
      final int _cursorIndexOfTag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag2");
      final int _cursorIndexOfTag3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag3");
      final int _cursorIndexOfTag4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag4");
      final int _cursorIndexOfTag5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag5");
      final int _cursorIndexOfTag6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag6");
      // Empty list when nothing passes the filter.
      final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Address _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item = new Address(_tmpName,_tmpAddress,_tmpPostal_code,_tmpCity);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAddressbookId;
        _tmpAddressbookId = _cursor.getString(_cursorIndexOfAddressbookId);
        _item.setAddressbookId(_tmpAddressbookId);
        final String _tmpOldId;
        _tmpOldId = _cursor.getString(_cursorIndexOfOldId);
        _item.setOldId(_tmpOldId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountry_code(_tmpCountry_code);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpDeleted;
        _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        final String _tmpLast_change_date;
        _tmpLast_change_date = _cursor.getString(_cursorIndexOfLastChangeDate);
        _item.setLast_change_date(_tmpLast_change_date);
        final String _tmpLast_changed_by;
        _tmpLast_changed_by = _cursor.getString(_cursorIndexOfLastChangedBy);
        _item.setLast_changed_by(_tmpLast_changed_by);
        final String _tmpSync_date;
        _tmpSync_date = _cursor.getString(_cursorIndexOfSyncDate);
        _item.setSync_date(_tmpSync_date);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpTag1;
        _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
        _item.setTag1(_tmpTag1);
        final String _tmpTag2;
        _tmpTag2 = _cursor.getString(_cursorIndexOfTag2);
        _item.setTag2(_tmpTag2);
        final String _tmpTag3;
        _tmpTag3 = _cursor.getString(_cursorIndexOfTag3);
        _item.setTag3(_tmpTag3);
        final String _tmpTag4;
        _tmpTag4 = _cursor.getString(_cursorIndexOfTag4);
        _item.setTag4(_tmpTag4);
        final String _tmpTag5;
        _tmpTag5 = _cursor.getString(_cursorIndexOfTag5);
        _item.setTag5(_tmpTag5);
        final String _tmpTag6;
        _tmpTag6 = _cursor.getString(_cursorIndexOfTag6);
        _item.setTag6(_tmpTag6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement returns to the pool after the cursor is closed, even when reading fails.
      _statement.release();
    }
  }

  /**
   * Returns non-deleted addresses that carry at least one of the tags switched on by the
   * arguments, ordered by name.
   */
  @Override
  public List<Address> getAllNonDeletedByTagSync(final String tag1, final String tag2,
      final String tag3, final String tag4, final String tag5, final String tag6) {
    // A row qualifies when deleted is 'n' and, for at least one i from 1 to 6, its column tagi is
    // 'j' and the i-th argument is also 'j'; the arguments act as switches that choose which tag
    // columns count. Example: arguments ('j','n','n','n','j','n') return rows with tag1='j' or
    // tag5='j'. If no argument is 'j', every branch is false and the list is empty.
    final String _sql = "SELECT * FROM addresses WHERE deleted='n' AND ((tag1='j' AND ?='j') OR (tag2='j' AND ?='j')OR (tag3='j' AND ?='j')OR (tag4='j' AND ?='j')OR (tag5='j' AND ?='j')OR (tag6='j' AND ?='j')) ORDER BY name";
    // Six placeholders, each the left side of one ?='j' test, bound in the order tag1 to tag6.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // A null argument binds NULL. NULL='j' is not true, so that tag counts as switched off, the
    // same as any value other than 'j'.
    if (tag1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag1);
    }
    // The index is set explicitly for each argument, so argument i always fills the i-th
    // placeholder.
    _argIndex = 2;
    if (tag2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag2);
    }
    _argIndex = 3;
    if (tag3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag3);
    }
    _argIndex = 4;
    if (tag4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag4);
    }
    _argIndex = 5;
    if (tag5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag5);
    }
    _argIndex = 6;
    if (tag6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag6);
    }
    __db.assertNotSuspendingTransaction();
    // Runs once on the calling thread; a missing tag column makes the index lookup below throw.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddressbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressbookId");
      final int _cursorIndexOfOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "oldId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_date");
      final int _cursorIndexOfLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "last_changed_by");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
      final int _cursorIndexOfTag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag2");
      final int _cursorIndexOfTag3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag3");
      final int _cursorIndexOfTag4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag4");
      final int _cursorIndexOfTag5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag5");
      final int _cursorIndexOfTag6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag6");
      // Rows match if any switched-on tag is set, so a row carrying two selected tags still
      // appears only once.
      final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Address _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item = new Address(_tmpName,_tmpAddress,_tmpPostal_code,_tmpCity);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAddressbookId;
        _tmpAddressbookId = _cursor.getString(_cursorIndexOfAddressbookId);
        _item.setAddressbookId(_tmpAddressbookId);
        final String _tmpOldId;
        _tmpOldId = _cursor.getString(_cursorIndexOfOldId);
        _item.setOldId(_tmpOldId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountry_code(_tmpCountry_code);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpDeleted;
        _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        final String _tmpLast_change_date;
        _tmpLast_change_date = _cursor.getString(_cursorIndexOfLastChangeDate);
        _item.setLast_change_date(_tmpLast_change_date);
        final String _tmpLast_changed_by;
        _tmpLast_changed_by = _cursor.getString(_cursorIndexOfLastChangedBy);
        _item.setLast_changed_by(_tmpLast_changed_by);
        final String _tmpSync_date;
        _tmpSync_date = _cursor.getString(_cursorIndexOfSyncDate);
        _item.setSync_date(_tmpSync_date);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpTag1;
        _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
        _item.setTag1(_tmpTag1);
        final String _tmpTag2;
        _tmpTag2 = _cursor.getString(_cursorIndexOfTag2);
        _item.setTag2(_tmpTag2);
        final String _tmpTag3;
        _tmpTag3 = _cursor.getString(_cursorIndexOfTag3);
        _item.setTag3(_tmpTag3);
        final String _tmpTag4;
        _tmpTag4 = _cursor.getString(_cursorIndexOfTag4);
        _item.setTag4(_tmpTag4);
        final String _tmpTag5;
        _tmpTag5 = _cursor.getString(_cursorIndexOfTag5);
        _item.setTag5(_tmpTag5);
        final String _tmpTag6;
        _tmpTag6 = _cursor.getString(_cursorIndexOfTag6);
        _item.setTag6(_tmpTag6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor closed, then the statement returned to the pool, whether or not the read succeeded.
      _statement.release();
    }
  }

  /**
   * Finds the address stored under a given oldId, or null if none is stored.
   */
  @Override
  public Address getByOldIdSync(final String oldId) {
    // No deleted filter, so a row marked deleted can still be returned. No ORDER BY either, so if
    // several rows share an oldId, which one comes first is not fixed.
    final String _sql = "SELECT * FROM addresses WHERE oldId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null oldId binds NULL, and oldId = NULL never matches, so null in gives null out, even for
    // rows whose oldId is NULL.
    if (oldId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, oldId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddressbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressbookId");
      final int _cursorIndexOfOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "oldId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_date");
      final int _cursorIndexOfLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "last_changed_by");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
      final int _cursorIndexOfTag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag2");
      final int _cursorIndexOfTag3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag3");
      final int _cursorIndexOfTag4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag4");
      final int _cursorIndexOfTag5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag5");
      final int _cursorIndexOfTag6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag6");
      final Address _result;
      // Only the first matching row is mapped; no rows gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result = new Address(_tmpName,_tmpAddress,_tmpPostal_code,_tmpCity);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAddressbookId;
        _tmpAddressbookId = _cursor.getString(_cursorIndexOfAddressbookId);
        _result.setAddressbookId(_tmpAddressbookId);
        final String _tmpOldId;
        _tmpOldId = _cursor.getString(_cursorIndexOfOldId);
        _result.setOldId(_tmpOldId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountry_code(_tmpCountry_code);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhone_number(_tmpPhone_number);
        final String _tmpDeleted;
        _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
        _result.setDeleted(_tmpDeleted);
        final String _tmpLast_change_date;
        _tmpLast_change_date = _cursor.getString(_cursorIndexOfLastChangeDate);
        _result.setLast_change_date(_tmpLast_change_date);
        final String _tmpLast_changed_by;
        _tmpLast_changed_by = _cursor.getString(_cursorIndexOfLastChangedBy);
        _result.setLast_changed_by(_tmpLast_changed_by);
        final String _tmpSync_date;
        _tmpSync_date = _cursor.getString(_cursorIndexOfSyncDate);
        _result.setSync_date(_tmpSync_date);
        final Double _tmpLatitude;
        // NULL coordinates stay null rather than becoming 0.0.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final String _tmpTag1;
        _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
        _result.setTag1(_tmpTag1);
        final String _tmpTag2;
        _tmpTag2 = _cursor.getString(_cursorIndexOfTag2);
        _result.setTag2(_tmpTag2);
        final String _tmpTag3;
        _tmpTag3 = _cursor.getString(_cursorIndexOfTag3);
        _result.setTag3(_tmpTag3);
        final String _tmpTag4;
        _tmpTag4 = _cursor.getString(_cursorIndexOfTag4);
        _result.setTag4(_tmpTag4);
        final String _tmpTag5;
        _tmpTag5 = _cursor.getString(_cursorIndexOfTag5);
        _result.setTag5(_tmpTag5);
        final String _tmpTag6;
        _tmpTag6 = _cursor.getString(_cursorIndexOfTag6);
        _result.setTag6(_tmpTag6);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Pooled statement returned after the cursor is closed, on every path.
      _statement.release();
    }
  }

  /**
   * Lists every stored address whose four identifying fields all equal the given values.
   */
  @Override
  public List<Address> getByNameAddressSync(final String name, final String address,
      final String postalCode, final String city) {
    // All four comparisons must hold, using SQLite's default case-sensitive matching. The result
    // is a list because several rows, deleted or not, can share the same four values. With no
    // ORDER BY, the row order is not fixed.
    final String _sql = "SELECT * FROM addresses WHERE name=? AND address=? AND postal_code=? AND city=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null argument binds NULL, and column = NULL is never true, so passing null for any of the
    // four returns an empty list even when rows store NULL in that column.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Each index is set before its bind, so name, address, postalCode and city land in
    // placeholders 1 to 4 in the order of the WHERE clause.
    _argIndex = 2;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 3;
    if (postalCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postalCode);
    }
    _argIndex = 4;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddressbookId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressbookId");
      final int _cursorIndexOfOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "oldId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfLastChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_date");
      final int _cursorIndexOfLastChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "last_changed_by");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTag1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag1");
      final int _cursorIndexOfTag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag2");
      final int _cursorIndexOfTag3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag3");
      final int _cursorIndexOfTag4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag4");
      final int _cursorIndexOfTag5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag5");
      final int _cursorIndexOfTag6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tag6");
      // Empty when no row matches all four values; never null.
      final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Address _item;
        // The _1 suffix is needed because Java forbids a local variable with the same name as a
        // parameter of the enclosing method (name, address, city). _tmpPostal_code differs from
        // the parameter postalCode, so it keeps its plain name.
        final String _tmpName_1;
        _tmpName_1 = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress_1;
        _tmpAddress_1 = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpCity_1;
        _tmpCity_1 = _cursor.getString(_cursorIndexOfCity);
        // Built from the row's own values, not from the method arguments, although the two are
        // equal for every row that matched.
        _item = new Address(_tmpName_1,_tmpAddress_1,_tmpPostal_code,_tmpCity_1);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAddressbookId;
        _tmpAddressbookId = _cursor.getString(_cursorIndexOfAddressbookId);
        _item.setAddressbookId(_tmpAddressbookId);
        final String _tmpOldId;
        _tmpOldId = _cursor.getString(_cursorIndexOfOldId);
        _item.setOldId(_tmpOldId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountry_code(_tmpCountry_code);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpDeleted;
        _tmpDeleted = _cursor.getString(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        final String _tmpLast_change_date;
        _tmpLast_change_date = _cursor.getString(_cursorIndexOfLastChangeDate);
        _item.setLast_change_date(_tmpLast_change_date);
        final String _tmpLast_changed_by;
        _tmpLast_changed_by = _cursor.getString(_cursorIndexOfLastChangedBy);
        _item.setLast_changed_by(_tmpLast_changed_by);
        final String _tmpSync_date;
        _tmpSync_date = _cursor.getString(_cursorIndexOfSyncDate);
        _item.setSync_date(_tmpSync_date);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpTag1;
        _tmpTag1 = _cursor.getString(_cursorIndexOfTag1);
        _item.setTag1(_tmpTag1);
        final String _tmpTag2;
        _tmpTag2 = _cursor.getString(_cursorIndexOfTag2);
        _item.setTag2(_tmpTag2);
        final String _tmpTag3;
        _tmpTag3 = _cursor.getString(_cursorIndexOfTag3);
        _item.setTag3(_tmpTag3);
        final String _tmpTag4;
        _tmpTag4 = _cursor.getString(_cursorIndexOfTag4);
        _item.setTag4(_tmpTag4);
        final String _tmpTag5;
        _tmpTag5 = _cursor.getString(_cursorIndexOfTag5);
        _item.setTag5(_tmpTag5);
        final String _tmpTag6;
        _tmpTag6 = _cursor.getString(_cursorIndexOfTag6);
        _item.setTag6(_tmpTag6);
        // One Address per matching row, in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Statement released after the cursor is closed, even if mapping a row threw.
      _statement.release();
    }
  }
}
