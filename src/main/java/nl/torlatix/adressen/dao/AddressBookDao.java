/*
 * Room DAO for address books: insert replaces a book with the same id, and getAllSync reads every
 * row on the calling thread.
 */
package nl.torlatix.adressen.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import nl.torlatix.adressen.model.AddressBook;

@Dao
public interface AddressBookDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AddressBook addressBook);

    @Query("SELECT * FROM addressbooks")
    List<AddressBook> getAllSync();
}
